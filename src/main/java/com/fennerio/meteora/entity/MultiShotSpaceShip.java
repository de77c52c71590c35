/*
 * Drives the player's multi-shot ship sprite. act advances a ping-pong animation clock that stands
 * still while the game is paused, and draw paints the current frame unless the game is over. The
 * position setters clamp the ship inside fixed bounds, while resetMenuPosition places it without
 * clamping. The life-decrement hooks return false and the wave, texture and update hooks do
 * nothing, so the ship moves only through calls to its setters.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;

public class MultiShotSpaceShip extends MeteoraActor {

    private float time = 0;
    private TextureRegion currentRegion;
    private Animation<TextureRegion> animation;

    /**
     * The animation is built here rather than in setTexture, switching frames every 0.03 seconds.
     */
    public MultiShotSpaceShip(TextureAtlas textureAtlas) {
        setActorSize();
        animation = new Animation<TextureRegion>(0.03f, textureAtlas.findRegions("multishot_spaceship"),
                Animation.PlayMode.LOOP_PINGPONG);
    }


    @Override
    public void act(float delta) {
        // super.act receives the real delta, so attached actions keep running while paused; only
        // the animation clock is frozen by zeroing delta afterwards.
        super.act(delta);
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0f;
        }
        time+=delta;
        currentRegion = animation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!GameManager.INSTANCE.isGameOver())
            batch.draw(currentRegion, getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {

    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {

    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void setActorSize() {
        setSize(19.2f, 47.69f);
    }

    /**
     * Calls the parent setter directly, so menu placement skips the clamping done in setPosition
     * below.
     */
    public void resetMenuPosition(float x, float y){
        super.setPosition(x, y);
    }

    // keeps the ship within the playable area
    @Override
    public void setPosition(float x, float y){
        // The left bound -9.6 is half of the 19.2 width; for example x = -20 becomes -9.6 and x =
        // 200 becomes 110.4.
        if(x < -9.6f){
            x = -9.6f;
        }else if (x>=110.4f){
            x = 110.4f;
        }
        // The lower bound is 0.75 × 47.69 below zero, and the upper bound keeps the top edge (y +
        // 47.69) at or below WORLD_HEIGHT.
        if (y< -35.767498f){
            y = -35.767498f;
        }else if(y> GameConfig.WORLD_HEIGHT - 47.69f)
            y = GameConfig.WORLD_HEIGHT - 47.69f;
        super.setPosition(x,y);
    }

    @Override
    public void setY(float y){
        // Writes the field directly instead of calling the parent setter, and its lower bound is 0
        // rather than the -35.767498 used by setPosition.
        if (y<0){
            this.y = 0;
        }else if (y>GameConfig.WORLD_HEIGHT-47.69f){
            this.y = GameConfig.WORLD_HEIGHT-47.69f;
        }else {
            this.y = y;
        }
    }
}
