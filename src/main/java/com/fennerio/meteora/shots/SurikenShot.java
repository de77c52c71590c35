/*
 * A pooled spinning projectile that travels along its heading at twice its speed. Flipping a sign
 * reverses its horizontal or vertical direction. It counts hits down through a lives counter. Each
 * unpaused act turns the drawn sprite 30 degrees about its centre, separately from the travel
 * heading, and then moves it. reset restores the lives and both directions, while speed, heading
 * and spin angle carry over.
 */
package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class SurikenShot extends MeteoraActor implements Pool.Poolable {
    private float speed;
    /**
     * Spin angle used only for drawing, advanced in 30-degree steps.
     */
    private int surikenDegree;
    private float degree;
    /**
     * Hits left before decrementSurikenLives reports true; it starts at 4 and reset restores 4.
     */
    private int surikenLives;
    /**
     * Either +1 or -1; it multiplies the x step, so flipDirectionX mirrors horizontal travel.
     */
    private int directionX;
    private int directionY;

    public SurikenShot() {
        speed = 10;
        surikenLives = 4;
        directionX = 1;
        directionY = 1;
        setActorSize();
    }

    public boolean decrementSurikenLives() {
        surikenLives--;
        // Starting from 4, the first four calls return false and the fifth, which leaves -1,
        // returns true.
        return surikenLives < 0;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setActorSize() {
        setSize(8f, 8f);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        setRegion(atlas.findRegion("suriken"));
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {

    }

    public float getDegree() {
        return degree;
    }

    public void flipDirectionY() {
        // Negating the sign reverses vertical travel while horizontal travel continues unchanged.
        directionY = directionY * -1;
    }

    public void flipDirectionX() {
        directionX = directionX * -1;
    }

    @Override
    public void update(float delta) {
        // The factor 2 doubles the speed: default speed 10, delta 0.5, degree 0 and directionY 1
        // move y down by 10.
        setY(getY() - directionY * 2 * speed * delta * MathUtils.cosDeg(degree));
        setX(getX() + directionX * 2 * speed * delta * MathUtils.sinDeg(degree));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        delta = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        // The wrap check runs before the step, so the angle goes 330, then 360, then on the next
        // frame 0 plus 30 gives 30.
        if (surikenDegree >= 360) {
            surikenDegree = 0;
        }
        if (!GameManager.INSTANCE.getGameState().isPaused()) {
            surikenDegree += 30;
        }

        update(delta);
    }

    public void draw(Batch batch, float parentAlpha) {
        // Placing the origin at the centre makes the sprite spin in place rather than around its
        // corner.
        batch.draw(region, getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), getScaleX(), getScaleY(), surikenDegree);
    }

    @Override
    public void reset() {
        setRegion(null);
        surikenLives = 4;
        directionX = 1;
        directionY = 1;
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
