package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

/**
 * A pooled 8-by-8 enemy bullet that uses the "enemy_laser_bullet" region. It moves in the straight
 * line set by degree and speed, 10 units per second by default, and is drawn rotated by that
 * angle. reset() clears only the region, so degree and speed must be set again on reuse. Both
 * decrement methods return false, and movement freezes while the game is paused.
 */
public class EnemyLaserSphere extends MeteoraActor implements Pool.Poolable {

    private float degree;
    private float speed = 10f;

    public EnemyLaserSphere() {
        setActorSize();
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    @Override
    public void setActorSize() {
        setSize(8f, 8f);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setTexture(TextureAtlas asset) {
        setRegion(asset.findRegion("enemy_laser_bullet"));
    }

    @Override
    public void update(float delta) {
        // Degree 0 moves straight down. At degree 45, speed 10 and delta 1, the bullet moves about
        // 7.07 units down and 7.07 units toward +x.
        setY(getY() - speed * delta * MathUtils.cosDeg(degree));
        setX(getX() + speed * delta * MathUtils.sinDeg(degree));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        update(GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Rotates about the actor's origin by the travel angle.
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), degree);
    }

    @Override
    public void reset() {
        setRegion(null);
    }
}
