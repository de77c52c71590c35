/*
 * Draws a looping muzzle flash sprite at a position the owner updates. setTexture must load the
 * bat_muzzle frames before act runs. act advances a frame clock that stops while the game is
 * paused, and draw renders the current frame with its bottom-left corner at the actor position.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class BatMuzzleEffectAnimation extends MeteoraActor {

    private Animation<TextureRegion> auraAnimation;
    private TextureRegion currentRegion;
    private float time;

    public BatMuzzleEffectAnimation() {
        time = 0;
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // Each frame shows for 0.05 s and the sequence plays forward then backward, so the flash
        // pulses without a jump back to the start.
        auraAnimation = new Animation<>(0.05f, atlas.findRegions("bat_muzzle"), Animation.PlayMode.LOOP_PINGPONG);
    }

    /**
     * Sets the bottom-left corner, not the centre, because draw does not offset by half the size.
     */
    public void update(float x, float y) {
        setPosition(x, y);
    }

    @Override
    public void setActorSize() {
        setSize(42.75f, 40f);
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0;
        }
        time += delta;
        currentRegion = auraAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn until act has picked a frame.
        if (currentRegion == null) return;
        batch.draw(currentRegion, getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    /**
     * Ignores the wave type and only restores the fixed 42.75 by 40 size.
     */
    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {
        setActorSize();
    }
}
