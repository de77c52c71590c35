/*
 * Plays a one-shot explosion from the atlas's "explosion2" frames at a set position, drawn 30 by
 * 30. It implements Pool.Poolable so instances can be recycled. init must be called before render
 * or isAnimationFinished, because both read the animation it builds. render brackets its one draw
 * with its own begin and end, so it must not be called while the batch is already drawing.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.common.GameManager;

public class EnemyExplosionAnimation implements Pool.Poolable {
    private Animation<TextureRegion> enemyExplosionAnimation;
    private float stateTime;
    private float x, y;

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void init(TextureAtlas explosionTextures){
        // A new animation is built on each init, using 0.015 s per frame and the default NORMAL
        // play mode, and the clock restarts at zero.
        enemyExplosionAnimation = new Animation<>(0.015f, explosionTextures.findRegions("explosion2"));
        stateTime = 0f;
    }

    public boolean isAnimationFinished(){
        return enemyExplosionAnimation.isAnimationFinished(stateTime);
    }

    public void render(SpriteBatch batch, float deltaTime){

        if (GameManager.INSTANCE.getGameState().isPaused()){
            deltaTime = 0;
        }

        stateTime += deltaTime;
        // With looping off, time past the last frame keeps showing that frame, which is when
        // isAnimationFinished turns true: n frames last n × 0.015 s.
        TextureRegion currentFrame = enemyExplosionAnimation.getKeyFrame(stateTime, false);

        batch.begin();
        batch.draw(currentFrame, x, y, 30, 30);
        batch.end();
    }

    @Override
    public void reset() {
        // Dropping the animation means a pooled instance must go through init again before render.
        enemyExplosionAnimation = null;
        setPosition(0,0);
        stateTime = 0f;
    }
}
