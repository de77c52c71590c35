/*
 * Runs one wave of bug-shaped enemy ships. createEnemyObjects lays the ships out in one of several
 * formations, places each at a start point chosen by the arrival type, and adds it both to the
 * stage and to enemyShips. Each frame the caller passes the player position to update, which drops
 * pooled bombs at random, spins ships in CIRCULAR mode, and ends the charge and push-out phases.
 * Two libGDX Timer tasks start those phases on fixed schedules and share the isCharging,
 * enemyShipsExplodeAnimationInProgress and animatedShipsCounter state with update. Collision code
 * removes ships and bombs through the remove methods, and only dispose cancels the timers.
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
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.entity.BugEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

public class BugEnemyShipsGameModul implements EnemyWave {
    /**
     * Pools.get hands out one shared pool per class; the number caps how many freed objects that
     * pool keeps for reuse.
     */
    private Pool<EnemyExplosionAnimation> explosionPool = Pools.get(EnemyExplosionAnimation.class, 10);
    private Pool<EnemyBomb> enemyBombsPool = Pools.get(EnemyBomb.class, 20);

    /**
     * Live ships. Its size is the wave's enemy count, and the push-out bookkeeping and
     * isWaveFinished both read it.
     */
    private Array<BugEnemyShip> enemyShips = new Array<>();
    /**
     * Explosions still playing; render draws them, and they are freed once finished.
     */
    private Array<EnemyExplosionAnimation> explosions = new Array<>();
    /**
     * Bombs in flight, in the order they were dropped; removePassedEnemyBombs looks only at the
     * first one.
     */
    private Array<EnemyBomb> enemyBombs = new Array<>();

    /**
     * Base lives per ship. Each ship gets this value scaled by a random factor from 0.8 to 1.2,
     * then truncated.
     */
    private int lives;
    /**
     * Grid size. Every formation builder except the classic grid and the circle overwrites both
     * fields before placing ships, and createSingleEnemy reads them for start offsets.
     */
    private int enemyShipRow;
    private int enemyShipCol;
    /**
     * Chance per ship, per update call, of dropping a bomb; it is compared against
     * MathUtils.random(), which lies in [0, 1).
     */
    private float bombProbability;
    private float yBombSpeed;
    /**
     * Seconds spent in the current charge phase; update ends the phase once this passes 4.
     */
    private float timer;
    /**
     * Seconds of update calls made while no ships remain; isWaveFinished needs more than 2.
     */
    private float delayTime;

    /**
     * Chance per ship, at each charge tick, of diving at the player. A value of 0 or less means
     * the charge task is never scheduled.
     */
    private float chargeProbability;
    private boolean isCharging;

    /**
     * Player position from the latest update call, used as the charge target.
     */
    private float spaceShipX;
    private float spaceShipY;

    private Stage stage;
    private MovementType movementType;
    private EnemyArrivalType enemyWaveType;
    private TopologyType topologyType;

    private TextureAtlas gamePlayAtlas;
    private TextureAtlas enemyAtlas;
    private TextureAtlas explosionFrames;
    /**
     * One action shared by every ship's push-out sequence. Each completion bumps
     * animatedShipsCounter, so update can tell when all ships have finished.
     */
    private Action countFinishedEnemyAnimation;
    private int animatedShipsCounter;

    private boolean isRotationStopped, isEnemyShipsExplode, enemyShipsExplodeAnimationInProgress;

    /**
     * Kept so that dispose can cancel the repeating tasks; each stays null when its feature is
     * off.
     */
    private Timer.Task explodeTask;
    private Timer.Task chargeTask;

    public BugEnemyShipsGameModul(MeteoraGame meteoraGame, Stage stage, int lives, float bombProbability, int yBombSpeed,
                                  int enemyShipCol, int enemyShipRow, EnemyArrivalType enemyWaveType, MovementType movementType
            , TopologyType topologyType, boolean isEnemyShipsExplode, float chargeProbability) {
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

        // Fetched by path rather than by descriptor. AssetManager.get throws if this atlas was not
        // loaded before the wave is built.
        this.explosionFrames = meteoraGame.getAssetManager().get("explosion2/explosion2.atlas");
        this.gamePlayAtlas = meteoraGame.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        this.enemyAtlas = meteoraGame.getAssetManager().get(AssetDescriptors.BUG_ENEMY_SHIP);

        if (isEnemyShipsExplode) {
            // First push-out comes 10 seconds after construction, then every 15 seconds. A tick
            // that lands while the game is paused is skipped, not delayed.
            explodeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (!GameManager.INSTANCE.getGameState().isPaused()) {
                        // Ships are set to stand still before the actions are added; update clears
                        // the flag only after every ship's sequence has counted itself.
                        updateEnemyShipMovement(true);
                        enemyShipsExplodeAnimationInProgress = true;
                        makeEnemyShipsGoOutScreen();
                    }
                }
            }, 10, 15);
        }

        // Returning true completes the action at once so the sequence can finish; its only effect
        // is the count.
        countFinishedEnemyAnimation = new Action() {
            @Override
            public boolean act(float delta) {
                animatedShipsCounter++;
                return true;
            }
        };

        if (chargeProbability > 0) {
            // Charge ticks start after 8 seconds and repeat every 8. With the 4-second phase in
            // update, ships are held still for about half of each cycle.
            chargeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (!GameManager.INSTANCE.getGameState().isPaused()) {
                        // isCharging is set first, so rotateShipsLeft stops repositioning ships
                        // while the charge actions run.
                        isCharging = true;
                        updateEnemyShipMovement(true);
                        chargeEnemyShips();
                    }

                }
            }, 8, 8);
        }
    }

    /**
     * Sets the stand-still flag on every ship currently in the list; ships added later are not
     * touched. update passes false to release them.
     */
    private void updateEnemyShipMovement(boolean isStandStill) {
        for (BugEnemyShip e : enemyShips) {
            e.setStandStill(isStandStill);
        }
    }

    /**
     * Pushes each ship 100 units straight away from the centre point over 2 seconds, then 100 back
     * over 1 second, so it ends where it started. A ship directly below the centre gets atan2 of a
     * positive dy and zero dx, which is 90 degrees, so it moves by (0, -100) and then by (0, 100).
     */
    private void makeEnemyShipsGoOutScreen() {
        for (BugEnemyShip e : enemyShips) {
            // Centre is 60 minus half the ship width on x and 70% of the world height on y;
            // rotateShipsLeft uses the same point.
            float originX = 60f - e.getWidth() / 2;
            float originY = GameConfig.WORLD_HEIGHT * 0.7f;
            // atan2 returns radians from the ship toward the centre; multiplying by 180 / PI
            // converts them to degrees for cosDeg and sinDeg.
            float degree = MathUtils.atan2(originY - e.getY(), originX - e.getX()) * 180 / MathUtils.PI;
            e.addAction(Actions.sequence(Actions.moveBy(MathUtils.cosDeg(degree) * -100, MathUtils.sinDeg(degree) * -100, 2),
                    Actions.moveBy(MathUtils.cosDeg(degree) * 100, MathUtils.sinDeg(degree) * 100, 1), countFinishedEnemyAnimation));
        }
    }

    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;

        // Compared with the current size, which shrinks as ships are destroyed. Using >= also
        // covers a counter above the size, which happens when a ship that already finished is
        // destroyed before this check.
        if (enemyShipsExplodeAnimationInProgress && animatedShipsCounter >= enemyShips.size) {
            enemyShipsExplodeAnimationInProgress = false;
            animatedShipsCounter = 0;
            updateEnemyShipMovement(false);
        }

        // Removes at most one bomb per call.
        removePassedEnemyBombs();

        if (isEnemyObjectsEmpty()) {
            delayTime += delta;
        }
        // No new bombs after victory; bombs already falling keep falling.
        if (!victory) {
            createNewBombs(delta);
        }

        if (movementType == MovementType.CIRCULAR) {
            rotateShipsLeft();
        }
        // The 4-second window is longer than the 3-second charge sequence (2 seconds out, 1 back),
        // so charging ships are home before movement resumes.
        if (isCharging) {
            timer += delta;
            if (timer > 4) {
                isCharging = false;
                timer = 0;
                updateEnemyShipMovement(false);
            }
        }
    }

    /**
     * Each ship rolls independently. A ship that wins moves by the vector from its centre to the
     * stored player position over 2 seconds, then by the opposite vector over 1 second. The target
     * is fixed at the tick and does not follow the player. Example: a ship centre at (50, 100) and
     * a player at (60, 20) give a move of (10, -80) and back.
     */
    private void chargeEnemyShips() {
        for (AbstractEnemyActor e : enemyShips) {
            float random = MathUtils.random();
            if (random < chargeProbability) {
                if (!GameManager.INSTANCE.getGameState().isPaused()) {
                    float spaceShipCenterX = spaceShipX;
                    float spaceShipCenterY = spaceShipY;
                    float chargeX = spaceShipCenterX - (e.getX() + e.getWidth() / 2);
                    float chargeY = spaceShipCenterY - (e.getY() + e.getHeight() / 2);
                    e.addAction(Actions.sequence(Actions.moveBy(chargeX, chargeY, 2), Actions.moveBy(-chargeX, -chargeY, 1)));
                }
            }
        }
    }

    /**
     * Places ships on circles around the push-out centre, one degree per call whatever the delta.
     * Ships nearer than 36 units increase their angle and the rest decrease it, so the circle
     * topology's 30-unit inner ring and 48-unit outer ring turn in opposite directions.
     */
    private void rotateShipsLeft() {
        if (enemyShipsExplodeAnimationInProgress || isCharging || GameManager.INSTANCE.getGameState().isPaused()) {
            return;
        }

        for (BugEnemyShip e : enemyShips) {
            float originX = 60f - e.getWidth() / 2;
            float originY = GameConfig.WORLD_HEIGHT * 0.7f;
            // Radius comes from the current position, but the angle comes from the ship's stored
            // degree. A ship whose position and degree disagree jumps onto the circle at the
            // stored angle.
            float r = (float) Math.sqrt((originX - e.getX()) * (originX - e.getX()) + (originY - e.getY()) * (originY - e.getY()));
            if (r < 36) {
                e.setCircularRotationDegree(e.getCircularRotationDegree() + 1);
            } else {
                e.setCircularRotationDegree(e.getCircularRotationDegree() - 1);
            }
            // With sin on x and cos on y, 0 degrees is straight above the centre and 90 degrees is
            // to its right, so an increasing degree turns clockwise.
            originX += r * MathUtils.sinDeg(e.getCircularRotationDegree());
            originY += r * MathUtils.cosDeg(e.getCircularRotationDegree());
            e.setPosition(originX, originY);
        }
    }

    private void updateEnemyShips(float delta) {
        for (MeteoraActor enemyShip : enemyShips) {
            enemyShip.update(delta);
        }
    }

    /**
     * The roll happens per call, not per second. At 60 calls a second, a probability of 0.001
     * gives each ship about 0.06 bombs a second.
     */
    private void createNewBombs(float delta) {
        if (!GameManager.INSTANCE.getGameState().isPaused()) {
            for (AbstractEnemyActor ship : enemyShips) {
                float random = MathUtils.random();
                if (random < bombProbability) {
                    // Only ships with x between half a width and 120 minus half a width fire, so
                    // ships still off to the sides drop nothing.
                    if (ship.getX() > ship.getWidth() / 2 && ship.getX() < 120f - ship.getWidth() / 2) {
                        EnemyBomb bomb = enemyBombsPool.obtain();
                        bomb.setTexture(gamePlayAtlas);
                        bomb.setSpeed(yBombSpeed);
                        // The bomb is centred horizontally under the ship and starts at the ship's
                        // y.
                        bomb.setPosition(ship.getX() + ship.getWidth() / 2 - bomb.getWidth() / 2, ship.getY());
                        enemyBombs.add(bomb);
                        stage.addActor(bomb);
                    }
                }
            }
        }
    }

    /**
     * Only the first bomb is checked, so this relies on earlier bombs leaving the screen first. A
     * bomb below y = -2 is taken off the list, then off the stage, then returned to the pool.
     */
    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {
            EnemyBomb e = enemyBombs.first();
            if (e.getY() < -2) {
                enemyBombs.removeValue(e, true);
                e.remove();
                enemyBombsPool.free(e);
            }
        }
    }

    @Override
    public void removeBomb(MeteoraActor bomb) {
        // Null is ignored. Any other actor must be an EnemyBomb or the cast throws, and list
        // removal is by identity.
        if (bomb != null) {
            enemyBombs.removeValue((EnemyBomb) bomb, true);
            enemyBombsPool.free((EnemyBomb) bomb);
            bomb.remove();
        }
    }

    @Override
    public void render(SpriteBatch batch, float delta) {
        for (EnemyExplosionAnimation e : explosions) {
            e.render(batch, delta);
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
     * Five-by-five grid that keeps only columns 0 to 4 - j in row j. That gives 5, 4, 3, 2 and 1
     * ships from the top row down, 15 in all. The size fields are set first because
     * createSingleEnemy reads them.
     */
    private void createLeftHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        // Gap between and around the columns, truncated: 120 - 12.941176 * 5 = 55.29, and dividing
        // by 6 gives 9.2, so 9.
        int padding = (int) ((120f - 12.941176f * enemyShipCol) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 1) {
                    if (i == 4) {
                        continue;
                    }
                }
                if (j == 2) {
                    if (i == 4 || i == 3) {
                        continue;
                    }
                }
                if (j == 3) {
                    if (i == 4 || i == 3 || i == 2) {
                        continue;
                    }
                }
                if (j == 4) {
                    if (i == 4 || i == 3 || i == 2 || i == 1) {
                        continue;
                    }
                }
                BugEnemyShip enemyShip = createSingleEnemy(i, j, padding, 12.941176f, 11f);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }

        }
    }

    /**
     * Mirror of the left-heavy triangle: row j keeps columns j to 4, again 15 ships.
     */
    private void createRightHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        int padding = (int) ((120f - 12.941176f * enemyShipCol) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 1) {
                    if (i == 0) {
                        continue;
                    }
                }
                if (j == 2) {
                    if (i == 0 || i == 1) {
                        continue;
                    }
                }
                if (j == 3) {
                    if (i == 0 || i == 1 || i == 2) {
                        continue;
                    }
                }
                if (j == 4) {
                    if (i == 0 || i == 1 || i == 2 || i == 3) {
                        continue;
                    }
                }
                BugEnemyShip enemyShip = createSingleEnemy(i, j, padding, 12.941176f, 11f);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }

        }
    }

    /**
     * Rows keep 5, 3, 1, 3 and 5 ships, all centred on column 2, 17 in all.
     */
    private void createSandClockTopology() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        int padding = (int) ((120f - 12.941176f * enemyShipCol) / (enemyShipCol + 1));

        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 1) {
                    if (i == 0 || i == 4) {
                        continue;
                    }
                }
                if (j == 2) {
                    if (i == 0 || i == 1 || i == 3 || i == 4) {
                        continue;
                    }
                }
                if (j == 3) {
                    if (i == 0 || i == 4) {
                        continue;
                    }
                }
                BugEnemyShip enemyShip = createSingleEnemy(i, j, padding, 12.941176f, 11f);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Puts 20 ships on a 48-unit ring and 20 on a 30-unit ring around the rotation centre; 360 /
     * 20 is integer division, so the step is 18 degrees. Ships are placed directly at their
     * targets, and the grid and padding fields are not used.
     */
    private void createCircleTopology() {
        float originX;
        float originY;
        float originXOld;
        float originYOld;

        // 53.52941 is 60 minus half of 12.941176, the slot width the grid layouts use, so it
        // matches rotateShipsLeft's centre for ships of that width.
        originX = 53.52941f;
        originY = GameConfig.WORLD_HEIGHT * 0.7f;

        for (float degree = 0; degree < 360; degree += 360 / 20) {
            originXOld = originX + MathUtils.sinDeg(degree) * 48;
            originYOld = originY + MathUtils.cosDeg(degree) * 48;
            BugEnemyShip enemy = new BugEnemyShip();
            enemy.setTexture(enemyAtlas);
            enemy.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
            // The stored angle matches the position just computed, so rotateShipsLeft continues
            // from this spot without a jump.
            enemy.setCircularRotationDegree(degree);
            enemy.setEnemyWaveType(enemyWaveType);
            enemy.setPosition(originXOld, originYOld);
            enemy.setTargetX(originXOld);
            enemy.setTargetY(originYOld);
            enemyShips.add(enemy);
            stage.addActor(enemy);
        }

        for (float degree = 0; degree < 360; degree += 360 / 20) {
            originXOld = originX + MathUtils.sinDeg(degree) * 30;
            originYOld = originY + MathUtils.cosDeg(degree) * 30;
            BugEnemyShip enemy = new BugEnemyShip();
            enemy.setTexture(enemyAtlas);
            enemy.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
            enemy.setCircularRotationDegree(degree);
            enemy.setEnemyWaveType(enemyWaveType);
            enemy.setPosition(originXOld, originYOld);
            enemy.setTargetX(originXOld);
            enemy.setTargetY(originYOld);
            enemyShips.add(enemy);
            stage.addActor(enemy);
        }
    }

    /**
     * Seven-by-seven diamond with rows of 1, 3, 5, 7, 5, 3 and 1 ships, 25 in all. Padding: 120 -
     * 90.59 = 29.41, divided by 8 is 3.68, truncated to 3.
     */
    private void createRombusTopology() {
        enemyShipCol = 7;
        enemyShipRow = 7;
        int padding = (int) ((120f - 12.941176f * enemyShipCol) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 0) {
                    if (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6) {
                        continue;
                    }
                }
                if (j == 1) {
                    if (i == 0 || i == 1 || i == 5 || i == 6) {
                        continue;
                    }
                }
                if (j == 2) {
                    if (i == 0 || i == 6) {
                        continue;
                    }
                }
                if (j == 4) {
                    if (i == 0 || i == 6) {
                        continue;
                    }
                }
                if (j == 5) {
                    if (i == 0 || i == 1 || i == 5 || i == 6) {
                        continue;
                    }
                }
                if (j == 6) {
                    if (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6) {
                        continue;
                    }
                }

                BugEnemyShip enemyShip = createSingleEnemy(i, j, padding, 12.941176f, 11f);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Seven columns by four rows, keeping 7, 5, 3 and 1 ships from the top row down, so the point
     * faces downward; 16 ships.
     */
    private void createInverseTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;
        int padding = (int) ((120f - 12.941176f * enemyShipCol) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 3) {
                    if (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6) {
                        continue;
                    }
                }
                if (j == 2) {
                    if (i == 0 || i == 1 || i == 5 || i == 6) {
                        continue;
                    }
                }
                if (j == 1) {
                    if (i == 0 || i == 6) {
                        continue;
                    }
                }

                BugEnemyShip enemyShip = createSingleEnemy(i, j, padding, 12.941176f, 11f);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Same grid as the inverse triangle, with rows of 1, 3, 5 and 7 ships from the top, so the
     * point faces upward; 16 ships.
     */
    private void createTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;
        int padding = (int) ((120f - 12.941176f * enemyShipCol) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 0) {
                    if (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6) {
                        continue;
                    }
                }
                if (j == 1) {
                    if (i == 0 || i == 1 || i == 5 || i == 6) {
                        continue;
                    }
                }
                if (j == 2) {
                    if (i == 0 || i == 6) {
                        continue;
                    }
                }

                BugEnemyShip enemyShip = createSingleEnemy(i, j, padding, 12.941176f, 11f);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Builds one ship for grid column i and row j. Each branch sets a start point offset from the
     * ship's slot by the arrival type and stores the slot x, padding + i * (width + padding), as
     * its original x. Rows are spaced height + 2 apart, with row 0 highest. An arrival type
     * without a branch leaves the ship at its default position with no targets.
     */
    public BugEnemyShip createSingleEnemy(int i, int j, float padding, float enemyShipWidth, float enemyShipHeight) {
        BugEnemyShip enemyShip = new BugEnemyShip();
        // With lives 10, the product lies between 8 and 12 before truncation, so it is usually 8
        // to 11.
        enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
        enemyShip.setTexture(enemyAtlas);
        enemyShip.setEnemyWaveType(enemyWaveType);

        if (enemyWaveType == EnemyArrivalType.FROM_TOP || enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) { //out of screen starting from top
            // Start y is the target, minus 10, plus the full formation height, rows * (height +
            // 2). With 4 rows and height 11, the ship starts 42 units above its target.
            enemyShip.setPosition(padding + i * (enemyShipWidth + padding),
                    GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2) + enemyShipRow * (enemyShipHeight + 2));
            enemyShip.setOriginalX(padding + i * (enemyShipWidth + padding));
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - (j + 1) * (enemyShipHeight + 2));
        } else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {
            // Starts below y = 0 by the ship height, plus its row offset, plus the formation
            // height; the target is the same as for arrival from the top.
            enemyShip.setPosition(padding + i * (enemyShipWidth + padding), -enemyShipHeight - (j + 1) * (enemyShipHeight + 2) - enemyShipRow * (enemyShipHeight + 2));
            enemyShip.setOriginalX(padding + i * (enemyShipWidth + padding));
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - (j + 1) * (enemyShipHeight + 2));
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
            // out of scren starting from left
            enemyShip.setPosition(-padding - (enemyShipCol - 1 - i) * (enemyShipWidth + padding), GameConfig.WORLD_HEIGHT - 10 + (-(j + 1) * (enemyShipHeight + 2)));
            // The start x mirrors column order off the left edge: the last column starts at
            // -padding and column 0 is furthest out, so the formation slides in intact. With 7
            // columns and padding 3, column 0 starts near -98.6. Target y also subtracts 10 and
            // half the ship height.
            enemyShip.setOriginalX(padding + i * (enemyShipWidth + padding));
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2) - enemyShip.getHeight() / 2);
            enemyShip.setTargetX(padding + i * (enemyShipWidth + padding));
        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
            // out of screen starting from right
            enemyShip.setPosition(120f + padding + i * (enemyShipWidth + padding), GameConfig.WORLD_HEIGHT - 10 + (-(j + 1) * (enemyShipHeight + 2)));
            // Right arrivals start at 120 plus the slot x, which shifts the whole formation one
            // screen width to the right.
            enemyShip.setOriginalX(padding + i * (enemyShipWidth + padding));
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2) - enemyShip.getHeight() / 2);
            enemyShip.setTargetX(padding + i * (enemyShipWidth + padding));
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED) {
            // out of scren starting from left
            enemyShip.setPosition(-padding - (enemyShipCol - 1 - i) * (enemyShipWidth + padding) - j * 120f * 0.2f, GameConfig.WORLD_HEIGHT - 10 + (-(j + 1) * (enemyShipHeight + 2)));
            // The shifted variant adds j * 24 to the distance off screen, so each lower row starts
            // 24 units further left, and the ship is marked as going right.
            enemyShip.setOriginalX(padding + i * (enemyShipWidth + padding));
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
            enemyShip.setTargetX(padding + i * (enemyShipWidth + padding));
            enemyShip.setGoingRight(true);
            enemyShip.setGoingLeft(false);
        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED) {
            // out of screen starting from right
            enemyShip.setPosition(120f + padding + i * (enemyShipWidth + padding) + j * 120f * 0.2f, GameConfig.WORLD_HEIGHT - 10 + (-(j + 1) * (enemyShipHeight + 2)));
            // Same as the left shift, mirrored: each lower row starts 24 units further right, and
            // the ship is marked as going left.
            enemyShip.setOriginalX(padding + i * (enemyShipWidth + padding));
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
            enemyShip.setTargetX(padding + i * (enemyShipWidth + padding));
            enemyShip.setGoingLeft(true);
            enemyShip.setGoingRight(false);
            // in scren from both left and right altrenate
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE) {
            // Even rows come from the left going right, and odd rows come from the right going
            // left.
            if (j % 2 == 0) {
                // out of scren starting from left
                enemyShip.setPosition(-padding - (enemyShipCol - 1 - i) * (enemyShipWidth + padding), GameConfig.WORLD_HEIGHT - 10 + (-(j + 1) * (enemyShipHeight + 2)));
                enemyShip.setOriginalX(padding + i * (enemyShipWidth + padding));
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
                enemyShip.setTargetX(padding + i * (enemyShipWidth + padding));
                enemyShip.setGoingRight(true);
                enemyShip.setGoingLeft(false);
            } else {
                // out of screen starting from right
                enemyShip.setPosition(120f + padding + i * (enemyShipWidth + padding), GameConfig.WORLD_HEIGHT - 10 + (-(j + 1) * (enemyShipHeight + 2)));
                enemyShip.setOriginalX(padding + i * (enemyShipWidth + padding));
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
                enemyShip.setTargetX(padding + i * (enemyShipWidth + padding));
                enemyShip.setGoingLeft(true);
                enemyShip.setGoingRight(false);
            }
            // in scren from both left and right altrenate
        } else if (enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE) {
            // The top half, by integer division, comes from the left. With 5 rows, rows 0 and 1
            // come from the left and rows 2 to 4 from the right.
            if (j < enemyShipRow / 2) {
                // out of scren starting from left
                enemyShip.setPosition(-padding - (enemyShipCol - 1 - i) * (enemyShipWidth + padding), GameConfig.WORLD_HEIGHT - 10 + (-(j + 1) * (enemyShipHeight + 2)));
                enemyShip.setOriginalX(padding + i * (enemyShipWidth + padding));
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
                enemyShip.setTargetX(padding + i * (enemyShipWidth + padding));
                enemyShip.setGoingRight(true);
                enemyShip.setGoingLeft(false);
            } else {
                // out of screen starting from right
                enemyShip.setPosition(120f + padding + i * (enemyShipWidth + padding), GameConfig.WORLD_HEIGHT - 10 + (-(j + 1) * (enemyShipHeight + 2)));
                enemyShip.setOriginalX(padding + i * (enemyShipWidth + padding));
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - (j + 1) * (enemyShipHeight + 2));
                enemyShip.setTargetX(padding + i * (enemyShipWidth + padding));
                enemyShip.setGoingLeft(true);
                enemyShip.setGoingRight(false);
            }
        }

        return enemyShip;
    }

    private void createClassicTopology() {
        // Uses the constructor's column and row counts unchanged; 5 columns give a padding of 9.
        int padding = (int) ((120f - 12.941176f * enemyShipCol) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                BugEnemyShip enemyShip = createSingleEnemy(i, j, padding, 12.941176f, 11f);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    @Override
    public void removeFinishedEnemyObjectExplosions() {
        // Returns each finished explosion to the pool, then takes it off the list, so render stops
        // drawing it.
        if (explosions == null) return;
        for (EnemyExplosionAnimation e : explosions) {
            if (e.isAnimationFinished()) {
                explosionPool.free(e);
                explosions.removeValue(e, true);
            }
        }
    }

    @Override
    public boolean isEnemyObjectsEmpty() {
        if (enemyShips == null) return true;
        return enemyShips.size == 0;
    }

    @Override
    public void dispose() {
        // Cancelling stops further ticks, which would otherwise keep acting on this wave's ships
        // after it ends. Explosions are returned to the pool, while ships and bombs are only
        // dropped from the lists.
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
        // Null is ignored, and removal uses equals rather than identity. The explosion is placed
        // from the ship's last position, which still holds after the ship leaves the stage.
        if (actor != null) {
            enemyShips.removeValue((BugEnemyShip) actor, false);
            actor.remove();
            generateEnemyExplosionEffect(actor);
        }
    }

    private void generateEnemyExplosionEffect(MeteoraActor enemy) {
        EnemyExplosionAnimation explosion = explosionPool.obtain();
        // The explosion sits 15 units left of and below the ship's centre.
        explosion.setPosition(enemy.getX() + enemy.getWidth() / 2 - 15, enemy.getY() + enemy.getHeight() / 2 - 15);
        explosion.init(explosionFrames);
        explosions.add(explosion);
    }

    @Override
    public boolean isWaveFinished() {
        // Needs an empty wave and more than 2 seconds of update time since it emptied; delayTime
        // is only ever increased.
        return isEnemyObjectsEmpty() && delayTime > 2;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        // Returns the live array, so callers see removals at once, and any change they make alters
        // this wave.
        return enemyShips;
    }

    @Override
    public Array<EnemyBomb> getEnemyBombs() {
        // Returns the live bomb list that removeBomb and removePassedEnemyBombs change.
        return enemyBombs;
    }
}
