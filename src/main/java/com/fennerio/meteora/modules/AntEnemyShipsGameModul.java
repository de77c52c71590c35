/*
 * Runs one wave of enemy ships. It lays them out on the stage in one of several formations, and on
 * each update it drops bombs from them, turns circular formations, and ends the charges and
 * retreats that two repeating timer tasks start. createEnemyObjects builds the ships through
 * createSingleEnemy, which picks each ship's start point and target from the arrival type and from
 * the enemyShipRow and enemyShipCol fields, so the fixed-shape builders set those fields first.
 * The timer tasks and update share flags (isCharging, enemyShipsExplodeAnimationInProgress) that
 * freeze the ships and block rotation, and update is what clears them. Bombs and explosions come
 * from pools and go back to them when removed, and the wave counts as finished only after no ships
 * have remained for more than two seconds of updates.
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
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.entity.AntEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

import static com.fennerio.meteora.config.GameConfig.WORLD_HEIGHT;

/**
 * Implements EnemyWave for the ant ships; every ship and bomb made here is also added as an actor
 * to the stage passed in, so the stage moves and draws them.
 */
public class AntEnemyShipsGameModul implements EnemyWave {


    /**
     * Live ships, filled by createEnemyObjects and shrunk by removeEnemyObject; its size is also
     * the count animatedShipsCounter must reach before a retreat ends.
     */
    private Array<AntEnemyShip> enemyShips = new Array<>();
    /**
     * Bombs in creation order, so index 0 is the oldest; removePassedEnemyBombs depends on that
     * order.
     */
    private Array<EnemyBomb> enemyBombs = new Array<>();
    /**
     * Pools.get returns the shared pool for EnemyBomb; the 20 limits how many freed bombs it
     * keeps, not how many can be on screen.
     */
    private Pool<EnemyBomb> enemyBombsPool = Pools.get(EnemyBomb.class, 20);

    /**
     * Shared explosion pool that keeps at most 10 freed animations; explosions below holds the
     * ones currently playing.
     */
    private Pool<EnemyExplosionAnimation> explosionPool = Pools.get(EnemyExplosionAnimation.class, 10);
    private Array<EnemyExplosionAnimation> explosions = new Array<>();

    /**
     * Seconds summed by update only while no ships remain; isWaveFinished needs more than 2.
     */
    private float delayTime;
    /**
     * Base lives; each ship gets this times a random factor, truncated toward zero.
     */
    private int lives;

    private MovementType movementType;

    /**
     * Last spaceship position given to update, read later by chargeEnemyShips when the charge task
     * fires.
     */
    private float spaceShipX;
    private float spaceShipY;

    /**
     * Per-ship chance on each charge tick; at zero or below, chargeTask is never scheduled.
     */
    private float chargeProbability;
    /**
     * Retreat sequences finished since the current retreat started; update resets it to 0.
     */
    private int animatedShipsCounter;
    /**
     * Seconds since the current charge started; update ends the charge once this passes 4.
     */
    private float timer = 0;

    private boolean isRotationStopped;
    private boolean isEnemyShipsExplode;
    /**
     * True from an explodeTask tick until every ship's retreat sequence has finished; it blocks
     * rotation meanwhile.
     */
    private boolean enemyShipsExplodeAnimationInProgress;

    private TopologyType topologyType;

    /**
     * Grid size; the fixed-shape builders overwrite both values, and createSingleEnemy reads them
     * to place ships off screen.
     */
    private int enemyShipRow;
    private int enemyShipCol;
    private EnemyArrivalType enemyWaveType;
    /**
     * Chance per ship per update call that a bomb spawns; it is not scaled by deltaTime, so the
     * bomb rate follows the frame rate.
     */
    private float bombProbability;
    private float yBombSpeed;
    /**
     * Set by chargeTask and cleared by update after 4 seconds; rotation is skipped while it is
     * set.
     */
    private boolean isCharging;

    private Stage stage;

    private TextureAtlas explosionFrames;
    private TextureAtlas gamePlayAtlas;
    private TextureAtlas enemyAtlas;
    /**
     * One Action shared by all retreat sequences; each run increments animatedShipsCounter and
     * returns true, so it completes at once.
     */
    private Action countFinishedEnemyAnimation;
    private Timer.Task explodeTask;
    private Timer.Task chargeTask;

    /**
     * Stores the wave settings and fetches three atlases, which must already be loaded in the
     * game's asset manager because get is called directly. yBombSpeed arrives as an int and is
     * kept as a float. The timer tasks are scheduled here, so they start counting as soon as the
     * object exists, whether or not createEnemyObjects has run yet.
     */
    public AntEnemyShipsGameModul(MeteoraGame game, Stage stage, int lives, float bombProbability, int yBombSpeed,
                                  int enemyShipCol, int enemyShipRow, EnemyArrivalType enemyWaveType,
                                  MovementType movementType, TopologyType topologyType, boolean isEnemyShipsExplode,
                                  float chargeProbability) {
        this.lives = lives;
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
        explosionFrames = game.getAssetManager().get("explosion2/explosion2.atlas");
        gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        enemyAtlas = game.getAssetManager().get(AssetDescriptors.ANT_ENEMY_SHIP);

        if (isEnemyShipsExplode) {
            // Fires first after 10 seconds, then every 15 seconds until dispose cancels it. A tick
            // that lands while the game is paused is skipped, not delayed.
            explodeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (GameManager.INSTANCE.getGameState().isPaused()) {
                        return;
                    }
                    // Ships are frozen before the retreat actions are added so their own movement
                    // does not mix with the moveBy actions; update unfreezes them once every
                    // sequence has counted in.
                    updateEnemyShipMovement(true);
                    enemyShipsExplodeAnimationInProgress = true;
                    makeEnemyShipsGoOutScreen();

                }
            }, 10f, 15.0f);
        }

        countFinishedEnemyAnimation = new Action() {
            @Override
            public boolean act(float delta) {
                animatedShipsCounter++;
                return true;
            }
        };

        if (chargeProbability > 0) {
            // Fires first after 10 seconds, then every 8 seconds. isCharging is set before the
            // dives start, so the next update skips rotation and begins timing the 4-second charge
            // window.
            chargeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (GameManager.INSTANCE.getGameState().isPaused()) {
                        return;
                    }
                    isCharging = true;
                    updateEnemyShipMovement(true);
                    chargeEnemyShips();
                }
            }, 10f, 8.0f);
        }
    }

    /**
     * Passes the same stand-still flag to every current ship; the tasks pass true before moving
     * ships with actions, and update passes false when those actions are over.
     */
    private void updateEnemyShipMovement(boolean standStill) {
        for (AntEnemyShip enemyShip : enemyShips) {
            enemyShip.setStandStill(standStill);
        }
    }

    /**
     * Pulls each ship 100 units straight away from the formation centre over 2 seconds, then back
     * by the same vector over 1 second, so the net displacement is zero; the last step of each
     * sequence counts that ship as done.
     */
    private void makeEnemyShipsGoOutScreen() {
        for (AntEnemyShip enemyShip : enemyShips) {
            // Same centre as rotateShipsLeft uses, the middle of the 120-wide span minus half the
            // ship's width.
            float centerX = 120 * 0.5f - enemyShip.getWidth() / 2;
            float centerY = WORLD_HEIGHT * 0.7f;
            float targetX = enemyShip.getX();
            float targetY = enemyShip.getY();
            float dx = centerX - targetX;
            float dy = centerY - targetY;
            // Degrees of the direction from the ship toward the centre. For example, a ship
            // directly left of the centre has dx > 0 and dy = 0, giving angle 0, so it first moves
            // 100 further left and then 100 back to the right.
            float angle = MathUtils.atan2(dy, dx) * 180/MathUtils.PI;
            enemyShip.addAction(Actions.sequence(
                    Actions.moveBy(-100 * MathUtils.cosDeg(angle), -100 * MathUtils.sinDeg(angle), 2),
                    Actions.moveBy(100 * MathUtils.cosDeg(angle), 100 * MathUtils.sinDeg(angle), 1),
                    countFinishedEnemyAnimation));
        }
    }

    /**
     * Order matters here: a finished retreat is closed first, so the same call can already rotate
     * ships again, and the charge timer is checked last using this frame's delta.
     */
    @Override
    public void update(float deltaTime, boolean victory, boolean isSpaceShipAlive,
                       float spaceShipX, float spaceShipY) {

        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;

        // Comparing with the current size lets a retreat end even if ships were destroyed during
        // it; removed ships leave the stage, so their sequences never count in. With no ships
        // left, 0 >= 0 ends it at once.
        if (enemyShipsExplodeAnimationInProgress && animatedShipsCounter >= enemyShips.size) {
            enemyShipsExplodeAnimationInProgress = false;
            animatedShipsCounter = 0;
            updateEnemyShipMovement(false);
        }

        // Removes at most one bomb per update, and only when the oldest has passed below -2.
        removePassedEnemyBombs();

        // The wave-end delay only grows once every ship is gone, giving explosions and bombs time
        // to finish.
        if (isEnemyObjectsEmpty()) {
            delayTime += deltaTime;
        }

        // After victory no new bombs spawn, but the ones already falling stay until removed.
        if (!victory) {
            createNewBombs(deltaTime);
        }

        // Rotation advances one degree per update call, not per second.
        if (movementType == MovementType.CIRCULAR) {
            rotateShipsLeft();
        }

        // The 4-second window covers the 2-second dive plus the 1-second return that
        // chargeEnemyShips queues, and then the ships are unfrozen.
        if (isCharging) {
            timer += deltaTime;
            if (timer > 4) {
                isCharging = false;
                timer = 0f;
                updateEnemyShipMovement(false);
            }
        }
    }

    /**
     * Each ship dives independently with chargeProbability. The moveBy vector is the gap between
     * the ship's centre and the stored spaceship point, and it is reversed to return. For example,
     * centre (50, 100) and spaceship (60, 20) give dx = 10 and dy = -80, so the ship drops 80
     * units over 2 seconds and climbs back over 1 second.
     */
    private void chargeEnemyShips() {
        for (AbstractEnemyActor enemyObject : enemyShips) {
            if (MathUtils.random() < chargeProbability) {
                if (GameManager.INSTANCE.getGameState().isPaused()) {
                    continue;
                }
                if (GameManager.INSTANCE.getGameState().isPaused()) {
                    continue;
                }
                float centerX = enemyObject.getX() + enemyObject.getWidth()/2;
                float centerY = enemyObject.getY() + enemyObject.getHeight()/2;
                float dx = spaceShipX - centerX;
                float dy = spaceShipY - centerY;
                enemyObject.addAction(Actions.sequence(Actions.moveBy(dx, dy, 2), Actions.moveBy(-dx, -dy, 1)));
            }
        }
    }

    /**
     * The radius is measured again from each ship's current position on every call, so a ship that
     * drifted keeps circling at its new distance. Ships closer than 36 units gain a degree and
     * farther ones lose a degree, which makes the two rings from createCircleTopology (radii 30
     * and 48) turn in opposite directions. With x from sin and y from cos, degree 0 puts a ship
     * straight above the centre.
     */
    private void rotateShipsLeft() {
        // Skipped during the retreat animation and charges because setting positions here would
        // fight the moveBy actions.
        if (enemyShipsExplodeAnimationInProgress || isCharging || GameManager.INSTANCE.getGameState().isPaused()) {
            return;
        }
        for (AntEnemyShip enemyShip : enemyShips) {
            float centerX = 120 * 0.5f - enemyShip.getWidth() / 2;
            float centerY = WORLD_HEIGHT * 0.7f;
            float initialRadius = (float) Math.sqrt((centerX - enemyShip.getX()) * (centerX - enemyShip.getX())
                                               + (centerY - enemyShip.getY()) * (centerY - enemyShip.getY()));

            float newX;
            float newY;

            // Inner ships step clockwise (degree 0 to 1 moves right from the top), and outer ships
            // step counter-clockwise.
            if (initialRadius < 36f) {
                enemyShip.setCircularRotationDegree(enemyShip.getCircularRotationDegree() + 1);
            } else {
                enemyShip.setCircularRotationDegree(enemyShip.getCircularRotationDegree() - 1f);
            }
            newX = centerX + initialRadius * MathUtils.sinDeg(enemyShip.getCircularRotationDegree());
            newY = centerY + initialRadius * MathUtils.cosDeg(enemyShip.getCircularRotationDegree());

            enemyShip.setPosition(newX, newY);
        }
    }

    private void updateEnemyShips(float deltaTime) {
        for (MeteoraActor enemyShip : enemyShips) {
            enemyShip.update(deltaTime);
        }
    }

    /**
     * Rolls once per ship on every update, so the expected bomb count per call is ships times
     * bombProbability; for example, 20 ships at 0.005 gives 0.1, or about one bomb every 10
     * updates. Nothing spawns while paused.
     */
    private void createNewBombs(float deltaTime) {
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            return;
        }
        for (AntEnemyShip enemyShip : enemyShips) {
            if (MathUtils.random() < bombProbability) {
                EnemyBomb enemyBomb = enemyBombsPool.obtain();
                enemyBomb.setTexture(gamePlayAtlas);
                enemyBomb.setSpeed(yBombSpeed);
                // Centres the bomb horizontally on the ship and starts it at the ship's bottom
                // edge.
                enemyBomb.setPosition(
                        enemyShip.getX() + enemyShip.getWidth() / 2 - enemyBomb.getWidth() / 2,
                        enemyShip.getY());
                enemyBombs.add(enemyBomb);
                stage.addActor(enemyBomb);
            }
        }
    }

    /**
     * Only the first, oldest bomb is checked, since bombs are appended as they spawn and all fall
     * at the same set speed.
     */
    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {
            EnemyBomb enemyBomb = enemyBombs.first();
            float min = -2f;
            if (enemyBomb.getY() < min) {
                enemyBombs.removeValue(enemyBomb, true);
                enemyBomb.remove();
                // The bomb is freed to the pool only after it has left both the array and the
                // stage, so a reused bomb is not still in either.
                enemyBombsPool.free(enemyBomb);
            }
        }
    }

    /**
     * The argument must be an EnemyBomb, or the cast throws ClassCastException. It is matched by
     * identity, freed to the pool, and taken off the stage; null is ignored.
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
     * Draws only the explosions; ships and bombs are stage actors and are drawn when the stage is
     * drawn.
     */
    @Override
    public void render(SpriteBatch batch, float deltaTime) {
        for (EnemyExplosionAnimation explosion : explosions) {
            explosion.render(batch, deltaTime);
        }
    }

    /**
     * Runs at most one builder, chosen by topologyType; a type not listed here creates no ships.
     * Calling it twice adds a second set to enemyShips.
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
     * A 5 by 5 grid where row 0 has all five columns and each later row loses one more column from
     * the right: 5, 4, 3, 2 and 1 ships, 15 in total.
     */
    private void createLeftHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        // Splits the space left after five 13.75-wide ships into six equal gaps: (120 - 68.75) / 6
        // = 8.54, truncated to 8.
        final int offset = (int)((120 - enemyShipCol * 13.75) / ( enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j != 1 || i != 4) {
                    if (j != 2 || (i != 3 && i != 4)) {
                        if (j != 3 || (i != 2 && i != 3 && i != 4)) {
                            if (j != 4 || (i != 1 && i != 2 && i != 3 && i != 4)) {
                                AntEnemyShip enemyObject = createSingleEnemy(i, j, offset, 13.75f, 7.25f);
                                enemyShips.add(enemyObject);
                                stage.addActor(enemyObject);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Mirror of createLeftHeavyTriangle: each later row loses one more column from the left, again
     * 5, 4, 3, 2 and 1 ships, 15 in total.
     */
    private void createRightHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        final int offset = (int)((120 - enemyShipCol * 13.75) / ( enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j != 1 || i != 0) {
                    if (j != 2 || (i != 1 && i != 0)) {
                        if (j != 3 || (i != 2 && i != 1 && i != 0)) {
                            if (j != 4 || (i != 3 && i != 2 && i != 1 && i != 0)) {
                                AntEnemyShip enemyObject = createSingleEnemy(i, j, offset, 13.75f, 7.25f);
                                enemyShips.add(enemyObject);
                                stage.addActor(enemyObject);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A 5 by 5 grid keeping 5, 3, 1, 3 and 5 ships per row (17 in total), narrowest in row 2.
     */
    private void createSandClockTopology() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        final int offset = (int)((120 - enemyShipCol * 13.75) / ( enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j != 1 || (i != 0 && i != 4)) {
                    if (j != 2 || (i != 0 && i != 1 && i != 3 && i != 4)) {
                        if (j != 3 || (i != 0 && i != 4)) {
                            AntEnemyShip enemyObject = createSingleEnemy(i, j, offset, 13.75f, 7.25f);
                            enemyShips.add(enemyObject);
                            stage.addActor(enemyObject);
                        }
                    }
                }
            }
        }
    }

    /**
     * Two concentric rings of 20 ships each (40 in total) around the same centre that
     * rotateShipsLeft and the retreat use. These ships are placed directly at their targets and
     * bypass createSingleEnemy, so arrival offsets and setOriginalX do not apply to them.
     */
    private void createCircleTopology() {
        // screen center shifted left by half a ship width
        float centerX = 120 * 0.5f - 13.75f / 2;
        float centerY = WORLD_HEIGHT * 0.7f;
        float radius = 48f;
        float angle;
        float centerRadius = 30f;
        float xPos;
        float yPos;
        // Steps of 18 degrees from 0 up to 342 give 20 positions; the second loop repeats them at
        // the 30-unit radius.
        for (angle = 0; angle < 360; angle += 18) {
            xPos = centerX + radius * MathUtils.sinDeg(angle);
            yPos = centerY + radius * MathUtils.cosDeg(angle);
            AntEnemyShip antEnemyShip = new AntEnemyShip();
            antEnemyShip.setTexture(enemyAtlas);
            // Lives vary between 0.8 and 1.2 times the base here, a narrower spread than the 0.7
            // to 1.3 used by createSingleEnemy.
            antEnemyShip.setLives((int)(lives * MathUtils.random(0.8f, 1.2f)));
            // Seeds the rotation degree with the ship's placement angle, so the first rotation
            // step continues from where the ship already is.
            antEnemyShip.setCircularRotationDegree(angle);
            antEnemyShip.setEnemyWaveType(enemyWaveType);
            antEnemyShip.setPosition(xPos, yPos);
            antEnemyShip.setTargetX(xPos);
            antEnemyShip.setTargetY(yPos);
            enemyShips.add(antEnemyShip);
            stage.addActor(antEnemyShip);
        }
        for (angle = 0; angle < 360; angle += 18) {
            xPos = centerX + centerRadius * MathUtils.sinDeg(angle);
            yPos = centerY + centerRadius * MathUtils.cosDeg(angle);
            AntEnemyShip antEnemyShip = new AntEnemyShip();
            antEnemyShip.setTexture(enemyAtlas);
            antEnemyShip.setLives((int)(lives * MathUtils.random(0.8f, 1.2f)));
            antEnemyShip.setCircularRotationDegree(angle);
            antEnemyShip.setEnemyWaveType(enemyWaveType);
            antEnemyShip.setPosition(xPos, yPos);
            antEnemyShip.setTargetX(xPos);
            antEnemyShip.setTargetY(yPos);
            enemyShips.add(antEnemyShip);
            stage.addActor(antEnemyShip);
        }
    }

    /**
     * A 7 by 7 diamond keeping 1, 3, 5, 7, 5, 3 and 1 ships per row, 25 in total, with row 3 (no
     * condition) full.
     */
    private void createRombusTopology() {
        enemyShipCol = 7;
        enemyShipRow = 7;
        final int offset = (int)((120 - enemyShipCol * 13.75) / ( enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                //row 0
                if (j != 0 || (i != 0 && i != 1 && i != 2 && i != 4 && i != 5 && i != 6)) {
                    //row 1
                    if (j != 1 || (i != 0 && i != 1 && i != 5 && i != 6)) {
                        //row 2
                        if (j != 2 || (i != 0 && i != 6)) {
                            //row 4
                            if (j != 4 || (i != 0 && i != 6)) {
                                //row 5
                                if (j != 5 || (i != 0 && i != 1 && i != 5 && i != 6)) {
                                    //row 6
                                    if (j != 6 || (i != 0 && i != 1 && i != 2 && i != 4 && i != 5 && i != 6)){
                                        AntEnemyShip enemyObject = createSingleEnemy(i, j, offset, 13.75f, 7.25f);
                                        enemyShips.add(enemyObject);
                                        stage.addActor(enemyObject);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A 7 by 4 grid keeping 7, 5, 3 and 1 ships in rows 0 to 3, 16 in total; row 0 has no
     * condition and stays full.
     */
    private void createInverseTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;
        final int offset = (int)((120 - enemyShipCol * 13.75) / ( enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                //row 3
                if (j != 3 || (i != 0 && i != 1 && i != 2 && i != 4 && i != 5 && i != 6)) {
                    //row 2
                    if (j != 2 || (i != 0 && i != 1 && i != 5 && i != 6)) {
                        //row 1
                        if (j != 1 || (i != 0 && i != 6)) {
                                AntEnemyShip enemyObject = createSingleEnemy(i, j, offset, 13.75f, 7.25f);
                                enemyShips.add(enemyObject);
                                stage.addActor(enemyObject);
                            }
                        }
                    }
                }
            }

    }

    /**
     * A 7 by 4 grid keeping 1, 3, 5 and 7 ships in rows 0 to 3, 16 in total; row 3 has no
     * condition and stays full.
     */
    private void createTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;
        final int offset = (int)((120 - enemyShipCol * 13.75) / ( enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                //row 0
                if (j != 0 || (i != 0 && i != 1 && i != 2 && i != 4 && i != 5 && i != 6)) {
                    //row 1
                    if (j != 1 || (i != 0 && i != 1 && i != 5 && i != 6)) {
                        //row 2
                        if (j != 2 || (i != 0 && i != 6)) {
                            AntEnemyShip enemyObject = createSingleEnemy(i, j, offset, 13.75f, 7.25f);
                            enemyShips.add(enemyObject);
                            stage.addActor(enemyObject);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one ship for grid cell (col, row). Its x slot is offset + col * (width + offset) and
     * its row slot is (row + 1) * (height + 2), and the arrival type picks the start point,
     * targets and direction flags. It reads the enemyShipCol and enemyShipRow fields, so callers
     * must set them before calling.
     */
    public AntEnemyShip createSingleEnemy(int col, int row, float offset, float enemyShipWidth, float enemyShipHeight) {
        AntEnemyShip antEnemyShip = new AntEnemyShip();
        antEnemyShip.setLives((int)(lives * MathUtils.random(0.7f, 1.3f)));
        antEnemyShip.setTexture(enemyAtlas);
        antEnemyShip.setEnemyWaveType(enemyWaveType);
        // The ship starts enemyShipRow * 9.25 - 10 units above its target in every row; with 5
        // rows that is 36.25, so row 0 starts at WORLD_HEIGHT + 27 and aims for WORLD_HEIGHT -
        // 9.25.
        if (enemyWaveType == EnemyArrivalType.FROM_TOP || enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) {
            float offsetX = offset + col * (enemyShipWidth + offset);
            float offsetY = (row + 1) * (enemyShipHeight + 2);
            antEnemyShip.setPosition(offsetX, WORLD_HEIGHT - 10.0f - offsetY + enemyShipRow * (enemyShipHeight + 2));
            antEnemyShip.setOriginalX(offsetX);
            antEnemyShip.setTargetY(WORLD_HEIGHT - offsetY);
        }

        else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {
            float offsetX = offset + col * (enemyShipWidth + offset);
            float offsetY = (row + 1) * (enemyShipHeight + 2);
            antEnemyShip.setPosition(offsetX, -enemyShipHeight - offsetY - enemyShipRow * (enemyShipHeight + 2));
            antEnemyShip.setOriginalX(offsetX);
            antEnemyShip.setTargetY(WORLD_HEIGHT - offsetY);
        }
        else if (enemyWaveType == EnemyArrivalType.FROM_LEFT || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR
                || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
            // The grid starts left of the screen with its order kept, so the rightmost column
            // begins at -offset. With 5 columns and offset 8, column 0 goes from -95 to 8 and
            // column 4 from -8 to 95; every ship travels the same 103 units.
            float offsetX = -offset ;
            float offsetXdg = (enemyShipCol - 1 - col) * (enemyShipWidth + offset);
            float offsetY = (row + 1) * (enemyShipHeight + 2);
            antEnemyShip.setPosition(offsetX - offsetXdg, WORLD_HEIGHT - 10.0f - offsetY);
            float targetX = offset + col * (enemyShipWidth + offset);
            antEnemyShip.setOriginalX(targetX);
            // getHeight is read after setTexture, so the target y depends on the size the texture
            // gives the ship.
            antEnemyShip.setTargetY(WORLD_HEIGHT - 10.0f - offsetY - antEnemyShip.getHeight() / 2);
            antEnemyShip.setTargetX(targetX);
        }
        else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR
                || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
            // Each ship starts exactly 120 units to the right of its target slot.
            float offsetX = 120 + offset + col * (enemyShipWidth + offset);
            float offsetY = (row + 1) * (enemyShipHeight + 2);
            antEnemyShip.setPosition(offsetX, WORLD_HEIGHT - 10.0f - offsetY);
            float targetX = offset + col * (enemyShipWidth + offset);
            antEnemyShip.setOriginalX(targetX);
            antEnemyShip.setTargetY(WORLD_HEIGHT - 10.0f - offsetY - antEnemyShip.getHeight() / 2);
            antEnemyShip.setTargetX(targetX);
        }
        else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED) {
            // Each row starts a further 24 units (120 * 0.2) left than the row above, so the rows
            // arrive one after another.
            float offsetX = -offset -(enemyShipCol - 1 - col) * (enemyShipWidth + offset) - (row * 120 * 0.2f);
            float offsetY = (row + 1) * (enemyShipHeight + 2);
            antEnemyShip.setPosition(offsetX, WORLD_HEIGHT - 10.0f - offsetY);
            float targetX = offset + col * (enemyShipWidth + offset);
            antEnemyShip.setOriginalX(targetX);
            antEnemyShip.setTargetY(WORLD_HEIGHT - 10.0f - offsetY);
            antEnemyShip.setTargetX(targetX);
            antEnemyShip.setGoingRight(true);
            antEnemyShip.setGoingLeft(false);
        }
        else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED) {
            // Mirror of the left-shifted case: each row starts 24 units further right than the row
            // above.
            float offsetX = offset + 120 + col * (enemyShipWidth + offset) + (row * 120 * 0.2f);
            float offsetY = (row + 1) * (enemyShipHeight + 2);
            antEnemyShip.setPosition(offsetX, WORLD_HEIGHT - 10.0f - offsetY);
            float targetX = offset + col * (enemyShipWidth + offset);
            antEnemyShip.setOriginalX(targetX);
            antEnemyShip.setTargetY(WORLD_HEIGHT - 10.0f - offsetY);
            antEnemyShip.setTargetX(targetX);
            antEnemyShip.setGoingLeft(true);
            antEnemyShip.setGoingRight(false);
        }
        else if  (enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE) {
            // Even rows come from the left and odd rows from the right, using the same offsets as
            // the shifted cases without the per-row stagger.
            if (row % 2 == 0) {
                float offsetX = -offset -(enemyShipCol - 1 - col) * (enemyShipWidth + offset);
                float offsetY = (row + 1) * (enemyShipHeight + 2);
                antEnemyShip.setPosition(offsetX, WORLD_HEIGHT - 10.0f - offsetY);
                float targetX = offset + col * (enemyShipWidth + offset);
                antEnemyShip.setOriginalX(targetX);
                antEnemyShip.setTargetY(WORLD_HEIGHT - 10.0f - offsetY);
                antEnemyShip.setTargetX(targetX);
                antEnemyShip.setGoingRight(true);
                antEnemyShip.setGoingLeft(false);
            } else {
                float offsetX = 120 + offset + col * (enemyShipWidth + offset);
                float offsetY = (row + 1) * (enemyShipHeight + 2);
                antEnemyShip.setPosition(offsetX, WORLD_HEIGHT - 10.0f - offsetY);
                float targetX = offset + col * (enemyShipWidth + offset);
                antEnemyShip.setOriginalX(targetX);
                antEnemyShip.setTargetY(WORLD_HEIGHT - 10.0f - offsetY);
                antEnemyShip.setTargetX(targetX);
                antEnemyShip.setGoingLeft(true);
                antEnemyShip.setGoingRight(false);
            }
        }
        else if (enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE) {
            // Integer division splits the rows, so with 5 rows, rows 0 and 1 come from the left
            // and rows 2 to 4 from the right.
            if (row < enemyShipRow / 2) {
                float offsetX = -offset -(enemyShipCol - 1 - col) * (enemyShipWidth + offset);
                float offsetY = (row + 1) * (enemyShipHeight + 2);
                antEnemyShip.setPosition(offsetX, WORLD_HEIGHT - 10.0f - offsetY);
                float targetX = offset + col * (enemyShipWidth + offset);
                antEnemyShip.setOriginalX(targetX);
                antEnemyShip.setTargetY(WORLD_HEIGHT - 10.0f - offsetY);
                antEnemyShip.setTargetX(targetX);
                antEnemyShip.setGoingRight(true);
                antEnemyShip.setGoingLeft(false);
            } else {
                float offsetX = 120 + offset + col * (enemyShipWidth + offset);
                float offsetY = (row + 1) * (enemyShipHeight + 2);
                antEnemyShip.setPosition(offsetX, WORLD_HEIGHT - 10.0f - offsetY);
                float targetX = offset + col * (enemyShipWidth + offset);
                antEnemyShip.setOriginalX(targetX);
                antEnemyShip.setTargetY(WORLD_HEIGHT - 10.0f - offsetY);
                antEnemyShip.setTargetX(targetX);
                antEnemyShip.setGoingLeft(true);
                antEnemyShip.setGoingRight(false);
            }
        }
        // For an arrival type not matched above, the ship gets no position, target or direction
        // from this method.
        return antEnemyShip;
    }

    /**
     * Uses the column and row counts from the constructor unchanged; for example, 7 columns give
     * (120 - 96.25) / 8 = 2.97, truncated to an offset of 2.
     */
    private void createClassicTopology() {
        AntEnemyShip antEnemyShip;
        int offset = (int)((120 - enemyShipCol * 13.75) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                antEnemyShip = createSingleEnemy(i, j, offset, 13.75f, 7.25f);
                enemyShips.add(antEnemyShip);
                stage.addActor(antEnemyShip);
            }
        }
    }

    /**
     * Returns each finished animation to the pool and drops it from the playing list.
     */
    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if (explosions == null) {
            return;
        }
        for (EnemyExplosionAnimation enemyExplosionAnimation : explosions) {
            if (enemyExplosionAnimation.isAnimationFinished()) {
                explosionPool.free(enemyExplosionAnimation);
                explosions.removeValue(enemyExplosionAnimation, true);
            }
        }
    }

    /**
     * Also true when enemyShips is null, so callers see an empty wave rather than a
     * NullPointerException.
     */
    @Override
    public boolean isEnemyObjectsEmpty() {
        return enemyShips == null || enemyShips.size == 0;
    }

    /**
     * Cancelling both tasks first stops them from acting on the cleared arrays. Playing explosions
     * are returned to the pool before the list is cleared; ships and bombs are only dropped from
     * the arrays here.
     */
    @Override
    public void dispose() {
        if (explodeTask != null) {
            explodeTask.cancel();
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
     * The argument must be an AntEnemyShip for the cast. removeValue with false matches by equals
     * rather than identity. The ship's position is still intact when the explosion is placed after
     * it is taken off the stage.
     */
    @Override
    public void removeEnemyObject(MeteoraActor enemyShip) {
        if (enemyShip != null) {
            enemyShips.removeValue((AntEnemyShip) enemyShip, false);
            enemyShip.remove();
            generateEnemyExplosionEffect(enemyShip);
        }
    }
    /**
     * Places the explosion 15 units left of and below the ship's centre. init with the explosion
     * atlas runs on every reuse, since pooled animations come back from earlier waves.
     */
    private void generateEnemyExplosionEffect(MeteoraActor enemyShip) {
        EnemyExplosionAnimation particleExplosion = explosionPool.obtain();
        particleExplosion.setPosition(enemyShip.getX() + enemyShip.getWidth() / 2 - 15, enemyShip.getY() + enemyShip.getHeight() / 2 - 15);
        particleExplosion.init(explosionFrames);
        explosions.add(particleExplosion);
    }

    /**
     * Needs both an empty wave and more than 2 seconds of updates since it became empty.
     */
    @Override
    public boolean isWaveFinished() {
        return isEnemyObjectsEmpty() && delayTime > 2f;
    }

    /**
     * Returns the live array itself, so changes made by callers show up in this wave's ship list.
     */
    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return enemyShips;
    }

    @Override
    public Array<EnemyBomb> getEnemyBombs() {
        // Returns the live bomb array, which removeBomb and removePassedEnemyBombs also change.
        return enemyBombs;
    }
}
