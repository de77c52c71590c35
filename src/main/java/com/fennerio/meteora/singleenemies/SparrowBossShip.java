/*
 * Drives a boss enemy with 500 laser-beam lives that descends to targetY, hovers in a box, and
 * shakes in place while setStopMoving(true) is in effect. act zeroes delta while the game is
 * paused, advances the animation clock, picks the looping frame, then runs update.
 */
package com.fennerio.meteora.singleenemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class SparrowBossShip extends AbstractEnemyActor {

    /**
     * volatile so a value set by setStopMoving on any thread is seen by the next update.
     */
    private volatile boolean doSmallMovements;
    private boolean isDown;

    public SparrowBossShip() {
        setActorSize();
        setLaserBeamLives(500);
        speed = 10;
    }

    @Override
    public void setTexture(TextureAtlas gameAtlas) {
        animation = new Animation<TextureRegion>(0.03F,
                gameAtlas.findRegions("sparrow_boss_enemy"),
                Animation.PlayMode.LOOP_PINGPONG);
    }

    @Override
    public void update(float delta) {

        // The shake alternates 15 units down and up on each nonzero frame; paused frames fall
        // through to the hover steps, which then move by zero.
        if (doSmallMovements && delta != 0) {
            // shake up and down in place
            if (isDown) {
                setY(getY() - 15);
            } else {
                setY(getY() + 15);
            }
            isDown = !isDown;
        } else {
            if (isEnemyApproaching) {
                setY(getY() - (speed * 10) * delta);

                if (targetY >= getY()) {
                    isEnemyApproaching = false;
                }
            } else {
                // The band is 26.75 units either side of targetY, half the 53.5 height.
                if (getY() < targetY - 53.5F / 2 || getY() > targetY + 53.5F / 2) {
                    directionY *= -1;
                }
                setY(getY() - (speed * 2.1F) * delta * directionY);

                // The right limit uses 85 against the 87.5 width, so x turns around outside 6 to
                // 29.
                if ((getX() + 85F) > 120 - 6 || getX() < 6) {
                    directionX *= -1;
                }
                setX(getX() - (speed * 0.9F) * delta * directionX);
            }
        }
    }

    public void setStopMoving(boolean doMove) {
        this.doSmallMovements = doMove;
    }

    @Override
    public void act(float delta) {
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0f;
        }
        time += delta;
        currentRegion = animation.getKeyFrame(time, true);
        this.update(delta);
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setActorSize() {
        setSize(87.5F, 53.5F);
    }
}
