/*
 * Drives the player's standard ship sprite. act advances a ping-pong animation clock that stands
 * still while paused, and draw paints the current frame unless the game is over. The position
 * setters clamp the ship inside fixed bounds, while resetMenuPosition places it freely. The
 * life-decrement hooks return false and the wave, texture and update hooks are empty, so the ship
 * moves only through its setters.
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

public class SpaceShip extends MeteoraActor {

    private TextureRegion currentRegion;
    private float time = 0;
    private Animation<TextureRegion> animation;

    /**
     * The animation is built here from the standard_spaceship regions rather than in setTexture,
     * switching frames every 0.03 seconds.
     */
    public SpaceShip(TextureAtlas textureAtlas) {
        setActorSize();
        animation = new Animation<TextureRegion>(0.03f, textureAtlas.findRegions("standard_spaceship"),
                Animation.PlayMode.LOOP_PINGPONG);
    }


    @Override
    public void act(float delta) {
        // super.act receives the real delta, so attached actions still run while paused; only the
        // animation clock is frozen.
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
     * Calls the parent setter directly, so menu placement bypasses the clamping in setPosition.
     */
    public void resetMenuPosition(float x, float y){
        super.setPosition(x, y);
    }

    // keeps the ship within the playable area
    @Override
    public void setPosition(float x, float y){
        // The left bound -9.6 is half of the 19.2 width; x = -20 becomes -9.6 and x = 200 becomes
        // 110.4.
        if(x < -9.6f){
            x = -9.6f;
        }else if (x>=110.4f){
            x = 110.4f;
        }
        // The lower bound is 0.75 × 47.69 below zero; the upper bound keeps the top edge (y +
        // 47.69) at or below WORLD_HEIGHT.
        if (y< -35.767498f){
            y = -35.767498f;
        }else if(y> GameConfig.WORLD_HEIGHT - 47.69f)
            y = GameConfig.WORLD_HEIGHT - 47.69f;
        super.setPosition(x,y);
    }

    @Override
    public void setY(float y){
        // Writes the field directly, skipping the parent setter, and uses 0 as the lower bound
        // instead of -35.767498.
        if (y<0){
            this.y = 0;
        }else if (y>GameConfig.WORLD_HEIGHT-47.69f){
            this.y = GameConfig.WORLD_HEIGHT-47.69f;
        }else {
            this.y = y;
        }
    }
}
