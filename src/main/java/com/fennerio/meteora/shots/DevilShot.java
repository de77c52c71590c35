/*
 * An animated pooled shot. setTexture builds a looping ping-pong animation from the "devil_shot"
 * regions, showing each frame for 0.1 s. act advances the animation clock, except while paused,
 * picks the frame, and moves the shot in the straight line set by degree and speed. act does not
 * call super.act, so actions added to this actor are not run. speed has no default, so the shot
 * stays still until setSpeed is called.
 */
package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class DevilShot extends MeteoraActor implements Pool.Poolable {

    private Animation<TextureRegion> animation;
    private TextureRegion currentRegion;
    /**
     * time is not cleared in reset(), so a reused shot continues its animation from where it
     * stopped.
     */
    private float time = 0;
    private float degree;
    private float speed;

    public DevilShot() {
        setActorSize();
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setTexture(TextureAtlas asset) {
        // Each call builds a new Animation object; the regions are looked up by name in the given
        // atlas.
        animation = new Animation<TextureRegion>(0.1f, asset.findRegions("devil_shot"), Animation.PlayMode.LOOP_PINGPONG);
    }

    @Override
    public void act(float delta) {
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            // Zero delta freezes both the animation clock and the movement.
            delta = 0;
        }
        time += delta;
        // With three frames in ping-pong mode, the order is 0, 1, 2, 1, 0 and so on; each frame
        // lasts 0.1 s of accumulated time.
        currentRegion = animation.getKeyFrame(time, true);
        update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // currentRegion is null until the first act after construction or reset(), so nothing is
        // drawn before a frame has been chosen.
        if (currentRegion == null) {
            return;
        }
        // The origin is the centre, 7.375 by 17.75 at the default size, so the shot rotates about
        // its middle.
        batch.draw(currentRegion, getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), getScaleX(), getScaleY(), degree);
    }

    @Override
    public void update(float delta) {
        setY(getY() - speed * delta * MathUtils.cosDeg(degree));
        setX(getX() + speed * delta * MathUtils.sinDeg(degree));
    }

    @Override
    public void setActorSize() {
        setSize(14.75f, 35.5f);
    }

    @Override
    public void reset() {
        setRegion(null);
        // Clearing the frame keeps a reused shot invisible until its next act picks a frame.
        currentRegion = null;
    }
}
