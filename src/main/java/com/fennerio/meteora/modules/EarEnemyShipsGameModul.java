/*
 * Spawns and runs a wave of enemy ships laid out in one of several grid or ring formations, and
 * manages the bombs they drop and the explosions left when they die. The caller builds the
 * formation with createEnemyObjects, then each frame calls update with the player position and
 * render to draw explosions, and calls removeEnemyObject or removeBomb on hits. Two libGDX Timer
 * tasks scheduled in the constructor now and then freeze the ships and either push them out from a
 * shared centre and back, or send some of them at the player; update watches the flags and
 * counters these tasks set and releases the ships again. Ships and bombs live both in this
 * module's arrays and on the shared Stage, and bombs and explosions are recycled through pools.
 * isWaveFinished reports completion two seconds after the last ship is gone.
 */
package com.fennerio.meteora.modules;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.EnemyExplosionAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.entity.EarEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

public class EarEnemyShipsGameModul implements EnemyWave {

    /**
     * Death explosion frames, fetched by a literal path rather than a descriptor and handed to
     * each pooled explosion in generateEnemyExplosionEffect.
     */
    private TextureAtlas explosionFrames;

    private TextureAtlas gamePlayAtlas;
    /**
     * Base hit points; each ship gets a randomised or doubled share of it in createSingleEnemy and
     * createCircleTopology.
     */
    private int lives;
    private TextureAtlas enemyAtlas;
    /**
     * Texture for reinforced ships, which the pattern types give double lives, except ALL_HEAVY,
     * which keeps the randomised value.
     */
    private TextureAtlas heavyEnemyAtlas;

    private Stage stage;
    /**
     * Grid size. The constructor values serve only the classic formation, because the other grid
     * topologies overwrite both before placing ships; createSingleEnemy reads them for its row-
     * and column-based patterns.
     */
    private int enemyShipCol;
    private int enemyShipRow;

    private Array<EarEnemyShip> enemyShips = new Array<>();
    private Array<EnemyBomb> enemyBombs = new Array<>();

    /**
     * Chance, rolled per ship on every update, that the ship drops a bomb.
     */
    private float bombProbability;
    private float yBombSpeed;
    /**
     * Pools.get hands out one pool per class, shared with any other code using EnemyBomb; 20 caps
     * how many freed bombs it keeps.
     */
    private Pool<EnemyBomb> enemyBombsPool = Pools.get(EnemyBomb.class, 20);

    private Pool<EnemyExplosionAnimation> explosionPool = Pools.get(EnemyExplosionAnimation.class, 10);
    private Array<EnemyExplosionAnimation> explosions = new Array<EnemyExplosionAnimation>();

    /**
     * Seconds since the circular sway last changed direction; only rotateShipsLeft resets it.
     */
    private float timer;
    /**
     * Degrees added to each ship's ring angle per frame in circular movement; flips between 1 and
     * -1 every 5 seconds.
     */
    private int increment = 1;
    private EnemyArrivalType enemyWaveType;
    private TopologyType topologyType;
    /**
     * Seconds spent with an empty ship list; isWaveFinished waits for it to pass 2.
     */
    private float delayTime;
    private MovementType movementType;
    private float chargeProbability;
    /**
     * Set by the charge task, counted up in update and cleared after 4 seconds, which outlasts the
     * 3-second dash and return; circular rotation is suspended while it is set.
     */
    private boolean isCharging;
    private float chargeTimer;
    /**
     * Player position from the latest update, kept as the charge target because the timer task
     * gets no position of its own.
     */
    private float spaceShipX;
    private float spaceShipY;
    private EnemyPatternType enemyPatternType;
    private boolean isRotationStopped;
    private boolean isEnemyShipsExplode;
    /**
     * True from an explode tick until every ship has finished its out-and-back sequence; circular
     * rotation is suspended meanwhile.
     */
    private boolean enemyShipsExplodeAnimationInProgress;
    /**
     * Raised by countFinishedEnemyAnimation once per ship that completes its sequence; update
     * compares it with the current ship count.
     */
    private int animatedShipsCounter;
    /**
     * A single Action instance appended to every ship's sequence, so the counter rises once per
     * ship, not once per wave.
     */
    private Action countFinishedEnemyAnimation;


    /**
     * Kept so dispose can cancel them; each stays null when its feature is off.
     */
    private Timer.Task explodeTask;
    private Timer.Task chargeTask;

    public EarEnemyShipsGameModul(MeteoraGame game, Stage stage,
                                  int enemyLives, float probability, int yBombSpeed,
                                  int enemyShipCol, int enemyShipRow, EnemyArrivalType enemyWaveType,
                                  MovementType movementType, TopologyType topologyType, EnemyPatternType enemyPatternType,
                                  boolean isEnemyShipsExplode, float chargeProbability) {
        this.lives = enemyLives;
        this.enemyPatternType = enemyPatternType;
        this.movementType = movementType;
        this.chargeProbability = chargeProbability;
        this.isEnemyShipsExplode = isEnemyShipsExplode;
        this.topologyType = topologyType;
        this.enemyShipRow = enemyShipRow;
        this.enemyShipCol = enemyShipCol;
        this.enemyWaveType = enemyWaveType;
        this.bombProbability = probability;
        this.yBombSpeed = yBombSpeed;
        this.stage = stage;

        // game is used only to reach its asset manager; all four atlases must already be loaded,
        // since AssetManager.get fails on an asset that is not.
        explosionFrames = game.getAssetManager().get("explosion2/explosion2.atlas");
        gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        enemyAtlas = game.getAssetManager().get(AssetDescriptors.EAR_ENEMY_SHIP);
        heavyEnemyAtlas = game.getAssetManager().get(AssetDescriptors.EAR_ENEMY_SHIP_HEAVY);

        // First run 10 s after construction, then every 15 s; a tick that lands while paused is
        // skipped, not deferred.
        if (isEnemyShipsExplode) {
            explodeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (!GameManager.INSTANCE.getGameState().isPaused()) {
                        // Ships are frozen before the out-and-back moves are queued, and the
                        // progress flag lets update release them once countFinishedEnemyAnimation
                        // has fired for each.
                        updateEnemyShipMovement(true);
                        enemyShipsExplodeAnimationInProgress = true;
                        makeEnemyShipsGoOutScreen();
                    }
                }
            }, 10, 15);
        }
        countFinishedEnemyAnimation = new Action() {
            @Override
            public boolean act(float delta) {
                // Returning true marks the action done, so each ship's sequence finishes right
                // after counting.
                animatedShipsCounter++;
                return true;
            }
        };
        // Charging is scheduled only for a positive probability, first after 1 s and then every 8
        // s, skipping paused ticks. The whole formation freezes on every tick even if
        // chargeEnemyShips picks no ship.
        if (chargeProbability > 0) {
            chargeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (!GameManager.INSTANCE.getGameState().isPaused()) {
                        isCharging = true;
                        updateEnemyShipMovement(true);
                        chargeEnemyShips();
                    }
                }
            }, 1, 8);
        }
    }

    /**
     * Sets the same stand-still flag on every current ship; both timer tasks call it with true and
     * update calls it with false when a charge or explode phase ends.
     */
    private void updateEnemyShipMovement(boolean isStandStill) {
        for (EarEnemyShip enemyShip : enemyShips) {
            enemyShip.setStandStill(isStandStill);
        }
    }

    /**
     * For each ship, finds the direction from the ship to the rotation centre (60 minus half the
     * ship width, 70% of world height) and queues a 100-unit move away from the centre over 2 s, a
     * 100-unit move back over 1 s, then the shared counting action. Example: a ship straight right
     * of the centre gets angle 180°, so it first moves +100 in x, then −100.
     */
    private void makeEnemyShipsGoOutScreen() {
        for (EarEnemyShip enemyShip : enemyShips) {
            float circleCenterX = (60 - enemyShip.getWidth() / 2);
            float circleCenterY = GameConfig.WORLD_HEIGHT * 0.7F;

            float dx = circleCenterX - enemyShip.getX();
            float dy = circleCenterY - enemyShip.getY();

            float angle = MathUtils.atan2(dy, dx);
            // atan2 yields radians; converted to degrees because cosDeg and sinDeg follow.
            angle = angle * 180 / MathUtils.PI;


            enemyShip.addAction(Actions.sequence(Actions.moveBy(-100 * MathUtils.cosDeg(angle), -100 * MathUtils.sinDeg(angle), 2f),
                    Actions.moveBy(100 * MathUtils.cosDeg(angle), 100 * MathUtils.sinDeg(angle), 1f),
                    countFinishedEnemyAnimation));
        }
    }

    /**
     * Per-frame driver: stores the player position for the charge task, advances timers, ends a
     * charge or explode phase when due, recycles at most one fallen bomb, accumulates the
     * end-of-wave delay, spawns bombs unless the player has won, then applies the circular sway.
     */
    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;
        timer = timer + delta;

        if (isCharging) {
            chargeTimer += delta;
            // Charge moves take 2 s out and 1 s back, so ships are released a second after they
            // return.
            if (chargeTimer > 4) {
                isCharging = false;
                chargeTimer = 0;
                updateEnemyShipMovement(false);
            }
        }
        if (enemyShipsExplodeAnimationInProgress) {

            // Compared with the live ship count, so ships destroyed during the animation lower the
            // threshold; with no ships left the phase ends on the next frame.
            if (animatedShipsCounter >= enemyShips.size) {
                enemyShipsExplodeAnimationInProgress = false;
                animatedShipsCounter = 0;
                updateEnemyShipMovement(false);
            }
        }
        removePassedEnemyBombs();
        if (isEnemyObjectsEmpty()) {
            delayTime = delayTime + delta;
        }
        // Once the caller reports victory no new bombs spawn, while bombs already falling carry
        // on.
        if (!victory) {
            createNewBombs(delta);
        }

        if (movementType == MovementType.CIRCULAR) {
            rotateShipsLeft();
        }
    }

    /**
     * Each ship charges on its own with probability chargeProbability; a chosen ship moves so its
     * centre lands on the last recorded player position over 2 s, then retraces the same offset
     * over 1 s. Example: centre at (50, 120) and player at (30, 20) gives moves of (−20, −100),
     * then (20, 100).
     */
    private void chargeEnemyShips() {
        for (AbstractEnemyActor enemyShip : enemyShips) {
            if (MathUtils.random() < chargeProbability && !GameManager.INSTANCE.getGameState().isPaused()) {
                float centerSpaceShipX = spaceShipX - (enemyShip.getX() + enemyShip.getWidth() / 2);
                float centerSpaceShipY = spaceShipY - (enemyShip.getY() + enemyShip.getHeight() / 2);
                enemyShip.addAction(Actions.sequence(Actions.moveBy(centerSpaceShipX, centerSpaceShipY, 2f), Actions.moveBy(-centerSpaceShipX, -centerSpaceShipY, 1f)));
            }
        }
    }

    private void rotateShipsLeft() {
        // Runs only outside explode and charge phases and while the game is unpaused.
        if (!enemyShipsExplodeAnimationInProgress && !isCharging && !GameManager.INSTANCE.getGameState().isPaused()) {
            for (EarEnemyShip enemyShip : enemyShips) {

                float circleCenterX = (60 - enemyShip.getWidth() / 2);
                float circleCenterY = GameConfig.WORLD_HEIGHT * 0.7F;
                // The radius is measured from the ship's current position each call, so a ship
                // keeps its distance and only its angle advances; for a 12.5-wide ship the centre
                // matches the ring built in createCircleTopology.
                float radiusOfCircle = (float) Math.sqrt((circleCenterX - enemyShip.getX()) * (circleCenterX - enemyShip.getX()) + (circleCenterY - enemyShip.getY()) * (circleCenterY - enemyShip.getY()));

                // One degree per call, not scaled by delta, so the sway speed follows the frame
                // rate.
                enemyShip.setCircularRotationDegree(enemyShip.getCircularRotationDegree() + increment);

                // The check sits inside the loop but resets timer, so the direction flips at most
                // once per call.
                if (timer > 5) {
                    increment *= -1;
                    timer = 0;
                }

                // Sine for x and cosine for y put angle 0 straight above the centre, with angles
                // growing clockwise, the same convention createCircleTopology uses.
                float newX = (circleCenterX + radiusOfCircle * MathUtils.sinDeg(enemyShip.getCircularRotationDegree()));
                float newY = (circleCenterY + radiusOfCircle * MathUtils.cosDeg(enemyShip.getCircularRotationDegree()));
                enemyShip.setPosition(newX, newY);
            }
        }
    }

    private void updateEnemyShips(float delta) {
        for (MeteoraActor enemyShip : enemyShips) {
            enemyShip.update(delta);
        }
    }

    /**
     * Each frame, each ship rolls against bombProbability, so the rate follows the frame rate:
     * 0.01 at 60 fps is about 0.6 bombs per ship per second. Ships within half a width of either
     * side of the 0–120 span never fire, which excludes ships still arriving from off the sides.
     */
    private void createNewBombs(float delta) {

        if (!GameManager.INSTANCE.getGameState().isPaused()) {
            for (EarEnemyShip actor : enemyShips) {
                if (MathUtils.random() < bombProbability && actor.getX() > actor.getWidth() / 2 && actor.getX() < 120 - actor.getWidth() / 2) {
                    EnemyBomb enemyBomb = enemyBombsPool.obtain();
                    enemyBomb.setTexture(gamePlayAtlas);
                    enemyBomb.setSpeed(yBombSpeed);
                    // The bomb is centred horizontally under the ship and starts at the ship's
                    // bottom edge.
                    enemyBomb.setPosition(actor.getX() + actor.getWidth() / 2 - enemyBomb.getWidth() / 2, actor.getY());
                    enemyBombs.add(enemyBomb);
                    stage.addActor(enemyBomb);
                }
            }
        }
    }

    /**
     * Only the oldest bomb in the list is checked, so at most one bomb is recycled per frame; it
     * leaves the list, the stage and then goes back to the pool.
     */
    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {
            EnemyBomb meteoroid = enemyBombs.first();
            if (meteoroid.getY() < -2) {
                enemyBombs.removeValue(meteoroid, true);
                meteoroid.remove();
                enemyBombsPool.free(meteoroid);
            }
        }
    }

    @Override
    public void removeBomb(MeteoraActor enemyBomb) {
        if (enemyBomb != null) {
            enemyBombs.removeValue((EnemyBomb) enemyBomb, true);
            enemyBombsPool.free((EnemyBomb) enemyBomb);
            enemyBomb.remove();
        }
    }

    /**
     * Ships and bombs are stage actors drawn by the Stage; only the explosion animations are drawn
     * here.
     */
    @Override
    public void render(SpriteBatch batch, float delta) {
        for (EnemyExplosionAnimation explosion : explosions) {
            explosion.render(batch, delta);
        }
    }

    @Override
    public void createEnemyObjects() {
        if (topologyType == TopologyType.NORMAL) {
            createClassicTopology();
        }
        if (topologyType == TopologyType.TRIANGLE) {
            createTriangleTopology();
        }
        if (topologyType == TopologyType.INVERSE_TRIANGLE) {
            createInverseTriangleTopology();
        }
        if (topologyType == TopologyType.ROMBUS) {
            createRombusTopology();
        }
        if (topologyType == TopologyType.CIRCLE) {
            createCircleTopology();
        }
        if (topologyType == TopologyType.SAND_CLOCK) {
            createSandClockTopology();
        }
        if (topologyType == TopologyType.LEFT_HEAVY_TRIANGLE) {
            createLeftHeavyTriangle();
        }
        if (topologyType == TopologyType.RIGHT_HEAVY_TRIANGLE) {
            createRightHeavyTriangle();
        }
    }

    /**
     * 5x5 grid trimmed so row 0 is full and each lower row loses one more ship from the right,
     * leaving 5, 4, 3, 2, 1 ships (15) along column 0. The gap is (120 − 5·12.5)/6 = 9.58,
     * truncated to 9.
     */
    private void createLeftHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        float width = 12.5F;

        float height = 15.125F;

        int gapSize = (int) ((120 - enemyShipCol * width) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int ii = 0; ii < enemyShipRow; ii++) {
                if (ii == 1 && i == 4) continue;
                if (ii == 2 && (i == 3 || i == 4)) continue;
                if (ii == 3 && (i == 2 || i == 3 || i == 4)) continue;
                if (ii == 4 && (i == 1 || i == 2 || i == 3 || i == 4)) continue;


                EarEnemyShip enemyShip = createSingleEnemy(i, ii, gapSize, width, height);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Mirror of the left-heavy triangle: rows lose ships from the left, ending with only column 4
     * in row 4; 15 ships.
     */
    private void createRightHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        float width = 12.5F;

        float height = 15.125F;

        int gapSize = (int) ((120 - enemyShipCol * width) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int ii = 0; ii < enemyShipRow; ii++) {
                if (ii == 1 && i == 0) continue;
                if (ii == 2 && (i == 1 || i == 0)) continue;
                if (ii == 3 && (i == 2 || i == 1 || i == 0)) continue;
                if (ii == 4 && (i == 3 || i == 2 || i == 1 || i == 0)) continue;


                EarEnemyShip enemyShip = createSingleEnemy(i, ii, gapSize, width, height);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * 5x5 hourglass: rows of 5, 3, 1, 3, 5 ships, 17 in all, centred on column 2.
     */
    private void createSandClockTopology() {

        enemyShipCol = 5;
        enemyShipRow = 5;
        float width = 12.5F;

        float height = 15.125F;

        int gapSize = (int) ((120 - enemyShipCol * width) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int ii = 0; ii < enemyShipRow; ii++) {
                if (ii == 1 && (i == 0 || i == 4)) continue;
                if (ii == 2 && (i == 0 || i == 1 || i == 3 || i == 4)) continue;
                if (ii == 3 && (i == 0 || i == 4)) continue;


                EarEnemyShip enemyShip = createSingleEnemy(i, ii, gapSize, width, height);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * 40 ships at 9° steps on a radius-42 ring around (53.75, 70% of world height). Each ship
     * stores its angle so rotateShipsLeft continues from it, and its start position is also its
     * target; lives are always randomised and the pattern and arrival placement of
     * createSingleEnemy do not apply.
     */
    private void createCircleTopology() {
        int numOfEnemies = 40;
        float r = 42;
        float centerX = (120 / 2 - 12.5f / 2);
        float centerY = GameConfig.WORLD_HEIGHT * 0.7F;
        float inc = 360f / numOfEnemies;

        for (float i = 0; i < 360f; i = i + inc) {
            float newX = (centerX + r * MathUtils.sinDeg(i));
            float newY = (centerY + r * MathUtils.cosDeg(i));

            EarEnemyShip meteora = new EarEnemyShip();
            meteora.setTexture(enemyAtlas);
            meteora.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
            meteora.setCircularRotationDegree(i);
            meteora.setEnemyWaveType(enemyWaveType);
            meteora.setPosition(newX, newY);
            meteora.setTargetX(newX);
            meteora.setTargetY(newY);
            enemyShips.add(meteora);
            stage.addActor(meteora);
        }
    }

    /**
     * 7x7 diamond: rows of 1, 3, 5, 7, 5, 3, 1 ships (25), with a gap of (120 − 87.5)/8 = 4.06,
     * truncated to 4.
     */
    private void createRombusTopology() {
        enemyShipCol = 7;
        enemyShipRow = 7;
        float width = 12.5F;

        float height = 15.125F;

        int gapSize = (int) ((120 - enemyShipCol * width) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int ii = 0; ii < enemyShipRow; ii++) {
                if (ii == 0 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) continue;
                if (ii == 1 && (i == 0 || i == 1 || i == 5 || i == 6)) continue;
                if (ii == 2 && (i == 0 || i == 6)) continue;

                if (ii == 4 && (i == 0 || i == 6)) continue;
                if (ii == 5 && (i == 0 || i == 1 || i == 5 || i == 6)) continue;
                if (ii == 6 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) continue;

                EarEnemyShip enemyShip = createSingleEnemy(i, ii, gapSize, width, height);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * 7 columns by 4 rows with rows of 7, 5, 3, 1: a triangle pointing down to column 3; 16 ships.
     */
    private void createInverseTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;
        float width = 12.5F;

        float height = 15.125F;

        int gapSize = (int) ((120 - enemyShipCol * width) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int ii = 0; ii < enemyShipRow; ii++) {
                if (ii == 3 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) continue;
                if (ii == 2 && (i == 0 || i == 1 || i == 5 || i == 6)) continue;
                if (ii == 1 && (i == 0 || i == 6)) continue;
                EarEnemyShip enemyShip = createSingleEnemy(i, ii, gapSize, width, height);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Same grid with rows of 1, 3, 5, 7, so the apex is on top; 16 ships.
     */
    private void createTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;
        float width = 12.5F;

        float height = 15.125F;

        int gapSize = (int) ((120 - enemyShipCol * width) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int ii = 0; ii < enemyShipRow; ii++) {
                if (ii == 0 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) continue;
                if (ii == 1 && (i == 0 || i == 1 || i == 5 || i == 6)) continue;
                if (ii == 2 && (i == 0 || i == 6)) continue;
                EarEnemyShip enemyShip = createSingleEnemy(i, ii, gapSize, width, height);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }


    /**
     * Builds one ship for column i and row ii: lives and texture come from enemyPatternType, start
     * position and targets from enemyWaveType. It reads enemyShipCol and enemyShipRow, so a
     * topology must set them first. Column slots are gap + i·(width + gap): with 7 columns and gap
     * 4 they run 4, 20.5, 37 … 103.
     */
    public EarEnemyShip createSingleEnemy(int i, int ii, float gapSize, float width, float height) {
        EarEnemyShip earEnemyShip = new EarEnemyShip();
        // Default lives are base × a random factor in [0.8, 1.2), truncated, so base 10 gives 8 to
        // 11. Branches below overwrite it; ALL_HEAVY keeps it and only swaps the texture.
        earEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
        if (enemyPatternType == EnemyPatternType.NORMAL) {
            earEnemyShip.setTexture(enemyAtlas);
        } else if (enemyPatternType == EnemyPatternType.FIRST_LINE) {
            if (ii == 0) {
                earEnemyShip.setLives(lives * 2);
                earEnemyShip.setTexture(heavyEnemyAtlas);
            } else {
                earEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                earEnemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.LAST_LINE) {
            if (ii == enemyShipRow - 1) {
                earEnemyShip.setLives(lives * 2);
                earEnemyShip.setTexture(heavyEnemyAtlas);
            } else {
                earEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                earEnemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.FIRST_LAST_LINE) {
            if (ii == enemyShipRow - 1 || ii == 0) {
                earEnemyShip.setLives(lives * 2);
                earEnemyShip.setTexture(heavyEnemyAtlas);
            } else {
                earEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                earEnemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.MIDDLE) {
            // Heavy 2x2 block at columns col/2−1 and col/2, rows row/2−1 and row/2; for 7x4 that
            // is columns 2–3 and rows 1–2.
            int enemyShipMiddleNumber = (enemyShipCol / 2) - 1;
            int enemyShipRowMiddleNumber = (enemyShipRow / 2) - 1;
            if (i == enemyShipMiddleNumber || i == enemyShipMiddleNumber + 1) {
                if (ii == enemyShipRowMiddleNumber || ii == enemyShipRowMiddleNumber + 1) {
                    earEnemyShip.setTexture(heavyEnemyAtlas);
                    earEnemyShip.setLives(lives * 2);
                } else {
                    earEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                    earEnemyShip.setTexture(enemyAtlas);
                }
            } else {
                earEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                earEnemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.CROSS) {
            // Heavy middle column and middle row by integer division; for 7x4, column 3 and row 2.
            // Cells a topology skips leave gaps in the cross.
            int enemyShipMiddleNumber = enemyShipCol / 2;
            int enemyShipRowMiddleNumber = enemyShipRow / 2;
            if (i == enemyShipMiddleNumber || ii == enemyShipRowMiddleNumber) {
                earEnemyShip.setLives(lives * 2);
                earEnemyShip.setTexture(heavyEnemyAtlas);

            } else {
                earEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                earEnemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.ALL_HEAVY) {
            earEnemyShip.setTexture(heavyEnemyAtlas);
        }
        earEnemyShip.setEnemyWaveType(enemyWaveType);

        // Top arrival starts rows·(height+2) − 10 above the final row and targets y = world height
        // − (ii+1)(height+2); with 4 rows the start is 58.5 units above the target. x is already
        // the final slot, so only originalX is recorded.
        if (enemyWaveType == EnemyArrivalType.FROM_TOP || enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) {
            float newX = gapSize + i * (width + gapSize);
            float newY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2) + enemyShipRow * (height + 2);

            earEnemyShip.setPosition(newX, newY);
            earEnemyShip.setOriginalX(newX);
            float e2 = GameConfig.WORLD_HEIGHT - (ii + 1) * (height + 2);
            earEnemyShip.setTargetY(e2);


        } else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {
            float newX = gapSize + i * (width + gapSize);

            // Bottom arrival starts below y = −height, each row further down, with the same target
            // y as top arrival.
            float newY =
                    -height - (ii + 1) * (height + 2)
                            - enemyShipRow * (height + 2);

            earEnemyShip.setPosition(newX, newY);
            earEnemyShip.setOriginalX(newX);
            float e2 = GameConfig.WORLD_HEIGHT - (ii + 1) * (height + 2);
            earEnemyShip.setTargetY(e2);

        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR
                || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
            // Left arrival keeps the formation spacing but shifted off the left edge: the last
            // column starts at −gap and earlier columns further left (5 columns, gap 9: column 0
            // at −95). Target x is the normal slot; target y is half the ship's height below the
            // start row.
            float newX = -gapSize - (enemyShipCol - 1 - i) * (width + gapSize);

            float newY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);

            earEnemyShip.setPosition(newX, newY);

            float it = gapSize + i * (width + gapSize);

            earEnemyShip.setOriginalX(it);


            float e = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2) - earEnemyShip.getHeight() / 2;
            earEnemyShip.setTargetY(e);
            earEnemyShip.setTargetX(it);

        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT
                || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR
                || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
            // Right arrival starts exactly 120 units to the right of each ship's slot; target y
            // again drops by half the ship's height.
            float correctiveX = i * (width + gapSize);

            float newX = 120 + gapSize + correctiveX;

            float newY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);


            earEnemyShip.setPosition(newX, newY);

            float it = gapSize + correctiveX;

            earEnemyShip.setOriginalX(it);


            float e = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2)
                    - earEnemyShip.getHeight() / 2;
            earEnemyShip.setTargetY(e);
            earEnemyShip.setTargetX(it);

        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED) {
            // Like left arrival, but each row starts another 24 units (20% of 120) out, so row 2
            // starts 48 units further left than row 0. Target y equals start y and the direction
            // flags are set explicitly.
            float newX = -gapSize - (enemyShipCol - 1 - i) * (width + gapSize)
                    - ii * 120 * 0.2F;

            float newY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);

            earEnemyShip.setPosition(newX, newY);

            float originalX = gapSize + i * (width + gapSize);

            earEnemyShip.setOriginalX(originalX);


            float targetY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);
            earEnemyShip.setTargetY(targetY);
            earEnemyShip.setTargetX(originalX);
            earEnemyShip.setGoingRight(true);
            earEnemyShip.setGoingLeft(false);

        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED) {
            // Mirror of the shifted left case, with each row starting 24 units further right.
            float correctiveX = i * (width + gapSize);

            float newX = gapSize + 120 + correctiveX + ii * 120 * 0.2F;

            float newY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);


            earEnemyShip.setPosition(newX, newY);

            float it = gapSize + correctiveX;

            earEnemyShip.setOriginalX(it);


            float e = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);
            earEnemyShip.setTargetY(e);
            earEnemyShip.setTargetX(it);
            earEnemyShip.setGoingLeft(true);
            earEnemyShip.setGoingRight(false);

        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE) {
            // Even rows enter from the left and odd rows from the right, placed and flagged like
            // the shifted cases without the per-row stagger.
            if (ii % 2 == 0) {
                float newX = -gapSize - (enemyShipCol - 1 - i) * (width + gapSize);


                float newY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);

                earEnemyShip.setPosition(newX, newY);

                float it = gapSize + i * (width + gapSize);

                earEnemyShip.setOriginalX(it);


                float targetY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);
                earEnemyShip.setTargetY(targetY);
                earEnemyShip.setTargetX(it);
                earEnemyShip.setGoingRight(true);
                earEnemyShip.setGoingLeft(false);

            } else {
                float correctiveX = i * (width + gapSize);

                float newX = 120 + gapSize + correctiveX;

                float newY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);

                earEnemyShip.setPosition(newX, newY);

                float it = gapSize + correctiveX;

                earEnemyShip.setOriginalX(it);

                float targetY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);
                earEnemyShip.setTargetY(targetY);
                earEnemyShip.setTargetX(it);
                earEnemyShip.setGoingLeft(true);
                earEnemyShip.setGoingRight(false);
            }


        } else if (enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE) {

            // Rows with ii < row/2 (integer division) come from the left, the rest from the right;
            // with 5 rows, rows 0–1 go left and rows 2–4 right.
            if (ii < enemyShipRow / 2) {
                float newX = -gapSize - (enemyShipCol - 1 - i) * (width + gapSize);

                float newY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);

                earEnemyShip.setPosition(newX, newY);

                float it = gapSize + i * (width + gapSize);

                earEnemyShip.setOriginalX(it);


                float targetY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);
                earEnemyShip.setTargetY(targetY);
                earEnemyShip.setTargetX(it);
                earEnemyShip.setGoingRight(true);
                earEnemyShip.setGoingLeft(false);
            } else {
                float correctiveX = i * (width + gapSize);

                float newX = 120 + gapSize + correctiveX;

                float newY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);

                earEnemyShip.setPosition(newX, newY);

                float it = gapSize + correctiveX;

                earEnemyShip.setOriginalX(it);

                float targetY = GameConfig.WORLD_HEIGHT - 10 - (ii + 1) * (height + 2);
                earEnemyShip.setTargetY(targetY);
                earEnemyShip.setTargetX(it);
                earEnemyShip.setGoingLeft(true);
                earEnemyShip.setGoingRight(false);
            }
        }
        return earEnemyShip;
    }

    /**
     * Uses the constructor's column and row counts with every cell filled; 5 columns give a gap of
     * 9.
     */
    private void createClassicTopology() {
        int gapSize = (int) ((120 - enemyShipCol * 12.5F) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int ii = 0; ii < enemyShipRow; ii++) {
                EarEnemyShip earEnemyShip = createSingleEnemy(i, ii, gapSize, 12.5F, 15.125F);
                enemyShips.add(earEnemyShip);
                stage.addActor(earEnemyShip);
            }
        }
    }

    /**
     * Returns finished explosions to their pool and drops them from the render list.
     */
    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if (explosions == null) return;

        for (EnemyExplosionAnimation explosion : explosions) {
            if (explosion.isAnimationFinished()) {
                explosionPool.free(explosion);
                explosions.removeValue(explosion, true);
            }
        }
    }

    @Override
    public boolean isEnemyObjectsEmpty() {
        if (enemyShips == null) {
            return true;
        }
        return enemyShips.size == 0;
    }


    /**
     * Cancels both timer tasks so no later tick acts on this wave, then empties the lists.
     * Explosions go back to their pool before the list holding them is cleared; ships and bombs
     * are only dropped from the lists.
     */
    @Override
    public void dispose() {
        if (explodeTask != null)
            explodeTask.cancel();
        if (chargeTask != null)
            chargeTask.cancel();
        enemyShips.clear();
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();
    }


    /**
     * Called when a ship dies: removes it from the list by equals() and from the stage, then
     * spawns an explosion at its last position, which can still be read after removal.
     */
    @Override
    public void removeEnemyObject(MeteoraActor enemyShip) {
        if (enemyShip != null) {
            enemyShips.removeValue((EarEnemyShip) enemyShip, false);
            enemyShip.remove();
            generateEnemyExplosionEffect(enemyShip);
        }
    }

    /**
     * Centres a 30-unit explosion (40 × 0.75) on the ship's centre by offsetting 15 units from it;
     * init gets the frames every time an animation is obtained from the pool.
     */
    private void generateEnemyExplosionEffect(MeteoraActor earEnemyShip) {
        EnemyExplosionAnimation animation = explosionPool.obtain();
        animation.setPosition(earEnemyShip.getX() + earEnemyShip.getWidth() / 2 - (40 * 0.75F) / 2, earEnemyShip.getY() + earEnemyShip.getHeight() / 2 - (40 * 0.75F) / 2);
        animation.init(explosionFrames);

        explosions.add(animation);
    }


    /**
     * True only once no ships remain and update has then counted more than 2 seconds.
     */
    @Override
    public boolean isWaveFinished() {
        return isEnemyObjectsEmpty() && delayTime > 2;
    }

    /**
     * Returns the live array itself, so callers see every later addition and removal.
     */
    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return enemyShips;
    }

    /**
     * Live bomb list, the same instance that update and removeBomb change.
     */
    @Override
    public Array<EnemyBomb> getEnemyBombs() {
        return enemyBombs;
    }
}
