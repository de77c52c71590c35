/*
 * Runs one wave of orange enemy ships in a world 120 units wide. The constructor loads the atlases
 * and can schedule two repeating timer tasks. createEnemyObjects then lays out the formation and
 * adds every ship to the stage, placed off-screen according to the arrival type. Each frame the
 * caller runs update, which tracks the player position, drops random bombs, turns a circular
 * formation and ends timed maneuvers; render then draws the pooled explosions. The flags
 * isCharging and enemyShipsExplodeAnimationInProgress are set by the timer tasks and cleared in
 * update, and they pause the circular rotation while moveBy actions own the ships' positions.
 * removeEnemyObject and removeBomb take hits reported by the caller, and dispose cancels both
 * timers.
 */
package com.fennerio.meteora.modules;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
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
import com.fennerio.meteora.entity.OrangeEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

/**
 * Holds the ship, bomb and explosion lists that the EnemyWave getters hand to callers, so the wave
 * ends only after ships are removed through removeEnemyObject.
 */
public class OrangeEnemyShipsGameModul implements EnemyWave {

    /**
     * Set by the charge task and cleared by update after 4 seconds of summed delta; while true,
     * rotateShipsLeft does nothing.
     */
    private boolean isCharging;
    /**
     * Seconds since the current charge began. It resets to 0 when the charge ends.
     */
    private float timer;

    /**
     * Downward speed given to each new bomb. It is stored as a float although the constructor
     * takes an int.
     */
    private float yBombSpeed;

    private Array<OrangeEnemyShip> enemyShips = new Array<OrangeEnemyShip>();
    private Array<EnemyBomb> enemyBombs = new Array<EnemyBomb>();

    /**
     * Shared libGDX pool for this bomb type, keeping at most 20 free bombs for reuse across waves.
     */
    private Pool<EnemyBomb> enemyBombsPool = Pools.get(EnemyBomb.class, 20);

    /**
     * Shared pool for explosions, keeping at most 10 free instances. Entries leave it in
     * generateEnemyExplosionEffect and return in removeFinishedEnemyObjectExplosions or dispose.
     */
    private Pool<EnemyExplosionAnimation> explosionPool = Pools.get(EnemyExplosionAnimation.class, 10);

    private TextureAtlas explosionFrames;
    private TextureAtlas gamePlayAtlas;
    private TextureAtlas enemyAtlas;
    private TextureAtlas heavyEnemyAtlas;

    /**
     * Explosions that are playing. They are not stage actors, so render draws them itself.
     */
    private Array<EnemyExplosionAnimation> explosions = new Array<EnemyExplosionAnimation>();

    /**
     * Last player position passed to update. chargeEnemyShips reads it as the point each charging
     * ship dives toward.
     */
    private float spaceShipX;
    private float spaceShipY;
    /**
     * One action instance placed at the end of every ship's go-out sequence. Each run adds one to
     * animatedShipsCounter, which lets update tell when all ships are back.
     */
    private Action countFinishedEnemyAnimation;

    private Stage stage;

    private EnemyArrivalType enemyWaveType;

    private float bombProbability;

    private boolean isEnemyShipsExplode;

    private TopologyType topologyType;

    /**
     * Grid size used for layout. Every topology except NORMAL and CIRCLE overwrites it before
     * creating ships, so createSingleEnemy's row tests see the topology's own dimensions.
     */
    private int enemyShipCol;
    private int enemyShipRow;

    private boolean isRotationStopped;

    /**
     * Base hit count. Normal ships get a random 80 to 120 percent of it, and heavy ships in the
     * row patterns get exactly double.
     */
    private int lives;

    /**
     * Seconds summed only while no ships are left. isWaveFinished needs more than 2, which gives
     * the last explosion time before the next wave.
     */
    private float delayTime;

    private EnemyPatternType enemyPatternType;

    private float chargeProbability;

    private MovementType movementType;

    /**
     * True from the burst task until every ship has finished its out-and-back sequence.
     */
    private boolean enemyShipsExplodeAnimationInProgress;
    /**
     * Number of ships whose burst sequence has finished. update compares it with the live ship
     * count.
     */
    private int animatedShipsCounter;

    private Timer.Task explodeTask;
    private Timer.Task chargeTask;

    /**
     * Only stores settings and starts timers. No ships exist until createEnemyObjects is called,
     * so a task that fires with an empty list does nothing.
     */
    public OrangeEnemyShipsGameModul(MeteoraGame game, Stage stage, int lives, float bombProbability, int bombSpeed, int enemyShipCol, int enemyShipRow,
                                     final EnemyArrivalType enemyArrivalType, MovementType movementType, TopologyType topologyType, EnemyPatternType enemyPatternType,
                                     boolean isEnemyShipsExplode, float chargeProbability) {
        this.lives = lives;
        this.enemyPatternType = enemyPatternType;
        this.movementType = movementType;
        this.chargeProbability = chargeProbability;

        this.isEnemyShipsExplode = isEnemyShipsExplode;
        this.topologyType = topologyType;
        this.enemyShipRow = enemyShipRow;
        this.enemyShipCol = enemyShipCol;

        this.enemyWaveType = enemyArrivalType;
        this.bombProbability = bombProbability;
        this.yBombSpeed = bombSpeed;
        this.stage = stage;

        // Every atlas must already be loaded in the asset manager, or get throws.
        explosionFrames = game.getAssetManager().get("explosion2/explosion2.atlas");
        gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        enemyAtlas = game.getAssetManager().get(AssetDescriptors.ORANGE_ENEMY_SHIP);
        heavyEnemyAtlas = game.getAssetManager().get(AssetDescriptors.ORANGE_ENEMY_SHIP_HEAVY);

        if(isEnemyShipsExplode) {
            // First run after 10 seconds, then every 15 seconds. The ships are frozen before the
            // moveBy sequences start, so their own movement does not fight the actions.
            explodeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    // A tick that lands during pause is skipped and not queued, so the next burst
                    // comes one interval later.
                    if(!GameManager.INSTANCE.getGameState().isPaused()) {
                        updateEnemyShipMovement(true);
                        enemyShipsExplodeAnimationInProgress = true;
                        makeEnemyShipsGoOutScreen();
                    }
                }
            }, 10, 15);
        }

        // Returning true ends this action at once, so it counts one ship on the same frame its
        // sequence reaches it.
        countFinishedEnemyAnimation = new Action() {
            @Override
            public boolean act(float delta) {
                animatedShipsCounter++;
                return true;
            }
        };

        // A probability of zero or less schedules no charge task, and chargeTask stays null for
        // dispose.
        if(chargeProbability > 0) {
            // First run after 10 seconds, then every 8 seconds. One charge lasts 2 + 1 seconds,
            // which is shorter than the 4 second hold that update keeps.
            chargeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if(!GameManager.INSTANCE.getGameState().isPaused()) {
                        isCharging = true;
                        updateEnemyShipMovement(true);
                        chargeEnemyShips();
                    }
                }
            }, 10, 8);
        }
    }

    /**
     * Passes the same stand-still flag to every ship in the list. Ships added later are not
     * affected.
     */
    private void updateEnemyShipMovement(boolean val) {
        for(OrangeEnemyShip es : enemyShips) {
            es.setStandStill(val);
        }
    }

    /**
     * Pushes each ship 100 units away from a fixed point and then brings it back. The point is 60
     * - width/2 across and at 70 percent of world height, which is the same point that
     * rotateShipsLeft uses.
     */
    private void makeEnemyShipsGoOutScreen() {
        for(OrangeEnemyShip es : enemyShips) {
            float x0 = 60 - es.getWidth() / 2;
            float y0 = GameConfig.WORLD_HEIGHT * 0.7f;

            float dy = y0 - es.getY();
            float dx = x0 - es.getX();

            // The angle points from the ship toward the center in degrees. Moving by -100 along it
            // first pushes the ship outward over 2 seconds, and +100 over 1 second returns it to
            // where it started.
            float angle = MathUtils.atan2(dy, dx) * 180 / MathUtils.PI;
            es.addAction(
                    sequence(
                        moveBy(MathUtils.cosDeg(angle) * -100 , MathUtils.sinDeg(angle) * -100, 2f),
                        moveBy(MathUtils.cosDeg(angle) * 100 , MathUtils.sinDeg(angle) * 100, 1f),
                        countFinishedEnemyAnimation
                    )
            );
        }
    }

    /**
     * Order matters here. The burst release check runs first, and the rotation runs before the
     * charge timer, so on the frame a charge ends the ships still skip one rotation step.
     */
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;

        if(enemyShipsExplodeAnimationInProgress) {
            // The test uses >= and not ==, because ships destroyed mid-burst shrink
            // enemyShips.size below the number of sequences already counted.
            if(animatedShipsCounter >= enemyShips.size) {
                enemyShipsExplodeAnimationInProgress = false;
                animatedShipsCounter = 0;
                updateEnemyShipMovement(false);
            }
        }

        // Bombs are still cleaned up after victory. Only new bombs stop being created.
        removePassedEnemyBombs();
        // The delay only starts counting once the last ship is gone, and it never resets, because
        // the list cannot refill.
        if(isEnemyObjectsEmpty()) {
            delayTime += delta;
        }

        if(!victory) {
            createNewBombs(delta);
        }

        if(movementType == MovementType.CIRCULAR) {
            rotateShipsLeft();
        }

        if(isCharging) {
            timer += delta;
            // A 4 second hold is longer than the 3 seconds of the charge sequence, so the ships
            // are released only after they are back.
            if(timer > 4) {
                isCharging = false;
                timer = 0;
                updateEnemyShipMovement(false);
            }
        }
    }

    /**
     * Each ship dives independently with probability chargeProbability, so a charge tick can move
     * none, some or all of the ships.
     */
    private void chargeEnemyShips() {
        for(AbstractEnemyActor es : enemyShips) {
            if(MathUtils.random() < chargeProbability && !GameManager.INSTANCE.getGameState().isPaused()) {
                // The dive is aimed from the ship's center to the latest player position. It moves
                // there over 2 seconds and retraces the same offset over 1 second, ending where it
                // started.
                float aktualX = es.getX() + es.getWidth() / 2;
                float aktualY = es.getY() + es.getHeight() / 2;

                float dx = spaceShipX - aktualX;
                float dy = spaceShipY - aktualY;
                es.addAction(
                        sequence(
                                moveBy(dx, dy, 2f),
                                moveBy(-dx, -dy, 1f)
                        )
                );
            }
        }
    }

    /**
     * Moves each ship one degree per call around a fixed center, so the speed depends on frame
     * rate and not on delta.
     */
    private void rotateShipsLeft() {
        // Rotation is held during the go-out-and-back animation and charges, so setPosition does
        // not fight the moveBy actions.
        if(!enemyShipsExplodeAnimationInProgress && !isCharging && !GameManager.INSTANCE.getGameState().isPaused()) {
            for(OrangeEnemyShip es : enemyShips) {
                float x0 = 60 - es.getWidth() / 2;
                float y0 = GameConfig.WORLD_HEIGHT * 0.7f;
                // The radius is measured again on every call from the current position, so a ship
                // keeps whatever distance it had when rotation resumes.
                float radius = (float) Math.sqrt(((x0 - es.getX()) * (x0 - es.getX())) + ((y0 - es.getY()) * (y0 - es.getY())));
                // Ships within 36 units turn one way and the rest turn the other. With the circle
                // topology, the inner ring at 30 goes +1 degree and the outer ring at 48 goes -1,
                // so the two rings counter-rotate.
                if(radius < 36) {
                    es.setCircularRotationDegree(es.getCircularRotationDegree() + 1);
                } else {
                    es.setCircularRotationDegree(es.getCircularRotationDegree() - 1);
                }

                // Sine for x and cosine for y put 0 degrees straight above the center, and rising
                // degrees move clockwise.
                float x = x0 + MathUtils.sinDeg(es.getCircularRotationDegree()) * radius;
                float y = y0 + MathUtils.cosDeg(es.getCircularRotationDegree()) * radius;
                es.setPosition(x, y);
            }
        }
    }

    /**
     * Calls update with delta on every ship in the list.
     */
    private void updateEnemyShips(float delta) {
        for(MeteoraActor es : enemyShips) {
            es.update(delta);
        }
    }

    /**
     * Makes a separate random roll for every ship on every frame, so the bomb rate grows with both
     * ship count and frame rate.
     */
    private void createNewBombs(float delta) {
        if(!GameManager.INSTANCE.getGameState().isPaused()) {
            for (OrangeEnemyShip enemyShip : enemyShips) {
                float random = MathUtils.random();
                if (random < bombProbability) {
                    // Ships outside the band from width/2 to 120 - width/2 never drop bombs. For a
                    // 13-wide ship, x must be strictly between 6.5 and 113.5.
                    if (enemyShip.getX() > enemyShip.getWidth() / 2 && enemyShip.getX() < 120 - enemyShip.getWidth() / 2) {
                        EnemyBomb enemyBomb = enemyBombsPool.obtain();
                        enemyBomb.setTexture(gamePlayAtlas);
                        enemyBomb.setSpeed(yBombSpeed);
                        // Centers the bomb horizontally under the ship and starts it at the ship's
                        // bottom edge.
                        enemyBomb.setPosition(enemyShip.getX() + enemyShip.getWidth() / 2 - enemyBomb.getWidth() / 2, enemyShip.getY());
                        enemyBombs.add(enemyBomb);

                        stage.addActor(enemyBomb);
                    }
                }
            }
        }
    }

    /**
     * Checks only the oldest bomb, so at most one bomb is removed per frame. A bomb stays listed
     * until every bomb ahead of it has passed y = -2 or has been removed by removeBomb.
     */
    private void removePassedEnemyBombs() {
        if(enemyBombs.size > 0) {
            EnemyBomb eb = enemyBombs.first();
            if(eb.getY() < -2) {
                enemyBombs.removeValue(eb, true);
                eb.remove();
                enemyBombsPool.free(eb);
            }
        }
    }

    /**
     * The argument must be an EnemyBomb, or the cast throws. It is matched by identity, so a bomb
     * that is not in the list is still freed to the pool.
     */
    public void removeBomb(MeteoraActor bomb) {
        if(bomb != null) {
            enemyBombs.removeValue((EnemyBomb) bomb, true);
            enemyBombsPool.free((EnemyBomb) bomb);
            bomb.remove();
        }
    }

    /**
     * Ships and bombs are stage actors and are drawn by the stage. Only the explosions are drawn
     * with the given batch.
     */
    public void render(SpriteBatch batch, float delta) {
            for (EnemyExplosionAnimation bullet : explosions) {
                bullet.render(batch, delta);
            }
    }

    /**
     * Each topology runs at most once because the enum has one value. A type not listed here
     * creates no ships, and the wave then ends once delayTime passes 2.
     */
    public void createEnemyObjects() {
        if(topologyType == TopologyType.NORMAL) {
            createClassicTopology();
        }

        if(topologyType == TopologyType.TRIANGLE) {
            createTriangleTopology();
        }

        if(topologyType == TopologyType.INVERSE_TRIANGLE) {
            createInverseTriangleTopology();
        }

        if(topologyType == TopologyType.ROMBUS) {
            createRombusTopology();
        }

        if(topologyType == TopologyType.CIRCLE) {
            createCircleTopology();
        }

        if(topologyType == TopologyType.SAND_CLOCK) {
            createSandClockTopology();
        }

        if(topologyType == TopologyType.LEFT_HEAVY_TRIANGLE) {
            createLeftHeavyTriangle();
        }

        if(topologyType == TopologyType.RIGHT_HEAVY_TRIANGLE) {
            createRightHeavyTriangle();
        }
    }

    /**
     * A 5x5 grid where row r keeps columns 0 to 4-r. That gives 5, 4, 3, 2 and 1 ships, 15 in all,
     * with the full row on top and the ships stacked on the left edge.
     */
    private void createLeftHeavyTriangle() {
        int space;
        float enemyShipWidth = 13;
        float enemyShipHeight = 12.61f;
        this.enemyShipCol = 5;
        this.enemyShipRow = 5;
        // The gap is cast to int, which truncates. Here (120 - 13*5) / 6 = 9.17 becomes 9, so the
        // column x values are 9, 31, 53, 75 and 97.
        space = (int) ((120 - enemyShipWidth * this.enemyShipCol) / (this.enemyShipCol + 1));

        OrangeEnemyShip enemyShip;
        for (int col = 0; col < this.enemyShipCol; col++) {
            for (int row = 0; row < this.enemyShipRow; row++) {
                if(row == 1 && (col == 4)) {
                    continue;
                }

                if(row == 2 && (col == 3 || col == 4)) {
                    continue;
                }

                if(row == 3 && (col == 2 || col == 3 || col == 4)) {
                    continue;
                }

                if(row == 4 && (col == 1 || col == 2 || col == 3 || col == 4)) {
                    continue;
                }

                enemyShip = createSingleEnemy(col, row, space, enemyShipWidth, enemyShipHeight);

                enemyShips.add(enemyShip);

                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * This mirrors createLeftHeavyTriangle. Row r keeps columns r to 4, which gives 15 ships
     * stacked on the right edge.
     */
    private void createRightHeavyTriangle() {
        int space;
        float enemyShipWidth = 13;
        float enemyShipHeight = 12.61f;
        this.enemyShipCol = 5;
        this.enemyShipRow = 5;
        space = (int) ((120 - enemyShipWidth * this.enemyShipCol) / (this.enemyShipCol + 1));

        OrangeEnemyShip enemyShip;
        for (int col = 0; col < this.enemyShipCol; col++) {
            for (int row = 0; row < this.enemyShipRow; row++) {
                if(row == 1 && (col == 0)) {
                    continue;
                }

                if(row == 2 && (col == 1 || col == 0)) {
                    continue;
                }

                if(row == 3 && (col == 2 || col == 1 || col == 0)) {
                    continue;
                }

                if(row == 4 && (col == 3 || col == 2 || col == 1 || col == 0)) {
                    continue;
                }

                enemyShip = createSingleEnemy(col, row, space, enemyShipWidth, enemyShipHeight);

                enemyShips.add(enemyShip);

                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Rows keep 5, 3, 1, 3 and 5 ships, 17 in all. Row 2 keeps only the center column 2.
     */
    private void createSandClockTopology() {
        int space;
        float enemyShipWidth = 13;
        float enemyShipHeight = 12.61f;
        this.enemyShipCol = 5;
        this.enemyShipRow = 5;
        space = (int) ((120 - enemyShipWidth * this.enemyShipCol) / (this.enemyShipCol + 1));

        OrangeEnemyShip enemyShip;
        for (int col = 0; col < this.enemyShipCol; col++) {
            for (int row = 0; row < this.enemyShipRow; row++) {
                if(row == 1 && (col == 0 || col == 4)) {
                    continue;
                }

                if(row == 2 && (col == 0 || col == 1 || col == 3 || col == 4)) {
                    continue;
                }

                if(row == 3 && (col == 0 || col == 4)) {
                    continue;
                }

                enemyShip = createSingleEnemy(col, row, space, enemyShipWidth, enemyShipHeight);

                enemyShips.add(enemyShip);

                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Builds two rings of 20 ships each, 18 degrees apart, 40 ships in all. It sets positions and
     * targets itself and does not use createSingleEnemy, so the pattern and arrival type do not
     * change where the ships start.
     */
    private void createCircleTopology() {
        float radius = 30;
        int count = 20;
        float angleStep = 360f / count;
        // 53.5 equals 60 - 13/2, which makes this the same center that rotateShipsLeft computes
        // for a ship 13 wide.
        float x0 = 53.5f;
        float y0 = GameConfig.WORLD_HEIGHT * 0.7f;
        // The outer ring has radius 30 * 1.6 = 48. Adding 18 to a float stays exact on whole
        // numbers, so the loop stops after exactly 20 steps.
        for(float alpha = 0; alpha < 360; alpha += angleStep) {
            float x = x0 + MathUtils.sinDeg(alpha) * (radius * 1.6f);
            float y = y0 + MathUtils.cosDeg(alpha) * (radius * 1.6f);

            OrangeEnemyShip enemyShipNormal = new OrangeEnemyShip();
            enemyShipNormal.setTexture(enemyAtlas);
            // Lives are cast to int, which truncates, so base 10 gives a value from 8 to 12. The
            // starting degree is stored so that the rotation continues from each ship's placed
            // angle.
            enemyShipNormal.setLives((int)(lives * MathUtils.random(0.8f, 1.2f)));
            enemyShipNormal.setCircularRotationDegree(alpha);

            enemyShipNormal.setEnemyWaveType(enemyWaveType);
            enemyShipNormal.setPosition(x, y);
            enemyShipNormal.setTargetX(x);
            enemyShipNormal.setTargetY(y);
            enemyShips.add(enemyShipNormal);
            stage.addActor(enemyShipNormal);
        }

        // The inner ring has radius 30. That is under the 36 threshold in rotateShipsLeft, so it
        // turns in the opposite direction from the outer ring.
        for(float alpha = 0; alpha < 360; alpha += angleStep) {
            float x = x0 + MathUtils.sinDeg(alpha) * radius;
            float y = y0 + MathUtils.cosDeg(alpha) * radius;

            OrangeEnemyShip enemyShipNormal = new OrangeEnemyShip();
            enemyShipNormal.setTexture(enemyAtlas);
            enemyShipNormal.setLives((int)(lives * MathUtils.random(0.8f, 1.2f)));
            enemyShipNormal.setCircularRotationDegree(alpha);

            enemyShipNormal.setEnemyWaveType(enemyWaveType);
            enemyShipNormal.setPosition(x, y);
            enemyShipNormal.setTargetX(x);
            enemyShipNormal.setTargetY(y);
            enemyShips.add(enemyShipNormal);
            stage.addActor(enemyShipNormal);
        }
    }

    /**
     * A 7x7 grid trimmed to a diamond. Rows keep 1, 3, 5, 7, 5, 3 and 1 ships, 25 in all, centered
     * on column 3.
     */
    private void createRombusTopology() {
        int space;
        float enemyShipWidth = 13;
        float enemyShipHeight = 12.61f;
        this.enemyShipCol = 7;
        this.enemyShipRow = 7;
        // With 7 columns the gap is (120 - 91) / 8 = 3.625, truncated to 3, so the columns sit 16
        // apart starting at x = 3.
        space = (int) ((120 - enemyShipWidth * this.enemyShipCol) / (this.enemyShipCol + 1));

        OrangeEnemyShip enemyShip;
        for (int col = 0; col < this.enemyShipCol; col++) {
            for (int row = 0; row < this.enemyShipRow; row++) {
                if(row == 0 && (col == 0 || col == 1 || col == 2 || col == 4|| col == 5 || col == 6)) {
                    continue;
                }

                if(row == 1 && (col == 0 || col == 1 || col == 5|| col == 6)) {
                    continue;
                }

                if(row == 2 && (col == 0 || col == 6)) {
                    continue;
                }

                if(row == 4 && (col == 0 || col == 6)) {
                    continue;
                }

                if(row == 5 && (col == 0 || col == 1 || col == 5|| col == 6)) {
                    continue;
                }

                if(row == 6 && (col == 0 || col == 1 || col == 2 || col == 4|| col == 5 || col == 6)) {
                    continue;
                }

                enemyShip = createSingleEnemy(col, row, space, enemyShipWidth, enemyShipHeight);

                enemyShips.add(enemyShip);

                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * A 7x4 grid. Row 0 is the top and holds all 7 ships, then rows 1 to 3 keep 5, 3 and 1, for 16
     * ships narrowing downward.
     */
    private void createInverseTriangleTopology() {
        int space;
        float enemyShipWidth = 13;
        float enemyShipHeight = 12.61f;
        this.enemyShipCol = 7;
        this.enemyShipRow = 4;
        space = (int) ((120 - enemyShipWidth * this.enemyShipCol) / (this.enemyShipCol + 1));

        OrangeEnemyShip enemyShip;
        for (int col = 0; col < this.enemyShipCol; col++) {
            for (int row = 0; row < this.enemyShipRow; row++) {
                if(row == 3 && (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6)) {
                    continue;
                }

                if(row == 2 && (col == 0 || col == 1 || col == 5 || col == 6)) {
                    continue;
                }

                if(row == 1 && (col == 0 || col == 6)) {
                    continue;
                }

                enemyShip = createSingleEnemy(col, row, space, enemyShipWidth, enemyShipHeight);

                enemyShips.add(enemyShip);

                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * The same 7x4 grid flipped, with rows 0 to 3 keeping 1, 3, 5 and 7 ships, so the single ship
     * sits at the top.
     */
    private void createTriangleTopology() {
        int space;
        float enemyShipWidth = 13;
        float enemyShipHeight = 12.61f;
        this.enemyShipCol = 7;
        this.enemyShipRow = 4;
        space = (int) ((120 - enemyShipWidth * this.enemyShipCol) / (this.enemyShipCol + 1));

        OrangeEnemyShip enemyShip;
        for (int col = 0; col < this.enemyShipCol; col++) {
            for (int row = 0; row < this.enemyShipRow; row++) {
                if(row == 0 && (col == 0 || col == 1 || col == 2 || col == 4|| col == 5 || col == 6)) {
                    continue;
                }

                if(row == 1 && (col == 0 || col == 1 || col == 5|| col == 6)) {
                    continue;
                }

                if(row == 2 && (col == 0 || col == 6)) {
                    continue;
                }

                enemyShip = createSingleEnemy(col, row, space, enemyShipWidth, enemyShipHeight);

                enemyShips.add(enemyShip);

                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Picks lives and atlas from enemyPatternType using the grid position, then sets the start
     * position and targets from the arrival type. The grid fields must already hold the topology's
     * size, and an unlisted arrival type returns a ship at its default position.
     */
    public OrangeEnemyShip createSingleEnemy(int col, int row, float space, float enemyShipWidth, float enemyShipHeight) {
        OrangeEnemyShip enemyShip = new OrangeEnemyShip();
        // This is the default for NORMAL and ALL_HEAVY. ALL_HEAVY keeps the random value and only
        // swaps the atlas, while the row patterns replace it with exactly lives * 2 for heavy
        // ships.
        enemyShip.setLives((int)(lives * MathUtils.random(0.8f, 1.2f)));
        if(enemyPatternType == EnemyPatternType.NORMAL) {
            enemyShip.setTexture(enemyAtlas);
        } else if (enemyPatternType == EnemyPatternType.FIRST_LINE) {
            if(row == 0) {
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.LAST_LINE) {
            if(row == enemyShipRow - 1) {
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.FIRST_LAST_LINE) {
            if(row == enemyShipRow - 1 || (row == 0)) {
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.MIDDLE) {
            // Picks the central 2x2 block. For a 7x4 grid, col0 = 7/2 - 1 = 2 and row0 = 4/2 - 1 =
            // 1, so columns 2 and 3 in rows 1 and 2 are heavy.
            int col0 = (int)(this.enemyShipCol / 2);
            col0--;
            int row0 = (int)(this.enemyShipRow / 2);
            row0--;
            if((col == col0 || col == col0 + 1) && (row == row0 || row == row0 + 1)) {
                enemyShip.setTexture(heavyEnemyAtlas);
                enemyShip.setLives(lives * 2);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.CROSS) {
            // Makes one whole column and one whole row heavy. For a 7x4 grid that is column 3 and
            // row 2, while the 5x5 topologies use column 2 and row 2.
            int col0 = (int)(this.enemyShipCol / 2);
            int row0 = (int)(this.enemyShipRow / 2);
            if(col == col0 || row == row0) {
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.ALL_HEAVY) {
            // A pattern type that none of these branches match leaves the ship with no texture.
            enemyShip.setTexture(heavyEnemyAtlas);
        }

        enemyShip.setEnemyWaveType(enemyWaveType);
        // start position depends on the side the wave arrives from
        if (enemyWaveType == EnemyArrivalType.FROM_TOP || enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) {
            float x = space + (space + enemyShipWidth) * col;
            // Starts the ship one full formation height above its final row. For 5 rows, row 0
            // starts at WORLD_HEIGHT + 48.44 with a target of WORLD_HEIGHT - 14.61. These branches
            // set originalX but not targetX.
            float y = GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1) + enemyShipRow * (enemyShipHeight + 2);
            enemyShip.setPosition(x, y);
            enemyShip.setOriginalX(x);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - (enemyShipHeight + 2) * (row + 1));
        } else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {
            float x = space + (space + enemyShipWidth) * col;
            // Puts the whole formation below y = 0. Row 0 is nearest the bottom edge and each
            // later row is further down.
            enemyShip.setPosition(x, -enemyShipHeight - (enemyShipHeight + 2) * (row + 1) - enemyShipRow * (enemyShipHeight + 2));
            enemyShip.setOriginalX(x);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - (enemyShipHeight + 2) * (row + 1));
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR
                || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
            // Mirrors the columns to the left of x = 0 so their order is kept. With 5 columns,
            // column 4 starts at -9 and column 0 starts at -97.
            float x = -space - (space + enemyShipWidth) * (this.enemyShipCol - 1 - col);
            enemyShip.setPosition(x, GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
            float originX = space + (space + enemyShipWidth) * col;
            enemyShip.setOriginalX(originX);
            // The target y is lowered by half the ship's height, which comes from the texture that
            // was set above.
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1) - enemyShip.getHeight() / 2);
            enemyShip.setTargetX(originX);
        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR
                || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
            // Shifts the final layout 120 units to the right, so column 0 starts at 120 + space.
            float x = 120 + space + (space + enemyShipWidth) * col;
            enemyShip.setPosition(x, GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
            float originX = space + (space + enemyShipWidth) * col;
            enemyShip.setOriginalX(originX);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1) - enemyShip.getHeight() / 2);
            enemyShip.setTargetX(originX);
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED) {
            // Each row starts a further 24 units (120 * 0.2) out, so lower rows arrive later. Row
            // 2 starts 48 units behind row 0.
            float x = -space - (space + enemyShipWidth) * (this.enemyShipCol - 1 - col) - row * 120f * 0.2f;
            enemyShip.setPosition(x, GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
            float originX = space + (space + enemyShipWidth) * col;
            enemyShip.setOriginalX(originX);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
            enemyShip.setTargetX(originX);
            enemyShip.setGoingRight(true);
            enemyShip.setGoingLeft(false);
        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED) {
            float x = space + 120 + (space + enemyShipWidth) * col + row * 120f * 0.2f;
            enemyShip.setPosition(x, GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
            float originX = space + (space + enemyShipWidth) * col;
            enemyShip.setOriginalX(originX);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
            enemyShip.setTargetX(originX);
            enemyShip.setGoingLeft(true);
            enemyShip.setGoingRight(false);
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE) {
            // Even rows come in from the left and odd rows from the right, using the same offsets
            // as the plain left and right branches.
            if(row % 2 == 0) {
                float x = -space - (space + enemyShipWidth) * (this.enemyShipCol - 1 - col);
                enemyShip.setPosition(x, GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
                float originX = space + (space + enemyShipWidth) * col;
                enemyShip.setOriginalX(originX);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
                enemyShip.setTargetX(originX);
                enemyShip.setGoingRight(true);
                enemyShip.setGoingLeft(false);
            } else {
                float x = 120 + space + (space + enemyShipWidth) * col;
                enemyShip.setPosition(x, GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
                float originX = space + (space + enemyShipWidth) * col;
                enemyShip.setOriginalX(originX);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
                enemyShip.setTargetX(originX);
                enemyShip.setGoingLeft(true);
                enemyShip.setGoingRight(false);
            }
        } else if (enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE) {
            // The split uses integer division. With 5 rows, rows 0 and 1 come from the left and
            // rows 2 to 4 from the right.
            if(row < enemyShipRow / 2) {
                float x = -space - (space + enemyShipWidth) * (this.enemyShipCol - 1 - col);
                enemyShip.setPosition(x, GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
                float originX = space + (space + enemyShipWidth) * col;
                enemyShip.setOriginalX(originX);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
                enemyShip.setTargetX(originX);
                enemyShip.setGoingRight(true);
                enemyShip.setGoingLeft(false);
            } else {
                float x = 120 + space + (space + enemyShipWidth) * col;
                enemyShip.setPosition(x, GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
                float originX = space + (space + enemyShipWidth) * col;
                enemyShip.setOriginalX(originX);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (enemyShipHeight + 2) * (row + 1));
                enemyShip.setTargetX(originX);
                enemyShip.setGoingLeft(true);
                enemyShip.setGoingRight(false);
            }
        }
        return enemyShip;
    }

    /**
     * Uses the row and column counts given to the constructor unchanged. The int gap is truncated
     * toward zero, so 10 columns give (120 - 130) / 11 = -0.9, which becomes 0.
     */
    private void createClassicTopology() {
        int space;
        float enemyShipWidth = 13;
        float enemyShipHeight = 12.61f;
        space = (int) ((120 - enemyShipWidth * this.enemyShipCol) / (this.enemyShipCol + 1));

        OrangeEnemyShip enemyShip;
        for (int col = 0; col < this.enemyShipCol; col++) {
            for (int row = 0; row < this.enemyShipRow; row++) {
                enemyShip = createSingleEnemy(col, row, space, enemyShipWidth, enemyShipHeight);

                enemyShips.add(enemyShip);

                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Each finished explosion goes back to the pool so that generateEnemyExplosionEffect can reuse
     * it.
     */
    public void removeFinishedEnemyObjectExplosions() {
        if(explosions == null) return;

        for(EnemyExplosionAnimation explosion : explosions) {
            if(explosion.isAnimationFinished()) {
                explosionPool.free(explosion);
                explosions.removeValue(explosion, true);
            }
        }
    }

    /**
     * Null is treated as empty. update and isWaveFinished both rely on this check.
     */
    public boolean isEnemyObjectsEmpty() {
        if(enemyShips == null) return true;

        return enemyShips.size == 0;
    }

    /**
     * Cancels the scheduled tasks first, so neither can run against the cleared lists afterward.
     */
    public void dispose() {
        if(explodeTask != null) {
            explodeTask.cancel();
        }
        if(chargeTask != null) {
            chargeTask.cancel();
        }
        enemyShips.clear();
        // Explosions return to the pool before the list is cleared, so the pool keeps those
        // instances.
        explosionPool.freeAll(explosions);
        enemyBombs.clear();

        explosions.clear();
    }

    /**
     * The removal uses equals (identity flag false) and the argument must be an OrangeEnemyShip.
     * The explosion is placed from the ship's last position, which is still readable after the
     * actor leaves the stage.
     */
    public void removeEnemyObject(MeteoraActor es) {
        if(es != null) {
            enemyShips.removeValue((OrangeEnemyShip) es, false);
            es.remove();
            generateEnemyExplosionEffect(es);
        }
    }

    private void generateEnemyExplosionEffect(MeteoraActor es) {
        EnemyExplosionAnimation bullet = explosionPool.obtain();
        // The explosion is offset by 15 on each axis from the ship's center.
        bullet.setPosition(es.getX() + es.getWidth() / 2 - 15, es.getY() + es.getHeight() / 2 - 15);
        bullet.init(explosionFrames);
        explosions.add(bullet);
    }

    @Override
    public boolean isWaveFinished() {
        // Both conditions must hold: no ships left, and more than 2 seconds of update delta since
        // the list emptied.
        return isEnemyObjectsEmpty() && delayTime > 2;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return enemyShips;
    }

    @Override
    public Array<EnemyBomb> getEnemyBombs() {
        return enemyBombs;
    }
}
