/*
 * An animated glow actor that cycles the atlas "glow" regions and sinks at 20 units per second,
 * with a 12 by 12 default size that setLightSize can replace. setTexture builds the animation, and
 * act advances a private clock by the pause-adjusted delta, picks the matching frame, then calls
 * update to lower Y. draw shows that frame. setTexture must run before the first act, because act
 * reads the animation it creates.
 */
package com.fennerio.meteora.upgradeicons;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class IconLight extends MeteoraActor {
    /**
     * Seconds of unpaused play, which selects the frame. It only grows while the game is running.
     */
    private float time = 0;
    private Animation<TextureRegion> animation;
    private TextureRegion currentRegion;
    private float speed = 20f;

    public IconLight() {
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // Each frame lasts 0.08 seconds, and ping-pong mode plays the regions forward and then
        // backward. For example, with four regions, time 0.30 falls in the fourth step.
        this.animation = new Animation<>(0.08f, atlas.findRegions("glow"), Animation.PlayMode.LOOP_PINGPONG);
    }

    @Override
    public void update(float delta) {
        setY(getY() - (speed * delta));
    }

    @Override
    public void setActorSize() {
        setSize(12, 12);
    }

    public void setLightSize(float width, float height) {
        setSize(width, height);
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType type) {

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // A paused game passes zero, so both the clock and the drift stop and the glow holds its
        // current frame.
        delta = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;

        this.time += delta;
        // Passing true keeps the frame lookup cycling for any time value instead of stopping on
        // the last frame.
        this.currentRegion = animation.getKeyFrame(time, true);

        this.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // currentRegion stays null until act first runs, so a draw before then renders nothing.
        if (currentRegion == null) {
            return;
        }
        batch.draw(currentRegion, getX(), getY(),getWidth(), getHeight());
    }
}
