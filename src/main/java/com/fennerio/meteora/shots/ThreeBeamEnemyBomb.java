/*
 * A pooled 4 by 4 enemy projectile that flies straight along its heading and draws its region
 * turned by the same angle. Degree 0 heads down, positive degrees swing toward the right, and
 * negative ones swing left. act moves it by speed times delta each frame except while paused.
 * reset only clears the region.
 */
package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class ThreeBeamEnemyBomb extends MeteoraActor implements Pool.Poolable {
    private float speed;
    private float degree;


    public ThreeBeamEnemyBomb() {
        // A default of 30 units per second; setSpeed overrides it.
        speed = 30;
        setActorSize();
    }

    public void setActorSize() {
        setSize(4f, 4f);
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        setRegion(atlas.findRegion("boss_laser"));
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {

    }

    @Override
    public void update(float delta) {
        // Example: speed 30, delta 0.1 and degree -90 give sin of -1, so x drops by 3 and y is
        // unchanged.
        setY(getY() - delta * speed * MathUtils.cosDeg(degree));
        setX(getX() + delta * speed * MathUtils.sinDeg(degree));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Movement stops while paused because update then receives 0.
        delta = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        update(delta);
    }

    public void draw(Batch batch, float parentAlpha) {
        // The drawn rotation matches the travel degree, so the sprite faces its path.
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),  degree);
    }

    @Override
    public void reset() {
        // Speed and degree are not reset, so callers set them after obtaining a bomb from the
        // pool.
        setRegion(null);
    }

    @Override
    public boolean decrementLife() {
        // Returns false and changes no state.
        return false;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

}
