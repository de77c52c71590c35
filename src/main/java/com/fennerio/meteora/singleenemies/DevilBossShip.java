/*
 * Drives a boss enemy with 800 laser-beam lives that descends to targetY and then hovers in a box.
 * draw turns the current animation frame by degree about the ship centre.
 */
package com.fennerio.meteora.singleenemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class DevilBossShip extends AbstractEnemyActor {

    /**
     * Rotation in degrees passed to batch.draw; starts at 0.
     */
    private float degree;

    public DevilBossShip() {
        setActorSize();
        setLaserBeamLives(800);
        speed = 10;
    }

    public void setDegree(float d) {
        degree = d;
    }

    public float getDegree() {
        return degree;
    }

    @Override
    public void setTexture(TextureAtlas gameAtlas) {
        animation = new Animation<TextureRegion>(0.1F,
                gameAtlas.findRegions("devil_boss_ship"),
                Animation.PlayMode.LOOP_PINGPONG);
    }

    @Override
    public void update(float delta) {

        if (isEnemyApproaching) {
            setY(getY() - (speed * 10) * delta);

            if (targetY >= getY()) {
                isEnemyApproaching = false;
            }
        } else {
            // The hover band is 19.5 units either side of targetY, half the 39 height.
            if (getY() < targetY - 39F / 2 || getY() > targetY + 39F / 2) {
                directionY *= -1;
            }
            setY(getY() - (speed * 2.1F) * delta * directionY);

            if ((getX() + 87.5F) > 120 - 6 || getX() < 6) {
                directionX *= -1;
            }
            setX(getX() - (speed * 0.9F) * delta * directionX);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // Nothing is drawn until an animation frame has been picked.
        if (currentRegion == null) return;

        // An origin at half the width and height makes the rotation turn about the centre, and the
        // scale stays 1.
        batch.draw(currentRegion,
                getX(), getY(),
                getWidth() / 2, getHeight() / 2,
                getWidth(), getHeight(), 1, 1,
                degree);
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setActorSize() {
        setSize(87.5F, 39);
    }
}
