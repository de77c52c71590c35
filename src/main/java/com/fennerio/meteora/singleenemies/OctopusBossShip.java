/*
 * Drives a boss enemy with 2000 laser-beam lives that descends to targetY and then hovers in a
 * box; setMoving(true) freezes all movement until it is called with false.
 */
package com.fennerio.meteora.singleenemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class OctopusBossShip extends AbstractEnemyActor {

    /**
     * volatile so setMoving's value, written from any thread, is read by the next update.
     */
    private volatile boolean isStopped;

    public OctopusBossShip() {
        setActorSize();
        setLaserBeamLives(2000);
        speed = 10;
    }

    @Override
    public void setTexture(TextureAtlas gameAtlas) {
        animation = new Animation<TextureRegion>(0.1F,
                gameAtlas.findRegions("octopus_boss_ship"),
                Animation.PlayMode.LOOP_PINGPONG);
    }

    @Override
    public void update(float delta) {

        // When stopped, neither the descent nor the hover runs, so position and directions stay as
        // they are.
        if (isStopped) {
            return;
        }

        if (isEnemyApproaching) {
            setY(getY() - (speed * 10) * delta);

            if (targetY >= getY()) {
                isEnemyApproaching = false;
            }
        } else {
            // The band is 23.25 units either side of targetY, half the 46.5 height.
            if (getY() < targetY - 46.5F / 2 || getY() > targetY + 46.5F / 2) {
                directionY *= -1;
            }
            setY(getY() - (speed * 2.1F) * delta * directionY);

            // x turns around outside 6 to 19.
            if ((getX() + 95F) > 120 - 6 || getX() < 6) {
                directionX *= -1;
            }
            setX(getX() - (speed * 0.9F) * delta * directionX);
        }
    }

    public void setMoving(boolean doStop) {
        this.isStopped = doStop;
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setActorSize() {
        setSize(95F, 46.5F);
    }
}
