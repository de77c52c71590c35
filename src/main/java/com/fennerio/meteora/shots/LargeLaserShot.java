/*
 * A pooled projectile that flies in a straight line along its heading and draws its atlas region
 * rotated by that same heading. The owner places it and sets its degree and speed. Each stage act
 * then moves it by speed times delta unless the game state is paused. reset only drops the region.
 */
package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class LargeLaserShot extends MeteoraActor implements Pool.Poolable {
    /**
     * Distance per second: 140 unless setSpeed changes it, and a pooled shot keeps whatever value
     * it was last given.
     */
    private float speed;
    private float degree;

    public LargeLaserShot() {
        speed = 140;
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
        // Heading 0 moves straight up and positive degrees turn counterclockwise; at speed 140,
        // delta 0.5 and degree 90, x falls by 70 while y stays put.
        setY(getY() + delta * speed * MathUtils.cosDeg(degree));
        setX(getX() - delta * speed * MathUtils.sinDeg(degree));
    }

    @Override
    public void setActorSize() {
        setSize(14.2f, 30.9f);
    }

    public void draw(Batch batch, float parentAlpha) {
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), degree);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        setRegion(atlas.findRegion("larger_laser_shot"));
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The parent act still receives the real delta first; only this shot's movement step is
        // frozen while paused.
        delta = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        update(delta);
    }

    @Override
    public void reset() {
        // Speed and degree survive pooling, so whoever obtains a shot must set them again.
        setRegion(null);
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }
}
