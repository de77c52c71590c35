/*
 * Drives a boss enemy with 2100 laser-beam lives whose fast ping-pong animation runs while it
 * descends to targetY and then hovers, bouncing inside a small box.
 */
package com.fennerio.meteora.singleenemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class DragonBossShip extends AbstractEnemyActor {

    public DragonBossShip() {
        setActorSize();
        setLaserBeamLives(2100);
        speed = 10;
    }

    @Override
    public void setTexture(TextureAtlas gameAtlas) {
        animation = new Animation<TextureRegion>(0.07F,
                gameAtlas.findRegions("dragon_boss_enemy"),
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
            // The hover band is 29 units either side of targetY, half the 58 height; outside it
            // directionY flips before the move.
            if (getY() < targetY - 58F / 2 || getY() > targetY + 58F / 2) {
                directionY *= -1;
            }
            // At speed 10 this is 21 units a second.
            setY(getY() - (speed * 2.1F) * delta * directionY);

            // Width 102.85714 in the 120-wide field with 6-unit margins leaves x between 6 and
            // about 11.14.
            if ((getX() + 102.85714F) > 120 - 6 || getX() < 6) {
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
        setSize(102.85714F, 58);
    }
}
