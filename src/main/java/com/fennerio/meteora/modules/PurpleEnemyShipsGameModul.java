/*
 * Runs one wave of purple enemy ships: it lays them out in a chosen formation, gives each ship
 * lives, a texture and a start and target position, and then drives them during play.
 * createEnemyObjects fills the ship list; update, called with the player's position, retires
 * bombs, drops new ones, spins circular formations and times the end of a charge or scatter. Two
 * libGDX Timer tasks, created in the constructor, start the timed scatter and charge moves as
 * scene2d actions. These share the standStill flag, isCharging and the scatter counter with
 * update. removeEnemyObject swaps a ship for a pooled explosion that render draws, and the wave
 * counts as finished 2 seconds after the list empties.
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
import com.fennerio.meteora.entity.PurpleEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

/**
 * createEnemyObjects must run before update does anything useful, since bombing, rotation, scatter
 * and charge all iterate enemyShips.
 */
public class PurpleEnemyShipsGameModul implements EnemyWave {

    /**
     * Ships still alive; removeEnemyObject shrinks it, and both the scatter counter check in
     * update and isWaveFinished compare against its current size.
     */
    private Array<PurpleEnemyShip> enemyShips;
    private Stage stage;

    /**
     * Bombs in flight in creation order, because createNewBombs appends and removePassedEnemyBombs
     * looks only at the first entry.
     */
    private Array<EnemyBomb> enemyBombs;
    private Pool<EnemyBomb> enemyBombsPool;

    private Pool<EnemyExplosionAnimation> explosionPool;
    private Array<EnemyExplosionAnimation> explosions;

    private TextureAtlas gamePlayAtlas;
    private TextureAtlas enemyAtlas;
    private TextureAtlas heavyEnemyAtlas;
    private TextureAtlas explosionFrames;

    private float yBombSpeed;
    private EnemyArrivalType enemyWaveType;
    /**
     * Base hit points; each ship gets it scaled by a random factor from 0.8 up to 1.2, or exactly
     * doubled when it is heavy.
     */
    private int lives;
    /**
     * Grid size; the fixed-shape topologies overwrite both before laying out, and
     * createSingleEnemy reads them for the row-based heavy patterns and the start offsets.
     */
    private int enemyShipCol;
    private int enemyShipRow;
    /**
     * Chance per ship per update call of dropping a bomb, compared against MathUtils.random().
     */
    private float bombProbability;
    /**
     * Chance per ship of joining each charge; a value of zero or less means the charge task is
     * never scheduled.
     */
    private float chargeProbability;
    /**
     * Set when a charge fires and cleared after update has counted 4 seconds; while set,
     * rotateShipsLeft does nothing.
     */
    private boolean isCharging;
    private MovementType movementType;
    private EnemyPatternType enemyPatternType;
    private boolean isEnemyShipsExplode;
    private TopologyType topologyType;
    /**
     * Seconds elapsed in the current charge, back to zero when the charge ends.
     */
    private float timer;
    /**
     * Player position from the latest update, used as the charge target.
     */
    private float spaceShipX, spaceShipY;
    /**
     * Seconds accumulated only while no ships remain; isWaveFinished waits for it to pass 2.
     */
    private float delayTime;

    private boolean isRotationStopped;
    /**
     * Ships whose scatter sequence has reached its last action; reset to zero once it reaches the
     * ship count.
     */
    private int animatedShipsCounter;
    private boolean enemyShipsExplodeAnimationInProgress;
    /**
     * A single action appended to every ship's scatter sequence; each sequence calls act on it
     * once and moves on because it returns true, so the counter rises once per ship.
     */
    private Action countFinishedEnemyAnimation;

    /**
     * Kept so dispose can cancel them; each stays null when its feature is off.
     */
    private Timer.Task explodeTask;
    private Timer.Task chargeTask;

    public PurpleEnemyShipsGameModul(MeteoraGame game, Stage stage, int lives, float bombProbability, int yBombSpeed, int enemyShipCol, int enemyShipRow
            , EnemyArrivalType enemyWaveType, MovementType movementType, TopologyType topologyType, EnemyPatternType enemyPatternType, boolean isEnemyShipsExplode, float chargeProbability) {
        this.enemyShips = new Array<PurpleEnemyShip>();
        this.enemyBombs = new Array<EnemyBomb>();
        // At most 20 freed bombs are kept for reuse; obtain builds a new bomb when none is free.
        this.enemyBombsPool = Pools.get(EnemyBomb.class, 20);

        this.explosionPool = Pools.get(EnemyExplosionAnimation.class, 10);
        this.explosions = new Array<EnemyExplosionAnimation>();

        this.lives = lives;
        this.enemyPatternType = enemyPatternType;
        this.movementType = movementType;
        this.chargeProbability = chargeProbability;
        this.isEnemyShipsExplode = isEnemyShipsExplode;
        this.topologyType = topologyType;
        this.enemyShipCol = enemyShipCol;
        this.enemyShipRow = enemyShipRow;
        this.enemyWaveType = enemyWaveType;
        this.bombProbability = bombProbability;
        this.yBombSpeed = yBombSpeed;
        this.stage = stage;

        // All four atlases must already be loaded, because AssetManager.get only returns loaded
        // assets and fails otherwise.
        this.explosionFrames = game.getAssetManager().get("explosion2/explosion2.atlas");
        this.gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        this.enemyAtlas = game.getAssetManager().get(AssetDescriptors.PURPLE_ENEMY_SHIP);
        this.heavyEnemyAtlas = game.getAssetManager().get(AssetDescriptors.PURPLE_ENEMY_SHIP_HEAVY);

        // Scatter first fires 10 seconds after construction and then every 15 seconds until
        // cancelled; a firing while paused just skips that cycle.
        if (isEnemyShipsExplode) {
            explodeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (!GameManager.INSTANCE.getGameState().isPaused()) {
                        // Freezing comes before the move actions so the ships' own movement does
                        // not fight them; update unfreezes once every ship has finished.
                        updateEnemyShipMovement(true); // улучшение для чтобы перед взрывом корабли не двигались
                        enemyShipsExplodeAnimationInProgress = true;
                        makeEnemyShipsGoOutScreen();
                    }
                }
            }, 10, 15);
        }

        // считает корабли, завершившие анимацию разлёта
        countFinishedEnemyAnimation = new Action() {
            @Override
            public boolean act(float delta) {
                animatedShipsCounter += 1;
                return true;
            }
        };


        // Charge first fires after 10 seconds and then every 8; a probability of zero leaves
        // chargeTask null, which dispose checks for.
        if (chargeProbability > 0) {
            chargeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (!GameManager.INSTANCE.getGameState().isPaused()) {
                        // Set before the actions are added so rotateShipsLeft stops calling
                        // setPosition while the charge moves run.
                        isCharging = true;
                        updateEnemyShipMovement(true); // улучшение для чтобы перед чарджем корабли не двигались
                        chargeEnemyShips();
                    }
                }
            }, 10, 8);
        }


    }

    private void updateEnemyShipMovement(boolean isStandingStill) {
        for (PurpleEnemyShip ship : enemyShips) {
            ship.setStandStill(isStandingStill);
        }
    }

    /**
     * Each ship moves 100 units straight away from the formation centre over 2 seconds, then back
     * over 1 second, ending where it started. Example: a ship level with the centre and to its
     * left has dx > 0 and dy = 0, so degree is 0 and it moves by (-100, 0), then (+100, 0).
     */
    private void makeEnemyShipsGoOutScreen() {
        for (PurpleEnemyShip ship : enemyShips) {
            // 60 is half of the 120-unit width this class uses for its screen bounds, and the half
            // ship width is subtracted because getX is the ship's left edge.
            float targetX = 60 - ship.getWidth() / 2f; //центр экрана - половина ширины корабля
            float targetY = GameConfig.WORLD_HEIGHT * 0.7f;//центр сферы - высота экрана умноженная на 0,7
            float dx = targetX - ship.getX();
            float dy = targetY - ship.getY();
            // Converts atan2's radians to degrees for cosDeg and sinDeg.
            float degree = MathUtils.atan2(dy, dx) * 180 / 3.1415927f;
            ship.addAction(Actions.sequence(Actions.moveBy(-100 * MathUtils.cosDeg(degree), -100 * MathUtils.sinDeg(degree), 2),
                    Actions.moveBy(100 * MathUtils.cosDeg(degree), 100 * MathUtils.sinDeg(degree), 1),
                    countFinishedEnemyAnimation));
        }
    }

    @Override
    public void update(float dt, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        // Stored for chargeEnemyShips, which runs from the timer task and has no other way to read
        // the player's position.
        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;

        //Через 4 секунды чардж заканчивается
        if (isCharging) {
            timer += dt;
            if (timer > 4) {
                isCharging = false;
                timer = 0;
                updateEnemyShipMovement(false);// улучшение для чтобы после чарджа корабли могли двигаться
            }
        }

        //Все корабли вернулись после разлёта
        if (enemyShipsExplodeAnimationInProgress && animatedShipsCounter >= enemyShips.size) {
            enemyShipsExplodeAnimationInProgress = false;
            animatedShipsCounter = 0;
            updateEnemyShipMovement(false);// улучшение для чтобы после взрыва, корабли возвращаются в нормальное состояние
        }

        // Retires at most one bomb per call.
        removePassedEnemyBombs();

        // Counts only while the list is empty, so the delay starts when the last ship is removed.
        if (isEnemyObjectsEmpty()) {
            delayTime += dt;
        }

        // No new bombs once the level is won. Existing bombs are still retired above.
        if (!victory) {
            createNewBombs(dt);
        }

        if (movementType == MovementType.CIRCULAR) {
            rotateShipsLeft();
        }

    }//end update

    /**
     * Each ship rolls on its own; a chosen ship flies its centre onto the stored player position
     * in 2 seconds and returns in 1, while the others stay frozen until update ends the charge.
     */
    private void chargeEnemyShips() {
        for (AbstractEnemyActor ship : enemyShips) {
            if (MathUtils.random() < chargeProbability) {//если вероятность чарджа от уровня больше чем рандомная велчина
                if (!GameManager.INSTANCE.getGameState().isPaused()) {
                    // Differences run from the ship's centre, not its corner, so the centre lands
                    // on the player's point.
                    float diffX = spaceShipX - (ship.getX() + ship.getWidth() / 2);
                    float diffY = spaceShipY - (ship.getY() + ship.getHeight() / 2);

                    ship.addAction(Actions.sequence(Actions.moveBy(
                            diffX, diffY, 2), Actions.moveBy(
                            -diffX, -diffY, 1)));
                }
            }
        }
    }

    /**
     * Does nothing during a scatter or a charge, or while paused, so setPosition does not override
     * the move actions.
     */
    private void rotateShipsLeft() {
        if (enemyShipsExplodeAnimationInProgress || isCharging || GameManager.INSTANCE.getGameState().isPaused()) return;

        for (PurpleEnemyShip ship : enemyShips) {
            float centerX = 60 - ship.getWidth() / 2f; //центр экрана - половина ширины корабля
            float centerY = GameConfig.WORLD_HEIGHT * 0.7f;//центр сферы - высота экрана умноженная на 0,7
            // The radius comes from the ship's current position on each call, so each ship keeps
            // the ring it is on.
            float distance = (float) Math.sqrt((centerX - ship.getX()) * (centerX - ship.getX()) + (centerY - ship.getY()) * (centerY - ship.getY()));


            // 36 falls between the circle topology's radii of 30 and 48, so the inner ring's angle
            // goes up by one degree per call and the outer ring's goes down, turning the rings in
            // opposite directions. The step is per call and does not use dt.
            if (distance < 36f) {
                ship.setCircularRotationDegree(ship.getCircularRotationDegree() + 1);
            } else {
                ship.setCircularRotationDegree(ship.getCircularRotationDegree() - 1);
            }

            // x uses sin and y uses cos, so degree 0 is straight above the centre and increasing
            // degrees move clockwise.
            float newX = centerX + distance * MathUtils.sinDeg(ship.getCircularRotationDegree());
            float newY = centerY + distance * MathUtils.cosDeg(ship.getCircularRotationDegree());
            ship.setPosition(newX, newY);

        }
    }

    private void updateEnemyShips(float dt) {
        for (MeteoraActor ship : enemyShips) {
            ship.update(dt);
        }
    }

    private void createNewBombs(float dt) {
        if (!GameManager.INSTANCE.getGameState().isPaused()) {
            for (PurpleEnemyShip enemyShip : enemyShips) {
                // Rolled for each ship on each call; for example 0.005 at 60 calls a second gives
                // a ship about 0.3 bombs a second.
                if (MathUtils.random() < bombProbability) { //если вероятноть бомбежки от уровня больше чем рандомная величина
                    // Only ships whose x lies between half a width and 120 minus half a width can
                    // bomb, so ships still entering from a side stay silent.
                    if (enemyShip.getX() > enemyShip.getWidth() / 2f && enemyShip.getX() < 120f - enemyShip.getWidth() / 2) {
                        EnemyBomb bomb = enemyBombsPool.obtain();
                        bomb.setTexture(gamePlayAtlas);
                        bomb.setSpeed(yBombSpeed);
                        // Centres the bomb under the ship, starting at the ship's bottom edge.
                        bomb.setPosition(enemyShip.getX() + enemyShip.getWidth() / 2 - bomb.getWidth() / 2, enemyShip.getY());
                        enemyBombs.add(bomb);
                        // Added to the stage so the stage acts and draws it; this class only
                        // tracks it for retiring.
                        stage.addActor(bomb);
                    }
                }
            }
        }
    }

    /**
     * Looks only at the oldest bomb and retires it once its y is below -2, returning it to the
     * pool; several bombs passing at once leave over successive calls.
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
    public void removeBomb(MeteoraActor enemyBomb) {
        // Removal is by identity, and the argument must be an EnemyBomb or the cast throws; null
        // is ignored.
        if (enemyBomb != null) {
            enemyBombs.removeValue((EnemyBomb) enemyBomb, true);
            enemyBombsPool.free((EnemyBomb) enemyBomb);
            enemyBomb.remove();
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
     * A 5x5 grid with row j = 0 at the top; row j keeps columns 0 to 4 - j, giving rows of 5, 4,
     * 3, 2 and 1 flush left, 15 ships in all.
     */
    private void createLeftHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        // Gap between and around columns: (120 - 5 * 13) / 6 = 9.17, truncated to 9.
        int pixelsOffset = (int) ((120f - enemyShipCol * 13f) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 1 && i == 4) {
                    continue;
                }

                if (j == 2 && (i == 3 || i == 4)) {
                    continue;
                }

                if (j == 3 && (i == 2 || i == 3 || i == 4)) {
                    continue;
                }

                if (j == 4 && (i == 1 || i == 2 || i == 3 || i == 4)) {
                    continue;
                }

                // 13 and 10.504001 are the width and height createSingleEnemy lays out with; rows
                // are spaced by height plus 2.
                PurpleEnemyShip ship = createSingleEnemy(i, j, pixelsOffset, 13f, 10.504001f);
                enemyShips.add(ship);
                stage.addActor(ship);
            }

        }
    }

    /**
     * Mirror of the left-heavy shape: row j keeps columns j to 4, giving 5, 4, 3, 2 and 1 ships
     * flush right, 15 in all.
     */
    private void createRightHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        int pixelsOffset = (int) ((120f - enemyShipCol * 13f) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 1 && i == 0) {
                    continue;
                }

                if (j == 2 && (i == 0 || i == 1)) {
                    continue;
                }

                if (j == 3 && (i == 0 || i == 1 || i == 2)) {
                    continue;
                }

                if (j == 4 && (i == 0 || i == 1 || i == 2 || i == 3)) {
                    continue;
                }

                PurpleEnemyShip ship = createSingleEnemy(i, j, pixelsOffset, 13f, 10.504001f);
                enemyShips.add(ship);
                stage.addActor(ship);
            }

        }
    }

    /**
     * Rows of 5, 3, 1, 3 and 5 centred on column 2, 17 ships.
     */
    private void createSandClockTopology() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        int pixelsOffset = (int) ((120f - enemyShipCol * 13f) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 1 && (i == 0 || i == 4)) {
                    continue;
                }

                if (j == 2 && (i == 0 || i == 1 || i == 3 || i == 4)) {
                    continue;
                }

                if (j == 3 && (i == 0 || i == 4)) {
                    continue;
                }

                PurpleEnemyShip ship = createSingleEnemy(i, j, pixelsOffset, 13f, 10.504001f);
                enemyShips.add(ship);
                stage.addActor(ship);
            }

        }
    }

    /**
     * Ignores the grid size, the pattern type and the arrival type: 360 / 18 gives 20 ships per
     * ring, 40 in all, each placed directly at its target with the normal texture.
     */
    private void createCircleTopology() {
        float yShipTargetForTriplets = GameConfig.WORLD_HEIGHT * 0.7f;

        int angleInDegree = 18;
        float radius = 48;
        float radiusForTriad = 30;
        float x, y;
        // внешнее кольцо
        for (int i = 0; i < 360; i += angleInDegree) {
            // 53.5 equals 60 - 13 / 2, the same centre x rotateShipsLeft computes for a 13-wide
            // ship.
            x = 53.5f + radius * MathUtils.sinDeg(i);
            y = yShipTargetForTriplets + radius * MathUtils.cosDeg(i);

            PurpleEnemyShip ship = new PurpleEnemyShip();
            ship.setTexture(enemyAtlas);
            ship.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
            // The stored degree matches the angle used for placement, so rotation picks up from
            // here without a jump.
            ship.setCircularRotationDegree(i);
            ship.setEnemyWaveType(enemyWaveType);

            ship.setPosition(x, y);

            ship.setTargetX(x);
            ship.setTargetY(y);

            enemyShips.add(ship);
            stage.addActor(ship);

        }

        // внутреннее кольцо
        for (int i = 0; i < 360; i += angleInDegree) {
            x = 53.5f + radiusForTriad * MathUtils.sinDeg(i);
            y = yShipTargetForTriplets + radiusForTriad * MathUtils.cosDeg(i);

            PurpleEnemyShip ship = new PurpleEnemyShip();
            ship.setTexture(enemyAtlas);
            ship.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
            ship.setCircularRotationDegree(i);
            ship.setEnemyWaveType(enemyWaveType);

            ship.setPosition(x, y);

            ship.setTargetX(x);
            ship.setTargetY(y);

            enemyShips.add(ship);
            stage.addActor(ship);

        }

    }


    /**
     * A 7x7 diamond with rows of 1, 3, 5, 7, 5, 3 and 1, 25 ships; its gap is (120 - 91) / 8 =
     * 3.625, truncated to 3.
     */
    private void createRombusTopology() {
        enemyShipCol = 7;
        enemyShipRow = 7;
        int pixelsOffset = (int) ((120f - enemyShipCol * 13f) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 0 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) {
                    continue;
                }

                if (j == 1 && (i == 0 || i == 1 || i == 5 || i == 6)) {
                    continue;
                }

                if (j == 2 && (i == 0 || i == 6)) {
                    continue;
                }

                if (j == 4 && (i == 0 || i == 6)) {
                    continue;
                }

                if (j == 5 && (i == 0 || i == 1 || i == 5 || i == 6)) {
                    continue;
                }

                if (j == 6 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) {
                    continue;
                }

                PurpleEnemyShip ship = createSingleEnemy(i, j, pixelsOffset, 13f, 10.504001f);
                enemyShips.add(ship);
                stage.addActor(ship);
            }

        }
    }

    /**
     * Rows of 7, 5, 3 and 1 from the top, 16 ships, pointing down.
     */
    private void createInverseTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;
        int pixelsOffset = (int) ((120f - enemyShipCol * 13f) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 3 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) {
                    continue;
                }

                if (j == 2 && (i == 0 || i == 1 || i == 5 || i == 6)) {
                    continue;
                }

                if (j == 1 && (i == 0 || i == 6)) {
                    continue;
                }

                PurpleEnemyShip ship = createSingleEnemy(i, j, pixelsOffset, 13f, 10.504001f);
                enemyShips.add(ship);
                stage.addActor(ship);
            }

        }
    }

    /**
     * Rows of 1, 3, 5 and 7 from the top, 16 ships, pointing up.
     */
    private void createTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;
        int pixelsOffset = (int) ((120f - enemyShipCol * 13f) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {
                if (j == 0 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)) {
                    continue;
                }

                if (j == 1 && (i == 0 || i == 1 || i == 5 || i == 6)) {
                    continue;
                }

                if (j == 2 && (i == 0 || i == 6)) {
                    continue;
                }

                PurpleEnemyShip ship = createSingleEnemy(i, j, pixelsOffset, 13f, 10.504001f);
                enemyShips.add(ship);
                stage.addActor(ship);
            }

        }
    }

    /**
     * i is the column and j the row, with 0 the top row. Lives are first randomised; heavy
     * branches overwrite them with exactly double. Example: lives = 10 gives (int) (10 * 0.8 to
     * 1.2), which is 8 to 11 for normal ships and 20 for heavy ones.
     */
    public PurpleEnemyShip createSingleEnemy(int i, int j, float pixelsOffset, float shipWidth, float shipHeight) {
        PurpleEnemyShip ship = new PurpleEnemyShip();
        ship.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));

        if (enemyPatternType == EnemyPatternType.NORMAL) {
            ship.setTexture(enemyAtlas);
        } else if (enemyPatternType == EnemyPatternType.FIRST_LINE) {
            if (j == 0) {
                ship.setLives(lives * 2);
                ship.setTexture(heavyEnemyAtlas);
            } else {
                ship.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                ship.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.LAST_LINE) {
            if (j == enemyShipRow - 1) {
                ship.setLives(lives * 2);
                ship.setTexture(heavyEnemyAtlas);
            } else {
                ship.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                ship.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.FIRST_LAST_LINE) {
            if (j == enemyShipRow - 1 || j == 0) {
                ship.setLives(lives * 2);
                ship.setTexture(heavyEnemyAtlas);
            } else {
                ship.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                ship.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.MIDDLE) {
            // A 2x2 block starting at half the grid minus one: a 5x5 grid gives columns 1 and 2
            // and rows 1 and 2, and a 7x4 grid gives columns 2 and 3 and rows 1 and 2.
            int centreCols = enemyShipCol / 2 - 1;
            int centreRows = enemyShipRow / 2 - 1;
            if ((i == centreCols || i == centreCols + 1) && (j == centreRows || j == centreRows + 1)) {
                ship.setTexture(heavyEnemyAtlas);
                ship.setLives(lives * 2);
            } else {
                ship.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                ship.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.CROSS) {
            // The middle column and middle row are heavy; on a 5x5 grid that is column 2 and row
            // 2, 9 positions.
            int centreCols = enemyShipCol / 2;
            int centreRows = enemyShipRow / 2;
            if (i == centreCols || j == centreRows) {
                ship.setLives(lives * 2);
                ship.setTexture(heavyEnemyAtlas);
            } else {
                ship.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
                ship.setTexture(enemyAtlas);
            }
        } else if (enemyPatternType == EnemyPatternType.ALL_HEAVY) {
            // Only the texture changes here; lives keep the randomised value, not the doubled one.
            ship.setTexture(heavyEnemyAtlas);
        }

        ship.setEnemyWaveType(enemyWaveType);

        if (enemyWaveType == EnemyArrivalType.FROM_TOP || enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) {
            // Example with 5 columns and a gap of 9: column 0 sits at x = 9 and column 4 at 9 + 4
            // * 22 = 97.
            float x = pixelsOffset + i * (shipWidth + pixelsOffset);
            float yStart = GameConfig.WORLD_HEIGHT - 10;
            float yOffset = (j + 1) * (shipHeight + 2);

            // Starts (rows * 12.504) - 10 above the target row; with 5 rows that is 52.52 units
            // higher. No target x is set, so the ship only travels vertically.
            ship.setPosition(x, yStart - yOffset + enemyShipRow * (shipHeight + 2));
            ship.setOriginalX(x);

            ship.setTargetY(GameConfig.WORLD_HEIGHT - yOffset);
        } else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {
            float x = pixelsOffset + i * (shipWidth + pixelsOffset);
            float yOffset = (j + 1) * (shipHeight + 2);

            // Starts fully below the screen, with lower rows further down, and heads for the same
            // targets as FROM_TOP.
            ship.setPosition(x, - shipHeight - yOffset - enemyShipRow * (shipHeight + 2));
            ship.setOriginalX(x);

            ship.setTargetY(GameConfig.WORLD_HEIGHT - yOffset);
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
            // The rightmost column starts at -gap and the others follow at grid spacing, so the
            // formation slides in from the left as a block.
            float x = -pixelsOffset - (enemyShipCol - 1 - i) * (shipWidth + pixelsOffset);
            float yStart = GameConfig.WORLD_HEIGHT - 10;
            float yOffset = (j + 1) * (shipHeight + 2);

            ship.setPosition(x, yStart - yOffset);
            float targetX = pixelsOffset + i * (shipWidth + pixelsOffset);
            ship.setOriginalX(targetX);
            // This target also drops by 10 and by half the ship height, unlike the shifted and
            // alternating variants.
            ship.setTargetY(GameConfig.WORLD_HEIGHT - 10 - yOffset - ship.getHeight() / 2.f);
            ship.setTargetX(targetX);
        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
            // Each ship starts exactly 120 units to the right of its target x.
            float x = 120f + pixelsOffset + i * (shipWidth + pixelsOffset);
            float yStart = GameConfig.WORLD_HEIGHT - 10;
            float yOffset = (j + 1) * (shipHeight + 2);

            ship.setPosition(x, yStart - yOffset);
            float targetX = pixelsOffset + i * (shipWidth + pixelsOffset);
            ship.setOriginalX(targetX);
            ship.setTargetY(GameConfig.WORLD_HEIGHT - 10 - yOffset - ship.getHeight() / 2.f);
            ship.setTargetX(targetX);
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED) {
            // 120 * 0.2 adds 24 units of extra lead per row, so row 2 starts 48 units further left
            // than row 0 and the rows enter staggered.
            float x = -pixelsOffset - (enemyShipCol - 1 - i) * (shipWidth + pixelsOffset) - j * 120f * 0.2f;
            float yStart = GameConfig.WORLD_HEIGHT - 10;
            float yOffset = (j + 1) * (shipHeight + 2);

            ship.setPosition(x, yStart - yOffset);
            float targetX = pixelsOffset + i * (shipWidth + pixelsOffset);
            ship.setOriginalX(targetX);
            ship.setTargetY(GameConfig.WORLD_HEIGHT - 10 - yOffset);
            ship.setTargetX(targetX);
            ship.setGoingRight(true);
            ship.setGoingLeft(false);
        } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED) {
            float x = 120f + pixelsOffset + i * (shipWidth + pixelsOffset) + j * 120f * 0.2f;
            float yStart = GameConfig.WORLD_HEIGHT - 10;
            float yOffset = (j + 1) * (shipHeight + 2);

            ship.setPosition(x, yStart - yOffset);
            float targetX = pixelsOffset + i * (shipWidth + pixelsOffset);
            ship.setOriginalX(targetX);
            ship.setTargetY(GameConfig.WORLD_HEIGHT - 10 - yOffset);
            ship.setTargetX(targetX);
            ship.setGoingLeft(true);
            ship.setGoingRight(false);
        } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE) {
            // Even rows enter from the left heading right, odd rows from the right heading left.
            if (j % 2 == 0) {
                float x = -pixelsOffset - (enemyShipCol - 1 - i) * (shipWidth + pixelsOffset);
                float yStart = GameConfig.WORLD_HEIGHT - 10;
                float yOffset = (j + 1) * (shipHeight + 2);

                ship.setPosition(x, yStart - yOffset);
                float targetX = pixelsOffset + i * (shipWidth + pixelsOffset);
                ship.setOriginalX(targetX);
                ship.setTargetY(GameConfig.WORLD_HEIGHT - 10 - yOffset);
                ship.setTargetX(targetX);
                ship.setGoingRight(true);
                ship.setGoingLeft(false);
            } else {
                float x = 120f + pixelsOffset + i * (shipWidth + pixelsOffset);
                float yStart = GameConfig.WORLD_HEIGHT - 10;
                float yOffset = (j + 1) * (shipHeight + 2);

                ship.setPosition(x, yStart - yOffset);
                float targetX = pixelsOffset + i * (shipWidth + pixelsOffset);
                ship.setOriginalX(targetX);
                ship.setTargetY(GameConfig.WORLD_HEIGHT - 10 - yOffset);
                ship.setTargetX(targetX);
                ship.setGoingLeft(true);
                ship.setGoingRight(false);
            }
        } else if (enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE) {
            // Integer division splits the rows: with 5 rows, rows 0 and 1 enter from the left and
            // rows 2 to 4 from the right.
            if (j < enemyShipRow/2) {
                float x = -pixelsOffset - (enemyShipCol - 1 - i) * (shipWidth + pixelsOffset);
                float yStart = GameConfig.WORLD_HEIGHT - 10;
                float yOffset = (j + 1) * (shipHeight + 2);

                ship.setPosition(x, yStart - yOffset);
                float targetX = pixelsOffset + i * (shipWidth + pixelsOffset);
                ship.setOriginalX(targetX);
                ship.setTargetY(GameConfig.WORLD_HEIGHT - 10 - yOffset);
                ship.setTargetX(targetX);
                ship.setGoingRight(true);
                ship.setGoingLeft(false);
            } else {
                float x = 120f + pixelsOffset + i * (shipWidth + pixelsOffset);
                float yStart = GameConfig.WORLD_HEIGHT - 10;
                float yOffset = (j + 1) * (shipHeight + 2);

                ship.setPosition(x, yStart - yOffset);
                float targetX = pixelsOffset + i * (shipWidth + pixelsOffset);
                ship.setOriginalX(targetX);
                ship.setTargetY(GameConfig.WORLD_HEIGHT - 10 - yOffset);
                ship.setTargetX(targetX);
                ship.setGoingLeft(true);
                ship.setGoingRight(false);
            }
        }
        return ship;
    }


    private void createClassicTopology() {
        // Uses the constructor's grid size; for example 6 columns give (120 - 78) / 7 = 6.
        int pixelsOffset = (int) ((120f - enemyShipCol * 13f) / (enemyShipCol + 1));
        for (int i = 0; i < enemyShipCol; i++) {
            for (int j = 0; j < enemyShipRow; j++) {

                PurpleEnemyShip ship = createSingleEnemy(i, j, pixelsOffset, 13f, 10.504001f);
                enemyShips.add(ship);
                stage.addActor(ship);
            }

        }
    }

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
    public void removeEnemyObject(MeteoraActor enemyObject) {
        if (enemyObject != null) {
            enemyShips.removeValue((PurpleEnemyShip) enemyObject, false);
            enemyObject.remove();
            generateEnemyExplosionEffect(enemyObject);
        }
    }

    private void generateEnemyExplosionEffect(MeteoraActor enemyObject) {
        EnemyExplosionAnimation explosion = explosionPool.obtain();
        // Puts the explosion's corner 15 units left of and below the ship's centre.
        explosion.setPosition(enemyObject.getX() + enemyObject.getWidth() / 2 - 15, enemyObject.getY() + enemyObject.getHeight() / 2 - 15);
        explosion.init(explosionFrames);
        explosions.add(explosion);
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
