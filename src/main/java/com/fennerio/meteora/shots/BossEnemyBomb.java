/*
 * A pooled boss projectile with the same straight-line motion as the other angled shots, and a
 * default speed of 30 units per second. It uses the "boss_laser" region and is drawn rotated by
 * its travel angle. setActorSize does nothing, so this class never sets the size itself. reset()
 * clears only the region, so degree and speed must be set again when the shot is reused.
 */
package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class BossEnemyBomb extends MeteoraActor implements Pool.Poolable {

    private float degree;
    private float speed = 30f;

    public BossEnemyBomb() {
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

    @Override
    public void setActorSize() {
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setTexture(TextureAtlas asset) {
        setRegion(asset.findRegion("boss_laser"));
    }

    @Override
    public void update(float delta) {
        // Degree 180 reverses the motion: with speed 30 and delta 0.1, cos 180 is -1, so y rises
        // by 3 and the shot moves up.
        setY(getY() - speed * delta * MathUtils.cosDeg(degree));
        setX(getX() + speed * delta * MathUtils.sinDeg(degree));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Passing zero delta while paused keeps the bomb still but still lets the actor's actions
        // run.
        update(GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), degree);
    }

    @Override
    public void reset() {
        setRegion(null);
    }
}
