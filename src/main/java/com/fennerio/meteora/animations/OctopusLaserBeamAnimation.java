/*
 * Draws the octopus laser beam as a stage actor. The strip is 6 units wide, twice the world height
 * long, and rotated by a set angle. setTexture loads ping-pong frames at 0.07 s each, and act
 * advances a pause-aware clock and selects the frame. draw renders that frame from the actor's
 * position, but skips it before the first act and once the game is over.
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

public class OctopusLaserBeamAnimation extends MeteoraActor {

    private Animation<TextureRegion> laserBeamAnimation;
    private float time = 0;
    private TextureRegion currentRegion;
    /**
     * Rotation of the beam in degrees; the caller sets it and can read it back with getDegree.
     */
    private int degree;

    public OctopusLaserBeamAnimation() {
        setActorSize();
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getDegree() {
        return degree;
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {

        laserBeamAnimation = new Animation<>(0.07f,
            textureAtlas.findRegions("octopus_laser_beam"), Animation.PlayMode.LOOP_PINGPONG);
    }


    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {}


    public void update(float posX, float posY) {
        super.setPosition(posX, posY);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float dt = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        time += dt;

        currentRegion = laserBeamAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // When the game is over the beam is no longer drawn, but act still advances its clock.
        if (currentRegion == null || GameManager.INSTANCE.isGameOver()) {
            return;
        }

        // Each draw moves this actor to index 1 among its parent's children, which sets its
        // drawing order relative to its siblings.
        setZIndex(1);
        // The drawn height is GameConfig.WORLD_HEIGHT times two instead of the actor's 16.36, so
        // the strip is long at any angle. The origin still uses the actor size, so rotation pivots
        // at 3 right of x and 8.18 above y.
        batch.draw(
            currentRegion,
            getX(),
            getY(),
            getWidth() /2,
            getHeight() / 2,
            getWidth(),
            GameConfig.WORLD_HEIGHT * 2,
            1,
            1,
            degree);
    }

    @Override
    public void setActorSize() {
        super.setSize(6f, 16.36f);
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public void update(float delta) {}
}
