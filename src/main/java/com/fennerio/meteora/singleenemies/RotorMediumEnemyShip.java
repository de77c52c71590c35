/*
 * Drives a medium enemy with 300 laser-beam lives that descends to targetY and then hovers, using
 * its own size for the bounce limits rather than fixed numbers.
 */
package com.fennerio.meteora.singleenemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class RotorMediumEnemyShip extends AbstractEnemyActor {

    public RotorMediumEnemyShip() {
        setActorSize();
        setLaserBeamLives(300);
        speed = 10;
    }

    @Override
    public void setTexture(TextureAtlas gameAtlas) {
        // NORMAL mode plays the frames once at 0.06 s each unless the caller asks getKeyFrame to
        // loop.
        animation = new Animation<TextureRegion>(0.06F,
                gameAtlas.findRegions("rotor_medium_enemy_ship"),
                Animation.PlayMode.NORMAL);
    }

    @Override
    public void update(float delta) {

        if (isEnemyApproaching) {
            setY(getY() - (speed * 10) * delta);

            if (targetY >= getY()) {
                isEnemyApproaching = false;
            }
        } else {
            // The band is half the height either side of targetY, 23.325 units at the 46.65
            // height; resizing changes it.
            if (getY() < targetY - getHeight() / 2 || getY() > targetY + getHeight() / 2) {
                directionY *= -1;
            }
            setY(getY() - (speed * 2.1F) * delta * directionY);

            // With width 45, x turns around outside 6 to 69.
            if ((getX() + getWidth()) > 120 - 6 || getX() < 6) {
                directionX *= -1;
            }
            setX(getX() - (speed * 0.9F) * delta * directionX);
        }
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setActorSize() {
        setSize(45F, 46.65F);
    }
}
