/*
 * Runs one wave of dumbbell enemy ships. createEnemyObjects lays the ships out as a grid,
 * triangle, diamond, hourglass or pair of rings, and createSingleEnemy picks each ship's texture,
 * lives, start position and target from the pattern and arrival settings. The caller's per-frame
 * update stores the player's position, drops random bombs, turns ships about a pivot for circular
 * movement, and closes timed phases. Two repeating libGDX timer tasks, created in the constructor
 * when enabled, mark the ships as standing still and start either an out-and-back swing or a
 * charge at the player; rotation stays paused until update clears the phase flag. Bombs and
 * explosions are taken from shared pools and returned to them on removal, and dispose cancels the
 * timer tasks.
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
import com.fennerio.meteora.entity.DumbbellEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

/**
 * Holds ships, bombs and explosion effects in three arrays. Ships and bombs are also stage actors,
 * so removing one means taking it out of both its array and the stage.
 */
public class DumbbellEnemyShipsGameModul implements EnemyWave {
    /**
     * Live ships. Bomb dropping, rotation and charges read this array, removeEnemyObject shrinks
     * it, and the wave counts as empty once it holds no ships.
     */
    private Array<DumbbellEnemyShip> enemyShips = new Array<>();
    private Array<EnemyBomb> enemyBombs = new Array<>();
    /**
     * Pools.get returns the libGDX pool shared by every user of EnemyBomb, keeping at most 20
     * freed bombs for reuse.
     */
    private Pool<EnemyBomb> enemyBombsPool = Pools.get(EnemyBomb.class, 20);

    /**
     * Shared pool for explosion animations, keeping at most 10 freed instances. The explosions
     * list below holds the ones currently playing.
     */
    private Pool<EnemyExplosionAnimation> explosionPool = Pools.get(EnemyExplosionAnimation.class, 10);
    private Array<EnemyExplosionAnimation> explosions = new Array<>();
    /**
     * Player position from the latest update call. chargeEnemyShips aims at it, so a charge that
     * runs before any update aims at the default 0,0.
     */
    private float spaceShipX;
    private float spaceShipY;
    private int lives;
    private EnemyPatternType enemyPatternType;
    private MovementType movementType;
    /**
     * Chance per ship on each charge tick. A value of zero or less means the charge task is never
     * scheduled.
     */
    private float chargeProbability;
    private boolean isEnemyShipsExplode;
    private TopologyType topologyType;
    /**
     * Set by the constructor, but every topology except NORMAL and CIRCLE overwrites both counts.
     * createSingleEnemy reads them for LAST_LINE, MIDDLE, CROSS, the side offsets and row
     * splitting, so they must be set before it runs.
     */
    private int enemyShipRow;

    private int enemyShipCol;
    private EnemyArrivalType enemyWaveType;
    /**
     * Chance per ship on each update call, so the actual bomb rate depends on the frame rate.
     */
    private float bombProbability;
    private float yBombSpeed;
    private Stage stage;
    private TextureAtlas explosionFrames;
    private TextureAtlas gamePlayAtlas;
    private TextureAtlas enemyAtlas;
    private TextureAtlas heavyEnemyAtlas;
    /**
     * Raised by the go-out task and cleared by update once the count of finished swings reaches
     * the ship count.
     */
    private boolean enemyShipsExplodeAnimationInProgress;
    private int animatedShipsCounter;
    /**
     * A single action instance appended to every ship's go-out sequence, so each finished sequence
     * adds exactly one to animatedShipsCounter.
     */
    private Action countFinishedEnemyAnimation;
    /**
     * Seconds accumulated only while no ships remain. isWaveFinished waits for this to pass 2.
     */
    private float delayTime;
    private boolean isRotationStopped;
    /**
     * Seconds since the current charge began, reset to 0 when the charge window closes.
     */
    private float timer;
    private boolean isCharging;
    /**
     * Kept only so dispose can cancel the repeating tasks. Each one stays null when its feature is
     * disabled.
     */
    private Timer.Task explodeTask;
    private Timer.Task chargeTask;

    /**
     * Stores the wave settings and fetches four atlases from the game's asset manager. These
     * atlases must already be loaded, because AssetManager.get throws for an asset that is not
     * loaded.
     */
    public DumbbellEnemyShipsGameModul(MeteoraGame game, Stage stage, int lives,
                                       float bombProbability, int yBombSpeed, int enemyShipCol, int enemyShipRow,
                                       EnemyArrivalType enemyArrivalType,
                                       MovementType movementType, TopologyType topologyType, EnemyPatternType enemyPatternType,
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
        this.yBombSpeed = yBombSpeed;
        this.stage = stage;
        this.explosionFrames = game.getAssetManager().get("explosion2/explosion2.atlas");
        this.gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        this.enemyAtlas = game.getAssetManager().get(AssetDescriptors.DUMBBELL_ENEMY_SHIP);
        this.heavyEnemyAtlas = game.getAssetManager().get(AssetDescriptors.DUMBBELL_ENEMY_SHIP_HEAVY);

        // With a delay of 10 and an interval of 15, the swing first runs 10 seconds after
        // construction and then every 15 seconds until cancelled. A tick that falls during a pause
        // is skipped, not postponed.
        if (isEnemyShipsExplode) {
            explodeTask = Timer.schedule(new Timer.Task() {

                @Override
                public void run() {
                    if (!GameManager.INSTANCE.getGameState().isPaused()) {
                        // Ships are marked as standing still and the flag is raised before the
                        // actions start. This keeps rotateShipsLeft from repositioning ships
                        // during the swing. update lifts both once every ship has counted in.
                        DumbbellEnemyShipsGameModul.this.updateEnemyShipMovement(true);
                        DumbbellEnemyShipsGameModul.this.enemyShipsExplodeAnimationInProgress = true;
                        makeEnemyShipsGoOutScreen();
                    }
                }
            }, 10, 15);


        }

        // Returning true makes the action complete on its first act call, so the sequence ends
        // right after the increment.
        this.countFinishedEnemyAnimation = new Action() {
            @Override
            public boolean act(float delta) {

                DumbbellEnemyShipsGameModul.this.animatedShipsCounter++;

                return true;
            }
        };

        // The charge task first fires after 10 seconds and then every 8 seconds. It sets
        // isCharging and the standstill state, which update clears after roughly 4 seconds.
        if (chargeProbability > 0) {
            chargeTask = Timer.schedule(new Timer.Task() {

                @Override
                public void run() {
                    if (!GameManager.INSTANCE.getGameState().isPaused()) {
                        isCharging =true;
                        DumbbellEnemyShipsGameModul.this.updateEnemyShipMovement(true);
                        DumbbellEnemyShipsGameModul.this.chargeEnemyShips();

                    }
                }
            }, 10, 8);

        }

    }

    /**
     * Touches only the ships present at the moment of the call.
     */
    private void updateEnemyShipMovement(boolean isStandStill) {
        for (DumbbellEnemyShip dumbbellEnemyShip : enemyShips) {
            dumbbellEnemyShip.setStandStill(isStandStill);
        }
    }

    /**
     * For each ship, finds the angle from the ship toward the pivot (60 minus half the ship width,
     * 70% of world height). The ship moves 100 units directly away from the pivot over 2 seconds,
     * then 100 units back over 1 second, ending where it began. Example: a ship directly right of
     * the pivot gives x2 negative and y2 zero, so 180 degrees. The first move is +100 in x and the
     * second is -100.
     */
    private void makeEnemyShipsGoOutScreen() {


        for (DumbbellEnemyShip dumbbellEnemyShip : enemyShips) {
            float targetX = (float) 60 - dumbbellEnemyShip.getWidth() / 2f;
            float targetY = GameConfig.WORLD_HEIGHT * 0.7f;
            float x2 = targetX - dumbbellEnemyShip.getX();
            float y2 = targetY - dumbbellEnemyShip.getY();
            // atan2 returns radians. These are converted to degrees because cosDeg and sinDeg
            // expect degrees.
            float degrees = 180 * MathUtils.atan2(y2, x2) / (float) Math.PI;

            dumbbellEnemyShip.addAction(
                    Actions.sequence(
                            Actions.moveBy(MathUtils.cosDeg(degrees) * -100f, MathUtils.sinDeg(degrees) * -100f, 2f),
                            Actions.moveBy(MathUtils.cosDeg(degrees) * 100f, MathUtils.sinDeg(degrees) * 100f, 1f),
                            countFinishedEnemyAnimation));


        }
    }

    /**
     * The player position is stored first, so bombs and charges in this frame use the current
     * coordinates.
     */
    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;

        // The phase ends once the counter reaches the current ship count. Using >= lets it end
        // even when ships destroyed during the swing have shrunk the array.
        if (enemyShipsExplodeAnimationInProgress) {
            if (animatedShipsCounter >= enemyShips.size) {
                enemyShipsExplodeAnimationInProgress = false;
                this.animatedShipsCounter = 0;
                updateEnemyShipMovement(false);

            }
        }

        this.removePassedEnemyBombs();
        // The empty-wave delay only starts counting after the last ship is removed.
        if (isEnemyObjectsEmpty()) {
            this.delayTime += delta;
        }
        // Bombs stop spawning once the caller reports victory.
        if (!victory) {
            createNewBombs(delta);

        }
        if (movementType == MovementType.CIRCULAR)
            rotateShipsLeft();

        // The window closes after more than 4 seconds of summed delta. That covers the 2-second
        // charge move plus the 1-second return, after which standstill is released.
        if (isCharging){
            timer +=delta;
            if (timer>4){
                isCharging =false;
                timer =0;
                updateEnemyShipMovement(false);
            }
        }

    }

    /**
     * Each ship independently charges with chance chargeProbability. It moves by the vector from
     * its centre to the stored player position over 2 seconds, then back by the same vector over 1
     * second, returning to its start. Example: a centre at (40, 100) with the player at (60, 10)
     * gives a move of (20, -90), then (-20, 90).
     */
    private void chargeEnemyShips() {
        for (AbstractEnemyActor enemyShip : enemyShips) {
            if (MathUtils.random() < chargeProbability&&!GameManager.INSTANCE.getGameState().isPaused()) {
                float spaceShipCenterX = spaceShipX;
                float spaceShipCenterY = spaceShipY;
                float enemyShipCenterX = enemyShip.getX()+enemyShip.getWidth()/2;
                float enemyShipCenterY = enemyShip.getY()+enemyShip.getHeight()/2;
                float dX = spaceShipCenterX - enemyShipCenterX;
                float dY = spaceShipCenterY - enemyShipCenterY;
                enemyShip.addAction(Actions.sequence(Actions.moveBy(dX, dY, 2f),Actions.moveBy(-dX, -dY, 1f)));
            }
        }
    }

    /**
     * Runs once per update call, not scaled by delta, and only while no swing, charge or pause is
     * active. Each ship's current distance from the pivot is kept as its radius, so only its angle
     * changes.
     */
    private void rotateShipsLeft() {
        if (!enemyShipsExplodeAnimationInProgress&&!isCharging&&!GameManager.INSTANCE.getGameState().isPaused()) {
            for (DumbbellEnemyShip dumbbellEnemyShip : enemyShips) {
                float targetX = (float) 60 - dumbbellEnemyShip.getWidth() / 2f;
                float targetY = GameConfig.WORLD_HEIGHT * 0.7f;
                float radius = (float) Math.sqrt((targetX - dumbbellEnemyShip.getX()) * (targetX - dumbbellEnemyShip.getX()) + (targetY - dumbbellEnemyShip.getY()) * (targetY - dumbbellEnemyShip.getY()));

                // Ships closer than 36 units step their angle by +1 degree per call, and others by
                // -1. Ships inside and outside that distance therefore circle the pivot in
                // opposite directions.
                if (radius < 36) {
                    dumbbellEnemyShip.setCircularRotationDegree(dumbbellEnemyShip.getCircularRotationDegree() + 1);
                } else {
                    dumbbellEnemyShip.setCircularRotationDegree(dumbbellEnemyShip.getCircularRotationDegree() - 1);
                }
                // The position comes from the stored circularRotationDegree, not from the ship's
                // actual angle, so a mismatched ship jumps to the stored angle at the same radius.
                // Because sin drives x and cos drives y, angle 0 is straight above the pivot and
                // increasing angles move clockwise.
                dumbbellEnemyShip.setPosition(targetX + MathUtils.sinDeg(dumbbellEnemyShip.getCircularRotationDegree()) * radius, targetY + radius * MathUtils.cosDeg(dumbbellEnemyShip.getCircularRotationDegree()));

            }


        }
    }

    private void updateEnemyShips(float delta) {
        for (MeteoraActor enemyShip : enemyShips) {
            enemyShip.update(delta);
        }
    }

    /**
     * Example: with bombProbability 0.002 and 60 updates per second, each eligible ship drops
     * about 0.12 bombs per second.
     */
    private void createNewBombs(float delta) {
        if (!GameManager.INSTANCE.getGameState().isPaused()) {
            for (DumbbellEnemyShip dumbbellEnemyShip : enemyShips) {
                if (MathUtils.random() < bombProbability) {

                    // Only ships whose left edge lies between half their width and 120 minus half
                    // their width may drop a bomb. This excludes ships still arriving from either
                    // side.
                    if (dumbbellEnemyShip.getX() > dumbbellEnemyShip.getWidth() / 2 && dumbbellEnemyShip.getX() < 120f - dumbbellEnemyShip.getWidth() / 2) {
                        EnemyBomb monsterBomb = enemyBombsPool.obtain();
                        monsterBomb.setTexture(gamePlayAtlas);
                        monsterBomb.setSpeed(yBombSpeed);
                        // Centres the bomb horizontally on the ship and places it at the ship's
                        // bottom edge.
                        monsterBomb.setPosition(dumbbellEnemyShip.getX() + dumbbellEnemyShip.getWidth() / 2 - monsterBomb.getWidth() / 2, dumbbellEnemyShip.getY());


                        enemyBombs.add(monsterBomb);
                        stage.addActor(monsterBomb);
                    }
                }
            }

        }
    }

    /**
     * Checks only the first bomb, which is the oldest because new bombs are appended. At most one
     * bomb is removed per call, once it falls below y = -2. It leaves the array and the stage
     * before returning to the pool.
     */
    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {
            EnemyBomb bomb = enemyBombs.first();
            if (bomb.getY() < -2f) {
                //remove the bomb if it is no longer visible

                enemyBombs.removeValue(bomb, true);
                bomb.remove();
                enemyBombsPool.free(bomb);
            }
        }

    }

    /**
     * Null is ignored, and any non-null argument must be an EnemyBomb or the cast throws. Removal
     * compares by identity, so only this exact instance leaves the array.
     */
    @Override
    public void removeBomb(MeteoraActor bomb) {
        if (bomb != null) {
            enemyBombs.removeValue((EnemyBomb) bomb, true);
            enemyBombsPool.free((EnemyBomb) bomb);
            bomb.remove();
        }
    }


    /**
     * Ships and bombs are stage actors, so this draws only the explosion animations, which are
     * never added to the stage.
     */
    @Override
    public void render(SpriteBatch batch, float delta) {
        for (EnemyExplosionAnimation enemyExplosionAnimation : explosions) {
            enemyExplosionAnimation.render(batch,delta);
        }

    }

    /**
     * topologyType holds one value, so at most one branch runs. A type not listed here creates no
     * ships.
     */
    @Override
    public void createEnemyObjects() {
        if (topologyType == TopologyType.NORMAL)
            createClassicTopology();
        if (topologyType == TopologyType.TRIANGLE)
            createTriangleTopology();
        if (topologyType == TopologyType.INVERSE_TRIANGLE)
            createInverseTriangleTopology();
        if (topologyType == TopologyType.ROMBUS)
            createRombusTopology();
        if (topologyType == TopologyType.CIRCLE)
            createCircleTopology();

        if (topologyType == TopologyType.SAND_CLOCK)
            createSandClockTopology();

        if (topologyType == TopologyType.LEFT_HEAVY_TRIANGLE)
            createLeftHeavyTriangle();


        if (topologyType == TopologyType.RIGHT_HEAVY_TRIANGLE)
            createRightHeavyTriangle();

    }

    /**
     * Uses a 5 by 5 grid where row j keeps columns 0 to 4 minus j. That gives 5, 4, 3, 2 and 1
     * ships, 15 in all, with column 0 full.
     */
    private void createLeftHeavyTriangle() {
        this.enemyShipCol = 5;
        this.enemyShipRow = 5;
        // Evenly splits the 120-unit width left after 10-unit-wide ships into cols + 1 gaps,
        // truncated to an int. Example: 5 columns give (120 - 50) / 6 = 11.67, so 11.
        int space = (int) ((120f - 10 * enemyShipCol) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {

                if (!(
                        (j == 1 && i == 4) ||
                        (j == 2 && (i == 3 ||i == 4)) ||
                        (j == 3 && (i == 4 || i == 3|| i == 2 )) ||
                               (j == 4 &&(i == 1||i == 2|| i == 3||i == 4 ))

                )) {

                    DumbbellEnemyShip enemyShip = createSingleEnemy(i, j, space, 10, 12.45f);

                    enemyShips.add(enemyShip);
                    stage.addActor(enemyShip);
                }
            }
        }

    }


    /**
     * Mirror of the left version: row j keeps columns j to 4, so column 4 is full and the total is
     * again 15.
     */
    private void createRightHeavyTriangle() {
        this.enemyShipCol = 5;
        this.enemyShipRow = 5;
        int space = (int) ((120f - 10 * enemyShipCol) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {

                if (!(
                        (j == 1 && i == 0) ||
                                (j == 2 && (i == 1 ||i == 0)) ||
                                (j == 3 && (i == 0 || i == 1|| i == 2 )) ||
                                (j == 4 &&(i == 3||i == 2|| i == 1||i == 0 ))

                )) {

                    DumbbellEnemyShip enemyShip = createSingleEnemy(i, j, space, 10, 12.45f);

                    enemyShips.add(enemyShip);
                    stage.addActor(enemyShip);
                }
            }
        }

    }

    /**
     * Keeps 5, 3, 1, 3 and 5 ships in rows 0 to 4, 17 in all, centred on column 2.
     */
    private void createSandClockTopology() {
        this.enemyShipCol = 5;
        this.enemyShipRow = 5;
        int space = (int) ((120f - 10 * enemyShipCol) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {

                if (!(
                        (j == 1 && (i == 0 || i == 4)) ||
                                (j == 2 && (i == 0 || i == 1 || i == 3 || i == 4)) ||
                                (j == 3 && (i == 0 || i == 4))

                )) {

                    DumbbellEnemyShip enemyShip = createSingleEnemy(i, j, space, 10, 12.45f);

                    enemyShips.add(enemyShip);
                    stage.addActor(enemyShip);
                }
            }
        }

    }

    /**
     * Two rings of 20 ships each, 18 degrees apart: an outer ring of radius 48 and an inner ring
     * of radius 30, both centred at x 55 and 70% of world height. Ships start at their targets.
     * Because createSingleEnemy is bypassed, the pattern type and arrival offsets do not apply and
     * every ship gets the normal texture.
     */
    private void createCircleTopology() {
        float radius = 5 * 96 / 10f;
        float cx = 55f;
        float cy = GameConfig.WORLD_HEIGHT * 0.7f;
        float step = 360 / 20f;

        // outer ring
        for (float i = 0; i < 360; i += step) {
            float targetX = cx + radius * MathUtils.sinDeg(i);
            float targetY = cy + radius * MathUtils.cosDeg(i);
            DumbbellEnemyShip dumbbellEnemyShip = new DumbbellEnemyShip();
            dumbbellEnemyShip.setTexture(enemyAtlas);
            dumbbellEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
            // Each ship's rotation angle is seeded with its angle on the ring, with 0 at the top,
            // matching how rotateShipsLeft places ships.
            dumbbellEnemyShip.setCircularRotationDegree(i);
            dumbbellEnemyShip.setEnemyWaveType(enemyWaveType);
            dumbbellEnemyShip.setPosition(targetX, targetY);
            dumbbellEnemyShip.setTargetX(targetX);
            dumbbellEnemyShip.setTargetY(targetY);
            enemyShips.add(dumbbellEnemyShip);
            stage.addActor(dumbbellEnemyShip);
        }
        // inner ring
        radius = 30f;
        for (float i = 0; i < 360; i += step) {
            float targetX = cx + radius * MathUtils.sinDeg(i);
            float targetY = cy + radius * MathUtils.cosDeg(i);
            DumbbellEnemyShip dumbbellEnemyShip = new DumbbellEnemyShip();
            dumbbellEnemyShip.setTexture(enemyAtlas);
            dumbbellEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
            dumbbellEnemyShip.setCircularRotationDegree(i);
            dumbbellEnemyShip.setEnemyWaveType(enemyWaveType);
            dumbbellEnemyShip.setPosition(targetX, targetY);
            dumbbellEnemyShip.setTargetX(targetX);
            dumbbellEnemyShip.setTargetY(targetY);
            enemyShips.add(dumbbellEnemyShip);
            stage.addActor(dumbbellEnemyShip);
        }


    }

    /**
     * On a 7 by 7 grid, keeps 1, 3, 5, 7, 5, 3 and 1 ships per row, a 25-ship diamond centred on
     * column 3. Spacing is (120 - 70) / 8 = 6.25, truncated to 6.
     */
    private void createRombusTopology() {
        this.enemyShipCol = 7;
        this.enemyShipRow = 7;
        int space = (int) ((120f - 10 * enemyShipCol) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {

                if (!(
                        (j == 0 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) ||
                                (j == 1 && (i == 0 || i == 1 || i == 5 || i == 6)) ||
                                (j == 2 && (i == 0 || i == 6)) ||
                                (j == 4 && (i == 0 || i == 6)) ||
                                (j == 5 && (i == 0 || i == 1 || i == 5 || i == 6)) ||
                                (j == 6 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6))

                )) {

                    DumbbellEnemyShip enemyShip = createSingleEnemy(i, j, space, 10, 12.45f);

                    enemyShips.add(enemyShip);
                    stage.addActor(enemyShip);

                }
            }
        }
    }

    /**
     * On a 7 by 4 grid, row 0 is full and rows 1 to 3 keep 5, 3 and 1 centred ships, 16 in all.
     */
    private void createInverseTriangleTopology() {
        this.enemyShipCol = 7;
        this.enemyShipRow = 4;
        int space = (int) ((120f - 10 * enemyShipCol) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (!(
                        (j == 3 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) ||
                                (j == 2 && (i == 0 || i == 1 || i == 5 || i == 6)) ||
                                (j == 1 && (i == 0 || i == 6))

                )) {
                    DumbbellEnemyShip enemyShip = createSingleEnemy(i, j, space, 10, 12.45f);
                    enemyShips.add(enemyShip);
                    stage.addActor(enemyShip);
                }
            }
        }
    }

    /**
     * The reverse of the inverse triangle: row 0 holds only column 3 and rows 1 to 3 keep 3, 5 and
     * 7 ships, 16 in all.
     */
    private void createTriangleTopology() {
        this.enemyShipCol = 7;
        this.enemyShipRow = 4;
        int space = (int) ((120f - 10 * enemyShipCol) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (!(
                        (j == 0 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) ||
                                (j == 1 && (i == 0 || i == 1 || i == 5 || i == 6)) ||
                                (j == 2 && (i == 0 || i == 6))

                )) {
                    DumbbellEnemyShip enemyShip = createSingleEnemy(i, j, space, 10, 12.45f);
                    enemyShips.add(enemyShip);
                    stage.addActor(enemyShip);
                }
            }
        }
    }

    /**
     * Builds one ship for column i and row j but does not add it to enemyShips or the stage; every
     * caller does both. It reads enemyShipRow and enemyShipCol, so the grid size must be set
     * first.
     */
    public DumbbellEnemyShip createSingleEnemy(int i, int j, float space, float width, float height) {
        DumbbellEnemyShip dumbbellEnemyShip = new DumbbellEnemyShip();
        // Lives scale by a random factor in [0.8, 1.2) and are truncated. Example: lives 10 gives
        // 8 to 11. Heavy ships below get exactly 2 * lives, so 20.
        dumbbellEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));

        // ALL_HEAVY swaps only the texture, so those ships keep the randomized lives set above.
        if (enemyPatternType == enemyPatternType.NORMAL) {
            dumbbellEnemyShip.setTexture(enemyAtlas);
        } else
            if (enemyPatternType == enemyPatternType.FIRST_LINE) {
            if (j == 0) {
                dumbbellEnemyShip.setLives(2 * lives);
                dumbbellEnemyShip.setTexture(heavyEnemyAtlas);
            } else {
                dumbbellEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                dumbbellEnemyShip.setTexture(enemyAtlas);

            }

        } else if (enemyPatternType == enemyPatternType.LAST_LINE) {
            if (j == enemyShipRow - 1) {
                dumbbellEnemyShip.setLives(2 * lives);
                dumbbellEnemyShip.setTexture(heavyEnemyAtlas);
            } else {
                dumbbellEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                dumbbellEnemyShip.setTexture(enemyAtlas);

            }
        }else
            if (enemyPatternType == enemyPatternType.FIRST_LAST_LINE) {
            if ((j == enemyShipRow - 1)||(j==0)) {
                dumbbellEnemyShip.setLives(2 * lives);
                dumbbellEnemyShip.setTexture(heavyEnemyAtlas);
            } else {
                dumbbellEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                dumbbellEnemyShip.setTexture(enemyAtlas);

            }
        }else
            if (enemyPatternType == enemyPatternType.MIDDLE) {
            // Heavy ships form a 2 by 2 block at columns middleI and middleI+1 and rows middleJ
            // and middleJ+1. Example: 7 columns and 4 rows give middleI 2 and middleJ 1, so
            // columns 2 and 3 with rows 1 and 2.
            int middleI = enemyShipCol / 2 - 1;
            int middleJ = enemyShipRow / 2 - 1;
            if ((i == middleI || i == middleI + 1) && (j == middleJ || j == middleJ + 1)) {
                dumbbellEnemyShip.setTexture(heavyEnemyAtlas);
                dumbbellEnemyShip.setLives(2 * lives);
            } else {
                dumbbellEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                dumbbellEnemyShip.setTexture(enemyAtlas);

            }


        }else  if (enemyPatternType == enemyPatternType.CROSS) {
            // The whole middle column and middle row are heavy. Example: on a 5 by 5 grid, crossI
            // and crossJ are both 2.
            int crossI = enemyShipCol / 2;
            int crossJ = enemyShipRow / 2;
            if (i == crossI || j==crossJ) {
                dumbbellEnemyShip.setLives(2 * lives);
                dumbbellEnemyShip.setTexture(heavyEnemyAtlas);
            } else {
                dumbbellEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                dumbbellEnemyShip.setTexture(enemyAtlas);

            }
        }else if (enemyPatternType == enemyPatternType.ALL_HEAVY) {
            dumbbellEnemyShip.setTexture(heavyEnemyAtlas);

        }

        dumbbellEnemyShip.setEnemyWaveType(enemyWaveType);
        // Each row starts rows * 14.45 - 10 units above its target, where 14.45 is ship height
        // plus padding. Example: with 5 rows, row 0 starts at world height + 47.8 and targets
        // world height - 14.45. Row order is preserved.
        if (enemyWaveType == EnemyArrivalType.FROM_TOP||enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) {
            float x = space + i * (width + space);
            float y = GameConfig.WORLD_HEIGHT - 10;
            float padding = 2;
            float offsetY = (j + 1) * (height + padding);
            dumbbellEnemyShip.setPosition(x, y - offsetY + enemyShipRow * (height + padding));
            dumbbellEnemyShip.setOriginalX(x);
            dumbbellEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - offsetY );
        } else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {

            float x = space + i * (width + space);
            float padding = 2;
            float offsetY = (j + 1) * (height + padding);
            dumbbellEnemyShip.setPosition(x, -height-offsetY - (enemyShipRow) * (height + padding));
            dumbbellEnemyShip.setOriginalX(x);
            dumbbellEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - offsetY );
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT||enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR||enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
            float x = -space - ((enemyShipCol - 1 - i) * (width + space));
            float y = GameConfig.WORLD_HEIGHT - 10;
            float padding = 2;
            float offsetY = (j + 1) * (height + padding);
            dumbbellEnemyShip.setPosition(x, y - offsetY );
            dumbbellEnemyShip.setOriginalX(space + i * (width + space));
            // The target sits half the ship's current height below the row's start height.
            dumbbellEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - offsetY - dumbbellEnemyShip.getHeight() / 2);
            dumbbellEnemyShip.setTargetX(space + i * (width + space));
        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT||enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR||enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
            float x = 120 + space + i * (width + space);
            float y = GameConfig.WORLD_HEIGHT - 10;
            float padding = 2;
            float offsetY = (j + 1) * (height + padding);
            dumbbellEnemyShip.setPosition(x, y - offsetY );
            dumbbellEnemyShip.setOriginalX(space + i * (width + space));
            dumbbellEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - offsetY -dumbbellEnemyShip.getHeight()/2);
            dumbbellEnemyShip.setTargetX(space + i * (width + space));
        }else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED) {
            float x = -space - ((enemyShipCol - 1 - i) * (width + space));
            float y = GameConfig.WORLD_HEIGHT - 10;
            float padding = 2;
            float offsetY = (j + 1) * (height + padding);
            // Each row starts a further 24 units (20% of 120) to the left. Example: row 2 is 48
            // units farther out than row 0, so rows arrive one after another.
            dumbbellEnemyShip.setPosition(x - j * 120f * 0.2f, y - offsetY );
            dumbbellEnemyShip.setOriginalX(space + i * (width + space));
            dumbbellEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - offsetY );
            dumbbellEnemyShip.setTargetX(space + i * (width + space));
            dumbbellEnemyShip.setGoingRight(true);
            dumbbellEnemyShip.setGoingLeft(false);


        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED) {
            float x = 120 + space  + (i  * (width + space));
            float y = GameConfig.WORLD_HEIGHT - 10;
            float padding = 2;
            float offsetY = (j + 1) * (height + padding);
            // Same as the left shift but mirrored: each row starts 24 units farther right per row
            // index.
            dumbbellEnemyShip.setPosition(x + j * 120f * 0.2f, y - offsetY);
            dumbbellEnemyShip.setOriginalX(space + i * (width + space));
            dumbbellEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - offsetY );
            dumbbellEnemyShip.setTargetX(space + i * (width + space));
            dumbbellEnemyShip.setGoingLeft(true);
            dumbbellEnemyShip.setGoingRight(false);
        }else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE) {
           // Even rows come from the left heading right, and odd rows come from the right heading
           // left. Both use the unshifted side positions.
           if (j%2==0){
               float x = -space - ((enemyShipCol - 1 - i) * (width + space));
               float y = GameConfig.WORLD_HEIGHT - 10;
               float padding = 2;
               float offsetY = (j + 1) * (height + padding);
               dumbbellEnemyShip.setPosition(x, y - offsetY );
               dumbbellEnemyShip.setOriginalX(space + i * (width + space));
               dumbbellEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - offsetY );
               dumbbellEnemyShip.setTargetX(space + i * (width + space));
               dumbbellEnemyShip.setGoingRight(true);
               dumbbellEnemyShip.setGoingLeft(false);
           }else {
               float x = 120 + space  + (i  * (width + space));
               float y = GameConfig.WORLD_HEIGHT - 10;
               float padding = 2;
               float offsetY = (j + 1) * (height + padding);
               dumbbellEnemyShip.setPosition(x, y - offsetY);
               dumbbellEnemyShip.setOriginalX(space + i * (width + space));
               dumbbellEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - offsetY );
               dumbbellEnemyShip.setTargetX(space + i * (width + space));
               dumbbellEnemyShip.setGoingLeft(true);
               dumbbellEnemyShip.setGoingRight(false);
           }

        } else if (enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE) {
            // The upper half of the rows, by integer division, comes from the left and the rest
            // from the right. Example: 5 rows send rows 0 and 1 from the left and rows 2 to 4 from
            // the right.
            if (j<enemyShipRow/2){
                float x = -space - ((enemyShipCol - 1 - i) * (width + space));
                float y = GameConfig.WORLD_HEIGHT - 10;
                float padding = 2;
                float offsetY = (j + 1) * (height + padding);
                dumbbellEnemyShip.setPosition(x, y - offsetY );
                dumbbellEnemyShip.setOriginalX(space + i * (width + space));
                dumbbellEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - offsetY );
                dumbbellEnemyShip.setTargetX(space + i * (width + space));
                dumbbellEnemyShip.setGoingRight(true);
                dumbbellEnemyShip.setGoingLeft(false);
            }else {
                float x = 120 + space  + (i  * (width + space));
                float y = GameConfig.WORLD_HEIGHT - 10;
                float padding = 2;
                float offsetY = (j + 1) * (height + padding);
                dumbbellEnemyShip.setPosition(x, y - offsetY);
                dumbbellEnemyShip.setOriginalX(space + i * (width + space));
                dumbbellEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - offsetY );
                dumbbellEnemyShip.setTargetX(space + i * (width + space));
                dumbbellEnemyShip.setGoingLeft(true);
                dumbbellEnemyShip.setGoingRight(false);
            }

        }
        return dumbbellEnemyShip;
    }


    /**
     * The only grid topology that uses the column and row counts given to the constructor. Every
     * cell gets a ship.
     */
    private void createClassicTopology() {
        int space = (int) ((120f - 10 * enemyShipCol) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                DumbbellEnemyShip dumbbellEnemyShip = createSingleEnemy(i, j, space, 10, 12.45f);
                enemyShips.add(dumbbellEnemyShip);
                stage.addActor(dumbbellEnemyShip);
            }
        }
    }

    /**
     * Finished animations go back to the explosion pool and leave the list, so render stops
     * drawing them.
     */
    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if (explosions == null)
            return;
        for (EnemyExplosionAnimation enemyExplosionAnimation : explosions) {

            if (enemyExplosionAnimation.isAnimationFinished()) {

                explosionPool.free(enemyExplosionAnimation);
                explosions.removeValue(enemyExplosionAnimation, true);;
            }

        }
    }

    @Override
    public boolean isEnemyObjectsEmpty() {
        // A null array counts as empty.
        if (enemyShips == null)
            return true;
        return enemyShips.size == 0;
    }

    /**
     * Active explosions are freed to their pool before the list is cleared. Both timer tasks are
     * cancelled so their repeating runs stop acting on this wave.
     */
    @Override
    public void dispose() {
        enemyShips.clear();
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();;
        if (explodeTask != null)
            explodeTask.cancel();
        if (chargeTask != null)
            chargeTask.cancel();

    }

    /**
     * The argument must be a DumbbellEnemyShip or the cast throws. removeValue with identity false
     * matches by equals. The ship is removed from the stage, and an explosion starts at its last
     * position.
     */
    @Override
    public void removeEnemyObject(MeteoraActor enemyObject) {
        if (enemyObject != null) {

            enemyShips.removeValue((DumbbellEnemyShip) enemyObject, false);
            enemyObject.remove();
            generateEnemyExplosionEffect(enemyObject);
        }

    }

    /**
     * Places the animation 15 units left of and below the ship's centre on each axis. It is added
     * only to the explosions list, which render draws.
     */
    private void generateEnemyExplosionEffect(MeteoraActor enemyObject) {

        EnemyExplosionAnimation enemyExplosionAnimation = explosionPool.obtain();
        enemyExplosionAnimation.setPosition(enemyObject.getX() + enemyObject.getWidth() / 2 - 15, enemyObject.getY() + enemyObject.getHeight() / 2 - 15);
        enemyExplosionAnimation.init(explosionFrames);
        explosions.add(enemyExplosionAnimation);


    }

    /**
     * True only when no ships remain and more than 2 seconds of update time have passed since
     * then. This gives the last explosions time to play.
     */
    @Override
    public boolean isWaveFinished() {
        return isEnemyObjectsEmpty() & delayTime > 2;
    }

    /**
     * Returns the internal array itself, so callers see later removals and additions.
     */
    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return enemyShips;
    }

    @Override
    public Array<EnemyBomb> getEnemyBombs() {
        // Returns the live bomb list that removeBomb and removePassedEnemyBombs shrink.
        return enemyBombs;
    }
}
