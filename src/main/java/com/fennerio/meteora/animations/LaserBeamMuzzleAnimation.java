/*
 * Flashes the atlas's "laser_muzzle" frames forward and back every 0.008 s, drawn 19.05 by 19.2
 * centred on a set point. init must come before render or isAnimationFinished. render freezes time
 * while the game is paused and brackets its draw with its own begin and end, so it must not be
 * called while the batch is already drawing.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.common.GameManager;

public class LaserBeamMuzzleAnimation {
    private Animation<TextureRegion> animation;
    private float stateTime;
    private float x,y;

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas explosionTextures){
        animation = new Animation<>(0.008f, explosionTextures.findRegions("laser_muzzle"), Animation.PlayMode.LOOP_PINGPONG);
        stateTime = 0;
    }

    public boolean isAnimationFinished(){
        // This counts whole frames elapsed and ignores ping-pong, so it is true once stateTime ≥
        // frames × 0.008 s while render keeps cycling.
        return animation.isAnimationFinished(stateTime);
    }


    public void render(SpriteBatch batch, float deltaTime){
        if (GameManager.INSTANCE.getGameState().isPaused()){
            deltaTime = 0;
        }

        stateTime += deltaTime;
        TextureRegion currentFrame = animation.getKeyFrame(stateTime, true);

        batch.begin();
        // The offsets 9.525 and 9.6 are half of 19.05 and 19.2, so the set point is the centre of
        // the flash.
        batch.draw(currentFrame, x - 9.525f, y - 9.6f, 19.05f, 19.2f);
        batch.end();
    }
}
