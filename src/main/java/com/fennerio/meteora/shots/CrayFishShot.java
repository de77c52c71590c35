/*
 * A pooled boss-laser shot whose vertical speed is twice its horizontal rate, and whose vertical
 * direction can be reversed with flipDirectionY. Once it has been flipped, draw rotates the sprite
 * by 180 - degree instead of degree. reset() restores downward travel and unflipped drawing, but
 * keeps degree and speed. Movement freezes while the game is paused.
 */
package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class CrayFishShot extends MeteoraActor implements Pool.Poolable {

    /**
     * 1 moves down for small angles and -1 moves up; the value is multiplied into the y step.
     */
    private int directionY = 1;
    private float degree;
    private float speed = 10f;
    private boolean isFlipped;

    public CrayFishShot() {
        setActorSize();
    }

    /**
     * Each call reverses the vertical direction and sets isFlipped, which stays true until reset()
     * clears it.
     */
    public void flipDirectionY() {
        directionY *= -1;
        isFlipped = true;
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
        setSize(4.375f, 10.125f);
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
        // With speed 10, degree 0, delta 0.1 and directionY 1, y drops by 2; after one flip it
        // rises by 2. At 45 degrees, the shot moves twice as far vertically as horizontally,
        // because only y has the factor 2.
        setY(getY() - directionY * 2 * speed * delta * MathUtils.cosDeg(degree));
        setX(getX() + speed * delta * MathUtils.sinDeg(degree));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        update(GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A flipped shot at degree 30 is drawn at 150 degrees, so the sprite matches its mirrored
        // vertical motion.
        if (isFlipped)
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), 180.0f - degree);
        else
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), degree);
    }

    @Override
    public void reset() {
        setRegion(null);
        directionY = 1;
        isFlipped = false;
    }
}
