/*
 * Plays a one-shot 420 by 464 explosion from a pool. init loads the frames and zeroes the clock,
 * then render is called each frame to advance time and draw, until isAnimationFinished is true;
 * reset then clears the state for reuse. render begins and ends the batch itself, so it must be
 * called while that SpriteBatch is not already drawing.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.common.GameManager;

public class BossEnemyExplosionAnimation implements Pool.Poolable {

    private float x;
    private float y;
    private Animation<TextureRegion> enemyExplosionAnimation;
    private float stateTime;

    public BossEnemyExplosionAnimation() {
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas explosionAtlas) {
        // No play mode is given, so the frames run once; with, say, 10 frames it lasts 10 × 0.04 =
        // 0.4 s.
        enemyExplosionAnimation = new Animation<TextureRegion>(0.04f, explosionAtlas.findRegions("boss_enemy_explosion"));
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
        // With looping false the last frame is held once time passes the end.
        TextureRegion currentFrame = enemyExplosionAnimation.getKeyFrame(stateTime, false);
        batch.begin();
        batch.draw(currentFrame,
            x,
            y,
            420f, // w
            464f); // h
        batch.end();
    }

    @Override
    public void reset() {
        // Drops the animation, so init must run again before the next render or
        // isAnimationFinished.
        enemyExplosionAnimation = null;
        setPosition(0, 0);
        stateTime = 0f;
    }
}
