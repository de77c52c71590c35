/*
 * A pooled enemy projectile, 6 by 6, that moves in a straight line and draws its region rotated by
 * its heading. Its axes are the reverse of the player lasers: degree 0 heads down and degree 90
 * heads right. act moves it by speed times delta per frame, with no movement while paused. reset
 * clears only the region.
 */
package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class OctopusShot extends MeteoraActor implements Pool.Poolable {
    private float speed;
    private float degree;


    public OctopusShot() {
        // A slow default of 10 units per second; setSpeed overrides it.
        speed = 10;
        setActorSize();
    }


    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setActorSize() {
        setSize(6f, 6f);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        setRegion(atlas.findRegion("octopus_shot"));
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {

    }

    @Override
    public void update(float delta) {
        setY(getY() - delta * speed * MathUtils.cosDeg(degree));
        // Example: speed 10, delta 1 and degree 90 add 10 to x and leave y unchanged.
        setX(getX() + delta * speed * MathUtils.sinDeg(degree));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        delta = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        // Runs after the parent act, with delta already forced to 0 when the game state is paused.
        update(delta);
    }

    public void draw(Batch batch, float parentAlpha) {
        // Rotation reuses the travel degree, so the sprite turns with its path.
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),  degree);
    }

    @Override
    public void reset() {
        // Speed and degree carry over to the next use of a pooled shot.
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
