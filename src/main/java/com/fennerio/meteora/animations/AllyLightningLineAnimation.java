/*
 * Plays a looping lightning strip that climbs the screen one step per act call until it reaches
 * the top of the world. init must load the frames before the first act, or act fails on a null
 * animation. act moves the strip up and advances the frame clock, and draw centres the current
 * frame on the stored x and y.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;

public class AllyLightningLineAnimation extends MeteoraActor {

    private Animation<TextureRegion> animation;
    private float stateTime;
    private TextureRegion currentFrame;
    private float x;
    private float y;

    public AllyLightningLineAnimation() {
        setSize(124.6F, 12.6F);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {

    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {
    }

    @Override
    public void setActorSize() {
    }

    @Override
    public void act(float delta) {
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0;
        }
        // The climb is a fixed 2 units per call and is not scaled by delta, so the on-screen speed
        // follows the frame rate.
        y += 2;
        setY(y);
        setX(0);
        stateTime += delta;
        currentFrame = animation.getKeyFrame(stateTime,true);
    }

    @Override
    public void update(float delta) {

    }

    /**
     * Only stores the centre point read by act, draw and isAnimationFinished; it does not call the
     * superclass, so the actor's own X and Y are set separately in act.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas lightningAtlas) {
        animation = new Animation<TextureRegion>(0.008f, lightningAtlas.findRegions("ally_lightning_line"), Animation.PlayMode.LOOP_PINGPONG);
        stateTime = 0f;
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    /**
     * Finished once the centre y reaches WORLD_HEIGHT, which is counted in act calls rather than
     * seconds.
     */
    public boolean isAnimationFinished() {
        return y >= GameConfig.WORLD_HEIGHT;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // currentFrame stays null until act has run once, so nothing is drawn before the first
        // act.
        if (currentFrame != null) {
            batch.draw(currentFrame, x - getWidth() / 2, y - getHeight() /2, // Position
                getWidth(), getHeight());
        }
    }
}
