/*
 * Draws a looping orange laser beam that reaches from the actor position up past the top of the
 * world. setTexture must supply the frames before the first act, because act reads them to pick
 * the current frame. Callers place the beam with update(x, y) and poll isAnimationFinished, which
 * turns true after five seconds of unpaused time.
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

/** class for drawing orange laser beam animation at a specified position **/
public class OrangeLaserBeamAnimation extends MeteoraActor {


    ///////////////
    // VARIABLES //
    ///////////////

    private Animation<TextureRegion> laserBeamAnimation;
    /**
     * Seconds of play so far; this value stops growing while the game is paused.
     */
    private float time;
    private TextureRegion currentRegion;


    ////////////////////
    // CONSTRUCTORS //
    ////////////////////

    public OrangeLaserBeamAnimation() {
        super();
        setActorSize();
    }

    @Override
    public void setActorSize() {
        // These sizes are one beam tile; draw stretches the height to cover the space above the
        // beam.
        this.setSize(5, 16.36f);
    }


    ////////////////////
    // PUBLIC METHODS //
    ////////////////////

    @Override
    public void setTexture(TextureAtlas atlas) {
        laserBeamAnimation = new Animation<>(0.07f, atlas.findRegions("orange_laser"), Animation.PlayMode.LOOP_PINGPONG);
    }

    public boolean isAnimationFinished() {
        // A timed cutoff, because ping-pong frames never end on their own.
        return time >= 5.0f;
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    public void update(float x, float y) {
        // Centers the beam on x; with a width of 5, x = 100 puts the left edge at 97.5.
        this.setPosition(x - getWidth() / 2, y);
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        float deltaTime = GameManager.INSTANCE.getGameState().isPaused() ? 0 : dt;
        time += deltaTime;
        currentRegion = laserBeamAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draws nothing before the first act has chosen a frame, or once the game is over.
        if (currentRegion == null || GameManager.INSTANCE.isGameOver()) {
            return;
        }

        // Truncated count of whole tiles between y and the world top; a gap of 700 gives (int)(700
        // / 16.36) = 42, and a gap under 16.36 gives 0, which draws a zero-height beam.
        int laserBeamTilesNumber = (int) ((GameConfig.WORLD_HEIGHT - getY()) / getHeight());

        setZIndex(1);

        // One stretched region, not repeated tiles; 42 tiles give a height of 2 × 16.36 × 42 ≈
        // 1374, twice the gap.
        batch.draw(currentRegion,
                getX(),
                getY(),
                getWidth(),
                2 * getHeight() * laserBeamTilesNumber
        );
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }
}
