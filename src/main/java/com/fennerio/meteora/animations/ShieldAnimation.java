/*
 * Draws a shield bubble around the actor position for a limited time. setTexture loads the frames.
 * act advances unpaused time and picks a frame, and draw paints an 80 × 80 square once a frame
 * exists. Callers poll isAnimationFinished, which depends only on elapsed time, not on how many
 * frames have played.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

/** class for drawing shield animation at a specified position **/
public class ShieldAnimation extends MeteoraActor {


    ///////////////
    // VARIABLES //
    ///////////////

    private Animation<TextureRegion> shieldAnimation;
    private float time=0;
    private TextureRegion currentRegion;


    ////////////////////
    // CONSTRUCTORS //
    ////////////////////

    public ShieldAnimation() {
        super();
        setActorSize();
    }

    @Override
    public void setActorSize() {
        this.setSize(80, 80);
    }


    ////////////////////
    // PUBLIC METHODS //
    ////////////////////

    @Override
    public void setTexture(TextureAtlas atlas) {
        shieldAnimation = new Animation<>(0.05f, atlas.findRegions("shield"), Animation.PlayMode.LOOP_PINGPONG);
    }

    public boolean isAnimationFinished() {
        // True once more than five seconds of unpaused time have gone by.
        return time > 5;
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    public void update(float x,float y) {
        this.setPosition(x,y);
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        float deltaTime = GameManager.INSTANCE.getGameState().isPaused() ? 0 : dt;
        time += deltaTime;
        // Looping is off here, unlike the other actors that call getKeyFrame.
        currentRegion = shieldAnimation.getKeyFrame(time, false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) {
            return;
        }

        // The square's centre lands at (x + 9.6, y + 28.614); a position of (0, 0) draws it from
        // (-30.4, -11.386).
        batch.draw(currentRegion, getX() + 9.6f - 40, getY() + 28.6140f - 40, 80, 80);
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }
}
