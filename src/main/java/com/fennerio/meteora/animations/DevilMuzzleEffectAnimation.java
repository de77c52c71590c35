/*
 * Shows a looping charge glow that the owner places and later removes once isFinished reports two
 * seconds of unpaused play. setTexture must load the devil_charge frames before act. act advances
 * the clock only while the game is unpaused, and draw renders the current frame with its
 * bottom-left corner at the actor position.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class DevilMuzzleEffectAnimation extends MeteoraActor {

    private Animation<TextureRegion> auraAnimation;
    private TextureRegion currentRegion;
    private float time;

    public DevilMuzzleEffectAnimation() {
        time = 0;
        setActorSize();
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // 0.05 s per frame, played forward then backward for a pulsing glow.
        auraAnimation = new Animation<>(0.05f, atlas.findRegions("devil_charge"), Animation.PlayMode.LOOP_PINGPONG);
    }

    public void update(float x, float y) {
        setPosition(x, y);
    }

    @Override
    public void setActorSize() {
        setSize(28.4F, 28.6F);
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public void update(float delta) {

    }

    /**
     * super.act is not called, so any actions attached to this actor do not run; only the frame
     * clock moves.
     */
    @Override
    public void act(float delta) {
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0;
        }
        time += delta;
        currentRegion = auraAnimation.getKeyFrame(time, true);
    }

    /**
     * The clock only grows while unpaused, so a pause does not count towards the 2 seconds; for
     * example, 1.5 s of play, a pause, then 0.5 s more finishes it.
     */
    public boolean isFinished() {
        return time >= 2;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) return;
        // Drawn from the bottom-left corner with no centring offset.
        batch.draw(currentRegion, getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }
}
