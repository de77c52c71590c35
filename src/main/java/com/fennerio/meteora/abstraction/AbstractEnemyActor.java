/*
 * Base for pooled enemy ships: the constructor sets a level-based laser-beam hit budget, act
 * advances the animation clock and then calls update, and draw paints the current animation frame
 * over the parent's laser effect and static region. update moves the ship according to its arrival
 * type, reading targetX, targetY, originalX and the going-left/right flags, so spawning code sets
 * these along with the wave type before the first act. The hit methods count down two separate
 * budgets, lives and laserBeamLives. reset clears only the drawing regions and two position
 * targets so a pool can reuse the instance.
 */
package com.fennerio.meteora.abstraction;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;

/**
 * Enemy Actor base class
 */

public abstract class AbstractEnemyActor extends MeteoraActor implements Pool.Poolable {
    protected EnemyArrivalType enemyWaveType = EnemyArrivalType.FROM_TOP;
    protected float time = 0f;
    protected float speed = 10f; // different speed with different enemies.
    private int lives = 5; // default ... each enemy type specify this default
    private int laserBeamLives = 5; // by level
    protected int directionX = 1;
    protected int directionY = 1;
    protected TextureRegion currentRegion;
    protected float originalX;
    protected float targetX;
    protected float targetY;
    /**
     * True until the ship reaches or passes its target on the entry path; after that update
     * switches to the side-to-side hover around originalX.
     */
    protected boolean isEnemyApproaching = true;
    protected float circularRotationDegree;
    protected Animation<TextureRegion> animation;
    private boolean standStill;
    private boolean goingLeft;
    private boolean goingRight;
    /**
     * Frame counter for the descending types; the vertical direction flips every 20 frames, so the
     * bob period depends on frame rate rather than elapsed time.
     */
    private int bounceCounter;

    public AbstractEnemyActor() {
        setActorSize();
        final int level = GameManager.INSTANCE.getLevelId();

        // Outcome by level: up to 10 gives 2, 11 to 20 gives 5, 21 to 30 gives 15, 31 to 40 gives
        // 20, 41 to 50 gives 25 and above 50 gives 30; level 35, for example, lands on 20.
        if (level <= 10) {
            laserBeamLives = 2;
        } else if (level > 10 && level <= 20) {
            laserBeamLives = 5;
        } else if (level > 10 && level <= 20) {
            laserBeamLives = 10;
        } else if (level > 20 && level <= 30) {
            laserBeamLives = 15;
        } else if (level > 30 && level <= 40) {
            laserBeamLives = 20;
        } else if (level > 40 && level <= 50) {
            laserBeamLives = 25;
        } else if (level > 50) {
            laserBeamLives = 30;
        }
    }

    public void setGoingLeft(boolean goingLeft) {
        this.goingLeft = goingLeft;
    }

    public void setGoingRight(boolean goingRight) {
        this.goingRight = goingRight;
    }

    public void setLaserBeamLives(int laserBeamLives) {
        this.laserBeamLives = laserBeamLives;
    }

    public int getLaserBeamLives() {
        return laserBeamLives;
    }

    public float getCircularRotationDegree() {
        return circularRotationDegree;
    }

    public float getTargetX() {
        return targetX;
    }

    public void setCircularRotationDegree(float circularRotationDegree) {
        this.circularRotationDegree = circularRotationDegree;
    }

    @Override
    public void update(float delta) {
        // A standing ship skips all movement, while act still advances its animation.
        if (standStill) {
            return;
        }

        // Falls straight down at five times speed and wraps to just above the top once it is more
        // than 30 percent of the world height below zero; with speed 10 and delta 0.016 it drops
        // 0.8 units per frame.
        if (enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) {
            setY(getY() - 5 * speed * delta);

            if (getY() < GameConfig.WORLD_HEIGHT * -0.3f) {
                setY(GameConfig.WORLD_HEIGHT * 1.1f);
            }

            return;
        }

        // Drifts right and, after passing x 180, jumps back 240 units and down one row (20 plus
        // half the height), while a small vertical bob flips every 20 frames; a ship more than
        // half the world height below zero is lifted by one full world height.
        if (enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
            bounceCounter++;
            setX(getX() + 5 * speed * delta);

            if (getX() > 180f) {
                setX(getX() - 240f);
                setY(getY() - 20f - getHeight() / 2f);
            }

            if (bounceCounter % 20 == 0) {
                directionY *= -1;
                bounceCounter = 0;
            }

            setY(getY() - 1 * speed * delta * directionY);

            if (getY() + GameConfig.WORLD_HEIGHT / 2f < 0) {
                setY(getY() + GameConfig.WORLD_HEIGHT * 1f);
            }

            return;
        }

        // Mirror of the left-descending path: moves left, jumps forward 240 units once past x -60
        // and drops one row.
        if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
            bounceCounter++;
            setX(getX() - 5 * speed * delta);

            if (getX() < -60f) {
                setX(getX() + 240f);
                setY(getY() - 20f - getHeight() / 2f);
            }

            if (bounceCounter % 20 == 0) {
                directionY *= -1;
                bounceCounter = 0;
            }

            setY(getY() - 1 * speed * delta * directionY);

            if (getY() + GameConfig.WORLD_HEIGHT / 2f < 0) {
                setY(getY() + GameConfig.WORLD_HEIGHT * 1f);
            }

            return;
        }

        // Loops horizontally between -180 and 180 while bouncing vertically inside targetY plus or
        // minus half the ship height; directionY flips whenever the ship is outside that band, so
        // it heads back on the next frame.
        if (enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR) {
            setX(getX() + 5 * speed * delta);

            if (getX() > 180f) {
                setX(-180f);
            }

            if (getY() < targetY - getHeight() * 0.5f || getY() > targetY + getHeight() * 0.5f) {
                directionY *= -1;
            }

            setY(getY() - 3 * speed * delta * directionY);
            return;
        }

        // Same band bounce as the left type, but moving left and wrapping from -180 to 180.
        if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR) {
            setX(getX() - 5 * speed * delta);

            if (getX() < -180f) {
                setX(180);
            }

            if (getY() < targetY - getHeight() * 0.5f || getY() > targetY + getHeight() * 0.5f) {
                directionY *= -1;
            }

            setY(getY() - 3 * speed * delta * directionY);
            return;
        }

        // Ping-pong between x -60 and 180 at seven times speed, driven by the goingLeft and
        // goingRight flags; with neither flag set the ship does not move, and because both checks
        // run in one frame, a turn at the left edge also moves the ship right in that same frame.
        if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED ||
                enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED ||
                enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE ||
                enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE) {

            if (goingLeft) {
                if (getX() < -60) {
                    goingLeft = false;
                    goingRight = true;
                } else {
                    setX(getX() - 7 * speed * delta);
                }
            }

            if (goingRight) {
                if (getX() > 180) {
                    goingLeft = true;
                    goingRight = false;
                } else {
                    setX(getX() + 7 * speed * delta);
                }
            }

            return;
        }

        // Entry phase: the ship travels toward targetY or targetX and leaves this phase on the
        // frame it reaches or passes the target.
        if (isEnemyApproaching) {
            // move enemy ship from top to bottom
            if (enemyWaveType == EnemyArrivalType.FROM_TOP) {
                setY(getY() - 5 * speed * delta);

                if (targetY >= getY()) {
                    isEnemyApproaching = false;
                }

            } else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {
                // move enemy ship from bottom to top
                setY(getY() + 6 * speed * delta);

                if (targetY <= getY()) {
                    isEnemyApproaching = false;
                }

            } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT) {
                // move enemy ship from left to right
                setX(getX() + 6 * speed * delta);

                if (targetX <= getX()) {
                    isEnemyApproaching = false;
                }

            } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED) {
                setX(getX() + 6 * speed * delta);

                if (targetX <= getX()) {
                    isEnemyApproaching = false;
                }
            } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT) {
                // move enemy ship from right to left
                setX(getX() - 6 * speed * delta);

                if (targetX >= getX()) {
                    isEnemyApproaching = false;
                }
            }

        } else {
            // Hover phase: sways around originalX within half the ship width on each side;
            // directionX starts at 1, so the first sway goes left, and it flips whenever the ship
            // leaves the band.
            if (getX() > originalX + getWidth() / 2f || getX() < originalX - getWidth() / 2f) {
                directionX *= -1;
            }

            setX(getX() - 1.5f * speed * delta * directionX);
        }
    }

    public void setStandStill(boolean standStill) {
        this.standStill = standStill;
    }

    @Override
    public void act(float delta) {
        // super.act runs actions with the real delta; only the animation clock and movement see
        // zero while the game is paused.
        super.act(delta);
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0;
        }

        time += delta;
        // A subclass must set animation before the first act; the looping key frame is picked from
        // the accumulated time.
        currentRegion = animation.getKeyFrame(time, true);
        update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The parent draws the laser effect and the static region first, so the animation frame is
        // painted on top of them.
        super.draw(batch, parentAlpha);
        if (currentRegion == null) {
            return;
        }

        batch.draw(currentRegion, getX(), getY(), getWidth(), getHeight());
    }

    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }

    @Override
    public void reset() {
        // Only these four values are cleared; lives, directions, the approach flag and the wave
        // type keep their values for the next user of the pooled instance.
        setRegion(null);
        currentRegion = null;
        originalX = 0;
        targetY = 0;
    }

    public int getLives() {
        return lives;
    }

    public void setLives(int lives) {
        this.lives = lives;
    }

    public void setOriginalX(float originalX) {
        this.originalX = originalX;
    }

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }

    @Override
    public boolean decrementLife() {
        // Returns true once the count reaches zero or below, so a ship with 5 lives reports
        // destroyed on its fifth hit; further calls keep returning true.
        lives--;
        return lives <= 0;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        // Same countdown, applied to the separate laser-beam budget that the constructor sets by
        // level.
        laserBeamLives--;
        return laserBeamLives <= 0;
    }
}
