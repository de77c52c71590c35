/*
 * Plays the lightning_charge frames from a texture atlas as a stage actor centred on its position.
 * setTexture builds the looping animation and must run before the first act. act advances a clock
 * that stands still while the game is paused and picks the current frame. draw renders that frame
 * as a 138 by 137.5 box centred on the actor's x and y, and callers poll isAnimationFinished to
 * end the effect.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class LightningChargeAnimation extends MeteoraActor {

    private Animation<TextureRegion> shieldAnimation;
    private float time = 0;
    private TextureRegion currentRegion;

    public LightningChargeAnimation() {
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {

        // LOOP_PINGPONG shows each frame for 0.05 s, playing forward and then back again.
        shieldAnimation = new Animation<>(0.05f,
            textureAtlas.findRegions("lightning_charge"), Animation.PlayMode.LOOP_PINGPONG);
    }


    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {}

    public boolean isAnimationFinished() {
        // Completion is judged by elapsed unpaused time, not by frame count, because the looping
        // lookup never stops. One second equals 20 frame durations of 0.05 s.
        return time > 1f;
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
        // The frame stays null until the first act call, so nothing is drawn before then.
        if (currentRegion == null) {
            return;
        }

        batch.draw(currentRegion, getX() - getWidth() / 2, getY() - getHeight() / 2,
            getWidth(), getHeight());
    }

    @Override
    public void setActorSize() {
        super.setSize(138f, 137.5f);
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
