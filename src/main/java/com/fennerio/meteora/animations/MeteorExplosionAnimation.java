/*
 * A poolable one-shot explosion drawn as a 30 by 30 box whose bottom-left corner is at a stored
 * position. init must run after each pool fetch because reset removes the animation. render adds
 * unpaused delta and begins and ends the batch itself. The caller checks isAnimationFinished to
 * decide when to return the object to the pool.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.common.GameManager;

public class MeteorExplosionAnimation implements Pool.Poolable {
    private Animation<TextureRegion> enemyExplosionAnimation;
    private float stateTime = 0;
    private float x;
    private float y;

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas atlas) {
        // 0.007 s per frame with the default NORMAL mode plays the strip through once, very
        // quickly.
        enemyExplosionAnimation = new Animation<>(0.007f,
            atlas.findRegions("meteor_explosion"));
        stateTime = 0;
    }

    public boolean isAnimationFinished() {
        return enemyExplosionAnimation.isAnimationFinished(stateTime);
    }

    public void render(SpriteBatch spriteBatch, float delta) {
        float dt = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        stateTime += dt;

        // The non-looping lookup keeps showing the last frame once stateTime passes the end, until
        // the caller frees this object.
        TextureRegion mileStoneNotificationFrame = enemyExplosionAnimation.getKeyFrame(stateTime, false);
        spriteBatch.begin();
        spriteBatch.draw(mileStoneNotificationFrame, x, y, 30, 30);
        spriteBatch.end();
    }

    @Override
    public void reset() {
        // The animation becomes null here, so render and isAnimationFinished must wait for the
        // next init.
        enemyExplosionAnimation = null;
        setPosition(0, 0);
        stateTime = 0;
    }
}
