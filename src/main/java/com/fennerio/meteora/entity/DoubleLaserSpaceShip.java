/*
 * A ping-pong animated ship whose position is clamped to a fixed box whenever it is set through
 * setPosition or setY. The animation is built from the atlas in the constructor, and setTexture
 * does nothing. act only advances the frame clock, which stops while paused. The ship moves only
 * through calls to its position setters, and it is hidden once the game is over.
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

public class DoubleLaserSpaceShip extends MeteoraActor {

    private TextureRegion currentRegion;
    private float time = 0;
    private Animation<TextureRegion> animation;


    /**
     * The atlas is needed here because setTexture is empty.
     */
    public DoubleLaserSpaceShip(TextureAtlas atlas){

        setActorSize();
        animation = new Animation<TextureRegion>(0.03f,atlas.findRegions("double_laser_spaceship"), Animation.PlayMode.LOOP_PINGPONG);

    }


    @Override
    public void act(float deltaTime){
        super.act(deltaTime);
        float delta = deltaTime;
        if(GameManager.INSTANCE.getGameState().isPaused()){
            delta = 0;
        }

        //Animation
        time += delta;
        // currentRegion is only set here and draw does not check it for null, so act must run once
        // before the first draw.
        currentRegion = animation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha){
        // Drawing is skipped once GameManager reports game over.
        if(!GameManager.INSTANCE.isGameOver()){
            batch.draw(currentRegion, this.getX(), this.getY(), this.getWidth(), this.getHeight());
        }
    }

    @Override
    public void setActorSize() {
        setSize(19.2f, 47.69f);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {

    }

    /**
     * Calls the parent setter directly, so it skips the clamp below and can place the ship
     * anywhere.
     */
    public void resetMenuPosition(float x, float y){
        super.setPosition(x,y);
    }

    @Override
    public void setPosition(float x, float y) {
        // x is kept within -8.5625 to 111.4375 and y within -31.875 to WORLD_HEIGHT - 42.5; for
        // example, x 120 becomes 111.4375.
        if(x<-8.5625f){
           x = -8.5625f;
        }else if(x>=111.4375f){
            x = 111.4375f;
        }

        if(y<-31.875f){
            y = -31.875f;
        }else if(y>GameConfig.WORLD_HEIGHT-42.5f){
            y = GameConfig.WORLD_HEIGHT-42.5f;
        }

        super.setPosition(x, y);
    }


    @Override
    public void setY(float positionY) {
        // This setter's lower limit is 0 rather than -31.875: -5 becomes 0, and anything above
        // WORLD_HEIGHT - 42.5 becomes that limit.
        if(positionY<0){
            this.y = 0;
        }else if(positionY>GameConfig.WORLD_HEIGHT-42.5f){
            this.y = GameConfig.WORLD_HEIGHT-42.5f;
        }else{
            this.y = positionY;
        }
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
    public void update(float delta) {

    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType EnemyArrivalType) {

    }
}
