/*
 * Drives a boss enemy with 1500 laser-beam lives that descends to targetY, then hovers in a box,
 * and can instead shake in place on request. act freezes the animation clock when the game is
 * paused, picks the looping frame, then calls update. update checks for shaking first, then
 * descent, then hovering.
 */
package com.fennerio.meteora.singleenemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class CrayFishBossShip extends AbstractEnemyActor {

    private boolean isDown;
    /**
     * volatile so a value set by setStopMoving on any thread is seen by the next update.
     */
    private volatile boolean doSmallMovements;

    public CrayFishBossShip() {
        setActorSize();
        setLaserBeamLives(1500);
        speed = 10;
    }

    @Override
    public void setTexture(TextureAtlas gameAtlas) {
        animation = new Animation<TextureRegion>(0.2F,
                gameAtlas.findRegions("crayfish_boss_enemy"));
    }

    @Override
    public void update(float delta) {
        // Paused frames arrive with delta 0, so the shake skips them and the hover steps move by
        // zero.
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
                // The hover band is 22 units either side of targetY, half the 44 height.
                if (getY() < targetY - 22 || getY() > targetY + 22) {
                    directionY *= -1;
                }
                setY(getY() - (speed * 2.1F) * delta * directionY);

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
        // time stops growing while paused, so the animation holds its frame.
        time += delta;
        currentRegion = animation.getKeyFrame(time, true);
        this.update(delta);
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setActorSize() {
        setSize(85, 44);
    }
}
