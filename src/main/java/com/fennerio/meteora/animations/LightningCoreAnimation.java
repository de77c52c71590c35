/*
 * Plays the lightning_core frames as a small stage actor, 30.67 by 31, centred on its position.
 * setTexture must supply the animation before act runs, because act reads it on every call. act
 * advances a clock that freezes during pause and selects the frame that draw later renders.
 * isAnimationFinished reports completion after three seconds of unpaused time.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class LightningCoreAnimation extends MeteoraActor {

    private Animation<TextureRegion> shieldAnimation;
    private float time = 0;
    private TextureRegion currentRegion;

    public LightningCoreAnimation() {
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {

        // The looping flag that act passes to getKeyFrame overrides the NORMAL play mode. The
        // frames therefore repeat from the start instead of resting on the last one.
        shieldAnimation = new Animation<>(0.05f,
            textureAtlas.findRegions("lightning_core"), Animation.PlayMode.NORMAL);
    }


    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {}

    public boolean isAnimationFinished() {
        // The effect ends after 3 seconds, which is 60 frame durations of 0.05 s, whatever number
        // of frames the atlas holds.
        return time > 3f;
    }

    public void update(float posX, float posY) {
        super.setPosition(posX, posY);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float dt = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        time += dt;
        currentRegion = shieldAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Null before the first act, so draw skips rendering until then.
        if (currentRegion == null) {
            return;
        }

        batch.draw(currentRegion, getX() - getWidth() / 2, getY() - getHeight() / 2,
            getWidth(), getHeight());
    }

    @Override
    public void setActorSize() {
        super.setSize(30.666666f, 31f);
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public void update(float delta) {}
}
