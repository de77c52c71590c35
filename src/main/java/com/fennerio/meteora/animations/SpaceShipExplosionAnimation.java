/*
 * Pooled explosion effect drawn centred on a set position at a fixed 168 × 184 size. A caller must
 * call init after taking an instance, since reset clears the frames. render advances unpaused time
 * and draws the current frame inside its own begin/end pair. isAnimationFinished tells when the
 * frames, 0.03 s each, have played once.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.common.GameManager;

/** class for drawing explosion animation at a specified position **/
public class SpaceShipExplosionAnimation implements Pool.Poolable {

    ///////////////
    // VARIABLES //
    ///////////////

    private Animation<TextureRegion> spaceShipExplosionAnimation;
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
        spaceShipExplosionAnimation = new Animation<>(0.03f, atlas.findRegions("spaceship_explosion"));
        stateTime = 0;
    }

    public boolean isAnimationFinished() {
        return spaceShipExplosionAnimation.isAnimationFinished(stateTime);
    }

    public void render(SpriteBatch spriteBatch, float deltaTime) {
        float dt = GameManager.INSTANCE.getGameState().isPaused() ? 0 : deltaTime;
        stateTime += dt;
        // Without looping, the NORMAL frames play once and then hold on the last one.
        TextureRegion region = spaceShipExplosionAnimation.getKeyFrame(stateTime, false);

        // The batch is opened and closed here, so it must not already be drawing when render is
        // called.
        spriteBatch.begin();
        spriteBatch.draw(region,
                x - 84f,
                y - 92f,
                168f,
                184f);
        spriteBatch.end();


    }

    @Override
    public void reset() {
        // Clears the frames; init must run again before the instance is reused.
        spaceShipExplosionAnimation = null;
        setPosition(0, 0);
        stateTime = 0;
    }
}
