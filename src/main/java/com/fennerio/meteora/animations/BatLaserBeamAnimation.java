/*
 * Draws a looping laser beam sprite whose base follows a point the owner passes in each frame,
 * rotated by an externally set degree. setTexture must build the animation before act runs. act
 * advances the frame clock only while the game is unpaused. draw stretches the frame to twice the
 * world height, so the beam spans the screen at any angle, and stops drawing once the game is
 * over.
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

public class BatLaserBeamAnimation extends MeteoraActor {

    private float time;
    private Animation<TextureRegion> laserBeamAnimation;
    private TextureRegion currentRegion;
    /**
     * Rotation in degrees, applied in draw about the pivot described there.
     */
    private float degree;

    public BatLaserBeamAnimation() {
        setActorSize();
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public float getDegree() {
        return degree;
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        laserBeamAnimation = new Animation<>(0.07f, atlas.findRegions("laser_beam"), Animation.PlayMode.LOOP_PINGPONG);
    }

    /**
     * Moves the beam's base to the given point with no clamping.
     */
    public void update(float x, float y) {
        setPosition(x, y);
    }

    @Override
    public void setActorSize() {
        setSize(6F, 16.36F);
    }

    @Override
    public boolean decrementLife() {
        return false;
        // Bat LaserBeam does not have ShipLife, so
        // it will be always false.
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
        // Bat LaserBeam does not have ShipLaserBeamLife
        // So it will be always false.
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Zeroing delta freezes the frame clock while paused without skipping frames on resume.
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0;
        }
        time += delta;
        currentRegion = laserBeamAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion != null && !GameManager.INSTANCE.isGameOver()) {
            // Re-applied on every draw so the beam stays at z-index 1 among its siblings.
            setZIndex(1);
            // The origin uses the actor's own height (16.36 / 2 = 8.18), not the drawn length, so
            // with width 6 the strip pivots at (x + 3, y + 8.18), near its base, and the far end
            // sweeps across the screen.
            batch.draw(currentRegion,
                getX(), // Position
                getY(), // Position
                getWidth() / 2f, // origin x
                getHeight() / 2f, // origin y
                getWidth(), // w/ corresponding the bat width
                GameConfig.WORLD_HEIGHT * 2, // h twice the world height
                1f, // ScaleX
                1f, // ScaleY
                degree);
        }
    }
}
