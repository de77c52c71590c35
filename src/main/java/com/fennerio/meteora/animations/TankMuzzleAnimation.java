/*
 * Draws a cannon muzzle flash rotated about a pivot near a set position, with no actor or pool
 * support. init must be called before render. render advances unpaused time, draws inside its own
 * begin/end pair, and loops the frames back and forth. isAnimationFinished turns true once time
 * passes one run through the frames at 0.005 s each, for example 0.05 s for ten frames.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.common.GameManager;

/** class for drawing tank muzzle animation at a specified position **/
public class TankMuzzleAnimation {


    ////////////////////////
    // INSTANCE VARIABLES //
    ////////////////////////

    private Animation<TextureRegion> animation;
    private float stateTime;
    private float x, y;
    /**
     * Rotation in degrees, applied about the pivot in render.
     */
    private int degree;


    ////////////////////////
    // PUBLIC METHODS     //
    ////////////////////////

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas atlas) {
        animation = new Animation<>(0.005f, atlas.findRegions("canon_muzzle"), Animation.PlayMode.LOOP_PINGPONG);
        stateTime = 0;
    }

    public boolean isAnimationFinished() {
        return animation.isAnimationFinished(stateTime);
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void render(SpriteBatch spriteBatch, float deltaTime) {
        float dt = GameManager.INSTANCE.getGameState().isPaused() ? 0 : deltaTime;
        stateTime += dt;
        TextureRegion region = animation.getKeyFrame(stateTime, true);

        spriteBatch.begin();
        // (x, y) is the lower-left corner. The origin (4.9125, 12.6) sits half the width across
        // and 12.6 up, and the flash rotates about it. The drawn size is 9.825 × 17.1.
        spriteBatch.draw(region,
                x,
                y,
                4.9125004f,
                12.599999f,
                9.825001f,
                17.099998f,
                1, 1,
                degree);
        spriteBatch.end();
    }
}
