/*
 * Plays a one-shot 127.5 by 127.5 explosion that lives in a pool. init loads the boss_explosion2
 * frames and zeroes the clock, render advances and draws one frame per call until
 * isAnimationFinished, and reset clears the state on return to the pool. render wraps its own
 * begin and end, so the batch must not already be drawing.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.common.GameManager;

public class BossExplosionAnimation2 implements Pool.Poolable {

    private float x;
    private float y;
    private Animation<TextureRegion> enemyExplosionAnimation;
    private float stateTime;

    public BossExplosionAnimation2() {
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas explosionAtlas) {
        // No play mode is set, so the frames run once at 0.04 s each.
        enemyExplosionAnimation = new Animation<TextureRegion>(0.04f, explosionAtlas.findRegions("boss_explosion2"));
        stateTime = 0f;
    }

    public boolean isAnimationFinished() {
        return enemyExplosionAnimation.isAnimationFinished(stateTime);
    }

    public void render(SpriteBatch batch, float delta) {
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0;
        }
        stateTime += delta;
        // Non-looping lookup keeps showing the last frame after the end is reached.
        TextureRegion currentFrame = enemyExplosionAnimation.getKeyFrame(stateTime, false);
        batch.begin();
        batch.draw(currentFrame,
            x,
            y,
            127.5f, // diameter
            127.5f); // diameter
        batch.end();
    }

    @Override
    public void reset() {
        // Nulls the animation; calling render or isAnimationFinished before the next init fails on
        // it.
        enemyExplosionAnimation = null;
        setPosition(0, 0);
        stateTime = 0f;
    }
}
