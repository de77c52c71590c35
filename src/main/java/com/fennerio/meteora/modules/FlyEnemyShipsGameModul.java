/*
 * Runs one wave of flying enemy ships. createEnemyObjects lays out a formation on the stage in one
 * of several shapes, and each ship's texture, lives, start point and target point come from the
 * pattern and arrival types given to the constructor. Each update drops random bombs, turns
 * circular formations, and ends the charge and go-out pauses. Two repeating Timer tasks set up in
 * the constructor start those pauses: they freeze the ships and add move-out-and-back actions,
 * either away from the formation centre or toward the player's last reported position. Destroyed
 * ships become pooled explosions that render draws, and bombs are also pooled. dispose cancels
 * both tasks.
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
import com.fennerio.meteora.entity.FlyEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

public class FlyEnemyShipsGameModul implements EnemyWave {

    // Containers
    private Array<FlyEnemyShip> enemyShips = new Array<>();
    /**
     * Bombs now in flight, in the order they were spawned; removePassedEnemyBombs depends on that
     * order because it only looks at the first one.
     */
    private Array<EnemyBomb> enemyBombs = new Array<>();

    // Pool
    private Pool<EnemyBomb> enemyBombsPool = Pools.get(EnemyBomb.class, 20);
    private Pool<EnemyExplosionAnimation> explosionPool = Pools.get(EnemyExplosionAnimation.class, 10);

    // Explosions
    private Array<EnemyExplosionAnimation> explosions = new Array<>();

    // Properties
    private int lives, enemyShipCol, enemyShipRow;
    /**
     * spaceShipX and spaceShipY hold the position passed to the last update, so the charge task
     * can aim at the player. timer counts seconds of the current charge. delayTime counts seconds
     * spent with no ships left.
     */
    private float bombProbability, yBombSpeed, delayTime, timer, spaceShipX, spaceShipY, chargeProbability;
    /**
     * Counts ships whose go-out-and-back sequence has finished; update compares it with the ship
     * count to end the pause.
     */
    private int animatedShipsCounter;
    /**
     * Arrival and pattern types are read by createSingleEnemy to choose positions and heavy ships.
     * The movement type only switches circular rotation on or off.
     */
    private EnemyArrivalType enemyWaveType;
    private EnemyPatternType enemyPatternType;
    private MovementType movementType;
    private TopologyType topologyType;
    /**
     * enemyShipsExplodeAnimationInProgress and isCharging are both set by Timer tasks and cleared
     * in update; while either is true, rotateShipsLeft leaves ships alone.
     */
    private boolean isEnemyShipsExplode, isCharging, enemyShipsExplodeAnimationInProgress, isRotationStopped;

    // Utils
    private Stage stage;
    private TextureAtlas explosionFrames, gamePlayAtlas, enemyAtlas, heavyEnemyAtlas;
    /**
     * One Action instance that adds one to animatedShipsCounter and finishes at once; it is
     * appended as the last step of each ship's go-out sequence.
     */
    private Action countFinishedEnemyAnimation;

    /**
     * Repeating tasks on the libGDX Timer; dispose must cancel them or they keep firing after the
     * wave ends.
     */
    private Timer.Task explodeTask;
    private Timer.Task chargeTask;

    /**
     * The lives, bomb and charge numbers are per-ship base values. Rows and columns matter only
     * for the NORMAL topology, because every other grid topology overwrites them.
     */
    public FlyEnemyShipsGameModul(MeteoraGame game, Stage stage, int lives, float bombProbability,
                                  int yBombSpeed, int enemyShipCol, int enemyShipRow, EnemyArrivalType enemyWaveType,
                                  MovementType movementType, TopologyType topologyType, EnemyPatternType enemyPatternType, boolean isEnemyShipsExplode,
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
        this.yBombSpeed = yBombSpeed;
        this.stage = stage;
        // The explosion atlas is fetched by its path, not by a descriptor; the AssetManager must
        // already have it loaded, as it must the other three atlases.
        explosionFrames = game.getAssetManager().get("explosion2/explosion2.atlas");
        gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        enemyAtlas = game.getAssetManager().get(AssetDescriptors.FLY_ENEMY_SHIP);
        heavyEnemyAtlas = game.getAssetManager().get(AssetDescriptors.FLY_ENEMY_SHIP_HEAVY);
        // First fires 10 seconds after construction and then every 15 seconds. While the game is
        // paused a firing does nothing, and that cycle is skipped rather than put off.
        if (isEnemyShipsExplode) {
            explodeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (!GameManager.INSTANCE.getGameState().isPaused()) {
                        // Ships are frozen first, so their own movement doesn't fight the moveBy
                        // actions added next; update unfreezes them once every ship has passed the
                        // counting action.
                        updateEnemyShipMovement(true);
                        enemyShipsExplodeAnimationInProgress = true;
                        makeEnemyShipsGoOutScreen();
                    }
                }
            }, 10f, 15f);
        }
        // Returning true tells the actor the action is complete, so the sequence it ends finishes
        // right after counting.
        countFinishedEnemyAnimation = new Action() {
            @Override
            public boolean act(float delta) {
                animatedShipsCounter++;
                return true;
            }
        };
        // A zero probability schedules no task, so no charge ever starts. Otherwise it first fires
        // after 10 seconds and then every 8 seconds.
        if (chargeProbability > 0) {
            chargeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (!GameManager.INSTANCE.getGameState().isPaused()) {
                        // isCharging is set before the actions are added, so rotateShipsLeft stops
                        // repositioning ships and the charge moves aren't overwritten on the next
                        // frame.
                        isCharging = true;
                        updateEnemyShipMovement(true);
                        chargeEnemyShips();
                    }
                }
            }, 10f, 8f);
        }
    }

    /**
     * Sets the same stand-still flag on every live ship; true freezes the formation's own movement
     * and false releases it.
     */
    private void updateEnemyShipMovement(boolean stop) {
        for (FlyEnemyShip enemyShip : enemyShips) {
            enemyShip.setStandStill(stop);
        }
    }

    /**
     * Each ship moves 100 units straight away from the formation centre over 2 seconds, then 100
     * units back over 1 second, so it ends where it started. The angle is from the ship to the
     * centre, and the negative distance reverses it. Example: a ship exactly left of the centre
     * gets angle 0, moves 100 units further left, then returns.
     */
    private void makeEnemyShipsGoOutScreen() {
        for (FlyEnemyShip enemyShip : enemyShips) {
            // Same centre as rotateShipsLeft and createCircleTopology use: horizontal middle less
            // half a ship width, at 70 percent of the world height.
            float tx = GameConfig.WORLD_WIDTH / 2f - enemyShip.getWidth() / 2f;
            float ty = GameConfig.WORLD_HEIGHT * 0.7f;
            float angle = MathUtils.atan2(ty - enemyShip.getY(), tx - enemyShip.getX()) * 180f / MathUtils.PI;
            enemyShip.addAction(Actions.sequence(Actions.moveBy(MathUtils.cosDeg(angle) * (-100f), MathUtils.sinDeg(angle) * (-100f), 2f),
                    Actions.moveBy(MathUtils.cosDeg(angle) * (100f), MathUtils.sinDeg(angle) * (100f), 1f), countFinishedEnemyAnimation));
        }
    }

    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        // The player position is cached on every frame, so a charge firing from the Timer aims at
        // where the player was last reported.
        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;
        // The pause ends only after at least as many completions as there are live ships. Ships
        // destroyed in the meantime shrink the target instead of blocking the release.
        if (enemyShipsExplodeAnimationInProgress && animatedShipsCounter >= enemyShips.size) {
            enemyShipsExplodeAnimationInProgress = false;
            animatedShipsCounter = 0;
            updateEnemyShipMovement(false);
        }
        removePassedEnemyBombs();
        // The finish delay only grows while the wave is empty, so isWaveFinished becomes true
        // after more than 2 seconds of updates with no ships.
        if (isEnemyObjectsEmpty()) {
            delayTime += delta;
        }
        // After victory no bombs are spawned. Movement and charging still update.
        if (!victory) {
            createNewBombs(delta);
        }
        if (movementType == MovementType.CIRCULAR) {
            rotateShipsLeft();
        }
        // A charge lasts 2 seconds out and 1 second back, so releasing the freeze after more than
        // 4 seconds leaves each charging ship back in place first.
        if (isCharging) {
            timer += delta;
            if (timer > 4f) {
                isCharging = false;
                timer = 0;
                updateEnemyShipMovement(false);
            }
        }
    }

    /**
     * Each ship decides on its own, with chance chargeProbability, whether it charges; with 0.3
     * about three in ten ships lunge. The vector runs from the ship's centre to the cached player
     * position. The ship moves that far over 2 seconds and moves it back over 1 second, so its net
     * displacement is zero.
     */
    private void chargeEnemyShips() {
        for (AbstractEnemyActor enemyShip : enemyShips) {
            if (MathUtils.random() < chargeProbability && !GameManager.INSTANCE.getGameState().isPaused()) {
                float x = (spaceShipX - (enemyShip.getX() + enemyShip.getWidth() / 2f));
                float y = (spaceShipY - (enemyShip.getY() + enemyShip.getHeight() / 2f));
                enemyShip.addAction(Actions.sequence(Actions.moveBy(x, y, 2f), Actions.moveBy(-x, -y, 1f)));
            }
        }
    }

    /**
     * Runs once per update, so the turn rate is one degree per frame and depends on frame rate.
     * Each ship keeps its distance from the formation centre and is placed at its stored angle.
     * Angle 0 is straight above the centre, and a rising angle moves it clockwise, because x uses
     * sine and y uses cosine.
     */
    private void rotateShipsLeft() {
        if (!enemyShipsExplodeAnimationInProgress && !isCharging && !GameManager.INSTANCE.getGameState().isPaused()) {
            for (FlyEnemyShip enemyShip : enemyShips) {
                float x0 = GameConfig.WORLD_WIDTH / 2 - enemyShip.getWidth() / 2;
                float y0 = GameConfig.WORLD_HEIGHT * 0.7f;
                float dist = (float) Math.sqrt((x0 - enemyShip.getX()) * (x0 - enemyShip.getX()) + (y0 - enemyShip.getY()) * (y0 - enemyShip.getY()));
                // Ships closer than 30 percent of the world width step one way, and ships further
                // out step the other. The circle topology's rings at 0.25 and 0.4 of the width
                // therefore turn in opposite directions.
                if (dist < GameConfig.WORLD_WIDTH * 0.3f) {
                    enemyShip.setCircularRotationDegree(enemyShip.getCircularRotationDegree() + 1);
                } else enemyShip.setCircularRotationDegree(enemyShip.getCircularRotationDegree() - 1);
                float xn = x0 + dist * MathUtils.sinDeg(enemyShip.getCircularRotationDegree());
                float yn = y0 + dist * MathUtils.cosDeg(enemyShip.getCircularRotationDegree());
                enemyShip.setPosition(xn, yn);
            }
        }
    }

    /**
     * Calls update on every live ship in turn.
     */
    private void updateEnemyShips(float delta) {
        for (MeteoraActor enemyObject : enemyShips) {
            enemyObject.update(delta);
        }
    }

    /**
     * The chance is tested once per ship per call, and delta isn't used, so more frames per second
     * means more bombs. A ship only fires while its x lies between half its width and the world
     * width less half its width.
     */
    private void createNewBombs(float delta) {
        if (!GameManager.INSTANCE.getGameState().isPaused()) {
            for (FlyEnemyShip enemyShip : enemyShips) {
                if (MathUtils.random() < bombProbability) {
                    if (enemyShip.getX() > enemyShip.getWidth() / 2 && enemyShip.getX() < (GameConfig.WORLD_WIDTH - enemyShip.getWidth() / 2)) {
                        EnemyBomb bomb = enemyBombsPool.obtain();
                        bomb.setTexture(gamePlayAtlas);
                        bomb.setSpeed(yBombSpeed);
                        // The bomb is centred horizontally under the ship and starts at the ship's
                        // bottom y.
                        bomb.setPosition((enemyShip.getX() + enemyShip.getWidth() / 2) - bomb.getWidth() / 2, enemyShip.getY());
                        enemyBombs.add(bomb);
                        stage.addActor(bomb);
                    }
                }
            }
        }
    }

    /**
     * Only the oldest bomb is checked, and at most one bomb per call is taken off the stage and
     * handed back to the pool once it falls below y = -2.
     */
    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {
            EnemyBomb bomb = enemyBombs.first();
            if (bomb.getY() < -2) {
                enemyBombs.removeValue(bomb, true);
                bomb.remove();
                enemyBombsPool.free(bomb);
            }
        }
    }

    @Override
    public void removeBomb(MeteoraActor actor) {
        if (actor != null) {
            enemyBombs.removeValue((EnemyBomb) actor, true);
            enemyBombsPool.free((EnemyBomb) actor);
            actor.remove();
        }
    }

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
     * A 5 by 5 grid where row j keeps columns 0 to 4 - j: five ships in the top row down to one in
     * the bottom row, fifteen in all, lined up on the left edge.
     */
    private void createLeftHeavyTriangle() {
        // The fields are overwritten before createSingleEnemy is called, because it reads
        // enemyShipRow and enemyShipCol for heavy-row patterns and arrival offsets.
        enemyShipCol = 5;
        enemyShipRow = 5;
        float enemyShipWidth = 11f;
        float enemyShipHeight = 9.75f;
        // The width left after the ships is split into one more gap than there are columns, then
        // cut to an int. With 5 columns the ships take 55 units, and the rest is shared by 6 gaps.
        int enemyShipGap = (int) ((GameConfig.WORLD_WIDTH - (enemyShipCol * enemyShipWidth)) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (!(j == 1 && i == 4) && !(j == 2 && ((i == 3) || (i == 4)))
                        && !(j == 3 && ((i == 2) || (i == 3) || (i == 4))) && !(j == 4 && ((i == 1) || (i == 2) || (i == 3) || (i == 4)))) {
                    FlyEnemyShip enemyShip = createSingleEnemy(i, j, enemyShipGap, enemyShipWidth, enemyShipHeight);
                    enemyShips.add(enemyShip);
                    stage.addActor(enemyShip);
                }
            }
        }
    }

    /**
     * Mirror of the left-heavy shape: row j keeps columns j to 4, so the right column is full and
     * there are fifteen ships.
     */
    private void createRightHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        float enemyShipWidth = 11f;
        float enemyShipHeight = 9.75f;
        int enemyShipGap = (int) ((GameConfig.WORLD_WIDTH - (enemyShipCol * enemyShipWidth)) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (!(j == 1 && i == 0) && !(j == 2 && ((i == 1) || (i == 0)))
                        && !(j == 3 && ((i == 2) || (i == 1) || (i == 0))) && !(j == 4 && ((i == 3) || (i == 2) || (i == 1) || (i == 0)))) {
                    FlyEnemyShip enemyShip = createSingleEnemy(i, j, enemyShipGap, enemyShipWidth, enemyShipHeight);
                    enemyShips.add(enemyShip);
                    stage.addActor(enemyShip);
                }
            }
        }
    }

    /**
     * A 5 by 5 hourglass: full top and bottom rows, three ships in rows 1 and 3 (columns 1 to 3),
     * and only column 2 in the middle row, seventeen ships in all.
     */
    private void createSandClockTopology() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        float enemyShipWidth = 11f;
        float enemyShipHeight = 9.75f;
        int enemyShipGap = (int) ((GameConfig.WORLD_WIDTH - (enemyShipCol * enemyShipWidth)) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (!(j == 1 && ((i == 0) || (i == 4)))
                        && !(j == 2 && ((i == 0) || (i == 1) || (i == 3) || (i == 4))) && !(j == 3 && ((i == 0) || (i == 4)))) {
                    FlyEnemyShip enemyShip = createSingleEnemy(i, j, enemyShipGap, enemyShipWidth, enemyShipHeight);
                    enemyShips.add(enemyShip);
                    stage.addActor(enemyShip);
                }
            }
        }
    }

    /**
     * Builds two concentric rings of 20 ships each (360 / 18), at 0.4 and 0.25 of the world width
     * from the same centre rotateShipsLeft uses. Each ship's stored rotation angle equals its
     * placement angle, so circular movement carries on from where it was placed. Pattern types
     * aren't applied here; every ship uses the normal texture.
     */
    private void createCircleTopology() {
        float radius1 = GameConfig.WORLD_WIDTH * 0.4f;
        float radius2 = GameConfig.WORLD_WIDTH * 0.25f;
        float deltaAngle = 18f;                                // Must divide 360
        // 11 is the ship width the grid layouts also use, so the ring centre is shifted by half a
        // ship.
        float cx = GameConfig.WORLD_WIDTH / 2 - 11f / 2;
        float cy = GameConfig.WORLD_HEIGHT * 0.7f;
        for (float i = 0; i < 360f; i += deltaAngle) {
            float xx = cx + radius1 * MathUtils.sinDeg(i);
            float yy = cy + radius1 * MathUtils.cosDeg(i);
            FlyEnemyShip enemyShip = new FlyEnemyShip();
            enemyShip.setTexture(enemyAtlas);
            enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
            enemyShip.setCircularRotationDegree(i);
            enemyShip.setEnemyWaveType(enemyWaveType);
            enemyShip.setPosition(xx, yy);
            enemyShip.setTargetX(xx);
            enemyShip.setTargetY(yy);
            enemyShips.add(enemyShip);
            stage.addActor(enemyShip);
        }
        for (float i = 0; i < 360f; i += deltaAngle) {
            float xx = cx + radius2 * MathUtils.sinDeg(i);
            float yy = cy + radius2 * MathUtils.cosDeg(i);
            FlyEnemyShip enemyShip = new FlyEnemyShip();
            enemyShip.setTexture(enemyAtlas);
            enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
            enemyShip.setCircularRotationDegree(i);
            enemyShip.setEnemyWaveType(enemyWaveType);
            enemyShip.setPosition(xx, yy);
            enemyShip.setTargetX(xx);
            enemyShip.setTargetY(yy);
            enemyShips.add(enemyShip);
            stage.addActor(enemyShip);
        }
    }

    /**
     * A 7 by 7 diamond: rows keep 1, 3, 5, 7, 5, 3 and 1 ships, all centred on column 3, for
     * twenty-five ships.
     */
    private void createRombusTopology() {
        enemyShipCol = 7;
        enemyShipRow = 7;
        float enemyShipWidth = 11f;
        float enemyShipHeight = 9.75f;
        int enemyShipGap = (int) ((GameConfig.WORLD_WIDTH - (enemyShipCol * enemyShipWidth)) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (!(j == 0 && ((i == 0) || (i == 1) || (i == 2) || (i == 4) || (i == 5) || (i == 6)))
                        && !(j == 1 && ((i == 0) || (i == 1) || (i == 5) || (i == 6))) && !(j == 2 && ((i == 0) || (i == 6)))
                        && !(j == 4 && ((i == 0) || (i == 6))) && !(j == 5 && ((i == 0) || (i == 1) || (i == 5) || (i == 6)))
                        && !(j == 6 && ((i == 0) || (i == 1) || (i == 2) || (i == 4) || (i == 5) || (i == 6)))) {
                    FlyEnemyShip enemyShip = createSingleEnemy(i, j, enemyShipGap, enemyShipWidth, enemyShipHeight);
                    enemyShips.add(enemyShip);
                    stage.addActor(enemyShip);
                }
            }
        }
    }

    /**
     * A 7 by 4 triangle with its wide side on top: rows keep 7, 5, 3 and 1 ships centred on column
     * 3, for sixteen ships.
     */
    private void createInverseTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;
        float enemyShipWidth = 11f;
        float enemyShipHeight = 9.75f;
        int enemyShipGap = (int) ((GameConfig.WORLD_WIDTH - (enemyShipCol * enemyShipWidth)) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (!(j == 3 && ((i == 0) || (i == 1) || (i == 2) || (i == 4) || (i == 5) || (i == 6)))
                        && !(j == 2 && ((i == 0) || (i == 1) || (i == 5) || (i == 6))) && !(j == 1 && ((i == 0) || (i == 6)))) {
                    FlyEnemyShip enemyShip = createSingleEnemy(i, j, enemyShipGap, enemyShipWidth, enemyShipHeight);
                    enemyShips.add(enemyShip);
                    stage.addActor(enemyShip);
                }
            }
        }
    }

    /**
     * The same sixteen ships as the inverse triangle with rows reversed: one ship at column 3 in
     * the top row, widening to all seven in the bottom row.
     */
    private void createTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;
        float enemyShipWidth = 11f;
        float enemyShipHeight = 9.75f;
        int enemyShipGap = (int) ((GameConfig.WORLD_WIDTH - (enemyShipCol * enemyShipWidth)) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (!(j == 0 && ((i == 0) || (i == 1) || (i == 2) || (i == 4) || (i == 5) || (i == 6)))
                        && !(j == 1 && ((i == 0) || (i == 1) || (i == 5) || (i == 6))) && !(j == 2 && ((i == 0) || (i == 6)))) {
                    FlyEnemyShip enemyShip = createSingleEnemy(i, j, enemyShipGap, enemyShipWidth, enemyShipHeight);
                    enemyShips.add(enemyShip);
                    stage.addActor(enemyShip);
                }
            }
        }
    }

    /**
     * Builds one ship for grid cell (i, j), where i is the column from the left and j the row from
     * the top. Its lives are the base value scaled by a random factor from 0.8 up to 1.2 and
     * truncated, so a base of 10 gives 8 to 11. Ships the pattern marks as heavy get the heavy
     * texture and exactly twice the base lives.
     */
    public FlyEnemyShip createSingleEnemy(int i, int j, float enemyShipGap, float enemyShipWidth, float enemyShipHeight) {
        FlyEnemyShip enemyShip = new FlyEnemyShip();
        enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
        if (enemyPatternType == EnemyPatternType.NORMAL) {
            enemyShip.setTexture(enemyAtlas);
        } else if (enemyPatternType == EnemyPatternType.FIRST_LINE) {
            if (j == 0) {
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.LAST_LINE) {
            if (j == enemyShipRow - 1) {
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.FIRST_LAST_LINE) {
            if (j == enemyShipRow - 1 || j == 0) {
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.MIDDLE) {
            // The middle block is the 2 by 2 cells below and right of this centre. With 7 columns
            // and 4 rows the centre is (2, 1), so columns 2 and 3 and rows 1 and 2 are heavy.
            int centerX = (enemyShipCol / 2) - 1;
            int centerY = (enemyShipRow / 2) - 1;
            if (((i == centerX) || (i == centerX + 1)) && ((j == centerY) || (j == centerY + 1))) {
                enemyShip.setTexture(heavyEnemyAtlas);
                enemyShip.setLives(lives * 2);
            } else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.CROSS) {
            // The cross is the whole middle column and middle row; with 7 by 4 that is column 3
            // and row 2.
            int centerX = enemyShipCol / 2;
            int centerY = enemyShipRow / 2;
            if (i == centerX || j == centerY) {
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
        // Columns are spaced as gap, ship, gap and so on, with row pitch ship height + 2. Top
        // arrivals start the whole formation height higher than normal and get only a target y.
        if (enemyWaveType == EnemyArrivalType.FROM_TOP || enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) {
            float xx = enemyShipGap + i * (enemyShipWidth + enemyShipGap);
            enemyShip.setPosition(xx, GameConfig.WORLD_HEIGHT - 10 -
                    (j + 1) * (enemyShipHeight + 2) + enemyShipRow * (enemyShipHeight + 2));
            enemyShip.setOriginalX(xx);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - (j + 1) * (enemyShipHeight + 2));
        } else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {
            float xx = enemyShipGap + i * (enemyShipWidth + enemyShipGap);
            // Starts below the screen, one extra ship height plus the formation height lower, and
            // rises to the same target rows as top arrivals.
            enemyShip.setPosition(xx, -enemyShipHeight - (j + 1) * (enemyShipHeight + 2) - enemyShipRow * (enemyShipHeight + 2));
            enemyShip.setOriginalX(xx);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - (j + 1) * (enemyShipHeight + 2));
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR ||
                enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
            // Column offsets are mirrored, so the rightmost column starts one gap left of x = 0
            // and the whole formation begins off screen to the left.
            enemyShip.setPosition(-enemyShipGap - (enemyShipCol - 1 - i) * (enemyShipWidth + enemyShipGap), GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
            float xx = enemyShipGap + i * (enemyShipWidth + enemyShipGap);
            enemyShip.setOriginalX(xx);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2) - enemyShip.getHeight() / 2);
            enemyShip.setTargetX(xx);
        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR ||
                enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
            enemyShip.setPosition(GameConfig.WORLD_WIDTH + enemyShipGap + i * (enemyShipWidth + enemyShipGap), GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
            float xx = enemyShipGap + i * (enemyShipWidth + enemyShipGap);
            enemyShip.setOriginalX(xx);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2) - enemyShip.getHeight() / 2);
            enemyShip.setTargetX(xx);
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED) {
            // Each lower row starts a further 0.2 of the world width off screen, so rows arrive
            // one after another; the right-shifted case mirrors this.
            enemyShip.setPosition((-enemyShipGap - (enemyShipCol - 1 - i) * (enemyShipWidth + enemyShipGap) - (j * GameConfig.WORLD_WIDTH * 0.2f)),
                    GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
            float xx = enemyShipGap + i * (enemyShipWidth + enemyShipGap);
            enemyShip.setOriginalX(xx);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
            enemyShip.setTargetX(xx);
            enemyShip.setGoingRight(true);
            enemyShip.setGoingLeft(false);
        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED) {
            enemyShip.setPosition((enemyShipGap + GameConfig.WORLD_WIDTH + i * (enemyShipWidth + enemyShipGap) + (j * GameConfig.WORLD_WIDTH * 0.2f)),
                    GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
            float xx = enemyShipGap + i * (enemyShipWidth + enemyShipGap);
            enemyShip.setOriginalX(xx);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
            enemyShip.setTargetX(xx);
            enemyShip.setGoingLeft(true);
            enemyShip.setGoingRight(false);
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE) {
            // Even rows come in from the left and odd rows from the right, and each ship's
            // direction flags are set to match.
            if ((j % 2) == 0) {
                enemyShip.setPosition(-enemyShipGap - (enemyShipCol - 1 - i) * (enemyShipWidth + enemyShipGap),
                        GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
                float xx = enemyShipGap + i * (enemyShipWidth + enemyShipGap);
                enemyShip.setOriginalX(xx);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
                enemyShip.setTargetX(xx);
                enemyShip.setGoingRight(true);
                enemyShip.setGoingLeft(false);
            } else {
                enemyShip.setPosition((enemyShipGap + GameConfig.WORLD_WIDTH + i * (enemyShipWidth + enemyShipGap)),
                        GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
                float xx = enemyShipGap + i * (enemyShipWidth + enemyShipGap);
                enemyShip.setOriginalX(xx);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
                enemyShip.setTargetX(xx);
                enemyShip.setGoingLeft(true);
                enemyShip.setGoingRight(false);
            }
        } else if (enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE) {
            // Rows above the halfway mark (j below half the row count, such as rows 0 and 1 of 4)
            // come from the left, and the rest come from the right.
            if (j < enemyShipRow / 2) {
                enemyShip.setPosition(-enemyShipGap - (enemyShipCol - 1 - i) * (enemyShipWidth + enemyShipGap),
                        GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
                float xx = enemyShipGap + i * (enemyShipWidth + enemyShipGap);
                enemyShip.setOriginalX(xx);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
                enemyShip.setTargetX(xx);
                enemyShip.setGoingRight(true);
                enemyShip.setGoingLeft(false);
            } else {
                enemyShip.setPosition((enemyShipGap + GameConfig.WORLD_WIDTH + i * (enemyShipWidth + enemyShipGap)),
                        GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
                float xx = enemyShipGap + i * (enemyShipWidth + enemyShipGap);
                enemyShip.setOriginalX(xx);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
                enemyShip.setTargetX(xx);
                enemyShip.setGoingLeft(true);
                enemyShip.setGoingRight(false);
            }
        }
        return enemyShip;
    }

    private void createClassicTopology() {
        // Uses the constructor's row and column counts with the fixed 11 by 9.75 ship size, with
        // no cells skipped.
        int enemyShipGap = (int) ((GameConfig.WORLD_WIDTH - (enemyShipCol * 11f)) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                FlyEnemyShip enemyShip = createSingleEnemy(i, j, enemyShipGap, 11f, 9.75f);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    @Override
    public void removeFinishedEnemyObjectExplosions() {
        // Finished explosions go back to the pool and are dropped from the render list.
        if (explosions == null) return;
        for (EnemyExplosionAnimation expl : explosions) {
            if (expl.isAnimationFinished()) {
                explosionPool.free(expl);
                explosions.removeValue(expl, true);
            }
        }
    }

    @Override
    public boolean isEnemyObjectsEmpty() {
        // A null list counts as empty, the same as an empty one.
        return enemyShips == null || enemyShips.size == 0;
    }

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

    @Override
    public void removeEnemyObject(MeteoraActor actor) {
        if (actor != null) {
            enemyShips.removeValue((FlyEnemyShip) actor, false);
            actor.remove();
            generateEnemyExplosionEffect(actor);
        }
    }

    private void generateEnemyExplosionEffect(MeteoraActor enemyShip) {
        EnemyExplosionAnimation ea = explosionPool.obtain();
        // The explosion is placed 15 units left of and below the ship's centre.
        ea.setPosition(enemyShip.getX() + enemyShip.getWidth() / 2 - 15, enemyShip.getY() + enemyShip.getHeight() / 2 - 15);
        ea.init(explosionFrames);
        explosions.add(ea);
    }

    @Override
    public boolean isWaveFinished() {
        return isEnemyObjectsEmpty() && delayTime > 2f;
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
