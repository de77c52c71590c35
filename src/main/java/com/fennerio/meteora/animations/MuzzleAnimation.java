/*
 * Draws a rotatable canon_muzzle flash outside the stage. init loads ping-pong frames at 0.008 s
 * each and resets the clock. setPosition and setDegree place and turn the flash before render.
 * render advances the clock except during pause and handles the batch's begin and end itself.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.common.GameManager;

public class MuzzleAnimation {
    private Animation<TextureRegion> animation;
    private float stateTime = 0;
    private float x;
    private float y;
    /**
     * Rotation angle in degrees applied in render; it is 0 until setDegree is called.
     */
    private int degree;

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas atlas) {
        animation = new Animation<>(0.008f,
            atlas.findRegions("canon_muzzle"), Animation.PlayMode.LOOP_PINGPONG);
        stateTime = 0;
    }

    public boolean isAnimationFinished() {
        return animation.isAnimationFinished(stateTime);
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void render(SpriteBatch spriteBatch, float delta) {
        float dt = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        stateTime += dt;

        TextureRegion mileStoneNotificationFrame = animation.getKeyFrame(stateTime, true);
        spriteBatch.begin();
        // The origin x of 12.714286 is half the 25.428572 width, and 41.14286 is measured up from
        // the bottom of the 58.57143 height. degree therefore turns the flash counterclockwise
        // about that point, with (x, y) as the unrotated bottom-left corner.
        spriteBatch.draw(mileStoneNotificationFrame,x ,y,
            12.714286f,
            41.14286f,
            25.428572f,
            58.57143f, 1, 1, degree);
        spriteBatch.end();
    }
}
