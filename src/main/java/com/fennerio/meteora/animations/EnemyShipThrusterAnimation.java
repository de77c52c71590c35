/*
 * Loops the atlas's "enemy_ship_thruster" frames forward and back and draws them as a 4 by 32
 * strip at a set position. init must run before render. render freezes time while the game is
 * paused and wraps its single draw in its own begin and end.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.common.GameManager;

public class EnemyShipThrusterAnimation {

    private Animation<TextureRegion> enemyShipThrusterAnimation;
    private float stateTime;
    private float x, y;

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas explosionTextures){
        // Each frame lasts 0.03 s, and LOOP_PINGPONG plays the frames forward and then backward,
        // so the flame never jumps back to the first frame.
        enemyShipThrusterAnimation = new Animation<>(0.03f, explosionTextures.findRegions("enemy_ship_thruster"), Animation.PlayMode.LOOP_PINGPONG);
        stateTime = 0f;
    }

    public boolean isAnimationFinished(){
        // This counts whole frames elapsed and ignores the play mode, so it turns true once
        // stateTime reaches frames × 0.03 s even though render keeps cycling.
        return enemyShipThrusterAnimation.isAnimationFinished(stateTime);
    }

    public void render(SpriteBatch batch, float deltaTime){
        if (GameManager.INSTANCE.getGameState().isPaused()){
            deltaTime = 0;
        }

        stateTime += deltaTime;
        TextureRegion currentFrame = enemyShipThrusterAnimation.getKeyFrame(stateTime, true);

        batch.begin();
        batch.draw(currentFrame, x, y, 4, 32);
        batch.end();
    }

}
