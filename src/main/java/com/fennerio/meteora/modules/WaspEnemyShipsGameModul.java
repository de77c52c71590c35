/*
 * Runs one wave of wasp enemy ships: it builds a formation, drops bombs, and plays periodic
 * burst-out and charge manoeuvres. createEnemyObjects fills enemyShips once, using the topology
 * and arrival type. createSingleEnemy sets each ship's lives, texture, start position and target.
 * The owner then calls update each frame, which counts time, ends finished manoeuvres, spawns
 * bombs and rotates circular formations. Two libGDX Timer tasks set flags that update later
 * clears: isCharging, and enemyShipsExplodeAnimationInProgress together with animatedShipsCounter.
 * Destroyed ships become pooled explosion animations that render draws, and isWaveFinished reports
 * the end once the fleet has been empty for more than two seconds.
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
import com.fennerio.meteora.entity.WaspEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

/**
 * Implements EnemyWave, so the game loop drives it through update, render and the remove methods
 * rather than calling the creation helpers directly.
 */
public class WaspEnemyShipsGameModul implements EnemyWave {
    /**
     * Fixed ship size in world units, used to derive the horizontal gap and column positions; for
     * example, 5 columns take 5 × 13.75 = 68.75 of the 120-unit width.
     */
    private static final float ENEMY_SHIP_WIDTH = 13.75f;
    private static final float ENEMY_SHIP_HEIGHT = 8.9375f;
    /**
     * Vertical spacing between rows; the horizontal spacing is computed per topology as the local
     * gap instead.
     */
    private static final int GAP = 2;
    private static final float GAME_WORLD_WIDTH = 120f;
    private static final float SCREEN_CENTER_X = 60f;

    /**
     * Live ships of this wave; its size drives the explosion-counter check in update, and an empty
     * array starts the delayTime countdown that ends the wave.
     */
    private Array<WaspEnemyShip> enemyShips = new Array<>();
    private Array<EnemyBomb> enemyBombs = new Array<>();
    /**
     * Pools.get returns the application-wide pool for the class, with at most 20 free bombs kept
     * for reuse; obtained bombs are tracked in enemyBombs until freed.
     */
    private Pool<EnemyBomb> enemyBombsPool = Pools.get(EnemyBomb.class,20);
    private Pool<EnemyExplosionAnimation> explosionPool = Pools.get(EnemyExplosionAnimation.class,10);
    private Array<EnemyExplosionAnimation> explosions = new Array<>();
    /**
     * Seconds accumulated for rotateShipsLeft, which flips the rotation direction and resets this
     * once it passes 5.
     */
    private float timer;
    private int lives;
    private EnemyPatternType enemyPatternType;
    private MovementType movementType;
    /**
     * Per-ship chance, from 0 to 1, of joining a charge; a value of 0 or less means the charge
     * task is never scheduled.
     */
    private float chargeProbability;
    /**
     * Time since the current charge began; update ends the charge after 4 seconds, leaving room
     * for the 3-second there-and-back move.
     */
    private float chargeTimer;
    private boolean isCharging;
    private boolean isEnemyShipsExplode;
    private float delayTime;
    private TopologyType topologyType;
    private int enemyShipRow;
    private int enemyShipCol;
    private EnemyArrivalType enemyWaveType;
    private boolean isRotationStopped;
    private float bombProbability;
    private float yBombSpeed;
    private Stage stage;
    private TextureAtlas explosionFrames;
    private TextureAtlas gamePlayAtlas;
    private float spaceShipX;
    private float spaceShipY;
    /**
     * True from when the burst-out task fires until animatedShipsCounter reaches the number of
     * ships; while set, circular rotation is suspended.
     */
    private boolean enemyShipsExplodeAnimationInProgress;
    private TextureAtlas enemyAtlas;
    private TextureAtlas heavyEnemyAtlas;
    /**
     * One Action shared by every ship's burst-out sequence; each time it runs it adds 1 to
     * animatedShipsCounter and returns true, so it completes at once.
     */
    private Action countFinishedEnemyAnimation;
    private int animatedShipsCounter;
    private Timer.Task explodeTask;
    private Timer.Task chargeTask;



    /**
     * Stores the wave parameters, fetches the already-loaded atlases from the game's AssetManager,
     * and schedules the optional timer tasks; the integer yBombSpeed is kept as a float field.
     */
    public WaspEnemyShipsGameModul(MeteoraGame game,Stage stage, int lives, float bombProbability, int yBombSpeed
            , int enemyShipCol, int enemyShipRow, EnemyArrivalType enemyWaveType, MovementType movementType
            , TopologyType topologyType, EnemyPatternType enemyPatternType, boolean isEnemyShipsExplode
            , float chargeProbability) {

        this.lives = lives;
        this.enemyPatternType= enemyPatternType;
        this.movementType = movementType;
        this.chargeProbability = chargeProbability;
        this.isEnemyShipsExplode = isEnemyShipsExplode;
        this.topologyType = topologyType;
        this.enemyShipRow = enemyShipRow;
        this.enemyShipCol = enemyShipCol;
        this.enemyWaveType = enemyWaveType;
        this.bombProbability = bombProbability;
        this.yBombSpeed = yBombSpeed;
        this.stage= stage;
        explosionFrames = game.getAssetManager().get("explosion2/explosion2.atlas"); // get just loaded explosion texture
        gamePlayAtlas =  game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        enemyAtlas = game.getAssetManager().get(AssetDescriptors.WASP_ENEMY_SHIP);
        heavyEnemyAtlas = game.getAssetManager().get(AssetDescriptors.WASP_ENEMY_SHIP_HEAVY);

        // When enabled, the burst-out first fires 10 seconds after construction and then repeats
        // every 15 seconds until dispose cancels it.
        if(isEnemyShipsExplode){
            explodeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    // A paused game skips this firing entirely rather than delaying it; the next
                    // firing comes 15 seconds later.
                    if(!GameManager.INSTANCE.getGameState().isPaused()){
                        updateEnemyShipMovement(true);
                        enemyShipsExplodeAnimationInProgress = true;
                        makeEnemyShipsGoOutScreen();
                    }
                }
            },10,15);
        }

        // Counts finished ship sequences so that update knows when every ship has returned and
        // normal movement can resume.
        countFinishedEnemyAnimation = new Action() {
            @Override
            public boolean act(float delta) {
                animatedShipsCounter += 1;
                return true;
            }
        };

        // The charge first fires after 1 second and then every 8 seconds; update clears isCharging
        // 4 seconds after each start.
        if(chargeProbability > 0){
            chargeTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (!GameManager.INSTANCE.getGameState().isPaused()) {
                        isCharging =true;
                        updateEnemyShipMovement(true);
                        chargeEnemyShips();
                    }
                }
            }, 1, 8);
        }

    }

    /**
     * Toggles the ships' own movement; true freezes them so that scripted Actions control their
     * position, and false hands control back.
     */
    private void updateEnemyShipMovement(boolean standStill) {
        for(WaspEnemyShip enemyShip: enemyShips){
            enemyShip.setStandStill(standStill);
        }
    }

    /**
     * Moves each ship 100 units straight away from the formation centre over 2 seconds, then back
     * over 1 second, and ends with the shared counter action.
     */
    private void makeEnemyShipsGoOutScreen() {
        for(WaspEnemyShip enemyShip: enemyShips){
            float targetX = SCREEN_CENTER_X - enemyShip.getWidth()/2f ;
            float targetY = GameConfig.WORLD_HEIGHT * 0.7f;
            // atan2 gives the radian direction from the ship toward the centre, converted to
            // degrees; for a ship directly right of the centre the angle is 180, so cosDeg(180) ×
            // -100 = +100 pushes it further right.
            float angle = MathUtils.atan2(targetY - enemyShip.getY(), targetX - enemyShip.getX()) * 180 / 3.1415927f;
            enemyShip.addAction(Actions.sequence(
                Actions.moveBy(MathUtils.cosDeg(angle) * -100, MathUtils.sinDeg(angle) * -100, 2f),
                Actions.moveBy(MathUtils.cosDeg(angle) * 100, MathUtils.sinDeg(angle) * 100, 1f),
                countFinishedEnemyAnimation));
        }
    }

    /**
     * Per-frame entry point; the spaceship position is cached because the charge task, which runs
     * outside update, aims at it.
     */
    @Override
    public void update(float delta,boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;
        timer+=delta;
        // Ends a charge once more than 4 seconds have passed and gives the ships their own
        // movement back.
        if(isCharging){
            chargeTimer+= delta;
            if(chargeTimer > 4f){
                isCharging = false;
                chargeTimer = 0;
                updateEnemyShipMovement(false);
            }
        }
        // Uses >= on the current size because ships destroyed mid-animation shrink enemyShips;
        // this lets the counter still reach the target.
        if(enemyShipsExplodeAnimationInProgress && animatedShipsCounter >=enemyShips.size){
            enemyShipsExplodeAnimationInProgress = false;
            animatedShipsCounter = 0;
            updateEnemyShipMovement(false);
        }
        removePassedEnemyBombs();
        // delayTime only grows while the fleet is empty, giving isWaveFinished its 2-second grace
        // period.
        if(isEnemyObjectsEmpty()){
            delayTime+=delta;
        }
        // No new bombs are spawned once victory is reported, but bombs already falling keep being
        // cleaned up above.
        if(!victory){
            createNewBombs(delta);
        }

        // Circular rotation is applied every frame for CIRCULAR movement; rotateShipsLeft itself
        // skips frames during charges, burst-outs and pauses.
        if(movementType == MovementType.CIRCULAR){
            rotateShipsLeft();
        }
    }

    /**
     * Each ship independently rolls against chargeProbability, so with 0.3 about three in ten
     * ships dive at the cached spaceship position.
     */
    private void chargeEnemyShips() {
        for(AbstractEnemyActor actor: enemyShips){
            if(MathUtils.random() < chargeProbability
                    && ! GameManager.INSTANCE.getGameState().isPaused()){
                // The vector runs from the ship's centre to the spaceship point, so the ship's
                // centre lands on the target after the first move.
                float dstX = spaceShipX - (actor.getX() + actor.getWidth()/2f);
                float dstY = spaceShipY - (actor.getY() + actor.getHeight()/2f);
                // Moving by the exact negative vector returns the ship to where it started, unless
                // other movement interferes.
                actor.addAction(Actions.sequence(Actions.moveBy(dstX, dstY, 2f),Actions.moveBy(-dstX, -dstY, 1f)));
            }
        }
    }


    /**
     * Degrees added to each ship's circular angle per frame; its sign flips every 5 seconds of
     * timer, which reverses the direction of rotation.
     */
    private int increment = 1;

    /**
     * Orbits every ship around a shared centre at 70% of the world height, keeping each ship's
     * current distance from that centre.
     */
    private void rotateShipsLeft(){
            if(!enemyShipsExplodeAnimationInProgress && !isCharging && ! GameManager.INSTANCE.getGameState().isPaused()) {
                for (WaspEnemyShip enemyShip : enemyShips) {
                    float centerX = SCREEN_CENTER_X - enemyShip.getWidth() / 2f;
                    float centerY = GameConfig.WORLD_HEIGHT * 0.7f;
                    // The radius is recomputed from the ship's present position each frame, so
                    // ships at different distances keep their own rings.
                    float radius = (float) Math.sqrt((centerX - enemyShip.getX()) * (centerX - enemyShip.getX())
                             + (centerY - enemyShip.getY()) * (centerY - enemyShip.getY()));
                    enemyShip.setCircularRotationDegree(enemyShip.getCircularRotationDegree() + increment);
                    // After the first ship flips the sign, timer is reset to 0, so at most one
                    // flip happens per call and every ship in that frame uses the new direction.
                    if(timer > 5f) {
                        increment *= -1;
                        timer = 0;
                    }
                         // sin is used for x and cos for y, so angle 0 is straight above the
                         // centre and an increasing angle moves clockwise on screen.
                         enemyShip.setPosition(centerX + radius * MathUtils.sinDeg(enemyShip.getCircularRotationDegree()),
                                 centerY + radius * MathUtils.cosDeg(enemyShip.getCircularRotationDegree()));

                }
            }


    }

    /**
     * Forwards delta to each ship's update.
     */
    private void updateEnemyShips(float delta) {
        for (MeteoraActor enemyShip: enemyShips){
           enemyShip.update(delta);
        }
    }

    /**
     * Each ship rolls against bombProbability once per call, so the spawn rate is per frame and
     * depends on the frame rate.
     */
    private void createNewBombs(float delta) {
        if(! GameManager.INSTANCE.getGameState().isPaused()){
            for (WaspEnemyShip enemyShip: enemyShips){
              // Only ships whose x lies strictly between half a ship width and 120 minus half a
              // width may fire; with 13.75-wide ships that is 6.875 < x < 113.125, which keeps
              // off-screen arrivals from bombing.
              if( MathUtils.random() < bombProbability && enemyShip.getX() > enemyShip.getWidth()/2f
                  && enemyShip.getX() < GAME_WORLD_WIDTH - enemyShip.getWidth()/2f){
                  EnemyBomb bomb = enemyBombsPool.obtain();
                  bomb.setTexture(gamePlayAtlas);
                  bomb.setSpeed(yBombSpeed);
                  // Centres the bomb horizontally under the ship and starts it at the ship's
                  // bottom edge.
                  bomb.setPosition(enemyShip.getX()  + enemyShip.getWidth()/2f- bomb.getWidth() / 2, enemyShip.getY());
                  enemyBombs.add(bomb);
                  stage.addActor(bomb);
              }
            }
        }
    }


    /**
     * Checks the oldest bomb only, once per frame; when its y falls below -2 it leaves the list
     * and the stage and goes back to the pool.
     */
    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {
            EnemyBomb bullet = enemyBombs.first();
            // -2 lets the bomb pass fully below the bottom edge before it is recycled.
            if (bullet.getY() < -2) {
                enemyBombs.removeValue(bullet, true);
                bullet.remove();
                enemyBombsPool.free(bullet);
            }
        }
    }

    /**
     * The caller must pass an EnemyBomb, since the casts throw ClassCastException for other actor
     * types; the bomb is dropped from tracking, returned to the pool and detached from the stage.
     */
    @Override
    public void removeBomb(MeteoraActor actor) {
        if(actor!= null){
            enemyBombs.removeValue((EnemyBomb) actor,true);
            enemyBombsPool.free((EnemyBomb) actor);
            actor.remove();
        }
    }

    /**
     * Ships and bombs are stage actors, so this draws only the explosion animations held in
     * explosions.
     */
    @Override
    public void render(SpriteBatch batch, float delta) {
        for (EnemyExplosionAnimation explosion : explosions) {
            explosion.render(batch, delta);
        }
    }

    /**
     * Builds the formation for the configured topology; a topology matching none of these branches
     * leaves the wave empty.
     */
    @Override
    public void createEnemyObjects() {
        if(topologyType == TopologyType.NORMAL){
            createClassicTopology();
        }
        if(topologyType == TopologyType.TRIANGLE){
            createTriangleTopology();
        }

        if(topologyType == TopologyType.INVERSE_TRIANGLE){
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
     * A 5×5 grid where row j keeps columns 0 to 4-j: 5, 4, 3, 2 and 1 ships, 15 in all.
     */
    private void createLeftHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        // Overwrites the column and row fields before any ship is created, because
        // createSingleEnemy reads them for heavy-ship patterns and for arrival offsets.
        int gap = (int) ((GAME_WORLD_WIDTH - enemyShipCol * ENEMY_SHIP_WIDTH) / (enemyShipCol +1));
        for(int i =0;i<enemyShipCol;i++) {

            for (int j = 0; j < enemyShipRow; j++) {
                // Each skip rule removes the rightmost cells of a row, trimming the grid into a
                // triangle.
                if(j == 1 && i == 4 ){
                    continue;
                }
                if(j == 2 && (i == 3 ||i == 4)){
                    continue;
                }

                if(j == 3 && (i == 2 ||i == 3 ||i == 4)){
                    continue;
                }
                if(j == 4 && (i == 1 || i == 2|| i == 3 ||i == 4)){
                    continue;
                }

                WaspEnemyShip enemyShip = createSingleEnemy(i,j,gap,ENEMY_SHIP_WIDTH,ENEMY_SHIP_HEIGHT);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * Mirror of the left-heavy layout: row j keeps columns j to 4, again 15 ships.
     */
    private void createRightHeavyTriangle() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        int gap = (int) ((GAME_WORLD_WIDTH - enemyShipCol * ENEMY_SHIP_WIDTH) / (enemyShipCol +1));
        for(int i =0;i<enemyShipCol;i++) {

            for (int j = 0; j < enemyShipRow; j++) {

                if(j == 1 && i == 0 ){
                    continue;
                }
                if(j == 2 && ( i == 0 || i == 1)){
                    continue;
                }
                if(j == 3 && ( i == 0 || i == 1|| i == 2 )){
                    continue;
                }
                if(j == 4 && ( i == 0 || i == 1||i == 2 ||i == 3)){
                    continue;
                }

                WaspEnemyShip enemyShip = createSingleEnemy(i,j,gap,ENEMY_SHIP_WIDTH,ENEMY_SHIP_HEIGHT);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }

    /**
     * A 5×5 hourglass with 5, 3, 1, 3 and 5 ships per row, 17 in all; rows 0 and 4 stay full.
     */
    private void createSandClockTopology() {
        enemyShipCol = 5;
        enemyShipRow = 5;
        int gap = (int) ((GAME_WORLD_WIDTH - enemyShipCol * ENEMY_SHIP_WIDTH) / (enemyShipCol +1));
        for(int i =0;i<enemyShipCol;i++) {

            for (int j = 0; j < enemyShipRow; j++) {

                if(j == 1 && (i == 0 || i == 4 )){
                    continue;
                }

                if(j == 2 && (i== 0||i == 1|| i == 3||i == 4 )){
                    continue;
                }
                if(j == 3 && (i == 0||i == 4 )){
                    continue;
                }

                WaspEnemyShip enemyShip = createSingleEnemy(i,j,gap,ENEMY_SHIP_WIDTH,ENEMY_SHIP_HEIGHT);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }
    }



    /**
     * Places ships on a ring of radius 42 around the same centre that rotateShipsLeft uses,
     * ignoring the grid, pattern and arrival offsets.
     */
    private void createCircleTopology() {
        float centerX = SCREEN_CENTER_X - ENEMY_SHIP_WIDTH / 2f;
        float centerY =  GameConfig.WORLD_HEIGHT * 0.7f;
        int radius = 42;
        // Steps of 9 degrees from 0 to 351 give 40 ships; the first sits directly above the centre
        // at (53.125, centerY + 42).
        for (float angle = 0; angle < 360 ; angle+= 9) {
            float x = centerX + radius * MathUtils.sinDeg(angle);
            float y = centerY + radius * MathUtils.cosDeg(angle);
            WaspEnemyShip enemyShip = new WaspEnemyShip();
            enemyShip.setTexture(enemyAtlas);
            // Lives vary randomly around the base; for lives = 10 the int cast gives values from 8
            // up to 11.
            enemyShip.setLives((int) (lives * MathUtils.random(0.8f,1.2f)));
            enemyShip.setCircularRotationDegree(angle);
            enemyShip.setEnemyWaveType(enemyWaveType);
            enemyShip.setPosition(x,y);
            enemyShip.setTargetX(x);
            enemyShip.setTargetY(y);
            enemyShips.add(enemyShip);
            stage.addActor(enemyShip);


        }


    }

    /**
     * A 7×7 diamond with 1, 3, 5, 7, 5, 3 and 1 ships per row, 25 in all, centred on column 3.
     */
    private void createRombusTopology() {
        enemyShipCol = 7;
        enemyShipRow = 7;
        int gap = (int) ((GAME_WORLD_WIDTH - enemyShipCol * ENEMY_SHIP_WIDTH) / (enemyShipCol +1));
        for(int i =0;i<enemyShipCol;i++) {

            for (int j = 0; j < enemyShipRow; j++) {
                //create rombus topology
                if(j == 0 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6)){
                    continue;
                }

                if(j == 1 && (i== 0||i == 1 ||  i == 5||i == 6)){
                    continue;
                }
                if(j == 2 && (i== 0 || i == 6)){
                    continue;
                }
                if(j == 4 && (i== 0 || i == 6)){
                    continue;
                }
                if(j == 5 && (i== 0||i == 1 || i == 5 ||i == 6)){
                    continue;
                }
                if(j == 6 && (i== 0||i == 1|| i== 2 || i == 4 || i == 5||i == 6)){
                    continue;
                }
                WaspEnemyShip enemyShip = createSingleEnemy(i,j,gap,ENEMY_SHIP_WIDTH,ENEMY_SHIP_HEIGHT);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            }
        }


    }

    /**
     * A 7×4 grid with 7, 5, 3 and 1 ships from row 0 down; since higher rows sit higher on screen,
     * the wide edge is on top.
     */
    private void createInverseTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;
        int gap = (int) ((GAME_WORLD_WIDTH - enemyShipCol * ENEMY_SHIP_WIDTH) / (enemyShipCol +1));
        for(int i =0;i<enemyShipCol;i++) {

            for (int j = 0; j < enemyShipRow; j++) {
                //create inverse triangle topology
                if(j == 3 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6 )){
                    continue;
                }

                if(j == 2 && (i== 0||i == 1 ||  i == 5|| i == 6)){
                    continue;
                }
                if(j == 1 && (i== 0|| i == 6)){
                    continue;
                }
                WaspEnemyShip enemyShip = createSingleEnemy(i,j,gap,ENEMY_SHIP_WIDTH,ENEMY_SHIP_HEIGHT);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);

            }
        }
    }

    /**
     * A 7×4 grid with 1, 3, 5 and 7 ships from row 0 down, forming a point at the top.
     */
    private void createTriangleTopology() {
        enemyShipCol = 7;
        enemyShipRow = 4;
        int gap = (int) ((GAME_WORLD_WIDTH - enemyShipCol * ENEMY_SHIP_WIDTH) / (enemyShipCol +1));
        for(int i =0;i<enemyShipCol;i++) {

            for (int j = 0; j < enemyShipRow; j++) {
                //create triangle topology
                if(j == 0 && (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6 )){
                    continue;
                }

                if(j == 1 && (i== 0||i == 1 ||  i == 5|| i == 6)){
                    continue;
                }
                if(j == 2 && (i== 0|| i == 6)){
                    continue;
                }
                WaspEnemyShip enemyShip = createSingleEnemy(i,j,gap,ENEMY_SHIP_WIDTH,ENEMY_SHIP_HEIGHT);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);

            }
        }
    }

    /**
     * Creates one ship for grid cell (i, j), with i as the column and j as the row counting
     * downward; the pattern picks its lives and texture, and the arrival type picks where it
     * starts and where it settles.
     */
    public WaspEnemyShip createSingleEnemy(int i, int j , float gap, float width, float height){
        WaspEnemyShip enemyShip = new WaspEnemyShip();
        // Default randomized lives; the heavy branches below replace this with exactly twice the
        // base lives.
        enemyShip.setLives((int) (lives * MathUtils.random(0.8f,1.2f)));
        if(enemyPatternType == EnemyPatternType.NORMAL){
            enemyShip.setTexture(enemyAtlas);
        }
        else if(enemyPatternType == EnemyPatternType.FIRST_LINE){
            // Row 0 is the top row, so FIRST_LINE makes the top row heavy.
            if(j == 0){
                enemyShip.setLives(2 * lives);
                enemyShip.setTexture(heavyEnemyAtlas);
            }else{
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f,1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        }
        else if(enemyPatternType == EnemyPatternType.LAST_LINE){
            // Depends on enemyShipRow having already been set by the topology method; in a 7×4
            // triangle this is row 3, the 7-ship base.
            if(j == enemyShipRow -1){
                enemyShip.setLives(2 * lives);
                enemyShip.setTexture(heavyEnemyAtlas);
            }else{
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f,1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        }
        else if(enemyPatternType == EnemyPatternType.FIRST_LAST_LINE){
            if(j == enemyShipRow -1 || j == 0){
                enemyShip.setLives(2 * lives);
                enemyShip.setTexture(heavyEnemyAtlas);
            }else{
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f,1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        }
        else if(enemyPatternType == EnemyPatternType.MIDDLE){
            // Marks a 2×2 block of heavy ships; for a 7×4 grid the middles are 3 and 2, so columns
            // 2 and 3 in rows 1 and 2 are heavy.
            int middle = enemyShipCol / 2;
            int middle2 = enemyShipRow / 2;
            if((i == middle -1 || i == middle) && (j == middle2 -1 || j == middle2)){
                enemyShip.setTexture(heavyEnemyAtlas);
                enemyShip.setLives(2 * lives);
            }else{
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f,1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        }
        else if(enemyPatternType == EnemyPatternType.CROSS){
            int middle = enemyShipCol / 2;
            int middle2 = enemyShipRow / 2;
            // Heavy along one full column and one full row; in a 5×5 grid that is column 2 and row
            // 2.
            if((i == middle) || (j == middle2 )){
                enemyShip.setLives(2 * lives);
                enemyShip.setTexture(heavyEnemyAtlas);
            }else{
                enemyShip.setLives((int) (lives * MathUtils.random(0.8f,1.2f)));
                enemyShip.setTexture(enemyAtlas);
            }
        }
        else if(enemyPatternType == EnemyPatternType.ALL_HEAVY){
            enemyShip.setTexture(heavyEnemyAtlas);
        }

        enemyShip.setEnemyWaveType(enemyWaveType);

        // From the top, each ship starts above its target, shifted up by the full formation height
        // less 10, and then descends to GameConfig.WORLD_HEIGHT - offsetY.
        if(enemyWaveType == EnemyArrivalType.FROM_TOP || enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR ){
            float x = gap + i * (width + gap);
            float offsetY = (j + 1) * (height + GAP);
            // For 4 rows and j = 0 the start is WORLD_HEIGHT - 10 - 10.9375 + 43.75 = WORLD_HEIGHT
            // + 22.8125, while the target is WORLD_HEIGHT - 10.9375.
            enemyShip.setPosition(x,GameConfig.WORLD_HEIGHT - 10f - offsetY + enemyShipRow * (height + GAP));
            enemyShip.setOriginalX(x);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - offsetY);
        }
        else if(enemyWaveType == EnemyArrivalType.FROM_BOTTOM){
            float x = gap + i * (width + gap);
            float offsetY = (j + 1) * (height + GAP);
            // From the bottom, the whole formation starts below y = 0, with lower rows placed
            // further down, and it shares the top arrival's target y.
            enemyShip.setPosition(x,- height - offsetY - enemyShipRow * (height + GAP));
            enemyShip.setOriginalX(x);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - offsetY);
        }
        else if(enemyWaveType == EnemyArrivalType.FROM_LEFT || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR || enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING){
            // The grid is laid out left of x = 0 with its order kept; for 5 columns (gap 8) column
            // 4 starts at -8 and column 0 at -95, and each later slides to gap + i × (width +
            // gap).
            float x = -gap - (enemyShipCol -1 - i) * (width + gap);
            float offsetY = (j + 1) * (height + GAP);
            float y = (GameConfig.WORLD_HEIGHT -10f) - offsetY;
            enemyShip.setPosition(x,y);
            float originalX = gap + i * (width + gap);
            enemyShip.setOriginalX(originalX);
                // The left and right arrivals also lower the target by half the ship's current
                // height, which the shifted and alternating arrivals do not.
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT  -10f- offsetY - enemyShip.getHeight()/2f);
                enemyShip.setTargetX(originalX);

        }
        else if(enemyWaveType == EnemyArrivalType.FROM_RIGHT || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR || enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING){
            // Mirror of the left arrival: column 0 starts just past the right edge at 120 + gap,
            // and the other columns follow further right.
            float x = GAME_WORLD_WIDTH+gap + i * (width + gap);
            float offsetY = (j + 1) * (height + GAP);
            float y = (GameConfig.WORLD_HEIGHT - 10f ) - offsetY;
            enemyShip.setPosition(x,y);
            float originalX = gap + i * (width + gap);
            enemyShip.setOriginalX(originalX);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT  -10f- offsetY - enemyShip.getHeight()/2f);
                enemyShip.setTargetX(originalX);
        }
        else if(enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED){
            float x = -gap - (enemyShipCol -1 - i) * (width + gap);
            float offsetY = (j + 1) * (height + GAP);
            float y = (GameConfig.WORLD_HEIGHT -10f) - offsetY;
            // Each lower row starts a further 24 units (20% of 120) out, so rows arrive one after
            // another.
            enemyShip.setPosition(x - j * GAME_WORLD_WIDTH * 0.2f ,y);
            float originalX = gap + i * (width + gap);
            enemyShip.setOriginalX(originalX);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT  -10f-   offsetY );
            enemyShip.setTargetX(originalX);
            enemyShip.setGoingRight(true);
            enemyShip.setGoingLeft(false);
        }
        else if(enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED){
            float x = GAME_WORLD_WIDTH + gap + i * (width + gap);
            float offsetY = (j + 1) * (height + GAP);
            float y = (GameConfig.WORLD_HEIGHT - 10f ) - offsetY;
            enemyShip.setPosition(x +j * GAME_WORLD_WIDTH * 0.2f,y);
            float originalX = gap + i * (width + gap);
            enemyShip.setOriginalX(originalX);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT  -10f- offsetY  );
            enemyShip.setTargetX(originalX);
            enemyShip.setGoingRight(false);
            enemyShip.setGoingLeft(true);
        }
        else if(enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE){
            // Even rows enter from the left and odd rows from the right, with the direction flags
            // set to match the entry side.
            if(j % 2 == 0 ){
                float x = -gap - (enemyShipCol -1 - i) * (width + gap);
                float offsetY = (j + 1) * (height + GAP);
                float y = (GameConfig.WORLD_HEIGHT -10f) - offsetY;
                enemyShip.setPosition(x,y);
                float originalX = gap + i * (width + gap);
                enemyShip.setOriginalX(originalX);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT  -10f- offsetY );
                enemyShip.setTargetX(originalX);
                enemyShip.setGoingRight(true);
                enemyShip.setGoingLeft(false);
            }else{
            float x = GAME_WORLD_WIDTH + gap + i * (width + gap);
            float offsetY = (j + 1) * (height + GAP);
            float y = (GameConfig.WORLD_HEIGHT - 10f ) - offsetY;
            enemyShip.setPosition(x,y);
            float originalX = gap + i * (width + gap);
            enemyShip.setOriginalX(originalX);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT  -10f-  offsetY  );
            enemyShip.setTargetX(originalX);
            enemyShip.setGoingRight(false);
            enemyShip.setGoingLeft(true);
            }
        }
        else if(enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE){
            // The top half of the rows (rows/2, integer division) enters from the left and the
            // rest from the right; with 5 rows, rows 0 and 1 come from the left and rows 2 to 4
            // from the right.
            if(j < enemyShipRow/2){
                float x = -gap - (enemyShipCol -1 - i) * (width + gap);
                float offsetY = (j + 1) * (height + GAP);
                float y = (GameConfig.WORLD_HEIGHT -10f) - offsetY;
                enemyShip.setPosition(x,y);
                float originalX = gap + i * (width + gap);
                enemyShip.setOriginalX(originalX);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT  -10f-  offsetY );
                enemyShip.setTargetX(originalX);
                enemyShip.setGoingRight(true);
                enemyShip.setGoingLeft(false);
            }else{
                float x = GAME_WORLD_WIDTH + gap + i * (width + gap);
                float offsetY = (j + 1) * (height + GAP);
                float y = (GameConfig.WORLD_HEIGHT - 10f ) - offsetY;
                enemyShip.setPosition(x,y);
                float originalX = gap + i * (width + gap);
                enemyShip.setOriginalX(originalX);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT  -10f- offsetY  );
                enemyShip.setTargetX(originalX);
                enemyShip.setGoingRight(false);
                enemyShip.setGoingLeft(true);
            }
        }

        return enemyShip;
    }

    /**
     * A full grid using the configured column and row counts; the gap splits the leftover width
     * into cols + 1 slots, for example 5 columns give (120 - 68.75) / 6 = 8.54, truncated to 8.
     */
    private void createClassicTopology() {

        int gap = (int) ((GAME_WORLD_WIDTH - enemyShipCol * ENEMY_SHIP_WIDTH) / (enemyShipCol +1));
        for(int i =0;i<enemyShipCol;i++) {

            for (int j = 0; j < enemyShipRow; j++) {

                WaspEnemyShip enemyShip = createSingleEnemy(i,j,gap,ENEMY_SHIP_WIDTH,ENEMY_SHIP_HEIGHT);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);

            }
        }


    }

    /**
     * Returns every explosion whose animation has ended to the pool and stops rendering it.
     */
    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if(explosions == null){
            return;
        }
        for (EnemyExplosionAnimation explosion : explosions) {
            if (explosion.isAnimationFinished()) {
                explosionPool.free(explosion);
                explosions.removeValue(explosion, true);
            }
        }
    }

    /**
     * A null array counts as empty, as well as one with no ships.
     */
    @Override
    public boolean isEnemyObjectsEmpty() {
        return enemyShips == null || enemyShips.size ==0;

    }

    /**
     * Cancels both timer tasks first so that neither can fire on the cleared state, then empties
     * the ship, bomb and explosion lists.
     */
    @Override
    public void dispose() {
       if(explodeTask != null){
           explodeTask.cancel();
       }
       if(chargeTask != null){
           chargeTask.cancel();
       }
       enemyShips.clear();
       // Explosions must be handed back to the pool before the list is cleared, or there would be
       // nothing left to free.
       explosionPool.freeAll(explosions);
       enemyBombs.clear();
       explosions.clear();

    }

    /**
     * Removes a destroyed ship from the wave and the stage and leaves an explosion at its last
     * position.
     */
    @Override
    public void removeEnemyObject(MeteoraActor actor) {
        if(actor != null){
            // identity = false, so the ship is matched with equals rather than by reference; the
            // cast requires a WaspEnemyShip.
            enemyShips.removeValue((WaspEnemyShip) actor,false);
            actor.remove();
            generateEnemyExplosionEffect(actor);


        }

    }

    /**
     * Takes an explosion from the pool, places it relative to the destroyed actor, and queues it
     * for render until removeFinishedEnemyObjectExplosions frees it.
     */
    private void generateEnemyExplosionEffect(MeteoraActor actor) {
        EnemyExplosionAnimation explosion = explosionPool.obtain();
        // Offsets the explosion 15 units left and down from the ship's centre.
        explosion.setPosition(actor.getX() + actor.getWidth() / 2f - 15f, actor.getY() + actor.getHeight() / 2f - 15f);
        explosion.init(explosionFrames);
        explosions.add(explosion);
    }

    /**
     * True once no ships remain and more than 2 seconds have accumulated in delayTime while the
     * fleet was empty.
     */
    @Override
    public boolean isWaveFinished() {
        return  isEnemyObjectsEmpty() && delayTime > 2;
    }

    /**
     * Returns the live ship array itself, so changes a caller makes to it change this wave.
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
