/*
 * Drives a boss enemy with 300 laser-beam lives that descends to targetY and then hovers, bouncing
 * inside a small box with the ping-pong animation.
 */
package com.fennerio.meteora.singleenemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class SeagullBossShip extends AbstractEnemyActor {

    public SeagullBossShip() {
        setActorSize();
        setLaserBeamLives(300);
        speed = 10;
    }

    @Override
    public void setTexture(TextureAtlas gameAtlas) {
        animation = new Animation<TextureRegion>(0.1F,
                gameAtlas.findRegions("seagull_boss_enemy"),
                Animation.PlayMode.LOOP_PINGPONG);
    }

    @Override
    public void update(float delta) {

        if (isEnemyApproaching) {
            // Descends at 100 units a second at speed 10 until y is at or below targetY.
            setY(getY() - (speed * 10) * delta);

            if (targetY >= getY()) {
                isEnemyApproaching = false;
            }
        } else {
            // The band is 18.2 units either side of targetY, half the 36.4 height.
            if (getY() < targetY - 36.4F / 2 || getY() > targetY + 36.4F / 2) {
                directionY *= -1;
            }
            setY(getY() - (speed * 2.1F) * delta * directionY);

            // With width 76, x turns around outside 6 to 38.
            if ((getX() + 76F) > 120 - 6 || getX() < 6) {
                directionX *= -1;
            }
            // Horizontal drift is 9 units a second at speed 10.
            setX(getX() - (speed * 0.9F) * delta * directionX);
        }
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setActorSize() {
        setSize(76F, 36.4F);
    }
}
