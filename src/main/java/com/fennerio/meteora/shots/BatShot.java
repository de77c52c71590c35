/*
 * A pooled shot that travels in a straight line set by degree and speed, and is drawn rotated by
 * the same angle. reset() clears only the region, so degree and speed keep the values from the
 * last use. Callers must set them, and call setTexture, before each reuse. Both decrement methods
 * return false, and movement freezes while the game is paused.
 */
package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class BatShot extends MeteoraActor implements Pool.Poolable {

    private float degree;
    private float speed = 10f;

    public BatShot() {
        setActorSize();
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    @Override
    public void setActorSize() {
        setSize(5.0f, 5.0f);
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setTexture(TextureAtlas asset) {
        setRegion(asset.findRegion("bat_shot"));
    }

    @Override
    public void update(float delta) {
        // Degree 0 moves straight down and 90 moves toward +x. For example, with speed 10, degree
        // 90 and delta 0.5, y is unchanged (cos 90 is 0) and x grows by 5.
        setY(getY() - speed * delta * MathUtils.cosDeg(degree));
        setX(getX() + speed * delta * MathUtils.sinDeg(degree));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // super.act still runs the actor's actions while paused; only movement gets zero delta.
        update(GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Rotates the sprite by the travel angle about the actor's origin, so it points the way it
        // moves.
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), degree);
    }

    @Override
    public void reset() {
        setRegion(null);
    }
}
