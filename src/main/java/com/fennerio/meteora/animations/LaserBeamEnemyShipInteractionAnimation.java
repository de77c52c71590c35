/*
 * A stage actor that plays the atlas's "laser_absorb" frames forward and back, 0.033 s each, in a
 * 30 by 30 box centred on its position. Time accumulates only while the game is unpaused. The
 * actor has no finished check of its own. setTexture must come before act.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class LaserBeamEnemyShipInteractionAnimation extends MeteoraActor {
    private Animation<TextureRegion> laserBeamEnemyShipInteractionAnimation;
    private float time = 0;
    private TextureRegion currentRegion;

    public LaserBeamEnemyShipInteractionAnimation() {
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {
        laserBeamEnemyShipInteractionAnimation = new Animation<TextureRegion>(0.033f, textureAtlas.findRegions("laser_absorb"), Animation.PlayMode.LOOP_PINGPONG);
    }

    public void update(float x, float y){
        setPosition(x,y);
    }

    @Override
    public void act(float delta) {
        // Actions run with the real delta before the pause check zeroes the frame clock's step.
        super.act(delta);

        if (GameManager.INSTANCE.getGameState().isPaused()){
            delta = 0;
        }

        time += delta;
        currentRegion = laserBeamEnemyShipInteractionAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn until act has picked a frame.
        if (currentRegion == null) return;

        System.out.println("PRINTING MUZZLE PERNYE:.............");
        // Subtracting half the width and height (15 each) centres the box: a position of (200,
        // 300) draws from (185, 285) to (215, 315).
        batch.draw(currentRegion,getX() - getWidth()/2 , getY() - getHeight()/2, getWidth(), getHeight());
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
        // draw's centring offsets come from these values, so they stay in step when the size
        // changes.
        setSize(30,30);
    }
}
