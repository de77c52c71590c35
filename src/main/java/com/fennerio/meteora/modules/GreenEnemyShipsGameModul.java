/*
 * Builds and runs one wave of green enemy ships. createEnemyObjects lays the ships out in one of
 * several formations and adds them to the stage, and update, called every frame, drops bombs,
 * turns circular formations and tracks two timed group manoeuvres. Two libGDX timer tasks, created
 * in the constructor only when enabled, start a swoop (ships fly 100 units away from a fixed
 * centre point and back) and a charge (random ships dash at the last known spaceship position);
 * both freeze the ships through setStandStill until update releases them. Bombs and explosions
 * come from libGDX pools and return to them when removed, and the wave counts as finished 2
 * seconds after the last ship is removed.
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
import com.fennerio.meteora.entity.GreenEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

/**
 * Enemy wave whose ships, bombs and explosions are owned by the lists below; ships and bombs are
 * also stage actors, while explosions are drawn only through render.
 */
public class GreenEnemyShipsGameModul implements EnemyWave {


    /**
     * Live ships of the wave; every manoeuvre, bomb roll and the empty check iterate this list,
     * and removeEnemyObject takes ships out of it.
     */
    private Array<GreenEnemyShip> enemyShips = new Array<GreenEnemyShip>();
    /**
     * Bombs in flight in spawn order, so the first element is the oldest, which
     * removePassedEnemyBombs relies on.
     */
    private Array<EnemyBomb> enemyBombs = new Array<EnemyBomb>();
    /**
     * Seconds accumulated by update only while no ships remain; isWaveFinished waits for it to
     * pass 2.
     */
    private float delayTime;
    private boolean isRotationStopped;
    /**
     * Pools.get returns the per-class libGDX pool, keeping up to 20 free bombs (10 explosions
     * below); anything obtained must be freed back once it leaves play.
     */
    private Pool<EnemyBomb> enemyBombsPool = Pools.get(EnemyBomb.class, 20);
    private Pool<EnemyExplosionAnimation> explosionPool = Pools.get(EnemyExplosionAnimation.class, 10);
    /**
     * Base hit points; each ship gets a randomised or doubled copy in createSingleEnemy or
     * createCircleTopology.
     */
    private int lives;
    private EnemyPatternType enemyPatternType;
    private MovementType movementType;
    private float chargeProbability;
    private boolean isEnemyShipsExplode;
    private TopologyType topologyType;
    /**
     * Grid size from the constructor; the shaped topologies overwrite both before calling
     * createSingleEnemy, which reads them for row- and column-based patterns.
     */
    private int enemyShipRow;
    private int enemyShipCol;
    private EnemyArrivalType enemyWaveType;
    private float bombProbability;
    private float yBombSpeed;
    private Stage stage;
    private Array<EnemyExplosionAnimation> explosions = new Array<EnemyExplosionAnimation>();
    /**
     * True from the start of a swoop until update sees animatedShipsCounter reach the ship count;
     * rotateShipsLeft does nothing meanwhile.
     */
    private boolean enemyShipsExplodeAnimationInProgress;
    private int animatedShipsCounter;
    /**
     * Appended at the end of each swoop sequence; act bumps animatedShipsCounter and returns true
     * so the action completes at once.
     */
    private Action countFinishedEnemyAnimation;
    /**
     * Degrees added to each ship's circular angle per frame, flipped between 1 and -1 each time
     * timer passes 5 seconds.
     */
    private int increment = 1;
    private float timer;
    /**
     * Set by the charge task and cleared by update once chargeTimer passes 4 seconds; while set,
     * rotateShipsLeft does nothing.
     */
    private boolean isCharging;
    private float chargeTimer;
    /**
     * Last spaceship position given to update, read later by chargeEnemyShips when the timer task
     * fires.
     */
    private float spaceShipX;
    private float spaceShipY;
    private TextureAtlas explosionFrames;
    private TextureAtlas gamePlayAtlas;
    private TextureAtlas enemyAtlas;
    private TextureAtlas heavyEnemyAtlas;
    /**
     * Stay null unless the matching option is enabled, which is why dispose checks them before
     * cancelling.
     */
    private Timer.Task swoopTask;
    private Timer.Task chargeTask;


    /**
     * Stores the settings, fetches the atlases (which must already be loaded in the asset manager,
     * or get fails) and schedules the optional swoop and charge tasks; bombSpeed is kept as the
     * float yBombSpeed.
     */
    public GreenEnemyShipsGameModul(MeteoraGame game, Stage stage,
                                    int lives,
                                    float bombProbability,
                                    int bombSpeed,
                                    int enemyShipCol,
                                    int enemyShipRow,
                                    EnemyArrivalType enemyWaveType,
                                    MovementType movementType,
                                    TopologyType topologyType,
                                    EnemyPatternType enemyPatternType,
                                    boolean isEnemyShipsExplode,
                                    float chargeProbability) {
        this.lives = lives;
        this.enemyPatternType = enemyPatternType;
        this.movementType = movementType;
        this.chargeProbability = chargeProbability;
        this.isEnemyShipsExplode = isEnemyShipsExplode;
        this.topologyType = topologyType;
        this.enemyShipRow = enemyShipRow;
        this.enemyShipCol = enemyShipCol;
        this.enemyWaveType = enemyWaveType;
        this.bombProbability = bombProbability;
        this.yBombSpeed = bombSpeed;
        this.stage = stage;

        explosionFrames = game.getAssetManager().get("explosion2/explosion2.atlas");
        gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        enemyAtlas = game.getAssetManager().get(AssetDescriptors.GREEN_ENEMY_SHIP);
        heavyEnemyAtlas = game.getAssetManager().get(AssetDescriptors.GREEN_ENEMY_SHIP_HEAVY);


        // Timer.schedule(task, 10, 15) first runs after 10 seconds and then every 15; a run that
        // lands during pause does nothing, so that swoop is skipped, not delayed.
        if (isEnemyShipsExplode) {
            swoopTask = Timer.schedule(new Timer.Task() {

                @Override
                public void run() {
                    if (!GameManager.INSTANCE.getGameState().isPaused()) {
                        // Ships are frozen before the moveBy actions start so their own movement
                        // does not fight the swoop; update unfreezes them when the counter shows
                        // the swoop is over.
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
                animatedShipsCounter++;
                return true;
            }
        };

        // First charge after 10 seconds, then every 8; each charge is 3 seconds of movement and
        // isCharging clears after just over 4, so a charge ends before the next run.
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
            }, 10, 8);
        }


    }

    private void updateEnemyShipMovement(boolean isStandStill) {
        for (GreenEnemyShip enemyShip : enemyShips) {
            enemyShip.setStandStill(isStandStill);
        }
    }

    /**
     * For each ship the angle points from the ship toward (60 minus half its width, 70% of world
     * height), the centre rotateShipsLeft also uses; the ship moves 100 units the opposite way
     * over 2 seconds, then back over 1, ending where it started. Example: a ship straight right of
     * the centre has dx < 0 and dy = 0, so the angle is 180 and the first move is (+100, 0).
     */
    private void makeEnemyShipsGoOutScreen() {
        for (GreenEnemyShip enemyShip : enemyShips) {
            float x2 = 60f - enemyShip.getWidth() / 2;
            float y2 = GameConfig.WORLD_HEIGHT * 0.7f;


            float dx = x2 - enemyShip.getX();
            float dy = y2 - enemyShip.getY();
            // MathUtils.atan2 returns radians, converted here to degrees because cosDeg and sinDeg
            // take degrees.
            float angleDeg = 180f * MathUtils.atan2(dy, dx) / MathUtils.PI;

            Action action = Actions.sequence(Actions.moveBy(-100 * MathUtils.cosDeg(angleDeg), -100f * MathUtils.sinDeg(angleDeg), 2),
                    Actions.moveBy(100 * MathUtils.cosDeg(angleDeg), 100f * MathUtils.sinDeg(angleDeg), 1), countFinishedEnemyAnimation);
            enemyShip.addAction(action);
        }


    }


    /**
     * Called each frame; the steps run in a fixed order, and delayTime grows only after the ship
     * list has emptied.
     */
    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {

        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;

        // The swoop ends once the counter reaches the current ship count; the counter is reset so
        // the next swoop starts from zero, then ships regain their own movement.
        if (enemyShipsExplodeAnimationInProgress && animatedShipsCounter >= enemyShips.size) {
            enemyShipsExplodeAnimationInProgress = false;
            animatedShipsCounter = 0;
            updateEnemyShipMovement(false);

        }

        // At most one bomb, the oldest, is checked and freed per frame.
        removePassedEnemyBombs();

        if (isEnemyObjectsEmpty()) {
            delayTime += delta;
        }

        // No new bombs are dropped after victory.
        if (!victory) createNewBombs(delta);

        if (movementType == MovementType.CIRCULAR) {
            rotateShipsLeft();
        }


        // Advances every frame even when ships do not rotate; only rotateShipsLeft reads and
        // resets it.
        timer += delta;


        if (isCharging) {
            chargeTimer += delta;
            // 4 seconds leaves time for the 3-second dash and return from chargeEnemyShips before
            // ships resume their own movement.
            if (chargeTimer > 4) {
                isCharging = false;
                chargeTimer = 0;
                updateEnemyShipMovement(false);
            }
        }
    }

    /**
     * Each ship rolls independently; a chosen ship moves by the vector from its centre to the
     * stored spaceship position over 2 seconds and back over 1. Example: ship centre (40, 100) and
     * spaceship (60, 10) give dx = 20, dy = -90, so it dives down and right, then returns.
     */
    private void chargeEnemyShips() {
        for (AbstractEnemyActor enemy : enemyShips) {
            if (MathUtils.random() < chargeProbability) {
                if (!GameManager.INSTANCE.getGameState().isPaused()) {
                    float x2 = spaceShipX;
                    float y2 = spaceShipY;
                    float x1 = enemy.getX() + enemy.getWidth() / 2f;
                    float y1 = enemy.getY() + enemy.getHeight() / 2f;
                    float dx = x2 - x1;
                    float dy = y2 - y1;
                    enemy.addAction(Actions.sequence(Actions.moveBy(dx, dy, 2), Actions.moveBy(-dx, -dy, 1)));
                }
            }
        }
    }

    /**
     * The radius is recomputed each frame from the ship's distance to the centre, so only the
     * angle changes and each ship keeps its orbit; at 1 degree per frame the speed depends on
     * frame rate.
     */
    private void rotateShipsLeft() {
        if (!enemyShipsExplodeAnimationInProgress && !isCharging) {
            if (!GameManager.INSTANCE.getGameState().isPaused()) {
                for (GreenEnemyShip enemy : enemyShips) {
                    float x1 = 60f - enemy.getWidth() / 2;
                    float y1 = GameConfig.WORLD_HEIGHT * 0.7f;

                    float x2 = enemy.getX();
                    float y2 = enemy.getY();

                    float circularMovementRadious = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

                    enemy.setCircularRotationDegree(enemy.getCircularRotationDegree() + increment);

                    // Reverses direction once timer passes 5 seconds, then restarts timer.
                    if (timer > 5) {
                        increment = -1 * increment;
                        timer = 0;
                    }

                    // sin drives x and cos drives y, so angle 0 is straight above the centre, the
                    // same convention createCircleTopology uses; at angle 90 a ship with radius 42
                    // sits 42 units right of the centre.
                    enemy.setPosition(x1 + circularMovementRadious * MathUtils.sinDeg(enemy.getCircularRotationDegree()),
                            y1 + circularMovementRadious * MathUtils.cosDeg(enemy.getCircularRotationDegree()));
                }
            }
        }
    }


    private void updateEnemyShips(float delta) {
        for (MeteoraActor enemyShip : enemyShips) {
            enemyShip.update(delta);
        }
    }

    /**
     * The roll is per ship per frame, so the bomb rate follows frame rate: probability 0.01 at 60
     * frames a second gives a ship about 0.6 bombs a second.
     */
    private void createNewBombs(float delta) {
        if (!GameManager.INSTANCE.getGameState().isPaused()) {
            for (GreenEnemyShip enemy : enemyShips) {
                if (MathUtils.random() < bombProbability) {
                    // Only ships whose x lies strictly between half their width and 120 minus half
                    // their width may drop bombs.
                    if (enemy.getX() > enemy.getWidth() / 2f && enemy.getX() < 120f - enemy.getWidth() / 2f) {
                        // A pooled bomb may be reused, so texture, speed and position are all set
                        // again here.
                        EnemyBomb enemyBomb = enemyBombsPool.obtain();
                        enemyBomb.setTexture(gamePlayAtlas);
                        enemyBomb.setSpeed(yBombSpeed);
                        // Centred horizontally on the ship and starting at the ship's y.
                        enemyBomb.setPosition(enemy.getX() + enemy.getWidth() / 2f - enemyBomb.getWidth() / 2f, enemy.getY());
                        enemyBombs.add(enemyBomb);
                        stage.addActor(enemyBomb);
                    }
                }
            }
        }
    }


    /**
     * Only the first bomb is tested; once it falls below y = -2 it leaves the list, the stage and
     * goes back to the pool.
     */
    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {

            EnemyBomb enemyBomb = enemyBombs.first();
            if (enemyBomb.getY() < -2) {
                enemyBombs.removeValue(enemyBomb, true);
                enemyBomb.remove();
                enemyBombsPool.free(enemyBomb);
            }

        }
    }

    /**
     * Called when a bomb hits something; the argument must be an EnemyBomb, and the list removal
     * compares by identity.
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
     * Draws only explosions; ships and bombs are stage actors and drawn with the stage.
     */
    @Override
    public void render(SpriteBatch batch, float delta) {
        for (EnemyExplosionAnimation explosion : explosions) {
            explosion.render(batch, delta);
        }
    }

    /**
     * Each check runs independently; a topology not listed here creates no ships.
     */
    @Override
    public void createEnemyObjects() {
        if (topologyType == TopologyType.NORMAL) createClassicTopology();
        if (topologyType == TopologyType.TRIANGLE) createTriangleTopology();
        if (topologyType == TopologyType.INVERSE_TRIANGLE) createInverseTriangleTopology();
        if (topologyType == TopologyType.ROMBUS) createRombusTopology();
        if (topologyType == TopologyType.CIRCLE) createCircleTopology();
        if (topologyType == TopologyType.SAND_CLOCK) createSandClockTopology();
        if (topologyType == TopologyType.LEFT_HEAVY_TRIANGLE) createLeftHeavyTriangle();
        if (topologyType == TopologyType.RIGHT_HEAVY_TRIANGLE) createRightHeavyTriangle();
    }

    /**
     * 5×5 grid with i as column and j as row; row j skips its rightmost j columns, giving rows of
     * 5, 4, 3, 2, 1, so 15 ships with a full left column.
     */
    private void createLeftHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;

        float objectWidth = 12.941176f;
        float objectHeight = 10.411765f;
        // (120 - 5 × 12.941176) / 6 ≈ 9.22, truncated to a gap of 9.
        int gap = (int) ((120f - enemyShipCol * objectWidth) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 1 && i == 4) continue;
                if (j == 2 && (i == 3 || i == 4)) continue;
                if (j == 3 && (i == 2 || i == 3 || i == 4)) continue;
                if (j == 4 && (i == 1 || i == 2 || i == 3 || i == 4)) continue;
                GreenEnemyShip enemy = createSingleEnemy(i, j, gap, objectWidth, objectHeight);
                enemyShips.add(enemy);
                stage.addActor(enemy);
            }
        }
    }

    /**
     * Mirror of createLeftHeavyTriangle: row j skips its leftmost j columns, again 15 ships.
     */
    private void createRightHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;

        float objectWidth = 12.941176f;
        float objectHeight = 10.411765f;
        int gap = (int) ((120f - enemyShipCol * objectWidth) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 1 && i == 0) continue;
                if (j == 2 && (i == 1 || i == 0)) continue;
                if (j == 3 && (i == 2 || i == 1 || i == 0)) continue;
                if (j == 4 && (i == 3 || i == 2 || i == 1 || i == 0)) continue;
                GreenEnemyShip enemy = createSingleEnemy(i, j, gap, objectWidth, objectHeight);
                enemyShips.add(enemy);
                stage.addActor(enemy);
            }
        }
    }

    /**
     * Rows of 5, 3, 1, 3, 5 ships, 17 in total.
     */
    private void createSandClockTopology() {
        enemyShipCol = 5;
        enemyShipRow = 5;

        float objectWidth = 12.941176f;
        float objectHeight = 10.411765f;
        int gap = (int) ((120f - enemyShipCol * objectWidth) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 1 && (i == 0 || i == 4)) continue;
                if (j == 2 && (i == 0 || i == 1 || i == 3 || i == 4)) continue;
                if (j == 3 && (i == 0 || i == 4)) continue;
                GreenEnemyShip enemy = createSingleEnemy(i, j, gap, objectWidth, objectHeight);
                enemyShips.add(enemy);
                stage.addActor(enemy);
            }
        }
    }

    /**
     * 40 ships at 9-degree steps on radius 42; each is placed directly at its final spot with
     * target equal to position, and its angle is stored so rotateShipsLeft continues from it.
     * Pattern types do not apply here.
     */
    private void createCircleTopology() {
        // centre of the circle, shifted left by half a ship width
        float circleX = 120f / 2f - 12.941176f / 2f;
        float circleY = GameConfig.WORLD_HEIGHT * 0.7f;

        int radius = 42;
        for (int i = 0; i < 360; i = i + 9) {
            float finalEnemyX = circleX + radius * MathUtils.sinDeg(i);
            float finalEnemyY = circleY + radius * MathUtils.cosDeg(i);
            GreenEnemyShip greenEnemyShip = new GreenEnemyShip();
            greenEnemyShip.setTexture(enemyAtlas);
            // Random factor 0.8 to 1.2, truncated: lives 10 with factor 0.95 gives 9.
            greenEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
            greenEnemyShip.setCircularRotationDegree(i);
            greenEnemyShip.setEnemyWaveType(enemyWaveType);
            greenEnemyShip.setPosition(finalEnemyX, finalEnemyY);
            greenEnemyShip.setTargetX(finalEnemyX);
            greenEnemyShip.setTargetY(finalEnemyY);
            enemyShips.add(greenEnemyShip);
            stage.addActor(greenEnemyShip);
        }


    }

    /**
     * 7×7 grid trimmed to rows of 1, 3, 5, 7, 5, 3, 1, so 25 ships.
     */
    private void createRombusTopology() {
        enemyShipCol = 7;
        enemyShipRow = 7;

        float objectWidth = 12.941176f;
        float objectHeight = 10.411765f;
        // (120 - 7 × 12.941176) / 8 ≈ 3.68, truncated to a gap of 3.
        int gap = (int) ((120f - enemyShipCol * objectWidth) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 0 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) continue;
                if (j == 1 && (i == 0 || i == 1 || i == 5 || i == 6)) continue;
                if (j == 2 && (i == 0 || i == 6)) continue;
                if (j == 4 && (i == 0 || i == 6)) continue;
                if (j == 5 && (i == 0 || i == 1 || i == 5 || i == 6)) continue;
                if (j == 6 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) continue;

                GreenEnemyShip enemy = createSingleEnemy(i, j, gap, objectWidth, objectHeight);
                enemyShips.add(enemy);
                stage.addActor(enemy);
            }
        }
    }

    /**
     * Rows of 7, 5, 3, 1 from row 0 down, 16 ships; higher rows sit lower on screen, so the point
     * is at the bottom.
     */
    private void createInverseTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;

        float objectWidth = 12.941176f;
        float objectHeight = 10.411765f;
        int gap = (int) ((120f - enemyShipCol * objectWidth) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 3 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) continue;
                if (j == 2 && (i == 0 || i == 1 || i == 5 || i == 6)) continue;
                if (j == 1 && (i == 0 || i == 6)) continue;
                GreenEnemyShip enemy = createSingleEnemy(i, j, gap, objectWidth, objectHeight);
                enemyShips.add(enemy);
                stage.addActor(enemy);
            }
        }
    }

    /**
     * Rows of 1, 3, 5, 7, 16 ships, with the single ship in row 0 at the top.
     */
    private void createTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;

        float objectWidth = 12.941176f;
        float objectHeight = 10.411765f;
        int gap = (int) ((120f - enemyShipCol * objectWidth) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 0 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) continue;
                if (j == 1 && (i == 0 || i == 1 || i == 5 || i == 6)) continue;
                if (j == 2 && (i == 0 || i == 6)) continue;
                GreenEnemyShip enemy = createSingleEnemy(i, j, gap, objectWidth, objectHeight);
                enemyShips.add(enemy);
                stage.addActor(enemy);
            }
        }
    }

    /**
     * Lives start randomised and the pattern may override them; row and column checks read
     * enemyShipRow and enemyShipCol, so callers must set those fields first.
     */
    public GreenEnemyShip createSingleEnemy(int col, int row, float gap, float objectWidth, float objectHeight) {
        GreenEnemyShip enemy = new GreenEnemyShip();


        enemy.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));


        // Heavy ships in the line, middle and cross patterns get exactly lives × 2, others a fresh
        // random roll; ALL_HEAVY changes only the texture and keeps the random lives.
        if (enemyPatternType == EnemyPatternType.NORMAL) {
            enemy.setTexture(enemyAtlas);
        } else if (enemyPatternType == EnemyPatternType.FIRST_LINE) {
            if (row == 0) {
                enemy.setLives(lives * 2);
                enemy.setTexture(heavyEnemyAtlas);
            } else {
                enemy.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemy.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.LAST_LINE) {
            if (row == enemyShipRow - 1) {
                enemy.setLives(lives * 2);
                enemy.setTexture(heavyEnemyAtlas);
            } else {
                enemy.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemy.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.FIRST_LAST_LINE) {
            if (row == enemyShipRow - 1 || row == 0) {
                enemy.setLives(lives * 2);
                enemy.setTexture(heavyEnemyAtlas);
            } else {
                enemy.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemy.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.MIDDLE) {
            // 2×2 block of heavy ships: with 5 columns and rows, 5 / 2 - 1 = 1, so columns 1–2 and
            // rows 1–2; with 7×4 it is columns 2–3 and rows 1–2.
            int midCol = enemyShipCol / 2 - 1;
            int midRow = enemyShipRow / 2 - 1;

            if ((col == midCol || col == midCol + 1) && (row == midRow || row == midRow + 1)) {
                enemy.setTexture(heavyEnemyAtlas);
                enemy.setLives(lives * 2);
            } else {
                enemy.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemy.setTexture(enemyAtlas);
            }

        } else if (enemyPatternType == EnemyPatternType.CROSS) {
            // In a 7×7 grid, column 3 and row 3 are heavy, 13 positions before the topology skips
            // any.
            int midCol = enemyShipCol / 2;
            int midRow = enemyShipRow / 2;

            if (col == midCol || row == midRow) {
                enemy.setLives(lives * 2);
                enemy.setTexture(heavyEnemyAtlas);
            } else {
                enemy.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemy.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.ALL_HEAVY) {
            enemy.setTexture(heavyEnemyAtlas);
        }

        enemy.setEnemyWaveType(enemyWaveType);

        // Column x is gap + col × (width + gap): 5 columns, gap 9, col 2 gives 9 + 2 × 21.941176 ≈
        // 52.88. From the top a ship starts enemyShipRow × (height + 2) - 10 above its target: 4
        // rows gives about 39.65.
        if (enemyWaveType == EnemyArrivalType.FROM_TOP || enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) {
            float x = gap + col * (objectWidth + gap);
            float y = GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2)) + enemyShipRow * (objectHeight + 2);
            enemy.setPosition(x, y);
            enemy.setOriginalX(x);
            enemy.setTargetY(GameConfig.WORLD_HEIGHT - ((row + 1) * (objectHeight + 2)));

        } else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {
            float x = gap + col * (objectWidth + gap);
            // Starts below y = 0 and shares the target y of the top arrival.
            float y = -objectHeight - ((row + 1) * (objectHeight + 2)) - enemyShipRow * (objectHeight + 2);
            enemy.setPosition(x, y);
            enemy.setOriginalX(x);
            enemy.setTargetY(GameConfig.WORLD_HEIGHT - ((row + 1) * (objectHeight + 2)));
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
            float x = -gap - (enemyShipCol - 1 - col) * (objectWidth + gap);
            float y = GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2));
            enemy.setPosition(x, y);
            enemy.setOriginalX(gap + col * (objectWidth + gap));
            enemy.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2)) - enemy.getHeight() / 2f);
            enemy.setTargetX(gap + col * (objectWidth + gap));
        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
            // Same layout as on screen, shifted 120 units to the right.
            float x = 120 + gap + col * (objectWidth + gap);
            float y = GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2));
            enemy.setPosition(x, y);
            enemy.setOriginalX(gap + col * (objectWidth + gap));
            enemy.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2)) - enemy.getHeight() / 2f);
            enemy.setTargetX(gap + col * (objectWidth + gap));
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED) {
            // Each row starts a further row × 24 units out (120 × 0.2), so lower rows arrive
            // later.
            float x = -gap - (enemyShipCol - 1 - col) * (objectWidth + gap) - row * 120f * 0.2f;
            float y = GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2));
            enemy.setPosition(x, y);
            enemy.setOriginalX(gap + col * (objectWidth + gap));
            enemy.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2)));
            enemy.setTargetX(gap + col * (objectWidth + gap));

            enemy.setGoingRight(true);
            enemy.setGoingLeft(false);

        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED) {
            float x = 120 + gap + col * (objectWidth + gap) + row * 120f * 0.2f;
            float y = GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2));
            enemy.setPosition(x, y);
            enemy.setOriginalX(gap + col * (objectWidth + gap));
            enemy.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2)));
            enemy.setTargetX(gap + col * (objectWidth + gap));

            enemy.setGoingLeft(true);
            enemy.setGoingRight(false);

        }else if(enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE){
            // Even rows enter from the left, odd rows from the right.
            if (row % 2 == 0){
                float x = -gap - (enemyShipCol - 1 - col) * (objectWidth + gap);
                float y = GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2));
                enemy.setPosition(x, y);
                enemy.setOriginalX(gap + col * (objectWidth + gap));
                enemy.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2)));
                enemy.setTargetX(gap + col * (objectWidth + gap));

                enemy.setGoingRight(true);
                enemy.setGoingLeft(false);
            }else {
                float x = 120 + gap + col * (objectWidth + gap);
                float y = GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2));
                enemy.setPosition(x, y);
                enemy.setOriginalX(gap + col * (objectWidth + gap));
                enemy.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2)));
                enemy.setTargetX(gap + col * (objectWidth + gap));

                enemy.setGoingLeft(true);
                enemy.setGoingRight(false);
            }
        }else if(enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE){
            // (int)(enemyShipRow / 2f) splits the rows: 5 rows gives 2, so rows 0–1 enter from the
            // left and 2–4 from the right.
            if (row < (int)(enemyShipRow/2f)){
                float x = -gap - (enemyShipCol - 1 - col) * (objectWidth + gap);
                float y = GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2));
                enemy.setPosition(x, y);
                enemy.setOriginalX(gap + col * (objectWidth + gap));
                enemy.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2)));
                enemy.setTargetX(gap + col * (objectWidth + gap));

                enemy.setGoingRight(true);
                enemy.setGoingLeft(false);
            }else {
                float x = 120 + gap + col * (objectWidth + gap);
                float y = GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2));
                enemy.setPosition(x, y);
                enemy.setOriginalX(gap + col * (objectWidth + gap));
                enemy.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((row + 1) * (objectHeight + 2)));
                enemy.setTargetX(gap + col * (objectWidth + gap));

                enemy.setGoingLeft(true);
                enemy.setGoingRight(false);
            }
        }


        return enemy;
    }

    /**
     * Full grid of the constructor's column and row counts: 6 columns give (120 - 77.647) / 7 ≈
     * 6.05, a gap of 6.
     */
    private void createClassicTopology() {
        float objectWidth = 12.941176f;
        float objectHeight = 10.411765f;
        int gap = (int) ((120f - enemyShipCol * objectWidth) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                GreenEnemyShip enemy = createSingleEnemy(i, j, gap, objectWidth, objectHeight);
                enemyShips.add(enemy);
                stage.addActor(enemy);
            }
        }


    }

    /**
     * Finished explosions go back to the pool and leave the list, so render stops drawing them.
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
        if (enemyShips == null) return true;
        return enemyShips.size == 0;
    }

    /**
     * Tasks are cancelled first so no swoop or charge runs against the emptied lists; explosions
     * are freed to the pool before the list is cleared.
     */
    @Override
    public void dispose() {
        if (swoopTask != null) swoopTask.cancel();
        if (chargeTask != null) chargeTask.cancel();
        enemyShips.clear();
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();
    }

    /**
     * Argument must be a GreenEnemyShip; removal here compares with equals, then the actor leaves
     * the stage and an explosion is spawned at its last position.
     */
    @Override
    public void removeEnemyObject(MeteoraActor enemyObject) {
        if (enemyObject != null) {
            enemyShips.removeValue((GreenEnemyShip) enemyObject, false);
            enemyObject.remove();
            generateEnemyExplosionEffect(enemyObject);
        }

    }


    /**
     * Placed 15 units left of and below the ship's centre, initialised with the explosion frames
     * and drawn by render until finished.
     */
    private void generateEnemyExplosionEffect(MeteoraActor enemyObject) {


        EnemyExplosionAnimation explosion = explosionPool.obtain();
        explosion.setPosition(enemyObject.getX() + enemyObject.getWidth() / 2f - 15,
                enemyObject.getY() + enemyObject.getHeight() / 2f - 15);
        explosion.init(explosionFrames);

        explosions.add(explosion);


    }

    /**
     * True 2 seconds after the last ship is removed; bombs still in flight do not delay it.
     */
    @Override
    public boolean isWaveFinished() {
        return isEnemyObjectsEmpty() && delayTime > 2;
    }

    /**
     * Returns the live list, so callers see later additions and removals.
     */
    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return enemyShips;
    }

    @Override
    public Array<EnemyBomb> getEnemyBombs() {
        return enemyBombs;
    }

}
