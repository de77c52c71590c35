/*
 * Drives a boss enemy with 700 laser-beam lives that descends slowly to targetY, hovers, and on
 * request dives through the screen three times before descending again. updateAnimation turns the
 * dive on, and while diving, draw shows only the last animation frame. The dive speed comes from
 * setShipSpeed. counter tracks how many times the ship has wrapped from the bottom to the top.
 */
package com.fennerio.meteora.singleenemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;

public class EagleBossShip extends AbstractEnemyActor {

    /**
     * volatile so a value set through updateAnimation on any thread is read by the next update and
     * draw.
     */
    private volatile boolean isFlaming;
    /**
     * Wraps completed in the current dive; reset to 0 on every descent frame.
     */
    private int counter;

    public EagleBossShip() {
        setActorSize();
        setLaserBeamLives(700);
        speed = 10;
    }

    @Override
    public void setTexture(TextureAtlas gameAtlas) {
        animation = new Animation<TextureRegion>(0.1F,
                gameAtlas.findRegions("eagle_boss_enemy"),
                Animation.PlayMode.LOOP_PINGPONG);
    }

    @Override
    public void update(float delta) {

        if (isEnemyApproaching) {
            counter = 0;
            // Descent here is speed units a second, 10 at the default speed, with no factor of
            // ten.
            setY(getY() - speed * delta);

            if (targetY >= getY()) {
                isEnemyApproaching = false;
            }
        } else {
            if (isFlaming) {
                setY(getY() - speed * delta);
                // Once fully below the screen, the ship wraps to the top at a random X that keeps
                // it 6 units inside each edge of width 120, where the hover bounce starts.
                if (getY() < -getHeight()) {
                    setY(GameConfig.WORLD_HEIGHT + getHeight());
                    setX(MathUtils.random(6F, 120F - 6F - getWidth()));
                    counter++;
                }

                // After three wraps the dive ends and the descent to targetY starts again, which
                // resets counter.
                if (counter >= 3) {
                    isFlaming = false;
                    isEnemyApproaching = true;
                }
            } else {
                if (getY() < targetY - 38.714286F / 2 || getY() > targetY + 38.714286F / 2) {
                    directionY *= -1;
                }
                // Hover moves only a tenth of speed, 1 unit a second at speed 10.
                setY(getY() - (speed * 0.1F) * delta * directionY);

                if (getY() < getHeight()) {
                    setY(GameConfig.WORLD_HEIGHT + getHeight());
                }

                if ((getX() + 32.285713F) > 120 - 6 || getX() < 6) {
                    directionX *= -1;
                }
                setX(getX() - (speed * 0.1F) * delta * directionX);
            }
        }
    }

    public boolean isFlaming() {
        return isFlaming;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // super.act gets the original delta; only the steps below see the zero used while paused.
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0f;
        }
        time += delta;
        currentRegion = animation.getKeyFrame(time, true);
        this.update(delta);
    }

    public void setShipSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) return;

        if (isFlaming) {
            // The final keyframe is drawn as a still image during the dive.
            batch.draw(animation.getKeyFrames()[animation.getKeyFrames().length - 1], getX(), getY(), getWidth(), getHeight());
        } else {
            batch.draw(currentRegion, getX(), getY(), getWidth(), getHeight());
        }
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setActorSize() {
        setSize(32.285713F, 38.714287F);
    }

    public void updateAnimation(boolean isFlaming) {
        this.isFlaming = isFlaming;
    }
}
