/*
 * Plays a muzzle flash for the lightning weapon as a 31 by 31.75 stage actor centred on its
 * position. setTexture loads the frames and must precede the first act. act adds unpaused delta to
 * the clock and selects the current frame, which draw renders centred. isAnimationFinished reports
 * completion once three seconds of unpaused time have passed.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class LightningMuzzleAnimation extends MeteoraActor {

    private Animation<TextureRegion> shieldAnimation;
    private float time = 0;
    private TextureRegion currentRegion;

    public LightningMuzzleAnimation() {
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {

        // The NORMAL mode is overridden by the looping lookup in act, so the flash repeats rather
        // than stopping on its last frame.
        shieldAnimation = new Animation<>(0.05f,
            textureAtlas.findRegions("lighning_muzzle"), Animation.PlayMode.NORMAL);
    }


    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {}

    public boolean isAnimationFinished() {
        // Three seconds of unpaused time is 60 frame durations of 0.05 s.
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
        if (currentRegion == null) {
            // Guards draws that happen before act has chosen a frame.
            return;
        }

        batch.draw(currentRegion, getX() - getWidth() / 2, getY() - getHeight() / 2,
            getWidth(), getHeight());
    }

    @Override
    public void setActorSize() {
        super.setSize(31f, 31.75f);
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
