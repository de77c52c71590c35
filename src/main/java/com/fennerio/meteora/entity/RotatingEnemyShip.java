/*
 * Enemy that spins while its frames play once. Each unpaused update turns it 2 degrees and adds
 * delta to a timer, and fireCanons compares that timer against an interval the caller supplies.
 * draw rotates the current frame about its centre.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class RotatingEnemyShip extends AbstractEnemyActor {

    private float time;
    private int degree;

    @Override
    public  void setEnemyWaveType(EnemyArrivalType enemyWaveType){
        this.enemyWaveType = enemyWaveType;
    }

    @Override
    public void setActorSize() {
        setSize(24.0f, 24.528f);
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas){
        animation = new Animation<>(0.07f,
                textureAtlas.findRegions("rotating_enemy"), Animation.PlayMode.NORMAL);
    }

    public int getDegree(){
        return degree;
    }

    /**
     * Reports true at most once per interval: with 1.5 passed in, a timer of 1.52 fires and
     * restarts from 0; paused frames add nothing.
     */
    public boolean fireCanons(float canonFireDestination){
        if (time >= canonFireDestination){
            time =0;
            return true;
        }
        return false;
    }

    @Override
    public void update(float delta){
        super.update(delta);
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0f;
        }else {
            updateDegree();
        }

        time+=delta;
        // updateDegree runs first, so the angle goes 358, 360 and is reset here to 0, staying
        // within 0..358 between calls.
        if(degree >= 360){
            degree = 0;
        }
        // Centres the origin so that draw rotates the sprite about its middle.
        setOrigin(getWidth()/2, getHeight()/2);
    }

    private void updateDegree() {
        degree = degree + 2;
    }



    @Override
    public void draw( Batch batch, float parentAlpha ) {
        if(currentRegion == null){
            return;
        }

        batch.draw(currentRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(),getHeight(),1,1, degree);

    }

}
