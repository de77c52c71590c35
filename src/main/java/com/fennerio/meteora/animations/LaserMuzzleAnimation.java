/*
 * Flashes the atlas's "multishot_muzzle" frames forward and back every 0.008 s, drawn 10 by 10
 * near a set point. init must come before render or isAnimationFinished. render stops time while
 * the game is paused and wraps its draw in its own begin and end, so the batch must not already be
 * drawing.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.common.GameManager;

public class LaserMuzzleAnimation {
    private Animation<TextureRegion> animation;
    private float stateTime;
    private float x;
    private float y;

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas explosionTextures){
        animation = new Animation<>(0.008f, explosionTextures.findRegions("multishot_muzzle"), Animation.PlayMode.LOOP_PINGPONG);
        stateTime = 0;
    }

    public boolean isAnimationFinished(){
        // This is true once stateTime ≥ frames × 0.008 s, because only whole frames elapsed are
        // counted, not the ping-pong loop.
        return animation.isAnimationFinished(stateTime);
    }


    public void render(SpriteBatch batch, float deltaTime){
        if (GameManager.INSTANCE.getGameState().isPaused()){
            deltaTime = 0;
        }

        stateTime += deltaTime;
        TextureRegion currentFrame = animation.getKeyFrame(stateTime, true);

        batch.begin();
        // x − 5 centres the 10-wide box, while y − 1 puts the point 1 unit above the bottom edge:
        // (50, 80) draws from (45, 79) to (55, 89).
        batch.draw(currentFrame, x - 5, y - 1, 10, 10);
        batch.end();
    }

}
