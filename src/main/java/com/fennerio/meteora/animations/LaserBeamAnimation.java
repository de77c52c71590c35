/*
 * A stage actor that draws the laser beam as one region stretched upward from its position, using
 * the atlas's "laser_beam" frames looped forward and back at 0.07 s each. update centres the
 * 6-wide beam on the given x. draw sizes the beam by the distance from its base to the world top.
 * The beam lasts five seconds of unpaused time, and nothing is drawn once the game is over.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;

public class LaserBeamAnimation extends MeteoraActor {
    private Animation<TextureRegion> laserBeamAnimation;
    private float time;
    private TextureRegion currentRegion;

    public LaserBeamAnimation(){
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {
        laserBeamAnimation = new Animation<>(0.07f, textureAtlas.findRegions("laser_beam"), Animation.PlayMode.LOOP_PINGPONG);
    }

    public boolean isAnimationFinished(){
        // Five seconds of unpaused time, with >=, so exactly 5.0 s counts as finished.
        return time >= 5f;
    }

    public void update(float x, float y){
        // Subtracting half the width (3) centres the beam: x = 100 puts the left edge at 97.
        setPosition(x - getWidth()/2,y);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (GameManager.INSTANCE.getGameState().isPaused()){
            delta = 0;
        }

        time += delta;
        currentRegion = laserBeamAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null || GameManager.INSTANCE.isGameOver()) return;

        // copies is the number of whole 16.36-unit segments between the base and the world top,
        // truncated toward zero. The drawn height is then twice that: a 100-unit gap gives
        // (int)6.11 = 6, so the height is 16.36 × 2 × 6 = 196.32. A gap under one segment gives 0
        // and nothing visible.
        int copies = (int) ((GameConfig.WORLD_HEIGHT - getY()) / getHeight());
        // On every draw this moves the actor to index 1 among its parent's children, which fixes
        // its stacking order against its siblings.
        setZIndex(1);
        batch.draw(currentRegion, getX(), getY(), getWidth(), getHeight() * 2 * copies);
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType type) {

    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public void setActorSize() {
        // The 16.36 height is the segment unit that draw divides the remaining world height by.
        setSize(6f,16.36f);
    }
}
