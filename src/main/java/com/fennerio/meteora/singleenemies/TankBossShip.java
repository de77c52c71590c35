/*
 * Drives a boss enemy with 900 laser-beam lives that descends to targetY and hovers in a box; act
 * stops the animation clock while the game is paused before running update.
 */
package com.fennerio.meteora.singleenemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class TankBossShip extends AbstractEnemyActor {

    public TankBossShip() {
        setActorSize();
        setLaserBeamLives(900);
        speed = 10;
    }

    @Override
    public void setTexture(TextureAtlas gameAtlas) {
        // No play mode is given, but act asks getKeyFrame to loop, so the 0.01 s frames repeat.
        animation = new Animation<TextureRegion>(0.01F,
                gameAtlas.findRegions("tank_boss_enemy"));
    }

    @Override
    public void update(float delta) {

        if (isEnemyApproaching) {
            setY(getY() - (speed * 10) * delta);

            if (targetY >= getY()) {
                isEnemyApproaching = false;
            }
        } else {
            // The band is 29.375 units either side of targetY, half the 58.75 height.
            if (getY() < targetY - 58.75F / 2 || getY() > targetY + 58.75F / 2) {
                directionY *= -1;
            }
            setY(getY() - (speed * 2.1F) * delta * directionY);

            // With width 87.5, x turns around outside 6 to 26.5.
            if ((getX() + 87.5F) > 120 - 6 || getX() < 6) {
                directionX *= -1;
            }
            setX(getX() - (speed * 0.9F) * delta * directionX);
        }
    }

    @Override
    public void act(float delta) {
        // Zero delta also makes update move the ship by nothing.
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
        setSize(87.5F, 58.75F);
    }
}
