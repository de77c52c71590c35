/*
 * A pooled 4 by 4 enemy bomb that moves in a straight line from a whole-number heading: degree 0
 * falls downward and 90 moves right. act moves it by speed times delta each frame and holds it
 * still while paused. reset only clears the atlas region.
 */
package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class RotatingEnemyBomb extends MeteoraActor implements Pool.Poolable {
    private float speed;
    /**
     * Whole degrees only; cosDeg and sinDeg receive the value widened to float.
     */
    private int degree;


    public RotatingEnemyBomb() {
        speed = 40;
        setActorSize();
    }

    public void setActorSize() {
        setSize(4f, 4f);
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        setRegion(atlas.findRegion("enemy_bomb"));
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {

    }

    @Override
    public void update(float delta) {
        // At the default speed 40, delta 0.25 and degree 180, cos is -1, so y rises by 10.
        setY(getY() - delta * speed * MathUtils.cosDeg(degree));
        setX(getX() + delta * speed * MathUtils.sinDeg(degree));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        delta = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        // Zero delta while paused means no movement, though the parent act already ran.
        update(delta);
    }

    @Override
    public void reset() {
        // Speed and degree are kept across pooling and must be set again on reuse.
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
