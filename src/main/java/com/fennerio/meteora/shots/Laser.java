/*
 * A pooled player laser that flies straight along its heading and draws its atlas region rotated
 * to match. Degree 0 moves up and positive degrees turn counterclockwise. Either texture setter
 * picks the region. act advances the laser each frame unless the game is paused, and reset clears
 * the region.
 */
package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class Laser extends MeteoraActor implements Pool.Poolable {
    /**
     * Distance per second, 100 by default; a pooled laser keeps the last value set.
     */
    private float speed;
    private float degree;

    public Laser() {
        speed = 100;
        setActorSize();
    }


    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void update(float delta) {
        setY(getY() + delta * speed * MathUtils.cosDeg(degree));
        // Example: speed 100, delta 0.1 and degree 0 add 10 to y and leave x unchanged.
        setX(getX() - delta * speed * MathUtils.sinDeg(degree));
    }

    @Override
    public void setActorSize() {
        // The size is fixed here, so setLargerTexture draws the larger region into these same
        // bounds.
        setSize(5.6f, 8.933333f);
    }

    public void draw(Batch batch, float parentAlpha) {
        // Drawing is skipped while no region is set, as after reset and before a texture setter
        // runs again.
        if (region != null)
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), degree);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        setRegion(atlas.findRegion("laser_shot"));
    }
    public void setLargerTexture(TextureAtlas atlas) {
        setRegion(atlas.findRegion("larger_laser_shot"));
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        delta = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        // Passing 0 while paused leaves the position unchanged, but the parent act above still ran
        // with the real delta.
        update(delta);
    }

    @Override
    public void reset() {
        setRegion(null);
    }

    /**
     * Returns false and changes no state.
     */
    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

}
