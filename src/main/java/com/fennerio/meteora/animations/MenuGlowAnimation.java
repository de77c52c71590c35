/*
 * Draws a menu_glow animation outside the stage with a 400 by 400 box centred on a stored point.
 * init loads the frames and resets the clock. After that, render is called every frame with delta;
 * it skips time while paused and begins and ends the batch around the draw.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.common.GameManager;

public class MenuGlowAnimation  {
    private Animation<TextureRegion> animation;
    private float stateTime = 0;
    private float x;
    private float y;

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas atlas) {
        // With no play mode given, the animation uses NORMAL at 0.03 s per frame.
        animation = new Animation<>(0.03f, atlas.findRegions("menu_glow"));
        stateTime = 0;
    }

    public boolean isAnimationFinished() {
        // Uses the library's frame-count check on stateTime. This becomes true after the last
        // frame's time has passed, even though render keeps looping the frames.
        return animation.isAnimationFinished(stateTime);
    }

    public void render(SpriteBatch spriteBatch, float delta) {
        float dt = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        stateTime += dt;

        TextureRegion mileStoneNotificationFrame = animation.getKeyFrame(stateTime, true);
        // render opens its own batch pass, so the batch must not already be drawing when it is
        // called.
        spriteBatch.begin();
        spriteBatch.draw(mileStoneNotificationFrame, x - 200, y - 200, 400, 400);
        spriteBatch.end();
    }
}
