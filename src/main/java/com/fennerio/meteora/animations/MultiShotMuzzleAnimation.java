/*
 * Draws a multishot_muzzle flash outside the stage at a stored point. init loads the ping-pong
 * frames at 0.008 s each and resets the clock. render advances the clock except during pause,
 * picks a looping frame, and handles the batch's begin and end itself.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.common.GameManager;

public class MultiShotMuzzleAnimation {
    private Animation<TextureRegion> animation;
    private float stateTime = 0;
    private float x;
    private float y;

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas atlas) {
        animation = new Animation<>(0.008f,
            atlas.findRegions("multishot_muzzle"), Animation.PlayMode.LOOP_PINGPONG);
        stateTime = 0;
    }

    public boolean isAnimationFinished() {
        // The frame-count check turns true after the last frame's time has passed, while render
        // keeps looping.
        return animation.isAnimationFinished(stateTime);
    }

    public void render(SpriteBatch spriteBatch, float delta) {
        float dt = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        stateTime += dt;

        TextureRegion mileStoneNotificationFrame = animation.getKeyFrame(stateTime, true);
        spriteBatch.begin();
        // 8.775 is half the 17.55 width, which centres the flash horizontally on x. 1.378 is a
        // tenth of the 13.78 height, so the bottom edge sits just below y and most of the flash
        // rises above it.
        spriteBatch.draw(mileStoneNotificationFrame, x - 8.775f, y - 1.378f, 17.55f, 13.78f);
        spriteBatch.end();
    }
}
