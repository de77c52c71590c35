/*
 * Poolable comet sprite that drifts diagonally down-left. Each act advances its animation and
 * moves it the same distance on both axes, and both stop while the game is paused. draw paints the
 * frame rotated -45 degrees and scaled by a random factor. Speed and scale are picked when the
 * instance is constructed, and reset clears only the regions, so a reused instance keeps them.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class WhiteRadiation extends MeteoraActor implements Pool.Poolable{

    private Animation<TextureRegion> animation;
    private TextureRegion currentRegion;
    private float time = 0;
    /**
     * Ranges from 0.5 × 70 = 35 to 2.5 × 70 = 175 world units per second.
     */
    private float speed = MathUtils.random(.5f, 2.5f) * 70f;
    /**
     * Multiplied into the actor's own scale at draw time, giving 80% to 120% size.
     */
    private float randomScale = MathUtils.random(.8f, 1.2f);
    private float randomDegree = -45;



    public WhiteRadiation() {
        setActorSize();
    }

    @Override
    public void setActorSize() {
        setSize(30f, 119.9f);
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {
        // animation is created only here, so this must run before the first act, which reads it.
        animation = new Animation<>(0.03f, textureAtlas.findRegions("main_menu_comet"));
    }

    @Override
    public  void setEnemyWaveType(EnemyArrivalType enemyWaveType){

    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    // moves diagonally towards the lower left
    @Override
    public void update(float delta) {
        // Equal steps on both axes give a 45-degree path; at speed 100 and delta 0.016, each
        // coordinate drops by 1.6.
        setY(getY()-speed*delta);
        setX(getX()-speed*delta);
    }

    @Override
    public void act( float delta) {
        super.act(delta);
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0f;
        }
        time +=delta;
        currentRegion = animation.getKeyFrame(time, true);
        // Receives the zeroed delta while paused, so the comet holds its place.
        update(delta);
    }

    @Override
    public void draw( Batch batch, float parentAlpha) {

        // Nothing is drawn before the first act has chosen a frame, or after reset.
        if(currentRegion == null){
            return;
        }

        batch.draw( currentRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(),getHeight(),
                getScaleX() * randomScale, getScaleY() * randomScale, randomDegree);

    }

    @Override
    public void reset() {
        setRegion(null);
        currentRegion = null;
    }
}
