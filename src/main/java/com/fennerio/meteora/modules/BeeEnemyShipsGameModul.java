/*
 * Runs one wave of bee enemy ships: createEnemyObjects lays the ships out in a formation picked by
 * the topology type, and createSingleEnemy gives each ship its lives, texture, start point and
 * target from the pattern and arrival types. The caller's per-frame update drops bombs, turns
 * circular formations and ends charges and scatters. Two Timer tasks set up in the constructor
 * start scatters and charges, and they share state with update through the flags
 * enemyShipsExplodeAnimationInProgress and isCharging and the counter animatedShipsCounter. Bombs
 * and explosions are pooled and tracked in arrays. The wave counts as finished once no ship is
 * left and more than two seconds have passed since then.
 */
package com.fennerio.meteora.modules;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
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
import com.fennerio.meteora.entity.BeeEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

public class BeeEnemyShipsGameModul implements EnemyWave {

    /**
     * Ships still alive in this wave. removeEnemyObject removes killed ships, getEnemyObjects
     * hands out this same array, and its size is the target count for ending a scatter.
     */
    private Array<BeeEnemyShip> enemyShips;
    /**
     * Bombs in the order they were created. removePassedEnemyBombs only ever looks at the first
     * entry.
     */
    private Array<EnemyBomb> enemyBombs;
    /**
     * Pools.get returns the pool that libGDX keeps for the class, so any other code that asks for
     * an EnemyBomb pool gets this same pool. The 20 caps how many freed bombs it keeps.
     */
    private Pool<EnemyBomb> enemyBombsPool;

    private Pool<EnemyExplosionAnimation> explosionPool;
    /**
     * Explosions still playing. They are not stage actors, so render draws them.
     */
    private Array<EnemyExplosionAnimation> explosions;

    /**
     * Base lives per ship. Normal ships get (int)(lives * a random 0.8 to 1.2), so 10 gives 8 to
     * 11. Heavy ships get lives * 2.
     */
    private int lives;

    private EnemyPatternType enemyPatternType;
    private MovementType movementType;

    /**
     * Seconds added up in update. rotateShipsLeft resets it when it passes 5 and flips the turn
     * direction.
     */
    private float timer;
    /**
     * The player position is cached by update because chargeEnemyShips runs from the charge task,
     * which gets no position of its own.
     */
    private float spaceShipY;

    /**
     * Degrees added to each ship's circle angle per rotated frame. It is +1 or -1.
     */
    private int increment = 1;
    /**
     * Chance per ship, per charge tick, that the ship dives at the player. A value of 0 or below
     * means the charge task is never scheduled.
     */
    private float chargeProbability;
    /**
     * Set by the charge task and cleared by update after 4 seconds. While it is true,
     * rotateShipsLeft leaves the ships alone.
     */
    private boolean isCharging;
    private float chargeTimer;

    private boolean isEnemyShipsExplode;
    /**
     * True from the start of a scatter until every ship left in the wave has run its whole scatter
     * sequence. It also stops the circular rotation.
     */
    private boolean enemyShipsExplodeAnimationInProgress;
    private boolean isRotationStopped;

    /**
     * Picks the formation builder. Every builder except the classic one overwrites enemyShipRow
     * and enemyShipCol with its own grid size.
     */
    private TopologyType topologyType;
    /**
     * createSingleEnemy reads enemyShipRow and enemyShipCol for heavy rows and columns and for
     * off-screen offsets, so a builder must set them before it creates any ship.
     */
    private int enemyShipRow;
    private int enemyShipCol;

    /**
     * Arrival style, passed on to each ship. It also chooses where createSingleEnemy places the
     * ship at the start.
     */
    private EnemyArrivalType enemyWaveType;

    /**
     * Seconds added up only while the wave has no ships. isWaveFinished needs it to pass 2.
     */
    private float delayTime;
    /**
     * Chance per ship, per frame, to drop a bomb, so the bomb rate grows with the frame rate.
     */
    private float bombProbability;
    private float yBombSpeed;

    private Stage stage;
    private TextureAtlas explosionFrames;
    private TextureAtlas gamePlayAtlas;
    private TextureAtlas enemyAtlas;
    private TextureAtlas heavyEnemyAtlas;
    /**
     * Shared last step of every ship's scatter sequence. act counts one finished ship and returns
     * true, so it completes at once.
     */
    private Action countFinishedEnemyAnimation;
    /**
     * Kept so dispose can cancel the repeating tasks. Each is null when its feature is off.
     */
    private Timer.Task scatterTask;
    private Timer.Task chargeTask;
    /**
     * Ships that have finished the current scatter. update compares it with enemyShips.size and
     * resets it to 0.
     */
    private int animatedShipsCounter;
    /**
     * Player x, cached by update together with spaceShipY.
     */
    private float spaceShipX;

    /**
     * Only stores settings, loads atlases and starts the timers. No ship exists until
     * createEnemyObjects is called.
     */
    public BeeEnemyShipsGameModul(MeteoraGame game, Stage stage, int lives, final float bombProbability, int bombSpeed, int enemyShipCol,
                                  int enemyShipRow, EnemyArrivalType enemyWaveType, MovementType movementType, TopologyType topologyType,
                                  EnemyPatternType enemyPatternType, final boolean isEnemyShipsExplode, final float chargeProbability) {

        enemyShips = new Array<BeeEnemyShip>();
        enemyBombs = new Array<EnemyBomb>();
        enemyBombsPool = Pools.get(EnemyBomb.class, 20);
        explosionPool = Pools.get(EnemyExplosionAnimation.class, 10);
        explosions = new Array<EnemyExplosionAnimation>();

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

        // AssetManager.get throws if an asset is not loaded yet, so all four atlases must be
        // loaded before a wave is built. The explosion atlas is looked up by its path string.
        explosionFrames = game.getAssetManager().get("explosion2/explosion2.atlas");
        gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        enemyAtlas = game.getAssetManager().get(AssetDescriptors.BEE_ENEMY_SHIP);
        heavyEnemyAtlas = game.getAssetManager().get(AssetDescriptors.BEE_ENEMY_SHIP_HEAVY);

        // First scatter starts after 10 seconds and repeats every 15. The task runs on the Timer
        // thread, not the render thread, and it keeps repeating until dispose() cancels it.
        if (isEnemyShipsExplode == true) {
            scatterTask = Timer.schedule(new Timer.Task() {
                               @Override
                               public void run() {
                                   // A tick that comes while the game is paused is dropped, not
                                   // delayed. The next scatter comes 15 seconds later.
                                   if (!GameManager.INSTANCE.getGameState().isPaused()) {
                                       // The ships are put into stand-still before their moveBy
                                       // actions are added. update turns this off once every ship
                                       // has counted itself finished.
                                       updateEnemyShipMovement(true);

                                       // The flag is set before the actions start so
                                       // rotateShipsLeft stops calling setPosition on the ships at
                                       // once.
                                       enemyShipsExplodeAnimationInProgress = true;
                                       makeEnemyShipsGoOutScreen();
                                   }
                               }
                           }
                    , 10, 15);
        }

        // Created once and reused in every ship's sequence. Its only effect is the counter
        // increment.
        countFinishedEnemyAnimation = new Action() {
            @Override
            public boolean act(float delta) {
                animatedShipsCounter++;
                return true;
            }
        };

        if (chargeProbability > 0f) {

            // The first charge comes after 1 second and then every 8 seconds. Each charge lasts 3
            // seconds (2 out, 1 back), and update holds isCharging for 4 seconds.
            chargeTask = Timer.schedule(new Timer.Task() {
                               @Override
                               public void run() {
                                   if (!GameManager.INSTANCE.getGameState().isPaused()) {
                                       // isCharging is set before the actions are added so the
                                       // rotation pauses at once. update clears it and ends the
                                       // stand-still.
                                       isCharging = true;
                                       updateEnemyShipMovement(true);

                                       chargeEnemyShips();
                                   }
                               }
                           }
                    , 1, 8);
        }
    }

    /**
     * Sets the same stand-still state on every current ship. Ships created later are not affected.
     */
    private void updateEnemyShipMovement(boolean isStandStill) {
        for (BeeEnemyShip actor : enemyShips) {
            actor.setStandStill(isStandStill);
        }
    }

    /**
     * Each ship moves 100 units straight away from the formation center over 2 seconds, then the
     * same 100 units back over 1 second, so it ends where it started unless something else moves
     * it. The center (60 - width/2, 0.7 × WORLD_HEIGHT) is the same point rotateShipsLeft turns
     * around.
     */
    private void makeEnemyShipsGoOutScreen() {
        for (BeeEnemyShip enemyShip : enemyShips) {
            float targetX = 60f - enemyShip.getWidth() / 2f;
            float targetY = GameConfig.WORLD_HEIGHT * 0.7f;
            float diffX = targetX - enemyShip.getX();
            float diffY = targetY - enemyShip.getY();

            // atan2 gives radians. The next line turns them into degrees for cosDeg and sinDeg,
            // which gives a unit vector from the ship to the center. For a ship straight left of
            // the center the angle is 0 and the vector is (1, 0), so the first move is (-100, 0),
            // further left.
            float angle = MathUtils.atan2(diffY, diffX);

            // move away from the center first, then back to the original place
            Vector2 directionVector = new Vector2(MathUtils.cosDeg(angle * 180f / (float) Math.PI), MathUtils.sinDeg(angle * 180 / (float) Math.PI));
            enemyShip.addAction(Actions.sequence(
                    Actions.moveBy(directionVector.x * (-100f), directionVector.y * (-100f), 2f),
                    Actions.moveBy(directionVector.x * 100f, directionVector.y * 100f, 1f),
                    countFinishedEnemyAnimation
            ));
        }
    }

    /**
     * Runs once per frame. The order is: timers and flags, bomb cleanup, bomb creation, and last
     * the rotation, which needs the flags already updated this frame.
     */
    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {

        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;

        timer += delta;

        if (isCharging) {
            chargeTimer += delta;

            // Counts frame time, not timer time. About 4 seconds after the task set the flag, the
            // charge ends and the ships may move on their own again.
            if (chargeTimer > 4f) {
                isCharging = false;

                chargeTimer = 0;

                updateEnemyShipMovement(false);
            }
        }

        // Uses >= and the live size. A ship killed mid-scatter leaves the stage and never runs its
        // counting step, but it also drops out of enemyShips.size, so the scatter still ends. With
        // no ships left, 0 >= 0 ends it at once.
        if (enemyShipsExplodeAnimationInProgress && animatedShipsCounter >= enemyShips.size) {
            enemyShipsExplodeAnimationInProgress = false;
            animatedShipsCounter = 0;

            updateEnemyShipMovement(false);
        }

        // Removes at most one bomb per frame.
        removePassedEnemyBombs();

        // Starts counting from the first frame with no ships. It is never reset, so a wave
        // finishes about 2 seconds after its last ship dies.
        if (isEnemyObjectsEmpty()) {
            delayTime += delta;
        }

        // After a victory no new bombs are made. Bombs already falling keep going.
        if (!victory) {
            createNewBombs(delta);
        }

        if (movementType == MovementType.CIRCULAR) {
            rotateShipsLeft();
        }

    }

    /**
     * Each ship rolls on its own, so with chargeProbability 0.25 and 20 ships about 5 charge per
     * tick. A ship moves by the gap from its center to the last cached player position over 2
     * seconds, then by the exact reverse over 1 second, so it comes back to where it started.
     */
    private void chargeEnemyShips() {
        for (AbstractEnemyActor enemyShip : enemyShips) {
            if (MathUtils.random() < chargeProbability) {

                if (!GameManager.INSTANCE.getGameState().isPaused()) {

                    float diffX = spaceShipX - (enemyShip.getX() + enemyShip.getWidth() / 2f);
                    float diffY = spaceShipY - (enemyShip.getY() + enemyShip.getHeight() / 2f);

                    Action chargeAction = Actions.sequence(
                            Actions.moveBy(diffX, diffY, 2f),
                            Actions.moveBy(-diffX, -diffY, 1f));

                    enemyShip.addAction(chargeAction);
                }
            }
        }
    }

    /**
     * Moves each ship to a point on a circle around the formation center, at its current distance,
     * with its stored angle stepped by increment. Angle 0 is straight above the center, and sin
     * for x means a growing angle turns clockwise. Grid layouts never set the stored angle, so on
     * the first turned frame a ship jumps to that stored angle on its radius.
     */
    private void rotateShipsLeft() {

        // Skipped during the scatter and charges because setPosition here would fight the moveBy
        // actions.
        if (!enemyShipsExplodeAnimationInProgress && !isCharging) {
            if (!GameManager.INSTANCE.getGameState().isPaused()) {
                for (BeeEnemyShip enemyShip : enemyShips) {
                    float centerX = 60f - enemyShip.getWidth() / 2f;
                    float centerY = GameConfig.WORLD_HEIGHT * 0.7f;

                    // The radius is taken again each frame from the ship's actual position, so a
                    // ship moved by a scatter or charge turns on its new radius after that.
                    float radius = (float) Math.sqrt((centerX - enemyShip.getX()) * (centerX - enemyShip.getX()) + (centerY - enemyShip.getY()) * (centerY - enemyShip.getY()));

                    enemyShip.setCircularRotationDegree(enemyShip.getCircularRotationDegree() + increment);

                    // The check runs inside the ship loop. In the frame where timer passes 5, the
                    // first ship still gets the old step and the rest already get the flipped one.
                    // The timer keeps running while rotation is skipped, so a flip can come late.
                    if (timer > 5) {
                        increment *= -1;
                        timer = 0;
                    }

                    enemyShip.setPosition(centerX + MathUtils.sinDeg(enemyShip.getCircularRotationDegree()) * radius,
                            centerY + radius * MathUtils.cosDeg(enemyShip.getCircularRotationDegree()));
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
     * Only ships whose x lies between width/2 and 120 - width/2 can drop a bomb. For a ship 13.75
     * wide that is 6.875 < x < 113.125, so ships still flying in from the side hold their fire.
     */
    private void createNewBombs(float delta) {
        if (!GameManager.INSTANCE.getGameState().isPaused()) {
            for (BeeEnemyShip enemyShip : enemyShips) {
                if (MathUtils.random() < bombProbability) {
                    if (enemyShip.getX() > enemyShip.getWidth() / 2f && enemyShip.getX() < 120f - (enemyShip.getWidth() / 2f)) {
                        // create bomb
                        EnemyBomb enemyBomb = enemyBombsPool.obtain();
                        enemyBomb.setTexture(gamePlayAtlas);
                        enemyBomb.setSpeed(yBombSpeed);
                        // Puts the bomb's center under the ship's center, at the ship's lower
                        // edge.
                        enemyBomb.setPosition(enemyShip.getX() + enemyShip.getWidth() / 2 - enemyBomb.getWidth() / 2, enemyShip.getY());
                        enemyBombs.add(enemyBomb);

                        // A bomb lives both in enemyBombs and on the stage. Every removal path has
                        // to undo both and then free it to the pool.
                        stage.addActor(enemyBomb);
                    }
                }

            }
        }
    }

    /**
     * Looks only at the oldest bomb and removes it once it is below y = -2. Later bombs are
     * checked only when they become first in the list.
     */
    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {
            EnemyBomb firstPassedBomb = enemyBombs.first();
            if (firstPassedBomb.getY() < -2f) {
                enemyBombs.removeValue(firstPassedBomb, true);
                firstPassedBomb.remove();
                enemyBombsPool.free(firstPassedBomb);
            }
        }
    }

    /**
     * Used when a bomb is used up outside this class. It is dropped by identity from the list,
     * freed to the pool and taken off the stage. A null argument does nothing.
     */
    @Override
    public void removeBomb(MeteoraActor enemyBomb) {
        if (enemyBomb != null) {
            enemyBombs.removeValue((EnemyBomb) enemyBomb, true);
            enemyBombsPool.free((EnemyBomb) enemyBomb);
            enemyBomb.remove();
        }
    }

    /**
     * Draws only the explosions. Ships and bombs are stage actors, so the stage draws them.
     */
    @Override
    public void render(SpriteBatch batch, float delta) {
        for (EnemyExplosionAnimation explosion : explosions) {
            explosion.render(batch, delta);
        }
    }

    /**
     * Exactly one builder runs for a given topology. For any other value no ship is created, and
     * isWaveFinished then turns true about 2 seconds later.
     */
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
     * A fixed 5x5 grid, whatever the constructor got. Row r (r ≥ 1) skips columns 5-r to 4, which
     * leaves 5, 4, 3, 2 and 1 ships from the top row down (15 in all), with the full column on the
     * left. The spacing is (120 - 5 × 13.75) / 6 = 8.54, cut to 8.
     */
    private void createLeftHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;

        int spaceBetweenEnemyShips = (int) ((120f - enemyShipCol * 13.75f)
                / (enemyShipCol + 1f));

        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {

                if (row == 1 && col == 4 || row == 2 && (col == 3 || col == 4) ||
                        row == 3 && (col == 2 || col == 3 || col == 4) ||
                        row == 4 && (col == 1 || col == 2 || col == 3 || col == 4)) {
                    continue;
                }

                // The grid is filled column by column, so enemyShips is ordered by column and then
                // by row.
                BeeEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenEnemyShips, 13.75f, 12.687499f);

                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Mirror of the left-heavy layout. Row r skips columns 0 to r-1, which leaves 15 ships with
     * the full column on the right.
     */
    private void createRightHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;

        int spaceBetweenEnemyShips = (int) ((120f - enemyShipCol * 13.75f)
                / (enemyShipCol + 1f));

        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {

                if (row == 1 && col == 0 || row == 2 && (col == 1 || col == 0) ||
                        row == 3 && (col == 2 || col == 1 || col == 0) ||
                        row == 4 && (col == 3 || col == 2 || col == 1 || col == 0)) {
                    continue;
                }

                BeeEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenEnemyShips, 13.75f, 12.687499f);

                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * 5x5 grid. Rows 0 and 4 are full, rows 1 and 3 keep the middle three, and row 2 keeps only
     * column 2: 17 ships in an hourglass.
     */
    private void createSandClockTopology() {
        enemyShipCol = 5;
        enemyShipRow = 5;

        int spaceBetweenEnemyShips = (int) ((120f - enemyShipCol * 13.75f)
                / (enemyShipCol + 1f));

        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {

                if (row == 1 && (col == 0 || col == 4) ||
                        row == 2 && (col == 0 || col == 1 || col == 3 || col == 4) ||
                        row == 3 && (col == 0 || col == 4)) {
                    continue;
                }

                BeeEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenEnemyShips, 13.75f, 12.687499f);

                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Places 40 ships every 9 degrees on a circle of radius 42 around (53.125, 0.7 ×
     * WORLD_HEIGHT). 53.125 is 60 - 13.75/2, the center rotateShipsLeft uses for a ship 13.75
     * wide. Ships start right on the circle with the normal texture, and the pattern type is
     * ignored.
     */
    private void createCircleTopology() {

        float centerX = 53.125f;
        float centerY = GameConfig.WORLD_HEIGHT * 0.7f;
        float radius = 42f;

        for (float i = 0f; i < 360f; i += 9) {
            float shipX = centerX + MathUtils.sinDeg(i) * radius;
            float shipY = centerY + radius * MathUtils.cosDeg(i);
            BeeEnemyShip enemyShip = new BeeEnemyShip();
            enemyShip.setTexture(enemyAtlas);

            enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));

            // Storing the placement angle lets rotateShipsLeft carry on from this spot without a
            // jump.
            enemyShip.setCircularRotationDegree(i);

            enemyShip.setEnemyWaveType(enemyWaveType);

            enemyShip.setPosition(shipX, shipY);
            enemyShip.setTargetX(shipX);
            enemyShip.setTargetY(shipY);

            enemyShips.add(enemyShip);
            stage.addActor(enemyShip);
        }
    }

    /**
     * 7x7 grid. The kept cells per row are 1, 3, 5, 7, 5, 3, 1, all centered on column 3: a
     * 25-ship diamond. The spacing is (120 - 96.25) / 8 = 2.97, cut to 2.
     */
    private void createRombusTopology() {
        enemyShipCol = 7;
        enemyShipRow = 7;

        int spaceBetweenEnemyShips = (int) ((120f - enemyShipCol * 13.75f)
                / (enemyShipCol + 1f));

        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {

                if (row == 0 && (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6) ||
                        row == 1 && (col == 0 || col == 1 || col == 5 || col == 6) ||
                        row == 2 && (col == 0 || col == 6) ||
                        row == 4 && (col == 0 || col == 6) ||
                        row == 5 && (col == 0 || col == 1 || col == 5 || col == 6) ||
                        row == 6 && (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6)) {
                    continue;
                }

                BeeEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenEnemyShips, 13.75f, 12.687499f);

                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * 7x4 grid. The kept cells are 7, 5, 3, 1 from row 0 down, all centered on column 3: 16 ships
     * with the point at the bottom.
     */
    private void createInverseTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;

        int spaceBetweenEnemyShips = (int) ((120f - enemyShipCol * 13.75f)
                / (enemyShipCol + 1f));

        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {

                if (row == 3 && (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6) ||
                        row == 2 && (col == 0 || col == 1 || col == 5 || col == 6) ||
                        row == 1 && (col == 0 || col == 6)) {
                    continue;
                }

                BeeEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenEnemyShips, 13.75f, 12.687499f);

                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * The same 7x4 grid as the inverse layout, flipped: 1, 3, 5, 7 from row 0 down, so the point
     * is at the top.
     */
    private void createTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;

        int spaceBetweenEnemyShips = (int) ((120f - enemyShipCol * 13.75f)
                / (enemyShipCol + 1f));

        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {

                if (row == 0 && (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6) ||
                        row == 1 && (col == 0 || col == 1 || col == 5 || col == 6) ||
                        row == 2 && (col == 0 || col == 6)) {
                    continue;
                }

                BeeEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenEnemyShips, 13.75f, 12.687499f);

                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Lives are randomized first. Heavy branches then overwrite them with lives * 2. ALL_HEAVY
     * changes only the texture and keeps the random lives. Row 0 is the top row, because y goes
     * down as row grows.
     */
    public BeeEnemyShip createSingleEnemy(int col, int row, float spaceBetweenEnemyShips, float enemyWidth, float enemyHeight) {

        BeeEnemyShip enemyShip = new BeeEnemyShip();

        enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));

        if (enemyPatternType == EnemyPatternType.NORMAL) {
            enemyShip.setTexture(enemyAtlas);

        } else if (enemyPatternType == EnemyPatternType.FIRST_LINE) {

            if (row == 0) {
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }

        } else if (enemyPatternType == EnemyPatternType.LAST_LINE) {

            if (row == enemyShipRow - 1) {
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }

        } else if (enemyPatternType == EnemyPatternType.FIRST_LAST_LINE) {
            if (row == enemyShipRow - 1 || row == 0) {
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }

        } else if (enemyPatternType == EnemyPatternType.MIDDLE) {

            // The heavy block is the 2x2 cells from (n/2 - 1) to n/2 on each axis. A 7x4 grid
            // makes columns 2 to 3 and rows 1 to 2 heavy, and a 5x5 grid makes columns 1 to 2 and
            // rows 1 to 2 heavy.
            int middleCol = enemyShipCol / 2 - 1;
            int middleRow = enemyShipRow / 2 - 1;

            if (col == middleCol || col == middleCol + 1) {
                if (row == middleRow || row == middleRow + 1) {
                    enemyShip.setTexture(heavyEnemyAtlas);
                    enemyShip.setLives(lives * 2);
                } else {
                    enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                    enemyShip.setTexture(enemyAtlas);
                }
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }

        } else if (enemyPatternType == EnemyPatternType.CROSS) {
            // The whole middle row and middle column are heavy. In a 7x4 grid that is column 3 and
            // row 2.
            int middleCol = enemyShipCol / 2;
            int middleRow = enemyShipRow / 2;

            if (col == middleCol || row == middleRow) {
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }

        } else if (enemyPatternType == EnemyPatternType.ALL_HEAVY) {

            enemyShip.setTexture(heavyEnemyAtlas);
        }

        enemyShip.setEnemyWaveType(enemyWaveType);
        if (enemyWaveType == EnemyArrivalType.FROM_TOP || enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) {
            // The final column x is space + col × (space + width). With 6 columns the space is
            // (120 - 82.5) / 7 = 5.36, cut to 5, so column 2 sits at 5 + 2 × 18.75 = 42.5.
            float shipX = spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth);
            float shipY = GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f);
            // Shifts the whole block up by its own height (rows × 14.687499), so it starts above
            // its resting place. The target y is leaner by 10 than the start formula: row 0 of 4
            // starts at about WORLD_HEIGHT + 34.06 and aims at WORLD_HEIGHT - 14.69.
            shipY = shipY + enemyShipRow * (enemyHeight + 2f);

            enemyShip.setPosition(shipX, shipY);

            enemyShip.setOriginalX(shipX);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - (row + 1) * (enemyHeight + 2f));

        } else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {
            float shipX = spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth);
            // Starts below the screen, with row 0 the highest. With 4 rows, row 0 starts near
            // -12.69 - 14.69 - 58.75 = -86.12 and aims for the same top target as FROM_TOP.
            float shipY = (row + 1) * (enemyHeight + 2f);

            shipY = -enemyHeight - shipY;

            shipY = shipY - (enemyShipRow * (enemyHeight + 2f));

            enemyShip.setPosition(shipX, shipY);

            enemyShip.setOriginalX(shipX);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - (row + 1) * (enemyHeight + 2f));

        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT
                || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR
                || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {

            // The last column starts at -space and the columns before it line up further left, so
            // the block keeps its order and starts fully past the left edge. targetX is the final
            // grid x.
            float shipX = -spaceBetweenEnemyShips - (enemyShipCol - 1 - col) * (spaceBetweenEnemyShips + enemyWidth);
            float shipY = GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f);

            enemyShip.setPosition(shipX, shipY);
            enemyShip.setOriginalX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f) - enemyShip.getHeight() / 2f);
            enemyShip.setTargetX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));

        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT ||
                enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR
                || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
            // Starts the grid 120 units to the right of its final place, and it slides in from the
            // right.
            float shipX = 120f + spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth);
            float shipY = GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f);

            enemyShip.setPosition(shipX, shipY);
            enemyShip.setOriginalX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f) - enemyShip.getHeight() / 2f);
            enemyShip.setTargetX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));

        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED) {

            float shipX = -spaceBetweenEnemyShips - (enemyShipCol - 1 - col) * (spaceBetweenEnemyShips + enemyWidth);
            float shipY = GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f);
            // Each lower row starts a further 24 units out (120 × 0.2), so row 3 starts 72 units
            // behind row 0 and the rows arrive one after another.
            shipX = shipX - row * 120f * 0.2f;

            enemyShip.setPosition(shipX, shipY);
            enemyShip.setOriginalX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f));
            enemyShip.setTargetX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));

            // The direction flags are set only in the shifted and alternating branches. The other
            // arrival types leave the ship's defaults.
            enemyShip.setGoingRight(true);
            enemyShip.setGoingLeft(false);

        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED) {

            float shipX = spaceBetweenEnemyShips + 120f + col * (spaceBetweenEnemyShips + enemyWidth);
            float shipY = GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f);
            shipX = shipX + row * 120f * 0.2f;

            enemyShip.setPosition(shipX, shipY);
            enemyShip.setOriginalX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f));
            enemyShip.setTargetX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));

            enemyShip.setGoingLeft(true);
            enemyShip.setGoingRight(false);

        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE) {

            // Even rows come in from the left and odd rows from the right.
            if (row % 2 == 0) {

                float shipX = -spaceBetweenEnemyShips - (enemyShipCol - 1 - col) * (spaceBetweenEnemyShips + enemyWidth);
                float shipY = GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f);

                enemyShip.setPosition(shipX, shipY);
                enemyShip.setOriginalX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f));
                enemyShip.setTargetX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));

                enemyShip.setGoingRight(true);
                enemyShip.setGoingLeft(false);

            } else {
                float shipX = 120f + spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth);
                float shipY = GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f);

                enemyShip.setPosition(shipX, shipY);
                enemyShip.setOriginalX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f));
                enemyShip.setTargetX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));

                enemyShip.setGoingLeft(true);
                enemyShip.setGoingRight(false);
            }

        } else if (enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE) {

            // Integer half: with 5 rows, rows 0 to 1 come from the left and rows 2 to 4 from the
            // right.
            if (row < enemyShipRow / 2) {

                float shipX = -spaceBetweenEnemyShips - (enemyShipCol - 1 - col) * (spaceBetweenEnemyShips + enemyWidth);
                float shipY = GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f);

                enemyShip.setPosition(shipX, shipY);
                enemyShip.setOriginalX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f));
                enemyShip.setTargetX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));

                enemyShip.setGoingRight(true);
                enemyShip.setGoingLeft(false);

            } else {

                float shipX = 120f + spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth);
                float shipY = GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f);

                enemyShip.setPosition(shipX, shipY);
                enemyShip.setOriginalX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10f - (row + 1) * (enemyHeight + 2f));
                enemyShip.setTargetX(spaceBetweenEnemyShips + col * (spaceBetweenEnemyShips + enemyWidth));

                enemyShip.setGoingLeft(true);
                enemyShip.setGoingRight(false);
            }

        }

        return enemyShip;
    }


    /**
     * Uses the grid size from the constructor. The int cast cuts the spacing toward zero, so 9
     * columns give 0 spacing and 10 or more give a negative gap and overlapping ships.
     */
    private void createClassicTopology() {

        int spaceBetweenEnemyShips = (int) ((120f - enemyShipCol * 13.75f)
                / (enemyShipCol + 1f));

        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {

                BeeEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenEnemyShips, 13.75f, 12.687499f);

                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Frees each finished explosion to the pool and drops it from the list that render draws.
     */
    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if (explosions == null) {
            return;
        }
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
     * Cancels both tasks so they no longer act on this wave. Explosions are freed to the pool
     * before the list is cleared, since freeAll needs the list. Ships and bombs are only dropped
     * from the arrays here and are not taken off the stage.
     */
    @Override
    public void dispose() {
        if (scatterTask != null) {
            scatterTask.cancel();
        }
        if (chargeTask != null) {
            chargeTask.cancel();
        }
        enemyShips.clear();
        explosionPool.freeAll(explosions);

        enemyBombs.clear();
        explosions.clear();
    }

    /**
     * The cast means only BeeEnemyShip may be passed in; any other type throws ClassCastException.
     * removeValue with identity false matches by equals. The ship is gone from the wave and the
     * stage before its explosion starts.
     */
    @Override
    public void removeEnemyObject(MeteoraActor enemyObject) {
        if (enemyObject != null) {

            // remove from the wave and from the stage
            enemyShips.removeValue((BeeEnemyShip) enemyObject, false);
            enemyObject.remove();

            generateEnemyExplosionEffect(enemyObject);
        }
    }

    /**
     * Uses the removed ship's last position, since remove() does not move it. The explosion is
     * placed 15 units left of and below the ship's center, and init is called again because pooled
     * instances are reused.
     */
    private void generateEnemyExplosionEffect(MeteoraActor enemyObject) {
        EnemyExplosionAnimation explosion = explosionPool.obtain();
        explosion.setPosition(enemyObject.getX() + enemyObject.getWidth() / 2 - 15, enemyObject.getY() + enemyObject.getHeight() / 2 - 15);
        explosion.init(explosionFrames);
        explosions.add(explosion);
    }

    /**
     * For example, if the last ship dies and frames of 0.5 seconds follow, delayTime is 0.5, 1.0,
     * 1.5, 2.0, 2.5, and the result turns true only at 2.5, because the test is strictly greater
     * than 2.
     */
    @Override
    public boolean isWaveFinished() {
        return isEnemyObjectsEmpty() && delayTime > 2f;
    }

    /**
     * Returns the live internal array, so callers see kills at once and any change they make
     * reaches the wave.
     */
    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return enemyShips;
    }

    /**
     * Returns the live bomb array, which removeBomb and removePassedEnemyBombs change.
     */
    @Override
    public Array<EnemyBomb> getEnemyBombs() {
        return enemyBombs;
    }

}
