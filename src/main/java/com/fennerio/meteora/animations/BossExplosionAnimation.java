/*
 * Plays a one-shot 135 by 135 explosion that is pooled and reused. Call init to load the frames
 * and restart the clock, then render each frame until isAnimationFinished reports true; reset
 * clears everything when it returns to the pool. Because render opens and closes the batch, it
 * must not be called while that batch is already drawing.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.common.GameManager;

public class BossExplosionAnimation implements Pool.Poolable {

    private float x;
    private float y;
    private Animation<TextureRegion> enemyExplosionAnimation;
    private float stateTime;

    public BossExplosionAnimation() {
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas explosionAtlas) {
        // Frames play once in order; total length is the frame count times 0.04 s.
        enemyExplosionAnimation = new Animation<TextureRegion>(0.04f, explosionAtlas.findRegions("boss_explosion"));
        stateTime = 0f;
    }

    public boolean isAnimationFinished() {
        return enemyExplosionAnimation.isAnimationFinished(stateTime);
    }

    public void render(SpriteBatch batch, float delta) {
        // While paused delta is zeroed, so the explosion holds its current frame.
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0;
        }
        stateTime += delta;
        TextureRegion currentFrame = enemyExplosionAnimation.getKeyFrame(stateTime, false);
        batch.begin();
        batch.draw(currentFrame,
            x,
            y,
            135f, // diameter
            135f); // diameter
        batch.end();
    }

    @Override
    public void reset() {
        // After reset the animation is null, so init must run before the next render or
        // isAnimationFinished.
        enemyExplosionAnimation = null;
        setPosition(0, 0);
        stateTime = 0f;
    }
}
