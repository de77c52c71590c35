/*
 * Draws a looping orange laser rope: a tall strip whose bottom centre sits at the actor position
 * and which turns by an angle set with setDegree. setTexture must run before the first act,
 * because act reads the frames to pick the current one. draw paints nothing until act has picked a
 * frame. isAnimationFinished turns true once more than six seconds of unpaused time have passed.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

/** class for drawing orange laser rope animation at a specified position **/
public class OrangeLaserRopeAnimation extends MeteoraActor {


    ///////////////
    // VARIABLES //
    ///////////////

    private Animation<TextureRegion> shieldAnimation;
    private float time=0;
    private TextureRegion currentRegion;
    /**
     * Rotation in degrees, counterclockwise as SpriteBatch applies it, about the bottom centre of
     * the rope.
     */
    private float degree;


    ////////////////////
    // CONSTRUCTORS //
    ////////////////////

    public OrangeLaserRopeAnimation() {
        super();
        setActorSize();
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    @Override
    public void setActorSize() {
        this.setSize(20f, 215.5f);
    }


    ////////////////////
    // PUBLIC METHODS //
    ////////////////////

    @Override
    public void setTexture(TextureAtlas atlas) {
        shieldAnimation = new Animation<>(0.05f, atlas.findRegions("laser_rope"), Animation.PlayMode.LOOP_PINGPONG);
    }

    public boolean isAnimationFinished() {
        // Timed cutoff, because the ping-pong frames repeat without end.
        return time > 6;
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
        // The position is stored as given; draw does the horizontal centring.
        this.setPosition(x,y);
    }


    @Override
    public void act(float dt) {
        super.act(dt);
        float deltaTime = GameManager.INSTANCE.getGameState().isPaused() ? 0 : dt;
        time += deltaTime;
        currentRegion = shieldAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) {
            return;
        }

        // The left edge is x minus half the width, and the origin (width / 2, 0) is relative to
        // that edge, so the rotation pivots on (x, y); the drawn length is 2 × 215.5 = 431.
        batch.draw(currentRegion,
                getX() - getWidth() / 2,
                getY(),
                getWidth() / 2,
                0,
                getWidth(),
                2 * getHeight(),
                1, 1,
                degree);
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }
}
