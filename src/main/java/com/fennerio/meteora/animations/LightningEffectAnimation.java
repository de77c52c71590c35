/*
 * Plays the ping-pong lightning_effect bolt as a tall stage actor, 37.67 wide and 215.5 high.
 * setTexture creates the animation, and act advances a pause-aware clock and chooses the current
 * frame. draw renders the bolt horizontally centred on the actor's x, hanging down from its y.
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

public class LightningEffectAnimation extends MeteoraActor {

    private Animation<TextureRegion> shieldAnimation;
    private float time = 0;
    private TextureRegion currentRegion;

    public LightningEffectAnimation() {
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {

        shieldAnimation = new Animation<>(0.05f,
            textureAtlas.findRegions("lightning_effect"), Animation.PlayMode.LOOP_PINGPONG);
    }


    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {}

    public boolean isAnimationFinished() {
        // Three seconds is 60 frame durations of 0.05 s; the looping playback keeps cycling until
        // the caller acts on this.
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
        // Null until act has run once, which prevents drawing an unset frame.
        if (currentRegion == null) {
            return;
        }

        // Only x is centred here. Subtracting the full height from y puts the top edge at the
        // actor's y, so the bolt extends downward from that point.
        batch.draw(currentRegion, getX() - getWidth() / 2, getY() - getHeight(),
            getWidth(), getHeight());
    }

    @Override
    public void setActorSize() {
        super.setSize(37.666668f, 215.5f);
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
