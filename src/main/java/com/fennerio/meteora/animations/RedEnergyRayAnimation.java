/*
 * Draws a red energy ray burst centred on the actor position. After setTexture supplies the
 * frames, each act adds unpaused time and picks a frame. The frames loop although the animation is
 * built in NORMAL mode, because getKeyFrame is called with looping on. isFinished reports when one
 * pass through the frames is done.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

/** class for drawing red energy ray animation at a specified position **/
public class RedEnergyRayAnimation extends MeteoraActor {


    ///////////////
    // VARIABLES //
    ///////////////

    private Animation<TextureRegion> auraAnimation;
    private float time=0;
    private TextureRegion currentRegion;


    ////////////////////
    // CONSTRUCTORS //
    ////////////////////

    public RedEnergyRayAnimation() {
        super();
        setActorSize();
    }

    @Override
    public void setActorSize() {
        this.setSize(250f, 250f);
    }


    ////////////////////
    // PUBLIC METHODS //
    ////////////////////

    @Override
    public void setTexture(TextureAtlas atlas) {
        auraAnimation = new Animation<>(0.05f, atlas.findRegions("red_energy_ray"), Animation.PlayMode.NORMAL);
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    public void update(float x,float y) {
        this.setPosition(x,y);
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        float deltaTime = GameManager.INSTANCE.getGameState().isPaused() ? 0 : dt;
        time += deltaTime;
        // Looping on makes the NORMAL play mode repeat for this lookup.
        currentRegion = auraAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) {
            return;
        }

        // The 125 offset is half the 250 size, so the square is centred on (x, y); a position of
        // (400, 300) draws from (275, 175).
        batch.draw(currentRegion, getX() - 125, getY() - 125, getWidth(), getHeight());
    }

    public boolean isFinished() {
        // The library checks only whether time is past the last frame, frame count × 0.05 s, so
        // with 20 frames this turns true after 1 s while draw keeps looping.
        return auraAnimation.isAnimationFinished(time);
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }
}
