/*
 * Runs one wave of enemy ships: it lays the ships out in a chosen formation, gives each its
 * arrival start point and target, and puts them on the stage. Per frame it drops random bombs,
 * frees bombs that leave the bottom, and spins formations flagged as circular. Two repeating
 * timers, set up in the constructor, periodically freeze the ships and push them outward and back,
 * or make some lunge at the player's last known position. The shared flags
 * enemyShipsExplodeAnimationInProgress and isCharging stop the rotation and restore movement once
 * those moves end. createEnemyObjects must be called after construction to fill the wave, and
 * dispose cancels the timers.
 */
package com.fennerio.meteora.modules;

import static com.fennerio.meteora.config.GameConfig.WORLD_HEIGHT;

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
import com.fennerio.meteora.entity.HenEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

public class HenEnemyShipsGameModul implements EnemyWave {
  private TextureAtlas gamePlayAtlas, explosionFrames, enemyAtlas;

  /**
   * Live ships of the wave; the bomb, rotation, charge and outward-move loops all walk this list,
   * and removeEnemyObject shrinks it.
   */
  private Array<HenEnemyShip> enemyShips = new Array<>();
  private Array<EnemyBomb> enemyBombs = new Array<>();
  /**
   * Bombs come from and go back to this pool so that frequent dropping reuses instances; the
   * second argument caps how many free bombs the pool keeps.
   */
  private Pool<EnemyBomb> enemyBombsPool = Pools.get(EnemyBomb.class, 20);
  private Pool<EnemyExplosionAnimation> explosionPool =
      Pools.get(EnemyExplosionAnimation.class, 10);
  private Array<EnemyExplosionAnimation> explosions = new Array<>();
  private Stage stage;
  /**
   * Base hit points; each ship gets a random share of 0.8 to 1.2 times this value.
   */
  private int lives;
  private EnemyPatternType enemyPatternType;
  private MovementType movementType;
  /**
   * Per-ship chance, tested once per charge tick, that the ship lunges; 0 or less means the charge
   * timer is never scheduled.
   */
  private float chargeProbability;
  private boolean isEnemyShipsExplode;
  private TopologyType topologyType;
  /**
   * Row and column counts used by the formation builders and by createSingleEnemy; every formation
   * except the classic one overwrites them with its own fixed grid size.
   */
  private int enemyShipRow;
  private int enemyShipCol;
  private EnemyArrivalType enemyWaveType;
  private float bombProbability;
  private float yBombSpeed;
  /**
   * One Action instance is appended to every outward-move sequence, so animatedShipsCounter rises
   * as the sequences finish.
   */
  private Action countFinishedEnemyAnimation;
  private int animatedShipsCounter;
  /**
   * Seconds spent with no ships left; isWaveFinished needs this to pass 2 so the last explosions
   * can play out.
   */
  private float delayTime;
  /**
   * Player coordinates from the latest update call, read by chargeEnemyShips when the timer fires
   * between frames.
   */
  private float spaceShipX;
  private float spaceShipY;
  /**
   * True from the start of an outward-move cycle until update sees enough finished sequences; it
   * also blocks circular rotation so the two motions don't fight.
   */
  private boolean enemyShipsExplodeAnimationInProgress;
  private boolean isRotationStopped;
  private boolean isCharging;
  /**
   * Seconds since the current charge began; reset to 0 when the charge ends.
   */
  private float timer;

  /**
   * Kept so dispose can cancel the repeating tasks; each stays null when its feature is off.
   */
  private Timer.Task explodeTask;
  private Timer.Task chargeTask;

  /**
   * Copies the wave settings, loads the three atlases from the game's asset manager, and schedules
   * the repeating timers. Those assets must already be loaded, or the get calls fail.
   */
  public HenEnemyShipsGameModul(
      MeteoraGame game, final Stage stage, int lives, float bombProbabilityForShip,
      int yBombSpeed, int numberOfEnemyShipsPerRow, int numberOfEnemyShipsPerCol,
      EnemyArrivalType enemyWaveType, MovementType movementType,
      TopologyType topology, EnemyPatternType enemyPatternType, boolean isEnemyShipsExplode,
      final float chargeProbability) {

    // set enemyWave properties
    this.lives = lives;
    this.enemyPatternType = enemyPatternType;
    this.movementType = movementType;
    this.chargeProbability = chargeProbability;
    this.isEnemyShipsExplode = isEnemyShipsExplode;
    this.topologyType = topology;
    // The per-column count becomes the number of rows and the per-row count becomes the number of
    // columns, so a value of 5 per row gives five columns across.
    enemyShipRow = numberOfEnemyShipsPerCol;
    enemyShipCol = numberOfEnemyShipsPerRow;
    this.enemyWaveType = enemyWaveType;
    bombProbability = bombProbabilityForShip;
    this.yBombSpeed = yBombSpeed;
    this.stage = stage;
    explosionFrames = game.getAssetManager().get("explosion2/explosion2.atlas");
    gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
    enemyAtlas = game.getAssetManager().get(AssetDescriptors.HEN_ENEMY_SHIP);

    if (isEnemyShipsExplode) {
      // First fires 10 seconds after construction and then every 15 seconds. Ships are frozen
      // before the actions are added, and a paused game skips that tick entirely.
      explodeTask = Timer.schedule(new Timer.Task() {
        @Override
        public void run() {
          if (!GameManager.INSTANCE.getGameState().isPaused()) {
            updateEnemyShipMovement(true);
            enemyShipsExplodeAnimationInProgress = true;
            makeEnemyShipsGoOutScreen();
          }
        }
      }, 10, 15);
    }

    // Always returns true, so it completes at once and adds exactly one to the counter each time
    // it is reached.
    countFinishedEnemyAnimation = new Action() {

      @Override
      public boolean act(float delta) {
        animatedShipsCounter++;
        return true;
      }
    };

    if (chargeProbability > 0) {
      // First fires after 10 seconds and then every 8 seconds, so at the 10-second mark it can run
      // in the same moment as the outward-move task.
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

  /**
   * Passing true freezes each ship's own movement while scripted actions move it; false hands
   * control back.
   */
  private void updateEnemyShipMovement(boolean standStill) {
    for (HenEnemyShip ship : enemyShips) {
      ship.setStandStill(standStill);
    }
  }

  /**
   * Moves each ship 100 units straight away from the formation centre over 2 seconds, then back
   * the same distance over 1 second. The net offset is zero, so the ship ends where it started.
   */
  private void makeEnemyShipsGoOutScreen() {
    for (final HenEnemyShip ship : enemyShips) {

      float circleRadius = 100;
      float destX = 60 - ship.getWidth() / 2;
      float destY = WORLD_HEIGHT * 0.7f;

      float deltaX = destX - ship.getX();
      float deltaY = destY - ship.getY();
      // MathUtils.atan2 returns radians, and this turns them into the degrees that cosDeg and
      // sinDeg expect. A ship directly below the centre gets 90, so it first moves 100 units down
      // and then 100 up.
      float degree = MathUtils.atan2(deltaY, deltaX) * 180 / 3.1415927f;

      ship.addAction(
          Actions.sequence(
              Actions.moveBy(
                  -circleRadius * MathUtils.cosDeg(degree),
                  -circleRadius * MathUtils.sinDeg(degree), 2),

              Actions.moveBy(circleRadius * MathUtils.cosDeg(degree), circleRadius *
                  MathUtils.sinDeg(degree), 1), countFinishedEnemyAnimation

          ));
    }
  }

  @Override
  public void update(
      float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {

    // Stored before anything else so that a charge fired by the timer aims at the most recent
    // player position.
    this.spaceShipX = spaceShipX;
    this.spaceShipY = spaceShipY;
    // The outward move ends once the counter reaches the current ship count. Ships destroyed
    // mid-move shrink that count, so 20 ships with 3 destroyed need only 17 completions.
    if (enemyShipsExplodeAnimationInProgress && animatedShipsCounter >= enemyShips.size) {
      enemyShipsExplodeAnimationInProgress = false;
      animatedShipsCounter = 0;
      updateEnemyShipMovement(false);
    }

    // Drops at most one off-screen bomb per frame.
    removePassedEnemyBombs();

    // Counts only while the list is empty, so a wave that is refilled is not marked finished
    // early.
    if (isEnemyObjectsEmpty()) {
      delayTime += delta;
    }
    // Bombs are created until the level is won.
    if (!victory) {
      createNewBombs(delta);
    }

    // Runs every frame for circular waves; rotateShipsLeft itself returns at once while an outward
    // move or a charge is active.
    if (movementType == MovementType.CIRCULAR) {
      rotateShipsLeft();
    }

    if (isCharging) {
      timer += delta;
      // Lunges take 2 plus 1 seconds, so the 4-second wait lets them end before the ships get
      // their own movement back and rotation resumes.
      if (timer > 4) {
        isCharging = false;
        timer = 0;
        updateEnemyShipMovement(false);

      }
    }
  }

  /**
   * Each ship rolls on its own, so with chargeProbability 0.25 about a quarter of the ships lunge
   * at each tick.
   */
  private void chargeEnemyShips() {
    for (AbstractEnemyActor ship : enemyShips) {
      if (MathUtils.random() < chargeProbability) {
        if (!GameManager.INSTANCE.getGameState().isPaused()) {
          float startX = ship.getX() + ship.getWidth() / 2;
          float startY = ship.getY() + ship.getHeight() / 2;
          // The first move shifts the ship so its centre lands on the stored player point in 2
          // seconds; the second undoes the same offset in 1 second, so the ship returns to where
          // it was.
          ship.addAction(Actions.sequence(Actions.moveBy(spaceShipX - startX, spaceShipY -
              startY, 2), Actions.moveBy(startX - spaceShipX, startY - spaceShipY, 1)));
        }
      }
    }
  }

  /**
   * Orbits every ship one degree per frame around a point at x = 60 minus half the ship width and
   * 70% of world height. The radius is recomputed from the ship's current position, so each ship
   * keeps its distance from that point.
   */
  private void rotateShipsLeft() {
    if (!enemyShipsExplodeAnimationInProgress && !isCharging) {
      if (!GameManager.INSTANCE.getGameState().isPaused()) {

        for (HenEnemyShip ship : enemyShips) {

          float centerX = 60 - ship.getWidth() / 2;
          float centerY = WORLD_HEIGHT * 0.7f;
          float radius =
              (float) Math.sqrt((centerX - ship.getX()) * (centerX - ship.getX()) + (centerY
                  - ship.getY()) * (centerY - ship.getY()));

          // Ships closer than 36 units step their angle up and farther ones step it down, so the
          // 30-unit inner ring of the circle formation turns against the 48-unit outer ring.
          if (radius < 36) {
            ship.setCircularRotationDegree(ship.getCircularRotationDegree() + 1);
          } else {
            ship.setCircularRotationDegree(ship.getCircularRotationDegree() - 1);
          }
          // The angle goes through sin for x and cos for y, so 0 degrees is straight up and 90 is
          // to the right; adding a degree turns clockwise.
          ship.setPosition(centerX + radius * MathUtils.sinDeg(ship.getCircularRotationDegree()),
              centerY + radius * MathUtils.cosDeg(ship.getCircularRotationDegree()));
        }
      }
    }
  }

  private void updateEnemyShips(float delta) {
    for (MeteoraActor e : enemyShips) {
      e.update(delta);
    }
  }

  /**
   * Skipped while paused. Otherwise each ship gets its own roll every frame, so the real drop rate
   * depends on frame rate: 0.005 at 60 frames per second is about 0.3 bombs per ship per second.
   */
  private void createNewBombs(float delta) {
    if (!GameManager.INSTANCE.getGameState().isPaused()) {
      HenEnemyShip tmpShip;
      for (int i = 0; i < enemyShips.size; i++) {
        tmpShip = enemyShips.get(i);
        if (MathUtils.random() < bombProbability) {
          // Only ships whose x lies between half a ship width and 120 minus half a width can drop,
          // which keeps ships still flying in from the side from bombing.
          if (tmpShip.getX() > tmpShip.getWidth() / 2 && tmpShip.getX() < 120f -
              tmpShip.getWidth() / 2) {
            EnemyBomb bomb = enemyBombsPool.obtain();
            // Pooled bombs are reused, so texture and speed are set again on every obtain rather
            // than once.
            bomb.setTexture(gamePlayAtlas);
            bomb.setSpeed(yBombSpeed);
            // Centres the bomb horizontally under the ship and starts it at the ship's bottom
            // edge.
            bomb.setPosition(tmpShip.getX() + tmpShip.getWidth() / 2 - bomb.getWidth() / 2,
                tmpShip.getY());
            enemyBombs.add(bomb);
            stage.addActor(bomb);
          }
        }
      }
    }
  }

  /**
   * Checks only the oldest bomb, which is first in the list because bombs are added in drop order
   * and all share one speed. Below y = -2 it is removed from the list and the stage and then
   * pooled.
   */
  private void removePassedEnemyBombs() {
    EnemyBomb bomb;
    if (enemyBombs.size > 0) {
      bomb = enemyBombs.first();
      if (bomb.getY() < -2) {
        enemyBombs.removeValue(bomb, true);
        bomb.remove();
        enemyBombsPool.free(bomb);
      }
    }
  }

  /**
   * The argument must be an EnemyBomb, or the cast throws. Null is ignored.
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
   * Only explosions are drawn here; ships and bombs were added to the stage as actors.
   */
  @Override
  public void render(SpriteBatch batch, float delta) {
    for (EnemyExplosionAnimation e : explosions) {
      e.render(batch, delta);
    }
  }

  /**
   * At most one branch matches. Nothing clears the list first, so each further call adds another
   * formation.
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
   * On a 5 by 5 grid, row 0 keeps all 5 ships and each lower row loses its rightmost remaining
   * ship, ending with one at column 0, for 15 ships.
   */
  private void createLeftHeavyTriangle() {
    float shipWidth = 13.75f;
    float shipHeight = 12.625f;

    enemyShipCol = 5; //sirina vrstice
    enemyShipRow = 5; //stevilo vrstic

    // With 5 columns of 13.75: (120 - 68.75) / 6 = 8.54, truncated by the int cast to 8 units of
    // gap at each edge and between ships.
    int fixedPadding = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));

    for (int col = 0; col < enemyShipCol; col++) {
      for (int row = 0; row < enemyShipRow; row++) {
        if (row == 1 && col == 4) {
          continue;
        }
        if (row == 2 && (col == 3 || col == 4)) {
          continue;
        }

        if (row == 3 && (col == 2 || col == 3 || col == 4)) {
          continue;
        }

        if (row == 4 && (col == 1 || col == 2 || col == 3 || col == 4)) {
          continue;
        }
        HenEnemyShip enemyShip =
            createSingleEnemy(col, row, fixedPadding, shipWidth, shipHeight);
        enemyShips.add(enemyShip);
        stage.addActor(enemyShip);
      }
    }
  }

  /**
   * Mirror of the left-heavy formation. Each lower row drops its leftmost remaining ship, so row 4
   * keeps only column 4, again for 15 ships.
   */
  private void createRightHeavyTriangle() {
    float shipWidth = 13.75f;
    float shipHeight = 12.625f;

    enemyShipCol = 5; //sirina vrstice
    enemyShipRow = 5; //stevilo vrstic

    int fixedPadding = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));

    for (int col = 0; col < enemyShipCol; col++) {
      for (int row = 0; row < enemyShipRow; row++) {

        if (row == 1 && col == 0) {
          continue;
        }
        if (row == 2 && (col == 1 || col == 0)) {
          continue;
        }

        if (row == 3 && (col == 2 || col == 1 || col == 0)) {
          continue;
        }

        if (row == 4 && (col == 3 || col == 2 || col == 1 || col == 0)) {
          continue;
        }
        HenEnemyShip enemyShip =
            createSingleEnemy(col, row, fixedPadding, shipWidth, shipHeight);
        enemyShips.add(enemyShip);
        stage.addActor(enemyShip);
      }
    }
  }

  /**
   * Rows of 5, 3, 1, 3 and 5 ships centred on column 2 form an hourglass of 17 ships.
   */
  private void createSandClockTopology() {
    float shipWidth = 13.75f;
    float shipHeight = 12.625f;

    enemyShipCol = 5;
    enemyShipRow = 5;

    int fixedPadding = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));

    for (int col = 0; col < enemyShipCol; col++) {
      for (int row = 0; row < enemyShipRow; row++) {

        if (row == 1 && (col == 0 || col == 4)) {
          continue;
        }
        if (row == 2 && (col == 0 || col == 1 || col == 3 || col == 4)) {
          continue;
        }
        if (row == 3 && (col == 0 || col == 4)) {
          continue;
        }

        HenEnemyShip enemyShip =
            createSingleEnemy(col, row, fixedPadding, shipWidth, shipHeight);
        enemyShips.add(enemyShip);
        stage.addActor(enemyShip);
      }
    }
  }

  /**
   * Builds two rings of 20 ships each, since 360 / 18 = 20: one at radius 48 and one at radius 30.
   * Ships are placed at their targets directly, without createSingleEnemy's arrival offsets.
   */
  private void createCircleTopology() {

    // Equals 60 minus half of 13.75, which matches the centre rotateShipsLeft uses for ships of
    // that width.
    float originX = 53.125f;
    float originY = WORLD_HEIGHT * 0.7f;
    int degreeStep = 18;

    for (int radius = 48, degree = 0; degree < 360; degree += degreeStep) {
      float posX = originX + radius * MathUtils.sinDeg(degree);
      float posY = originY + radius * MathUtils.cosDeg(degree);

      HenEnemyShip ship = new HenEnemyShip();
      ship.setTexture(enemyAtlas);
      ship.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
      // Storing the placement angle lets rotateShipsLeft carry on from this spot instead of
      // jumping.
      ship.setCircularRotationDegree(degree);
      ship.setEnemyWaveType(enemyWaveType);
      ship.setPosition(posX, posY);
      ship.setTargetX(posX);
      ship.setTargetY(posY);
      enemyShips.add(ship);
      stage.addActor(ship);
    }
    for (int radius = 30, degree = 0; degree < 360; degree += degreeStep) {
      float posX = originX + radius * MathUtils.sinDeg(degree);
      float posY = originY + radius * MathUtils.cosDeg(degree);
      HenEnemyShip ship = new HenEnemyShip();
      ship.setTexture(enemyAtlas);
      ship.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
      ship.setCircularRotationDegree(degree);
      ship.setEnemyWaveType(enemyWaveType);
      ship.setPosition(posX, posY);
      ship.setTargetX(posX);
      ship.setTargetY(posY);
      enemyShips.add(ship);
      stage.addActor(ship);
    }
  }

  /**
   * On a 7 by 7 grid the rows hold 1, 3, 5, 7, 5, 3 and 1 ships around column 3, making a diamond
   * of 25.
   */
  private void createRombusTopology() {
    float shipWidth = 13.75f;
    float shipHeight = 12.625f;

    enemyShipCol = 7; //sirina vrstice
    enemyShipRow = 7; //stevilo vrstic

    // With 7 columns: (120 - 96.25) / 8 = 2.97, truncated to a gap of 2.
    int fixedPadding = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));

    for (int col = 0; col < enemyShipCol; col++) {
      for (int row = 0; row < enemyShipRow; row++) {

        if (row == 0 &&
            (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6))
          continue;
        if (row == 1 && (col == 0 || col == 1 || col == 5 || col == 6))
          continue;
        if (row == 2 && (col == 0 || col == 6))
          continue;
        if (row == 4 && (col == 0 || col == 6))
          continue;
        if (row == 5 && (col == 0 || col == 1 || col == 5 || col == 6))
          continue;
        if (row == 6 &&
            (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6))
          continue;

        HenEnemyShip enemyShip =
            createSingleEnemy(col, row, fixedPadding, shipWidth, shipHeight);
        enemyShips.add(enemyShip);
        stage.addActor(enemyShip);
      }
    }
  }

  //obrnjen trikotnik
  private void createInverseTriangleTopology() {
    float shipWidth = 13.75f;
    float shipHeight = 12.625f;

    // Row 0 is placed highest, so rows of 7, 5, 3 and 1 ships make a 16-ship triangle whose point
    // faces down.
    enemyShipCol = 7; //sirina vrstice
    enemyShipRow = 4; //stevilo vrstic

    int fixedPadding = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));

    for (int col = 0; col < enemyShipCol; col++) {
      for (int row = 0; row < enemyShipRow; row++) {

        if (row == 3 && (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6))
          continue;
        if (row == 2 && (col == 0 || col == 1 || col == 5 || col == 6))
          continue;
        if (row == 1 && (col == 0 || col == 6))
          continue;

        HenEnemyShip enemyShip =
            createSingleEnemy(col, row, fixedPadding, shipWidth, shipHeight);
        enemyShips.add(enemyShip);
        stage.addActor(enemyShip);
      }
    }
  }

  private void createTriangleTopology() {
    float shipWidth = 13.75f;
    float shipHeight = 12.625f;

    // The opposite of the inverted formation: rows of 1, 3, 5 and 7 from the top, so the point
    // faces up.
    enemyShipCol = 7; //sirina vrstice
    enemyShipRow = 4; //stevilo vrstic

    int fixedPadding = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));

    for (int col = 0; col < enemyShipCol; col++) {
      for (int row = 0; row < enemyShipRow; row++) {

        if (row == 0 && (col == 0 || col == 1 || col == 2 || col == 4 || col == 5 || col == 6))
          continue;
        if (row == 1 && (col == 0 || col == 1 || col == 5 || col == 6))
          continue;
        if (row == 2 && (col == 0 || col == 6))
          continue;

        HenEnemyShip enemyShip =
            createSingleEnemy(col, row, fixedPadding, shipWidth, shipHeight);
        enemyShips.add(enemyShip);
        stage.addActor(enemyShip);
      }
    }
  }

  /**
   * Sets random lives, texture and arrival type, then chooses a start position by arrival type.
   * The target is always the slot at column col and row row, with row 0 highest and rows 14.625
   * apart. The result is not added to the list or the stage; callers do that.
   */
  public HenEnemyShip createSingleEnemy(int col, int row, float fixedPadding,
                                        float shipWidth, float shipHeight) {
    HenEnemyShip enemyShip = new HenEnemyShip();
    // The factor is in [0.8, 1.2) and the int cast truncates, so lives 10 gives 8 to 11 and lives
    // 1 gives 0 whenever the factor is below 1.
    enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
    enemyShip.setTexture(enemyAtlas);
    enemyShip.setEnemyWaveType(enemyWaveType);

    if (enemyWaveType == EnemyArrivalType.FROM_TOP ||
        enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) {

      // Column 2 with a gap of 8: 8 + 2 * 21.75 = 51.5.
      float x = fixedPadding + col * (shipWidth + fixedPadding);
      float y = WORLD_HEIGHT - 10;
      float stepY = shipHeight + 2;
      float rowOffsetY = (row + 1) * stepY;
      // Starts the ship higher than its target by enemyShipRow * 14.625 - 10, which is 63.125 for
      // 5 rows, so the whole block drops into place.
      enemyShip.setPosition(x, y - rowOffsetY + enemyShipRow * stepY);
      enemyShip.setOriginalX(x);
      enemyShip.setTargetY(WORLD_HEIGHT - rowOffsetY);
    } else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {
      float x = fixedPadding + col * (shipWidth + fixedPadding);

      float stepY = shipHeight + 2;
      float rowOffsetY = (row + 1) * stepY;
      // Starts below the bottom edge, under its full height plus the block height, and heads for
      // the same target as a ship arriving from the top.
      enemyShip.setPosition(x, -shipHeight - rowOffsetY - enemyShipRow * stepY);
      enemyShip.setOriginalX(x);
      enemyShip.setTargetY(WORLD_HEIGHT - rowOffsetY);

    } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT ||
        enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR ||
        enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
      float x = -fixedPadding;
      float incrementX = enemyShipCol - 1 - col;
      float y = WORLD_HEIGHT - 10;
      float stepY = shipHeight + 2;
      float rowOffsetY = (row + 1) * stepY;
      // The rightmost column starts just off the left edge at -gap and each column to its left
      // sits one slot further out, so the block slides in with its spacing kept.
      enemyShip.setPosition(x - incrementX * (shipWidth + fixedPadding), y - rowOffsetY);

      float targetX = fixedPadding + col * (shipWidth + fixedPadding);
      enemyShip.setOriginalX(targetX);
      // Half the ship height is also taken off here, so this height must be known once setTexture
      // has run.
      enemyShip.setTargetY(WORLD_HEIGHT - 10 - rowOffsetY - enemyShip.getHeight() / 2);
      enemyShip.setTargetX(targetX);

    } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT ||
        enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR ||
        enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {

      float x = col * (shipWidth + fixedPadding);
      float incrementX = 120f + fixedPadding + x;
      float y = WORLD_HEIGHT - 10;
      float stepY = shipHeight + 2;
      float rowOffsetY = (row + 1) * stepY;
      // Start x is exactly the target x plus 120, so every ship of a right-side entry travels the
      // same 120 units.
      enemyShip.setPosition(incrementX, y - rowOffsetY);

      float targetX = fixedPadding + x;
      enemyShip.setOriginalX(targetX);
      enemyShip.setTargetY(WORLD_HEIGHT - 10 - rowOffsetY - enemyShip.getHeight() / 2);
      enemyShip.setTargetX(targetX);

    } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED) {
      float x = -fixedPadding;
      float incrementX = enemyShipCol - 1 - col;
      // Each lower row starts a further 24 units (20% of 120) away, so rows enter one after
      // another; row 2 starts 48 units farther out than row 0.
      float incrementY = row * 120f * 0.2f;
      float y = WORLD_HEIGHT - 10;
      float stepY = shipHeight + 2;
      float rowOffsetY = (row + 1) * stepY;
      enemyShip.setPosition(x - incrementX * (shipWidth + fixedPadding) - incrementY, y - rowOffsetY);

      float targetX = fixedPadding + col * (shipWidth + fixedPadding);
      enemyShip.setOriginalX(targetX);
      enemyShip.setTargetY(WORLD_HEIGHT - 10 - rowOffsetY);
      enemyShip.setTargetX(targetX);
      enemyShip.setGoingRight(true);
      enemyShip.setGoingLeft(false);
    } else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED) {
      float x = col * (shipWidth + fixedPadding);
      float incrementX = 120f + fixedPadding + x;
      float incrementY = row * 120f * 0.2f;
      float y = WORLD_HEIGHT - 10;
      float stepY = shipHeight + 2;
      float rowOffsetY = (row + 1) * stepY;
      enemyShip.setPosition(incrementX + incrementY, y - rowOffsetY);

      float targetX = fixedPadding + x;
      enemyShip.setOriginalX(targetX);
      enemyShip.setTargetY(WORLD_HEIGHT - 10 - rowOffsetY);
      enemyShip.setTargetX(targetX);
      enemyShip.setGoingLeft(true);
      enemyShip.setGoingRight(false);
    } else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE) {
      // Even rows enter from the left heading right and odd rows from the right heading left, so
      // adjacent rows cross.
      if (row % 2 == 0) {
        float x = -fixedPadding;
        float incrementX = enemyShipCol - 1 - col;
        float y = WORLD_HEIGHT - 10;
        float stepY = shipHeight + 2;
        float rowOffsetY = (row + 1) * stepY;
        enemyShip.setPosition(x - incrementX * (shipWidth + fixedPadding), y - rowOffsetY);

        float targetX = fixedPadding + col * (shipWidth + fixedPadding);
        enemyShip.setOriginalX(targetX);
        enemyShip.setTargetY(WORLD_HEIGHT - 10 - rowOffsetY);
        enemyShip.setTargetX(targetX);
        enemyShip.setGoingRight(true);
        enemyShip.setGoingLeft(false);

      } else {
        float x = col * (shipWidth + fixedPadding);
        float incrementX = 120f + fixedPadding + x;
        float y = WORLD_HEIGHT - 10;
        float stepY = shipHeight + 2;
        float rowOffsetY = (row + 1) * stepY;
        enemyShip.setPosition(incrementX, y - rowOffsetY);

        float targetX = fixedPadding + x;
        enemyShip.setOriginalX(targetX);
        enemyShip.setTargetY(WORLD_HEIGHT - 10 - rowOffsetY);
        enemyShip.setTargetX(targetX);
        enemyShip.setGoingLeft(true);
        enemyShip.setGoingRight(false);
      }
    } else if (enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE) {
      // The split uses integer division: with 5 rows, rows 0 and 1 come from the left and rows 2
      // to 4 from the right.
      if (row < enemyShipRow / 2) {
        float x = -fixedPadding;
        float incrementX = enemyShipCol - 1 - col;
        float y = WORLD_HEIGHT - 10;
        float stepY = shipHeight + 2;
        float rowOffsetY = (row + 1) * stepY;
        enemyShip.setPosition(x - incrementX * (shipWidth + fixedPadding), y - rowOffsetY);

        float targetX = fixedPadding + col * (shipWidth + fixedPadding);
        enemyShip.setOriginalX(targetX);
        enemyShip.setTargetY(WORLD_HEIGHT - 10 - rowOffsetY);
        enemyShip.setTargetX(targetX);
        enemyShip.setGoingRight(true);
        enemyShip.setGoingLeft(false);

      } else {
        float x = col * (shipWidth + fixedPadding);
        float incrementX = 120f + fixedPadding + x;
        float y = WORLD_HEIGHT - 10;
        float stepY = shipHeight + 2;
        float rowOffsetY = (row + 1) * stepY;
        enemyShip.setPosition(incrementX, y - rowOffsetY);

        float targetX = fixedPadding + x;
        enemyShip.setOriginalX(targetX);
        enemyShip.setTargetY(WORLD_HEIGHT - 10 - rowOffsetY);
        enemyShip.setTargetX(targetX);
        enemyShip.setGoingLeft(true);
        enemyShip.setGoingRight(false);
      }
    }

    return enemyShip;
  }

  /**
   * Fills the full grid sized by the constructor's counts, with no gaps.
   */
  private void createClassicTopology() {
    float shipWidth = 13.75f;
    float shipHeight = 12.625f;

    // Needs enemyShipCol * 13.75 below 120 for a positive gap; with 9 or more columns the gap goes
    // negative and the ships overlap.
    int fixedPadding = (int) ((120f - enemyShipCol * shipWidth) / (enemyShipCol + 1));

    for (int col = 0; col < enemyShipCol; col++) {
      for (int row = 0; row < enemyShipRow; row++) {
        HenEnemyShip enemyShip =
            createSingleEnemy(col, row, fixedPadding, shipWidth, shipHeight);
        enemyShips.add(enemyShip);
        stage.addActor(enemyShip);
      }
    }
  }

  /**
   * Finished explosions go back to the pool and leave the list, so render stops drawing them.
   */
  @Override
  public void removeFinishedEnemyObjectExplosions() {
    if (explosions == null)
      return;
    for (EnemyExplosionAnimation e : explosions) {
      if (e.isAnimationFinished()) {
        explosionPool.free(e);
        explosions.removeValue(e, true);
      }
    }
  }

  @Override
  public boolean isEnemyObjectsEmpty() {
    if (enemyShips == null)
      return true;
    return enemyShips.size == 0;
  }

  /**
   * Stops both timers so no task runs against a disposed wave. Explosions are handed back to the
   * pool before their list is cleared.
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
  public void removeEnemyObject(MeteoraActor object) {
    if (object != null) {
      // Passing false makes removeValue compare with equals rather than identity. The argument
      // must be a HenEnemyShip, or the cast throws.
      enemyShips.removeValue((HenEnemyShip) object, false);
      object.remove();
      generateEnemyExplosionEffect(object);
    }
  }

  private void generateEnemyExplosionEffect(MeteoraActor object) {
    EnemyExplosionAnimation exp = explosionPool.obtain();
    // Places the explosion 15 units left of and below the ship's centre, taken from the ship's
    // last position before removal.
    exp.setPosition(object.getX() + object.getWidth() / 2 - 15,
        object.getY() + object.getHeight() / 2 - 15);
    exp.init(explosionFrames);
    explosions.add(exp);
  }

  /**
   * True only when every ship is gone and delayTime has gone past 2 seconds since the list was
   * first seen empty.
   */
  @Override
  public boolean isWaveFinished() {
    return isEnemyObjectsEmpty() && delayTime > 2;
  }

  /**
   * Returns the live list, so callers see ships vanish as removeEnemyObject runs.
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
