/*
 * Runs one wave of pink enemy ships. It lays the ships out in a formation, gives each one a start
 * and a target position by arrival direction, lets them drop pooled bombs, and replaces destroyed
 * ships with pooled explosion effects. The game calls createEnemyObjects once to build the wave,
 * then update every frame, render to draw explosions, and the remove methods when hits land. Two
 * libGDX Timer tasks fire on their own schedule. Each one freezes the ships and starts either a
 * radial out-and-back move or a charge at the player, and update later unfreezes them. The flags
 * those tasks set are shared with update and with the circular rotation, which stays idle while
 * either flag is set.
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
import com.fennerio.meteora.entity.PinkEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

/**
 * Every field here holds state for this one wave and nothing resets it, so a second call to
 * createEnemyObjects would add another formation beside the first.
 */
public class PinkEnemyShipsGameModul implements EnemyWave {
    private boolean isRotationStopped;

    /**
     * Live ships of the wave. getEnemyObjects returns this same Array, and ships leave it only
     * through removeEnemyObject or dispose.
     */
    private Array<PinkEnemyShip> enemyShips = new Array<>();
    /**
     * Bombs currently on the stage, in the order they were created. Each one comes from
     * enemyBombsPool and goes back to it when removed.
     */
    private Array<EnemyBomb> enemyBombs = new Array<>();
    /**
     * Pools.get returns the shared per-class pool, so other users of EnemyBomb draw from the same
     * pool. The 20 caps how many free bombs it keeps.
     */
    private Pool<EnemyBomb> enemyBombsPool = Pools.get(EnemyBomb.class, 20);
    private Pool<EnemyExplosionAnimation> explosionPool = Pools.get(EnemyExplosionAnimation.class, 10);
    /**
     * Running explosions that render draws. They are returned to explosionPool once finished.
     */
    private Array<EnemyExplosionAnimation> explosions = new Array<>();

    /**
     * Seconds counted in update while no ships are left. It is never reset, and isWaveFinished
     * compares it with 2.
     */
    private float delayTime;
    /**
     * Base lives per ship. Normal ships get a random 80 to 120 percent of it, and heavy ships in
     * the banded patterns get exactly double.
     */
    private int lives;
    private EnemyPatternType enemyPatternType;
    private MovementType movementType;
    private float chargeProbability;
    private boolean isEnemyShipsExplode;
    private TopologyType topologyType;
    /**
     * The grid size from the constructor is used as given only by the NORMAL topology. The other
     * grid topologies overwrite both fields before they build, and createSingleEnemy reads them
     * for its pattern rows and its arrival offsets.
     */
    private int enemyShipRow;
    private int enemyShipCol;
    private EnemyArrivalType enemyWaveType;
    /**
     * Chance per ship per update call, so the real bomb rate grows with the frame rate.
     */
    private float bombProbability;
    private float yBombSpeed;

    private Stage stage;
    private TextureAtlas explosionFrames;
    private TextureAtlas gamePlayAtlas;
    private TextureAtlas enemyAtlas;
    private TextureAtlas heavyEnemyAtlas;
    /**
     * Counts ships whose go-out sequence has reached countFinishedEnemyAnimation. update compares
     * it with the ship count to end the go-out phase.
     */
    private int animatedShipsCounter;
    private boolean enemyShipsExplodeAnimationInProgress;
    /**
     * One Action instance appended to the end of every ship's go-out sequence.
     */
    private Action countFinishedEnemyAnimation;
    /**
     * isCharging and timer together bound a charge phase to 4 seconds of update time.
     */
    private boolean isCharging;
    private float timer;
    /**
     * Player position cached by update, because the charge task runs outside update and has no
     * other source for it.
     */
    private float spaceShipX;
    private float spaceShipY;

    /**
     * Both tasks are kept so that dispose can cancel them.
     */
    private Timer.Task explodeTask;
    private Timer.Task chargeTask;

    public PinkEnemyShipsGameModul(MeteoraGame game, Stage stage, int lives, float bombProbability,
                                   int yBombSpeed, int enemyShipCol, int enemyShipRow,
                                   EnemyArrivalType enemyWaveType, MovementType movementType, TopologyType topologyType,
                                   EnemyPatternType enemyPatternType, boolean isEnemyShipsExplode, float chargeProbability) {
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
        // AssetManager.get throws if an asset is not loaded yet, so all four atlases must be
        // loaded before this module is built.
        explosionFrames = game.getAssetManager().get("explosion2/explosion2.atlas");
        gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        enemyAtlas = game.getAssetManager().get(AssetDescriptors.PINK_ENEMY_SHIP);
        heavyEnemyAtlas = game.getAssetManager().get(AssetDescriptors.PINK_ENEMY_SHIP_HEAVY);


        // First run after 10 seconds, then every 15 seconds. A tick that falls during a pause is
        // skipped, not postponed.
        if (isEnemyShipsExplode) {
            explodeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if(!GameManager.INSTANCE.getGameState().isPaused()) {
                        // Ships are set to stand still before their go-out actions start. update
                        // releases them once every ship has counted itself.
                        updateEnemyShipMovement(true);
                        enemyShipsExplodeAnimationInProgress = true;
                        makeEnemyShipsGoOutScreen();
                    }
                }
            }, 10, 15);
        }

        // act returns true, so the action ends on its first frame and adds exactly one to the
        // counter for each sequence that reaches it.
        countFinishedEnemyAnimation = new Action() {
            @Override
            public boolean act(float delta) {
                animatedShipsCounter++;
                return true;
            }
        };


        // Only scheduled when charging is possible: first after 10 seconds, then every 8 seconds.
        // update ends the phase after 4 seconds, which is longer than the 2 + 1 seconds a charge
        // move takes.
        if(chargeProbability > 0){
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
     * Applies only to ships in the list right now, so ships added later keep their own flag.
     */
    private void updateEnemyShipMovement(boolean stopped){
        for (PinkEnemyShip enemyObj : enemyShips){
            enemyObj.setStandStill(stopped);
        }
    }

    /**
     * Each ship moves 100 units straight away from the formation center over 2 seconds, then 100
     * units back over 1 second, and returns to where it started. Example with a ship 11 wide: the
     * center is x 54.5, and a ship at (20, centerY) gives x 34.5, y 0 and angle 0. It goes to x
     * -80, then back to x 20.
     */
    private void makeEnemyShipsGoOutScreen() {
        for (PinkEnemyShip ship : enemyShips) {
            float centerX = 60f - ship.getWidth() / 2;
            float centerY = GameConfig.WORLD_HEIGHT * 0.7f;
            float x = centerX - ship.getX();
            float y = centerY - ship.getY();
            // atan2 returns radians, and the result is turned into degrees because cosDeg and
            // sinDeg expect degrees.
            float enemyShipRotationInDegrees = MathUtils.atan2(y, x) * 180 / MathUtils.PI;
            ship.addAction(sequence(moveBy(-100 * MathUtils.cosDeg(enemyShipRotationInDegrees),
                    -100 * MathUtils.sinDeg(enemyShipRotationInDegrees), 2f),
                    moveBy(100 * MathUtils.cosDeg(enemyShipRotationInDegrees),
                            100 * MathUtils.sinDeg(enemyShipRotationInDegrees), 1f), countFinishedEnemyAnimation));
        }
    }

    /**
     * The player position is stored first so a charge task firing before the next frame uses fresh
     * values. The later steps then close finished phases, drop bombs and rotate.
     */
    @Override
    public void update(float deltaTime, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;

        if (enemyShipsExplodeAnimationInProgress) {
            // Ships destroyed mid-animation lower enemyShips.size, so the check uses >=. With no
            // ships left, 0 >= 0 ends the phase at once.
            if (animatedShipsCounter >= enemyShips.size) {
                enemyShipsExplodeAnimationInProgress = false;
                animatedShipsCounter = 0;
                updateEnemyShipMovement(false);
            }
        }
        // Called once per frame, so at most one bomb leaves per frame.
        removePassedEnemyBombs();

        // Counts only while the wave is empty, so isWaveFinished becomes true about 2 seconds
        // after the last ship goes.
        if(isEnemyObjectsEmpty()){
            delayTime += deltaTime;
        }

        // New bombs stop as soon as the caller reports victory.
        if (!victory) {
            createNewBombs(deltaTime);
        }

        if(isCharging){
            timer += deltaTime;
            // After 4 seconds, charging ends and every ship is released from standing still.
            if(timer > 4){
                isCharging = false;
                timer = 0;
                updateEnemyShipMovement(false);
            }
        }

        // The circular orbit runs every frame for CIRCULAR movement. It guards itself against
        // pause and against the other phases.
        if(movementType == MovementType.CIRCULAR){
            rotateShipsLeft();
        }
    }


    /**
     * Each ship rolls on its own, and a ship that passes moves its center onto the player point
     * over 2 seconds, then back over 1 second. Example: a ship centered at (60, 150) with the
     * player at (40, 20) gets moveBy(-20, -130, 2) and then moveBy(20, 130, 1).
     */
    private void chargeEnemyShips(){
        for(AbstractEnemyActor enemyShip : enemyShips){
            // Pause is checked again for each ship because this runs from the Timer thread's
            // schedule rather than from update.
            if(MathUtils.random() < chargeProbability && !GameManager.INSTANCE.getGameState().isPaused()){
                float distanceX = spaceShipX - (enemyShip.getX() + enemyShip.getWidth()/2);
                float distanceY = spaceShipY - (enemyShip.getY() + enemyShip.getHeight()/2);
                int duration = 2;
                int returnBack = 1;
                enemyShip.addAction(sequence(moveBy(distanceX, distanceY, duration), moveBy(-distanceX, -distanceY, returnBack)));
            }
        }
    }


    private void rotateShipsLeft() {
        // Skipped while the go-out animation or a charge runs, because setPosition here
        // would overwrite the moveBy actions.
        if (enemyShipsExplodeAnimationInProgress || isCharging) {
            return;
        }
        if (GameManager.INSTANCE.getGameState().isPaused()) return;
        // Each ship keeps its current distance from the center and steps its stored angle by one
        // degree per frame, independent of deltaTime.
        for (PinkEnemyShip ship : enemyShips){
            // For an 11-wide ship this center is x 54.5, the same center createCircleTopology
            // uses.
            float centerX = 60f - ship.getWidth()/2;
            float centerY = GameConfig.WORLD_HEIGHT * 0.7f;
            float distanceX = (centerX - ship.getX()) * (centerX - ship.getX());
            float distanceY = (centerY - ship.getY()) * (centerY - ship.getY());
            float distance = (float)Math.sqrt(distanceX + distanceY);
            int radius = 36;
            // Ships closer than 36 units step their angle up, and ships farther out step it down.
            // In the circle formation, the ring at radius 30 and the ring at 48 therefore turn in
            // opposite directions.
            if(distance < radius){
                ship.setCircularRotationDegree(ship.getCircularRotationDegree() + 1);
            }else {
                ship.setCircularRotationDegree(ship.getCircularRotationDegree() - 1);
            }
            // x uses sin and y uses cos, so degree 0 is straight above the center and 90 is to its
            // right. Increasing the angle therefore moves a ship clockwise.
            ship.setPosition(centerX + distance * MathUtils.sinDeg(ship.getCircularRotationDegree()),
                    centerY + distance * MathUtils.cosDeg(ship.getCircularRotationDegree()));
        }
    }



    private void updateEnemyShips(float deltaTime) {
        for (MeteoraActor ship : enemyShips) {
            ship.update(deltaTime);
        }
    }

    /**
     * Each ship rolls against bombProbability every frame. A bomb is placed only while the ship's
     * x is inside the 120-unit width used throughout this class, with half a ship width of margin
     * on each side.
     */
    private void createNewBombs(float deltaTime) {
        if (GameManager.INSTANCE.getGameState().isPaused()) return;
        for (PinkEnemyShip enemyShip : enemyShips) {
            if (MathUtils.random() < bombProbability) {
                if(enemyShip.getX() > enemyShip.getWidth()/2 && enemyShip.getX() < 120 - enemyShip.getWidth()/2) {
                    EnemyBomb bomb = enemyBombsPool.obtain();
                    bomb.setTexture(gamePlayAtlas);
                    bomb.setSpeed(yBombSpeed);
                    // The bomb is centered horizontally under the ship and starts at the ship's
                    // own y.
                    bomb.setPosition(enemyShip.getX() + enemyShip.getWidth() / 2 - bomb.getWidth() / 2, enemyShip.getY());
                    enemyBombs.add(bomb);
                    stage.addActor(bomb);
                }
            }
        }
    }


    /**
     * Only the first bomb in the list is checked. Once it has dropped below y -2, it is unlinked,
     * taken off the stage and returned to the pool.
     */
    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {
            EnemyBomb firstBomb = enemyBombs.first();
            if (firstBomb.getY() < -2) {
                enemyBombs.removeValue(firstBomb, true);
                firstBomb.remove();
                enemyBombsPool.free(firstBomb);
            }
        }
    }


    /**
     * Ignores null. Otherwise the bomb leaves the list, the pool and the stage.
     */
    @Override
    public void removeBomb(MeteoraActor bomb) {
        if(bomb == null){
            return;
        }
        enemyBombs.removeValue((EnemyBomb)bomb, true);
        enemyBombsPool.free((EnemyBomb) bomb);
        bomb.remove();
    }

    /**
     * Only explosions are drawn here. Ships and bombs are stage actors and are drawn by the stage.
     */
    @Override
    public void render(SpriteBatch batch, float parentAlpha) {
        for (EnemyExplosionAnimation animation : explosions) {
            animation.render(batch, parentAlpha);
        }
    }


    /**
     * Exactly one builder runs for a matching topology. A topology not listed here builds no
     * ships.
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
        if(topologyType == TopologyType.ROMBUS){
            createRombusTopology();
        }
        if(topologyType == TopologyType.CIRCLE){
            createCircleTopology();
        }
        if(topologyType == TopologyType.SAND_CLOCK){
            createSandClockTopology();
        }
        if(topologyType == TopologyType.LEFT_HEAVY_TRIANGLE){
            createLeftHeavyTriangle();
        }
        if(topologyType == TopologyType.RIGHT_HEAVY_TRIANGLE){
            createRightHeavyTriangle();
        }
    }

    /**
     * A 5 by 5 grid where row r keeps only columns 0 to 4 - r. That gives 5 + 4 + 3 + 2 + 1 = 15
     * ships, heavy on the left and tapering downward.
     */
    private void createLeftHeavyTriangle() {
        int shipWidth = 11;
        enemyShipCol = 5;
        enemyShipRow = 5;
        // With 5 columns, (120 - 55) / 6 = 10.83, truncated to a gap of 10 units.
        int spaceBetweenShipsOnX = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));
        float spaceShipSpaceOnY = 12.2f;
        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {
                if((row == 1 && col == 4) || (row == 2 && (col == 3 || col == 4))) continue;
                if((row == 3 && (col == 2 || col == 3 || col == 4))) continue;
                if((row == 4 && (col == 1 || col == 2 || col == 3 || col == 4))) continue;
                PinkEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenShipsOnX, shipWidth, spaceShipSpaceOnY);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Mirror of the left-heavy layout: row r keeps columns r to 4, giving 15 ships aligned to the
     * right.
     */
    private void createRightHeavyTriangle() {
        int shipWidth = 11;
        enemyShipCol = 5;
        enemyShipRow = 5;
        int spaceBetweenShipsOnX = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));
        float spaceShipSpaceOnY = 12.2f;
        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {
                if((row == 1 && (col == 0)) || (row == 2 && (col == 1 || col == 0))) continue;
                if((row == 3 && (col == 2 || col == 1 || col == 0))) continue;
                if((row == 4 && (col == 3 || col == 2 || col == 1 || col == 0))) continue;
                PinkEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenShipsOnX, shipWidth, spaceShipSpaceOnY);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * 5 by 5 grid keeping 5, 3, 1, 3 and 5 ships per row from the top, 17 in all.
     */
    private void createSandClockTopology() {
        int shipWidth = 11;
        enemyShipCol = 5;
        enemyShipRow = 5;
        int spaceBetweenShipsOnX = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));
        float spaceShipSpaceOnY = 12.2f;
        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {
                if((row == 1 && ((col == 0) || (col == 4)))) continue;
                if((row == 2 && (col == 0 || col == 1 || col == 3 || col == 4))) continue;
                if((row == 3 && (col == 0 || col == 4))) continue;
                PinkEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenShipsOnX, shipWidth, spaceShipSpaceOnY);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Builds two rings of 20 ships each, one every 18 degrees from 0 to 342, at radius 48 and then
     * radius 30, for 40 ships. These ships skip createSingleEnemy, so the pattern and arrival type
     * do not place them. They start at their final spot, with the target set to the same point.
     */
    private void createCircleTopology() {
        PinkEnemyShip enemyShip;
        float radius = 48;
        float increment = 18f;
        float centerX = 54.5f;
        float centerY = GameConfig.WORLD_HEIGHT * 0.7f;
        float degree = 0;
        while(degree < 360f){
            float positionX = centerX + radius * MathUtils.sinDeg(degree);
            float positionY = centerY + radius * MathUtils.cosDeg(degree);
            enemyShip = new PinkEnemyShip();
            enemyShip.setTexture(enemyAtlas);
            enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
            // The stored angle matches the ship's placement, so rotateShipsLeft continues the
            // circle from where the ship actually sits.
            enemyShip.setCircularRotationDegree(degree);
            enemyShip.setEnemyWaveType(enemyWaveType);
            enemyShip.setPosition(positionX, positionY);
            enemyShip.setTargetX(positionX);
            enemyShip.setTargetY(positionY);
            enemyShips.add(enemyShip);
            stage.addActor(enemyShip);
            degree += increment;
        }
        radius = 30;
        degree = 0f;
        while(degree < 360f){
            float positionX = centerX + radius * MathUtils.sinDeg(degree);
            float positionY = centerY + radius * MathUtils.cosDeg(degree);
            enemyShip = new PinkEnemyShip();
            enemyShip.setTexture(enemyAtlas);
            enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
            enemyShip.setCircularRotationDegree(degree);
            enemyShip.setEnemyWaveType(enemyWaveType);
            enemyShip.setPosition(positionX, positionY);
            enemyShip.setTargetX(positionX);
            enemyShip.setTargetY(positionY);
            enemyShips.add(enemyShip);
            stage.addActor(enemyShip);
            degree += increment;
        }

    }


    /**
     * 7 by 7 grid keeping 1, 3, 5, 7, 5, 3 and 1 ships per row, a diamond of 25.
     */
    private void createRombusTopology() {

        // 11 X 12.2  shipWidth X shipHeight

        int shipWidth = 11;
        enemyShipCol = 7;
        enemyShipRow = 7;
        // With 7 columns, (120 - 77) / 8 = 5.375, truncated to a gap of 5. Columns then sit at x
        // 5, 21, 37 and so on up to 101.
        int spaceBetweenShipsOnX = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));
        float spaceShipSpaceOnY = 12.2f;
        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {
                if((row == 0 && (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6))) continue;
                if((row == 1 && (col == 0 || col == 1 || col == 5 || col == 6))) continue;
                if((row == 2 && (col == 0 || col == 6))) continue;
                if((row == 4 && (col == 0 || col == 6))) continue;
                if((row == 5 && (col == 0 || col == 1 || col == 5 || col == 6))) continue;
                if((row == 6 && (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6))) continue;
                PinkEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenShipsOnX, shipWidth, spaceShipSpaceOnY);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }


    /**
     * 7 by 4 grid keeping 7, 5, 3 and 1 ships from the top row down, 16 ships.
     */
    private void createInverseTriangleTopology() {
        // 11 X 12.2  shipWidth X shipHeight

        int shipWidth = 11;
        enemyShipCol = 7;
        enemyShipRow = 4;
        int spaceBetweenShipsOnX = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));
        float spaceShipSpaceOnY = 12.2f;
        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {
                if((row == 3 && (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6))) continue;
                if((row == 2 && (col == 0 || col == 1 || col == 5 || col == 6))) continue;
                if((row == 1 && (col == 0 || col == 6))) continue;
                PinkEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenShipsOnX, shipWidth, spaceShipSpaceOnY);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }


    /**
     * 7 by 4 grid keeping 1, 3, 5 and 7 ships from the top row down, 16 ships. Row 0 gets the
     * highest target y.
     */
    private void createTriangleTopology() {
        // 11 X 12.2  shipWidth X shipHeight

        int shipWidth = 11;
        enemyShipCol = 7;
        enemyShipRow = 4;
        int spaceBetweenShipsOnX = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));
        float spaceShipSpaceOnY = 12.2f;
        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {
                if((row == 0 && (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6))) continue;
                if((row == 1 && (col == 0 || col == 1 || col == 5 || col == 6))) continue;
                if((row == 2 && (col == 0 || col == 6))) continue;
                PinkEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenShipsOnX, shipWidth, spaceShipSpaceOnY);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }


    /**
     * Builds one ship for grid cell (col, row). It picks the ship's lives and texture from the
     * pattern, then its start point and target from the arrival type. It reads enemyShipRow and
     * enemyShipCol, so callers must set those fields before looping.
     */
    public PinkEnemyShip createSingleEnemy(int col, int row, float spaceBetweenShipsOnX,
                                           float shipWidth, float spaceShipSpaceOnY) {
        PinkEnemyShip enemyShip;
        enemyShip = new PinkEnemyShip();
        // Truncation means lives 10 gives between 8 and 11.
        enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));

        if (enemyPatternType == EnemyPatternType.NORMAL) {
            enemyShip.setTexture(enemyAtlas);
        }else if(enemyPatternType == EnemyPatternType.FIRST_LINE){
            if(row == 0){
                // Heavy ships get exactly double lives, with no random spread.
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            }else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        }else if(enemyPatternType == EnemyPatternType.LAST_LINE){
            if(row == enemyShipRow - 1){
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            }else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        }else if(enemyPatternType == EnemyPatternType.FIRST_LAST_LINE){
            if(row == enemyShipRow - 1 || row == 0){
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            }else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        }else if(enemyPatternType == EnemyPatternType.MIDDLE){
            // A 2 by 2 heavy block. For 7 by 4, start is 2 and finish is 1, so columns 2 and 3 of
            // rows 1 and 2 are heavy.
            int start = enemyShipCol/2 - 1;
            int finish = enemyShipRow/2 - 1;
            if((col == start || col == start + 1) && (row == finish || row == finish + 1)){
                enemyShip.setTexture(heavyEnemyAtlas);
                enemyShip.setLives(lives * 2);
            }else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        }else if(enemyPatternType == EnemyPatternType.CROSS){
            // The middle column and the middle row are heavy. For 7 by 4 that is column 3 and row
            // 2.
            int start = enemyShipCol/2;
            int finish = enemyShipRow/2;
            if((col == start) || (row == finish)){
                enemyShip.setLives(lives * 2);
                enemyShip.setTexture(heavyEnemyAtlas);
            }else {
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        }else if(enemyPatternType == EnemyPatternType.ALL_HEAVY){
            // ALL_HEAVY swaps only the texture and keeps the randomized lives from above.
            enemyShip.setTexture(heavyEnemyAtlas);
        }


        enemyShip.setEnemyWaveType(enemyWaveType);
        // Ships start above the screen, raised by the full block height (rows × 14.2), and only
        // their target y is set. Example with 4 rows and row 0: start y is WORLD_HEIGHT + 32.6 and
        // target y is WORLD_HEIGHT - 14.2.
        if (enemyWaveType == EnemyArrivalType.FROM_TOP || enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) {
            float enemyShipInitPositionX = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            float enemyShipInitPositionY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
            enemyShip.setPosition(enemyShipInitPositionX, enemyShipInitPositionY + enemyShipRow * (spaceShipSpaceOnY + 2));
            float enemyShipTargetX = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            enemyShip.setOriginalX(enemyShipTargetX);
            float enemyShipTargetY = GameConfig.WORLD_HEIGHT - ((row + 1) * (spaceShipSpaceOnY + 2));
            enemyShip.setTargetY(enemyShipTargetY);
        } else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {
            float enemyShipInitPositionX = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            // Ships start below the screen, lowered by the block height, and share the same target
            // y as FROM_TOP.
            float enemyShipInitPositionY = -spaceShipSpaceOnY - ((row + 1) * (spaceShipSpaceOnY + 2));
            enemyShip.setPosition(enemyShipInitPositionX, enemyShipInitPositionY - enemyShipRow * (spaceShipSpaceOnY + 2));
            float enemyShipTargetX = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            enemyShip.setOriginalX(enemyShipTargetX);
            float enemyShipTargetY = GameConfig.WORLD_HEIGHT - ((row + 1) * (spaceShipSpaceOnY + 2));
            enemyShip.setTargetY(enemyShipTargetY);
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT
                || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR
                || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
            // The whole block starts off the left edge with columns in the same order. With 7
            // columns each ship starts 106 units left of its target, e.g. column 0 at -101 with
            // target 5, and column 6 at -5 with target 101.
            float enemyShipInitPositionX = -spaceBetweenShipsOnX - (enemyShipCol - col - 1) * (shipWidth + spaceBetweenShipsOnX);
            float enemyShipInitPositionY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
            enemyShip.setPosition(enemyShipInitPositionX, enemyShipInitPositionY);
            float enemyShipTargetX = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            enemyShip.setOriginalX(enemyShipTargetX);
            // Side arrivals lower the target by 10 and by half the ship height, unlike the shifted
            // and alternate variants below.
            float enemyShipTargetY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2)) - enemyShip.getHeight() / 2;
            enemyShip.setTargetY(enemyShipTargetY);
            float enemyShipTargetX2 = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            enemyShip.setTargetX(enemyShipTargetX2);
        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT
                || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR
                || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
            // The block starts exactly 120 units to the right of its targets.
            float enemyShipInitPositionX = 120f + spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            float enemyShipInitPositionY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
            enemyShip.setPosition(enemyShipInitPositionX, enemyShipInitPositionY);
            float enemyShipTargetX = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            enemyShip.setOriginalX(enemyShipTargetX);
            float enemyShipTargetY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2)) - enemyShip.getHeight() / 2;
            enemyShip.setTargetY(enemyShipTargetY);
            float enemyShipTargetX2 = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            enemyShip.setTargetX(enemyShipTargetX2);
        } else if(enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED){
            // Each row starts a further 24 units (20 percent of 120) out than the row above, so
            // rows come in staggered.
            float enemyShipInitPositionX = -spaceBetweenShipsOnX - (enemyShipCol - col - 1) * (shipWidth + spaceBetweenShipsOnX) - row * 120f * 0.2f;
            float enemyShipInitPositionY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
            enemyShip.setPosition(enemyShipInitPositionX, enemyShipInitPositionY);
            float enemyShipTargetX = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            enemyShip.setOriginalX(enemyShipTargetX);
            float enemyShipTargetY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
            enemyShip.setTargetY(enemyShipTargetY);
            float enemyShipTargetX2 = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            enemyShip.setTargetX(enemyShipTargetX2);
            enemyShip.setGoingRight(true);
            enemyShip.setGoingLeft(false);
        } else if(enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED){
            float enemyShipInitPositionX = 120f + spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX) + row * 120f * 0.2f;
            float enemyShipInitPositionY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
            enemyShip.setPosition(enemyShipInitPositionX, enemyShipInitPositionY);
            float enemyShipTargetX = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            enemyShip.setOriginalX(enemyShipTargetX);
            float enemyShipTargetY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
            enemyShip.setTargetY(enemyShipTargetY);
            float enemyShipTargetX2 = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
            enemyShip.setTargetX(enemyShipTargetX2);
            enemyShip.setGoingLeft(true);
            enemyShip.setGoingRight(false);
        } else if(enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE){
            if(row % 2 == 0) {
                float enemyShipInitPositionX = -spaceBetweenShipsOnX - (enemyShipCol - col - 1) * (shipWidth + spaceBetweenShipsOnX);
                float enemyShipInitPositionY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
                enemyShip.setPosition(enemyShipInitPositionX, enemyShipInitPositionY);
                float enemyShipTargetX = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
                enemyShip.setOriginalX(enemyShipTargetX);
                float enemyShipTargetY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
                enemyShip.setTargetY(enemyShipTargetY);
                float enemyShipTargetX2 = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
                enemyShip.setTargetX(enemyShipTargetX2);
                enemyShip.setGoingRight(true);
                enemyShip.setGoingLeft(false);
            }else {
                float enemyShipInitPositionX = 120f + spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
                float enemyShipInitPositionY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
                enemyShip.setPosition(enemyShipInitPositionX, enemyShipInitPositionY);
                float enemyShipTargetX = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
                enemyShip.setOriginalX(enemyShipTargetX);
                float enemyShipTargetY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
                enemyShip.setTargetY(enemyShipTargetY);
                float enemyShipTargetX2 = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
                enemyShip.setTargetX(enemyShipTargetX2);
                enemyShip.setGoingLeft(true);
                enemyShip.setGoingRight(false);
            }

        } else if(enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE){
            // Rows in the top half (row < rows / 2, rounded down) come from the left and the rest
            // from the right. With 5 rows, rows 0 and 1 come from the left.
            if(row < enemyShipRow/2) {
                float enemyShipInitPositionX = -spaceBetweenShipsOnX - (enemyShipCol - col - 1) * (shipWidth + spaceBetweenShipsOnX);
                float enemyShipInitPositionY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
                enemyShip.setPosition(enemyShipInitPositionX, enemyShipInitPositionY);
                float enemyShipTargetX = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
                enemyShip.setOriginalX(enemyShipTargetX);
                float enemyShipTargetY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
                enemyShip.setTargetY(enemyShipTargetY);
                float enemyShipTargetX2 = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
                enemyShip.setTargetX(enemyShipTargetX2);
                enemyShip.setGoingRight(true);
                enemyShip.setGoingLeft(false);
            }else {
                float enemyShipInitPositionX = 120f + spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
                float enemyShipInitPositionY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
                enemyShip.setPosition(enemyShipInitPositionX, enemyShipInitPositionY);
                float enemyShipTargetX = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
                enemyShip.setOriginalX(enemyShipTargetX);
                float enemyShipTargetY = GameConfig.WORLD_HEIGHT - 10f - ((row + 1) * (spaceShipSpaceOnY + 2));
                enemyShip.setTargetY(enemyShipTargetY);
                float enemyShipTargetX2 = spaceBetweenShipsOnX + col * (shipWidth + spaceBetweenShipsOnX);
                enemyShip.setTargetX(enemyShipTargetX2);
                enemyShip.setGoingLeft(true);
                enemyShip.setGoingRight(false);
            }

        }
        // Any other arrival type leaves the ship at its default position with no target set.
        return enemyShip;
    }

    private void createClassicTopology() {
        // 11 X 12.2  shipWidth X shipHeight

        int shipWidth = 11;
        // Uses the constructor's grid size unchanged. Fewer than one column or row builds nothing.
        int spaceBetweenShipsOnX = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));
        float spaceShipSpaceOnY = 12.2f;
        for (int col = 0; col < enemyShipCol; col++) {
            for (int row = 0; row < enemyShipRow; row++) {
                PinkEnemyShip enemyShip = createSingleEnemy(col, row, spaceBetweenShipsOnX, shipWidth, spaceShipSpaceOnY);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Finished explosions go back to the pool so that later hits reuse them.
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
        // A null list counts as empty.
        return enemyShips == null ? true : enemyShips.size == 0;
    }

    /**
     * The Timer tasks are cancelled first so they stop touching the ships. Explosions are freed to
     * the pool before the list is cleared, because freeAll reads the list.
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

    @Override
    public void removeEnemyObject(MeteoraActor enemy) {
        if(enemy == null){
            return;
        }
        // Matches by equals rather than identity, then detaches the ship from the stage. Its
        // coordinates remain readable for the explosion that follows.
        enemyShips.removeValue((PinkEnemyShip) enemy, false);
        enemy.remove();
        generateEnemyExplosionEffect(enemy);
    }


    private void generateEnemyExplosionEffect(MeteoraActor enemy) {
        EnemyExplosionAnimation explosion = explosionPool.obtain();
        // The explosion is placed 15 units left of and below the ship's center.
        explosion.setPosition(enemy.getX() + enemy.getWidth() / 2 - 15, enemy.getY() + enemy.getHeight() / 2 - 15);
        explosion.init(explosionFrames);
        explosions.add(explosion);
    }

    @Override
    public boolean isWaveFinished() {
        // Requires both an empty wave and more than 2 seconds counted by update since it emptied.
        return isEnemyObjectsEmpty() && delayTime > 2;
    }





    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        // Returns the live list, so changes made by the caller affect this module.
        return enemyShips;
    }

    @Override
    public Array<EnemyBomb> getEnemyBombs() {
        return enemyBombs;
    }
}
