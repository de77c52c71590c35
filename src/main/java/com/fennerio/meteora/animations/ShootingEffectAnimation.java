/*
 * Pooled shooting effect drawn at a fixed size with its lower-left corner at a set position. After
 * taking an instance, a caller must call init before render, since reset clears the frames. render
 * advances unpaused time, draws, and manages the batch itself. isAnimationFinished tells when the
 * instance can go back to the pool.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.common.GameManager;

/** class for drawing effect animation at a specified position **/
public class ShootingEffectAnimation implements Pool.Poolable {

    ///////////////
    // VARIABLES //
    ///////////////

    private Animation<TextureRegion> shootingEffectAnimation;
    private float stateTime;
    private float x, y;


    ////////////////////////
    // PUBLIC METHODS //
    ////////////////////////

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** init animation with a texture atlas of regions **/
    public void init(TextureAtlas atlas) {
        shootingEffectAnimation = new Animation<>(0.1f, atlas.findRegions("shooting_effect"));
        stateTime = 0;
    }

    public boolean isAnimationFinished() {
        return shootingEffectAnimation.isAnimationFinished(stateTime);
    }

    public void render(SpriteBatch spriteBatch, float deltaTime) {
        float dt = GameManager.INSTANCE.getGameState().isPaused() ? 0 : deltaTime;
        stateTime += dt;
        // With the NORMAL default mode and no looping, the frames play once and then hold on the
        // last one.
        TextureRegion region = shootingEffectAnimation.getKeyFrame(stateTime, false);

        // The batch begins and ends here, so render must be called while the batch is not already
        // drawing.
        spriteBatch.begin();
        spriteBatch.draw(region,
                x,
                y,
                8.4f,
                14.549999f);
        spriteBatch.end();
    }

    @Override
    public void reset() {
        // Drops the frames, so init is needed again before the next render.
        shootingEffectAnimation = null;
        setPosition(0, 0);
        stateTime = 0;
    }
}
