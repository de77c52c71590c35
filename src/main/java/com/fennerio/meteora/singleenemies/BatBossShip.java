/*
 * Runs a boss enemy with 2500 laser-beam lives that falls to targetY and then hovers, bouncing
 * within a small box; each update picks the descent or the hover from the inherited approach flag.
 */
package com.fennerio.meteora.singleenemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class BatBossShip extends AbstractEnemyActor {

    public BatBossShip() {
        setActorSize();
        setLaserBeamLives(2500);
        speed = 10;
    }

    @Override
    public void setTexture(TextureAtlas gameAtlas) {
        animation = new Animation<TextureRegion>(0.1F,
                gameAtlas.findRegions("bat_boss_enemy"),
                Animation.PlayMode.LOOP_PINGPONG);
    }

    @Override
    public void update(float delta) {

        if (isEnemyApproaching) {
            // Falls at ten times speed, 100 units a second at speed 10, until y reaches or passes
            // targetY.
            setY(getY() - (speed * 10) * delta);

            if (targetY >= getY()) {
                isEnemyApproaching = false;
            }
        } else {
            if (getY() < targetY - 33.5F / 2 || getY() > targetY + 33.5F / 2) {
                directionY *= -1;
            }
            setY(getY() - (speed * 2.1F) * delta * directionY);

            // Width 100 in a 120-wide field with 6-unit margins leaves x only 6 to 14 before it
            // turns.
            if ((getX() + 100F) > 120 - 6 || getX() < 6) {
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
        setSize(100, 33.5F);
    }
}
