/*
 * A poolable meteor whose MeteorType picks both its path and its drawing angle: TOP falls straight
 * down, LEFT moves down and right, and RIGHT moves down and left. The LEFT and RIGHT types are
 * drawn turned 45 and -45 degrees. Before act, callers must give it a type, texture, lives and
 * speed. The two counters decide when hits destroy it, and motion and animation stop while the
 * game is paused.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.common.MeteorType;

public class Meteor extends MeteoraActor implements Pool.Poolable {
    private MeteorType meteorType;
    private float time = 0;
    private float speed;
    private Animation<TextureRegion> animation;
    private TextureRegion currentRegion;
    /**
     * Defaults to 0, so without setLives the first decrementLife already returns true (0 - 1 =
     * -1).
     */
    private int lives;
    /**
     * A fresh meteor reports destroyed on its first laser beam hit.
     */
    private int laserBeamLives = 1;

    public Meteor(){
        setActorSize();
    }

    public void setType(MeteorType meteorType) {
        this.meteorType = meteorType;
    }

    @Override
    public void setActorSize() {
        setSize(14, 24.08f);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // act asks for frames with looping set to true, so libGDX loops these frames despite the
        // NORMAL mode.
        animation = new Animation<TextureRegion>(0.03f,atlas.findRegions("meteor"), Animation.PlayMode.NORMAL);
    }

    public void setLives(int lives){
        this.lives = lives;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void update(float deltaTime){
        // A null or unmatched type leaves the meteor still. At speed 80 and delta 0.25, a LEFT
        // meteor moves 20 down and 20 right.
        if(meteorType == MeteorType.TOP){
            this.setY(this.getY()-(speed*deltaTime));
        }else if(meteorType == MeteorType.LEFT){
            this.setY(this.getY()-(speed*deltaTime));
            this.setX(this.getX()+(speed*deltaTime));
        }else if(meteorType == MeteorType.RIGHT){
            this.setY(this.getY()-(speed*deltaTime));
            this.setX(this.getX()-(speed*deltaTime));
        }
    }

    @Override
    public boolean decrementLife() {
        // With 3 lives, three calls return false, false and true.
        lives = lives - 1;
        return lives <= 0;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        laserBeamLives = laserBeamLives - 1;
        return laserBeamLives <= 0;
    }

    @Override
    public void act(float deltaTime){
        // super.act is not called, so actions attached to this actor never run.
        float delta = deltaTime;
        if(GameManager.INSTANCE.getGameState().isPaused()){
            delta = 0;
        }
        time += delta;
        currentRegion = animation.getKeyFrame(time, true);
        update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha){
        if(currentRegion == null){
            return;
        }

        // A meteor with no type is not drawn.
        if(meteorType == MeteorType.TOP){
            batch.draw(currentRegion, this.getX(), this.getY(), this.getWidth(), this.getHeight());
        }else if(meteorType == MeteorType.RIGHT){
            batch.draw(currentRegion, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), -45f);
        }else if(meteorType == MeteorType.LEFT){
            batch.draw(currentRegion, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), 45f);
        }
    }

    @Override
    public void reset() {
        // The animation is cleared, so setTexture must be called again before the next act. Time,
        // speed and lives are kept.
        animation = null;
        currentRegion = null;
        meteorType = null;
        meteorType = null;
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType EnemyArrivalType) {

    }
}
