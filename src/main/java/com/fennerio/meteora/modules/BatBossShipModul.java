/*
 * Runs the bat boss fight: it spawns a single boss, keeps its beams and muzzle effect attached to
 * it each frame, and reports bombs, hits and the end of the wave through the EnemyWave methods.
 * Two timer tasks drive the attack cycle: one fires a three-shot spread each second from 5 s on
 * unless a star phase is running, and the other starts a star phase every 10 s with five rotating
 * beams. update() moves the beams with the boss, sweeps the two side lasers back and forth, ends a
 * star phase after 2 s, restores the side lasers and tracks life loss for the health-bar colour.
 * render() draws the boss head turned toward the player and the bar, and
 * collideWithEnemyLaserBeams() tests the player's angle from the boss against the beam angles.
 */
package com.fennerio.meteora.modules;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.BatLaserBeamAnimation;
import com.fennerio.meteora.animations.BatMuzzleEffectAnimation;
import com.fennerio.meteora.animations.BossEnemyExplosionAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.BatShot;
import com.fennerio.meteora.singleenemies.BatBossShip;

public class BatBossShipModul implements EnemyWave {

    private TextureAtlas atlas;

    /**
     * Holds at most one boss, because createEnemyObjects only adds when the list is empty; every
     * other method reads index 0 as "the boss".
     */
    private Array<BatBossShip> enemyShips = new Array<>();
    private Array<BatShot> enemyBombs = new Array<>();
    /**
     * Keeps up to 5 freed shots for reuse; shots removed by removePassedEnemyBombs or removeBomb
     * are returned here.
     */
    private Pool<BatShot> enemyBombsPool = Pools.get(BatShot.class, 5);
    /**
     * Keeps up to 2 freed explosion animations; explosions lists the ones still playing.
     */
    private Pool<BossEnemyExplosionAnimation> explosionPool = Pools.get(BossEnemyExplosionAnimation.class, 2);
    private Array<BossEnemyExplosionAnimation> explosions = new Array<>();
    private BatLaserBeamAnimation rightLaser;
    /**
     * The five star-phase beams exist only between a star-phase start and the 2-second cutoff in
     * update, and are null otherwise.
     */
    private BatLaserBeamAnimation starLaserBeam1;
    private BatLaserBeamAnimation starLaserBeam2;
    private BatLaserBeamAnimation starLaserBeam3;
    private BatLaserBeamAnimation starLaserBeam4;
    private BatLaserBeamAnimation starLaserBeam5;

    /**
     * Seconds that have passed while no boss exists; isWaveFinished needs more than 4.
     */
    private float delayTime;
    private float spaceShipX;
    private float spaceShipY;
    /**
     * Green channel of the health bar on a 0 to 255 scale; it starts at 176 and is lowered on each
     * detected life drop, so the bar shifts from orange toward red.
     */
    private float changeColor = 176.0f;

    /**
     * Last seen lives (or laserBeamLives for ship id 2), used to detect a drop since the previous
     * update.
     */
    private int previousLifePoint;
    private int lives;
    /**
     * Sweep direction multipliers, always +1 or -1; they are flipped when a side laser reaches the
     * end of its range.
     */
    private int directionLeftLaser = 1;
    private int directionRightLaser = 1;
    /**
     * Cached once at construction; the value 2 switches the health bar and colour tracking to the
     * boss's laserBeamLives.
     */
    private int spaceShipId;

    private float bombSpeed;

    private TextureRegion batHead;
    private float batHeadWidth = 24;
    private float batHeadHeight = 17.28f;
    /**
     * Fraction of the head height used as the rotation origin when the head is drawn.
     */
    private float dragonHeadCenterRatio = 0.5f;
    /**
     * Fraction of the boss height at which the head is drawn above the boss's y.
     */
    private float enemyShipCenterRatio = 0.45f;

    private boolean starLaserBeamActivated;
    /**
     * Seconds since the star-laser task last fired; it grows every update but is only compared
     * while starLaserBeamActivated is true.
     */
    private float starLaserTimer;

    private OrthographicCamera camera;
    private ShapeRenderer renderer;

    private TextureAtlas explosionFrames;
    private ScreenShaker screenShaker;
    private Stage stage;
    private BatMuzzleEffectAnimation muzzleEffectAnimation;
    private BatLaserBeamAnimation leftLaser;

    private Timer.Task bombTask;
    private Timer.Task starLaserTask;

    /**
     * Both assets must already be loaded in the game's AssetManager, since get() does not load
     * them. The bombSpeed int is stored as a float and later scaled by a random factor per shot.
     */
    public BatBossShipModul(MeteoraGame meteora, Stage stage, int lives, int bombSpeed,
                            float laserBeamSpeed, ShapeRenderer renderer, OrthographicCamera camera,
                            ScreenShaker screenShaker) {

        this.lives = lives;
        this.camera = camera;
        this.renderer = renderer;
        this.screenShaker = screenShaker;
        this.bombSpeed = bombSpeed;
        this.stage = stage;

        explosionFrames = meteora.getAssetManager().get("boss_enemy_explosion/boss_enemy_explosion.atlas");
        atlas = meteora.getAssetManager().get(AssetDescriptors.BAT_BOSS_ENEMY);
        batHead = atlas.findRegion("bat_head");
        spaceShipId = GameManager.INSTANCE.getSpaceShipId();

        // First spread after 5 s, then one each second; the task skips firing during a star phase,
        // so bombs and star beams never start together.
        bombTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if(starLaserBeamActivated)
                    return;
                createNewBombs();
            }
        }, 5f, 1f);

        // Starts a star phase at 10 s and then every 10 s; with the 2-second cutoff in update, the
        // side lasers and bombs are active about 8 s of each 10.
        starLaserTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                starLaserBeamActivated = true;
                starLaserTimer = 0;
                createStarLaserBeams();
            }
        }, 10f, 10f);
    }

    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        // Off-screen bombs are dropped first, so the rest of the update only works with shots
        // still in view.
        removePassedEnemyBombs();
        // Accumulates real frame time, so the 2-second star phase lasts the same wall time at any
        // frame rate.
        starLaserTimer = starLaserTimer + delta;

        // The beams are only moved while the boss exists and play is running, so pausing freezes
        // their position and rotation.
        if (enemyShips.size != 0 && !GameManager.INSTANCE.getGameState().isPaused() &&
                !GameManager.INSTANCE.isGameOver()) {
            if (starLaserBeam1 != null) {
                // Re-centres the beam on the boss each frame, so it follows the boss as it moves;
                // the +2 and half-height offsets match the muzzle effect's placement.
                starLaserBeam1.setPosition(
                        enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam1.getWidth() / 2 + 2,
                        enemyShips.get(0).getY() - starLaserBeam1.getHeight() / 2);
                // Rotates by a fixed 0.5 degree per update call rather than per second; at 60
                // updates a second that is 30 degrees a second, about 60 degrees over a 2-second
                // phase.
                starLaserBeam1.setDegree(starLaserBeam1.getDegree() - 0.5f);
            }

            if (starLaserBeam2 != null) {
                starLaserBeam2.setPosition(
                        enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam2.getWidth() / 2 + 2,
                        enemyShips.get(0).getY() - starLaserBeam2.getHeight() / 2);
                starLaserBeam2.setDegree(starLaserBeam2.getDegree() - 0.5f);
            }

            if (starLaserBeam3 != null) {
                starLaserBeam3.setPosition(
                        enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam3.getWidth() / 2 + 2,
                        enemyShips.get(0).getY() - starLaserBeam3.getHeight() / 2);
                starLaserBeam3.setDegree(starLaserBeam3.getDegree() - 0.5f);
            }

            if (starLaserBeam4 != null) {
                starLaserBeam4.setPosition(
                        enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam4.getWidth() / 2 + 2,
                        enemyShips.get(0).getY() - starLaserBeam4.getHeight() / 2);
                starLaserBeam4.setDegree(starLaserBeam4.getDegree() - 0.5f);
            }

            if (starLaserBeam5 != null) {
                starLaserBeam5.setPosition(
                        enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam5.getWidth() / 2 + 2,
                        enemyShips.get(0).getY() - starLaserBeam5.getHeight() / 2);
                starLaserBeam5.setDegree(starLaserBeam5.getDegree() - 0.5f);
            }
        }

        // Ends the star phase once 2 seconds have passed since the task fired: every beam is
        // detached from the stage and nulled, and then the side lasers are rebuilt.
        if (starLaserBeamActivated && starLaserTimer >= 2) {
            if (starLaserBeam1 != null) {
                starLaserBeam1.remove();
                starLaserBeam1 = null;
            }
            if (starLaserBeam2 != null) {
                starLaserBeam2.remove();
                starLaserBeam2 = null;
            }
            if (starLaserBeam3 != null) {
                starLaserBeam3.remove();
                starLaserBeam3 = null;
            }
            if (starLaserBeam4 != null) {
                starLaserBeam4.remove();
                starLaserBeam4 = null;
            }
            if (starLaserBeam5 != null) {
                starLaserBeam5.remove();
                starLaserBeam5 = null;
            }
            starLaserBeamActivated = false;
            // Works because the side lasers were removed by the block below while the phase was
            // active; createNewLaserBeams returns early if either still exists.
            createNewLaserBeams();
        }

        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;

        // Ship id 2 damages the boss's laserBeamLives, so the colour step is 176/2500 per drop;
        // otherwise it is 176/lives, so with 100 lives each drop lowers the green channel by 1.76.
        if (enemyShips.size != 0 && spaceShipId == 2) {
            if (enemyShips.size != 0 && enemyShips.get(0).getLaserBeamLives() < previousLifePoint) {
                changeColor = changeColor - 176.0f / 2500;
                previousLifePoint = enemyShips.get(0).getLaserBeamLives();
            }
        } else {
            if (enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
                changeColor = changeColor - (176.0f / lives);
                previousLifePoint = enemyShips.get(0).getLives();
            }
        }

        // Side lasers and star beams never coexist; the side lasers are removed on every update of
        // a star phase.
        if (starLaserBeamActivated) {
            if (leftLaser != null) {
                leftLaser.remove();
                leftLaser = null;
            }

            if (rightLaser != null) {
                rightLaser.remove();
                rightLaser = null;
            }
        }

        // Once the boss is gone or the game is over, every beam and the muzzle effect are detached
        // and nulled; later steps rely on this when they index enemyShips without a size check.
        if (enemyShips.size == 0 || GameManager.INSTANCE.isGameOver()) {
            if (starLaserBeam1 != null) {
                starLaserBeam1.remove();
                starLaserBeam1 = null;
            }
            if (starLaserBeam2 != null) {
                starLaserBeam2.remove();
                starLaserBeam2 = null;
            }
            if (starLaserBeam3 != null) {
                starLaserBeam3.remove();
                starLaserBeam3 = null;
            }
            if (starLaserBeam4 != null) {
                starLaserBeam4.remove();
                starLaserBeam4 = null;
            }
            if (starLaserBeam5 != null) {
                starLaserBeam5.remove();
                starLaserBeam5 = null;
            }
            if (leftLaser != null) {
                leftLaser.remove();
                leftLaser = null;
            }
            if (rightLaser != null) {
                rightLaser.remove();
                rightLaser = null;
            }
            if (muzzleEffectAnimation != null) {
                muzzleEffectAnimation.remove();
                muzzleEffectAnimation = null;
            }
        }

        if (enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
            changeColor = changeColor - (176.0f / lives);
            previousLifePoint = enemyShips.get(0).getLives();
        }

        // Keeps the muzzle effect on the boss's centre; like the beams, it stays put while paused.
        if (muzzleEffectAnimation != null &&
                enemyShips.size != 0 && !GameManager.INSTANCE.isGameOver() &&
                !GameManager.INSTANCE.getGameState().isPaused()) {
            muzzleEffectAnimation.setPosition(
                    enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - muzzleEffectAnimation.getWidth() / 2 + 2,
                    enemyShips.get(0).getY() - muzzleEffectAnimation.getHeight() / 2);
        }


        // Indexing enemyShips is safe here without a size check, because the cleanup block above
        // nulls both side lasers whenever the list is empty.
        if (leftLaser != null && !GameManager.INSTANCE.getGameState().isPaused()) {
            leftLaser.setPosition(
                    enemyShips.get(0).getX() + enemyShips.get(0).getWidth()/2 - leftLaser.getWidth() / 2,
                    enemyShips.get(0).getY() - 8);
            // The left laser's angle changes by one degree per update call, against its direction;
            // it starts at 70 and sweeps between 10 and 150.
            leftLaser.setDegree(leftLaser.getDegree() - (directionLeftLaser * 1));
        }

        if (rightLaser != null && !GameManager.INSTANCE.getGameState().isPaused()) {
            rightLaser.setPosition(
                    enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - rightLaser.getWidth() / 2,
                    enemyShips.get(0).getY() - 8);
            // The right laser mirrors the left one: it starts at 290 (360 minus 70) and sweeps
            // between 210 and 350 in the opposite rotational sense.
            rightLaser.setDegree(rightLaser.getDegree() + (directionRightLaser * 1));
        }

        // && binds tighter than ||, so each half of the condition checks for null before reading
        // the degree.
        if (leftLaser != null && leftLaser.getDegree() <= 10 || leftLaser != null && leftLaser.getDegree() >= 150) {
            directionLeftLaser *= -1;
        }

        if (rightLaser != null && rightLaser.getDegree() >= 350 || rightLaser != null && rightLaser.getDegree() <= 210) {
            directionRightLaser *= -1;
        }

        // The wave-end delay only advances after the boss is gone, giving the explosion time to
        // play before isWaveFinished reports true.
        if (isEnemyObjectsEmpty())
            delayTime += delta;

        // Each setZIndex(Integer.MAX_VALUE) moves that actor to the end of the stage's draw order,
        // so the calls in this order stack the left laser, the right laser, the boss and then the
        // muzzle effect, with the last on top.
        if (leftLaser != null)
            leftLaser.setZIndex(Integer.MAX_VALUE);
        if (rightLaser != null)
            rightLaser.setZIndex(Integer.MAX_VALUE);

        updateZScore();

        if (muzzleEffectAnimation != null)
            muzzleEffectAnimation.setZIndex(Integer.MAX_VALUE);
    }

    /**
     * Returns true when the player's position is hit either by the side lasers or by a star beam,
     * using the ship position stored by the latest update.
     */
    public boolean collideWithEnemyLaserBeams() {
        // The side-laser test needs the boss, the muzzle effect and both lasers; during a star
        // phase the lasers are null, so only the star-beam test below can hit.
        if (enemyShips.size != 0 && muzzleEffectAnimation != null && leftLaser != null && rightLaser != null) {

            float x1 = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - leftLaser.getWidth() / 2;
            float y1 = enemyShips.get(0).getY() - 8;

            float leftDegree = leftLaser.getDegree();
            float rightDegree = rightLaser.getDegree();

            // Vector from the player's ship to the laser origin; atan2 of it plus 90 gives the
            // angle in the lasers' degree scheme. With the ship straight below the origin, x2 is 0
            // and y2 is positive, so atan2 gives 90 and the angle is 180.
            float x2 = x1 - spaceShipX;
            float y2 = y1 - spaceShipY;

            float spaceshipDegree = (MathUtils.atan2(y2, x2) * 180 / MathUtils.PI) + 90;

            // The player is safe only when their angle lies strictly between the left laser's
            // degree (10 to 150) and the right laser's (210 to 350). For example, the ship
            // straight below at 180 is safe for any laser positions, while a ship at 120 is hit
            // once the left laser's degree reaches 120.
            if (leftDegree >= spaceshipDegree) {
                return true;
            }
            if (rightDegree <= spaceshipDegree) {
                return true;
            }
        }

        // The star-beam test runs only while all five beams exist, and it uses the same origin
        // offsets as update so that the angles match where the beams are drawn.
        if (muzzleEffectAnimation != null && enemyShips.size != 0 && muzzleEffectAnimation != null && starLaserBeam1 != null &&
                starLaserBeam2 != null && starLaserBeam3 != null && starLaserBeam4 != null && starLaserBeam5 != null) {

            float x1 = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam1.getWidth() / 2 + 2;
            float y1 = enemyShips.get(0).getY() - starLaserBeam1.getHeight() / 2;

            float centerDegree = starLaserBeam1.getDegree();

            float x2 = x1 - spaceShipX;
            float y2 = y1 - spaceShipY;

            float spaceshipDegree = (MathUtils.atan2(y2, x2) * 180 / MathUtils.PI) + 90;

            // A beam hits when the player's angle from the beam's origin is within 0.5 degree of
            // that beam's current degree, so a beam hits only a thin line rather than a wedge.
            if (MathUtils.isEqual(spaceshipDegree, centerDegree, 0.5f)) {
                return true;
            }

            float x3 = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam2.getWidth() / 2 + 2;
            float y3 = enemyShips.get(0).getY() - starLaserBeam2.getHeight() / 2;

            float centerDegree2 = starLaserBeam2.getDegree();

            float x4 = x3 - spaceShipX;
            float y4 = y3 - spaceShipY;

            float spaceshipDegree2 = (MathUtils.atan2(y4, x4) * 180 / MathUtils.PI) + 90;

            if (MathUtils.isEqual(spaceshipDegree2, centerDegree2, 0.5f)) {
                return true;
            }

            float x5 = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam3.getWidth() / 2 + 2;
            float y5 = enemyShips.get(0).getY()  - starLaserBeam3.getHeight() / 2;

            float centerDegree3 = starLaserBeam3.getDegree();

            float x6 = x5 - spaceShipX;
            float y6 = y5 - spaceShipY;

            float spaceshipDegree3 = (MathUtils.atan2(y6, x6) * 180 / MathUtils.PI) + 90;

            if (MathUtils.isEqual(spaceshipDegree3, centerDegree3, 0.5f)) {
                return true;
            }

            float x7 = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam4.getWidth() / 2 + 2;
            float y7 = enemyShips.get(0).getY() - starLaserBeam4.getHeight() / 2;

            float centerDegree4 = starLaserBeam4.getDegree();

            float x8 = x7 - spaceShipX;
            float y8 = y7 - spaceShipY;

            float spaceshipDegree4 = (MathUtils.atan2(y8, x8) * 180 / MathUtils.PI) + 90;

            if (MathUtils.isEqual(spaceshipDegree4, centerDegree4, 0.5f)) {
                return true;
            }

            float x9 = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam5.getWidth() / 2 + 2;
            float y9 = enemyShips.get(0).getY() - starLaserBeam5.getHeight() / 2;

            float centerDegree5 = starLaserBeam5.getDegree();

            float x10 = x9 - spaceShipX;
            float y10 = y9 - spaceShipY;

            float spaceshipDegree5 = (MathUtils.atan2(y10, x10) * 180 / MathUtils.PI) + 90;

            if (MathUtils.isEqual(spaceshipDegree5, centerDegree5, 0.5f)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the five star beams 72 degrees apart: 30, 102, 174, 246 and 318. Their placement
     * uses each beam's own width, so it does not depend on the side lasers.
     */
    private void createStarLaserBeams() {
        // Returns early if a star phase's beams already exist, so a task firing again does not
        // stack a second set.
        if (starLaserBeam1 != null || starLaserBeam2 != null || starLaserBeam3 != null || starLaserBeam4 != null)
            return;
        // When the boss is missing or play is paused or over, no beams are built, yet the task has
        // still set starLaserBeamActivated, so the side lasers are removed and come back after the
        // 2-second cutoff.
        if (enemyShips.size != 0 && !GameManager.INSTANCE.getGameState().isPaused() &&
                !GameManager.INSTANCE.isGameOver()) {
            starLaserBeam1 = new BatLaserBeamAnimation();
            // This starting position is replaced on the next update, which re-centres each beam
            // with the +2 and half-height offsets.
            starLaserBeam1.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam1.getWidth() / 2,
                    enemyShips.get(0).getY() - 8);
            starLaserBeam1.setTexture(atlas);
            starLaserBeam1.setDegree(30f);
            starLaserBeam2 = new BatLaserBeamAnimation();
            starLaserBeam2.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam2.getWidth() / 2,
                    enemyShips.get(0).getY() - 8);
            starLaserBeam2.setTexture(atlas);
            starLaserBeam2.setDegree(102f);
            starLaserBeam3 = new BatLaserBeamAnimation();
            starLaserBeam3.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam3.getWidth() / 2,
                    enemyShips.get(0).getY() - 8);
            starLaserBeam3.setTexture(atlas);
            starLaserBeam3.setDegree(174f);
            starLaserBeam4 = new BatLaserBeamAnimation();
            starLaserBeam4.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam4.getWidth() / 2,
                    enemyShips.get(0).getY() - 8);
            starLaserBeam4.setTexture(atlas);
            starLaserBeam4.setDegree(246f);
            starLaserBeam5 = new BatLaserBeamAnimation();
            starLaserBeam5.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - starLaserBeam5.getWidth() / 2,
                    enemyShips.get(0).getY() - 8);
            starLaserBeam5.setTexture(atlas);
            starLaserBeam5.setDegree(318f);
            // The beams are added to the stage only after all five are set up, so they show up
            // together in the same frame.
            stage.addActor(starLaserBeam1);
            stage.addActor(starLaserBeam2);
            stage.addActor(starLaserBeam3);
            stage.addActor(starLaserBeam4);
            stage.addActor(starLaserBeam5);
        }
    }

    private void createNewBombs() {
        // No shots are fired while there is no boss or while play is paused or over; the timer
        // simply fires again one second later.
        if (enemyShips.size == 0 || GameManager.INSTANCE.isGameOver() || GameManager.INSTANCE.getGameState().isPaused())
            return;

        BatShot enemyShot1 = new BatShot();
        enemyShot1.setTexture(atlas);
        // Each shot gets its own speed between 0.6 and 1.4 times bombSpeed; with bombSpeed 40 that
        // is between 24 and 56.
        enemyShot1.setSpeed(bombSpeed * MathUtils.random(0.6f, 1.4f));
        enemyShot1.setDegree(0);
        enemyShot1.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - 2.5f, enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - 2.5f);
        enemyBombs.add(enemyShot1);

        BatShot enemyShot2 = new BatShot();
        enemyShot2.setTexture(atlas);
        enemyShot2.setSpeed(bombSpeed * MathUtils.random(0.6f, 1.4f));
        // The side shots fan out at -6 to -14 and +6 to +14 degrees around the straight shot at 0.
        // This one starts near the boss's bottom edge, while the other two start near its centre.
        enemyShot2.setDegree(((-10f) * MathUtils.random(0.6f, 1.4f)));
        enemyShot2.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - 2.5f, enemyShips.get(0).getY() + 2.5f);
        enemyBombs.add(enemyShot2);

        BatShot enemyShot3 = new BatShot();
        enemyShot3.setTexture(atlas);
        enemyShot3.setSpeed(bombSpeed * MathUtils.random(0.6f, 1.4f));
        enemyShot3.setDegree(((10f) * MathUtils.random(0.6f, 1.4f)));
        enemyShot3.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - 2.5f, enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - 2.5f);
        enemyBombs.add(enemyShot3);

        stage.addActor(enemyShot1);
        stage.addActor(enemyShot2);
        stage.addActor(enemyShot3);

    }

    /**
     * Moves each boss actor to the top of the stage's draw order; update calls it between the
     * lasers and the muzzle so the boss covers the lasers but not the muzzle.
     */
    private void updateZScore() {
        for (BatBossShip enemyShip : enemyShips) {
            if (enemyShip != null)
                enemyShip.setZIndex(Integer.MAX_VALUE);
        }
    }

    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0 && enemyBombs.size > 0) {
            for (BatShot enemyBomb : enemyBombs) {

                // drop bombs that have left the visible area
                if (enemyBomb.getY() + enemyBomb.getHeight() < 0 || enemyBomb.getY() > GameConfig.WORLD_HEIGHT
                        || enemyBomb.getX() < -14.75f
                        || enemyBomb.getX() > 120f
                ) {
                    // Each dropped shot is taken off the list, detached from the stage and then
                    // given to the pool, in that order.
                    enemyBombs.removeValue(enemyBomb, true);
                    enemyBomb.remove();
                    enemyBombsPool.free(enemyBomb);
                }
            }
        }
    }

    private void createNewLaserBeams() {
        // Does nothing if either side laser still exists, so calling it again during the normal
        // phase cannot create duplicates.
        if (leftLaser != null ||  rightLaser != null)
            return;
        if (enemyShips.size != 0 && !GameManager.INSTANCE.getGameState().isPaused() &&
                !GameManager.INSTANCE.isGameOver()) {
            leftLaser = new BatLaserBeamAnimation();
            leftLaser.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - leftLaser.getWidth() / 2,
                    enemyShips.get(0).getY() - 8);
            leftLaser.setTexture(atlas);
            leftLaser.setDegree(70f);
            rightLaser = new BatLaserBeamAnimation();
            // The initial x uses leftLaser's width; update re-centres the right laser with its own
            // width on the next frame.
            rightLaser.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - leftLaser.getWidth() / 2,
                    enemyShips.get(0).getY() - 8);
            rightLaser.setTexture(atlas);
            rightLaser.setDegree(290f);

            // The muzzle effect is built only once and survives star phases; only the game-over or
            // no-boss cleanup in update removes it.
            if (muzzleEffectAnimation == null) {
                muzzleEffectAnimation = new BatMuzzleEffectAnimation();
                muzzleEffectAnimation.setTexture(atlas);
                muzzleEffectAnimation.setPosition(
                        enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - muzzleEffectAnimation.getWidth() / 2 + 2,
                        enemyShips.get(0).getY() - muzzleEffectAnimation.getHeight() / 2);
                stage.addActor(muzzleEffectAnimation);
            }

            // The lasers are added after the muzzle effect; update then reorders all three every
            // frame.
            stage.addActor(leftLaser);
            stage.addActor(rightLaser);
        }
    }

    @Override
    public void removeBomb(MeteoraActor bullet) {
        if (bullet != null) {
            enemyBombs.removeValue((BatShot) bullet, true);
            enemyBombsPool.free((BatShot) bullet);
            bullet.remove();
        }
    }


    @Override
    public void render(SpriteBatch batch, float delta) {
        // Explosions are drawn before the empty check so that the boss's explosion keeps playing
        // after the boss is removed.
        for (BossEnemyExplosionAnimation explosion : explosions) {
            explosion.render(batch, delta);
        }

        updateZScore();

        if (enemyShips.size == 0) {
            return;
        }

        // The head sits centred on the boss at 45% of its height and is turned toward the player.
        // With the player straight below, y2 is positive and x2 is 0, so atan2 gives 90 and the
        // rotation is 90 - 90 - 2 = -2 degrees.
        float x = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - batHeadWidth / 2;
        float y = enemyShips.get(0).getY() + enemyShips.get(0).getHeight() * enemyShipCenterRatio;
        float x2 = x - spaceShipX;
        float y2 =  y - spaceShipY;
        float spaceshipDegree = ((MathUtils.atan2(y2, x2) * 180 / MathUtils.PI) - 90) - 2;

        batch.begin();

        batch.draw(batHead,
                x,
                y,
                batHeadWidth / 2,
                batHeadHeight * dragonHeadCenterRatio,
                batHeadWidth,
                batHeadHeight,
                1,
                1,
                spaceshipDegree);

        batch.end();

        if (enemyShips.size != 0 && renderer != null && camera != null) {

            float lifePoints;
            float ratio;
            // The bar is 50 units wide at full health. With 100 starting lives and 50 left,
            // lifePoints is 2500 and ratio is 25; for ship id 2 the bar is full at 2500
            // laserBeamLives. With lives of 0, the float division gives infinity or NaN instead of
            // throwing.
            if (spaceShipId == 2) {
                lifePoints = enemyShips.get(0).getLaserBeamLives() * 50;
                ratio = lifePoints / 2500;
            } else {
                lifePoints = enemyShips.get(0).getLives() * 50;
                ratio = lifePoints / lives;
            }

            // Clamps the green channel at 0, because repeated drops can push it below zero.
            if (changeColor <= 0)
                changeColor = 0;
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            // A new Color is allocated on each frame the bar is drawn.
            renderer.setColor(new Color(251 / 255f, changeColor / 255, 52 / 255f, 1));
            // The filled bar is drawn with whatever projection the renderer already holds; the
            // camera's matrix is set only before the outline, and it also carries into the next
            // frame's filled bar.
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, ratio, 2);
            renderer.end();
            renderer.setProjectionMatrix(camera.combined);
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.BLACK);
            // The black outline always has the full width of 50, so the filled part shows the
            // share of health left.
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, 50, 2);
            renderer.end();
        }

    }

    @Override
    public void createEnemyObjects() {
        // Spawns only when no boss exists and play is not paused, so repeated calls while a boss
        // is alive do nothing.
        if (enemyShips.size == 0 && !GameManager.INSTANCE.getGameState().isPaused()) {
            BatBossShip enemyObject = new BatBossShip();
            enemyObject.setTexture(atlas);
            enemyObject.setLives(lives);
            // Reads the ship id from GameManager at this moment rather than the cached
            // spaceShipId, and starts life-drop tracking from the boss's initial value.
            previousLifePoint = GameManager.INSTANCE.getSpaceShipId() == 2 ? enemyObject.getLaserBeamLives() : lives;
            // The boss starts 67 units above WORLD_HEIGHT, with a target y 43.55 below it that
            // BatBossShip moves toward.
            enemyObject.setPosition(10, GameConfig.WORLD_HEIGHT + 67);
            enemyObject.setOriginalX(10);
            enemyObject.setTargetY(GameConfig.WORLD_HEIGHT - 43.55f);
            enemyShips.add(enemyObject);
            stage.addActor(enemyObject);
            // Side lasers appear as soon as the boss spawns, well before the first star phase
            // starts at 10 s.
            createNewLaserBeams();
            if(GameManager.INSTANCE.getVibration())
                Gdx.input.vibrate(300);
            // Vibrates for 300 ms only when the player has vibration turned on, then shakes the
            // screen for 0.5.
            screenShaker.shake(0.5f);
        }
    }

    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if (explosions == null)
            return;
        for (BossEnemyExplosionAnimation explosion : explosions) {
            // Finished explosions go back to the pool and leave the list; unfinished ones keep
            // being drawn by render.
            if(explosion.isAnimationFinished()) {
                explosionPool.free(explosion);
                explosions.removeValue(explosion, true);
            }
        }
    }

    @Override
    public boolean isEnemyObjectsEmpty() {
        return enemyShips.size == 0;
    }

    @Override
    public void dispose() {
        // Cancelling both tasks stops bombs and star phases from being created after disposal.
        bombTask.cancel();
        starLaserTask.cancel();
        enemyShips.clear();
        // The explosions are returned to the pool before the list is cleared, since freeAll needs
        // the list's contents.
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();
    }

    @Override
    public void removeEnemyObject(MeteoraActor enemyObject) {
        if (enemyObject != null) {
            enemyShips.removeValue((BatBossShip) enemyObject, false);
            enemyObject.remove();
            generateEnemyExplosionEffect(enemyObject);
        }
    }

    private void generateEnemyExplosionEffect(MeteoraActor object) {
        // The explosion is centred on the removed object, shifted by 210 and 232; the boss is
        // worth 300 points, vibrates for 1000 ms if vibration is on and shakes the screen for 1.3.
        BossEnemyExplosionAnimation explosion = explosionPool.obtain();
        explosion.setPosition(
                object.getX() + object.getWidth() / 2 - 210,
                object.getY() + object.getHeight() / 2 - 232);
        explosion.init(explosionFrames);
        explosions.add(explosion);
        if (GameManager.INSTANCE.getVibration())
            Gdx.input.vibrate(1000);
        GameManager.INSTANCE.incrementScore(300);
        screenShaker.shake(1.3f);
    }

    @Override
    public boolean isWaveFinished() {
        // True only after the boss is gone and more than 4 seconds of update time have passed
        // since then, for example about 240 updates at 60 a second.
        return isEnemyObjectsEmpty() && delayTime > 4;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        // Returns the internal list itself rather than a copy, so callers see it change live and
        // any changes they make affect this wave.
        return enemyShips;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyBombs() {
        return enemyBombs;
    }

    /**
     * Applies one lightning hit to the boss: laserBeamLives for ship id 2, lives otherwise.
     * Returns true when there is no boss, or when the lives that the hit lowered are at or below 0.
     */
    public boolean lightningHit() {
        if (enemyShips == null || enemyShips.size == 0) {
            return true;
        } else {
            // Reads the ship id from GameManager on each call rather than using the spaceShipId
            // cached in the constructor.
            if (GameManager.INSTANCE.getSpaceShipId() == 2) {
                enemyShips.get(0).setLaserBeamLives(enemyShips.get(0).getLaserBeamLives() - 1);
            } else {
                enemyShips.get(0).setLives(enemyShips.get(0).getLives() - 1);
            }
            return (GameManager.INSTANCE.getSpaceShipId() == 2 ? enemyShips.get(0).getLaserBeamLives() : enemyShips.get(0).getLives()) <= 0;
        }
    }

}
