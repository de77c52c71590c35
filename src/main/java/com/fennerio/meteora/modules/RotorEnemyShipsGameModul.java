/*
 * Runs one wave of rotor enemy ships: it builds them in a chosen formation on the stage, drops
 * pooled bombs from them, moves them in a circle if asked, and turns destroyed ships into pooled
 * explosions. The constructor loads the atlases and may schedule repeating Timer tasks for swoop
 * and charge moves. createEnemyObjects must be called to place the ships, and update is called
 * each frame with the player position that the charge task reads later. While a timed move runs,
 * every ship is frozen with setStandStill and released when the move ends. The wave counts as
 * finished once no ships remain and more than two seconds of update time have passed since.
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
import com.fennerio.meteora.entity.RotorEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

public class RotorEnemyShipsGameModul implements EnemyWave {

	/**
	 * enemyShipCol is the number of horizontal slots (the loop variable named row walks x),
	 * enemyShipRow the number of vertical lines (col walks y); shaped formations overwrite both.
	 */
	private int enemyShipRow, enemyShipCol;
	private Array<RotorEnemyShip> enemyShips = new Array<RotorEnemyShip>();
	private Array<EnemyBomb> enemyBombs = new Array<EnemyBomb>();
	private EnemyArrivalType enemyTypePos;
	private int lives;
	private TextureAtlas gamePlayAtlas, enemyAtlas;
	/**
	 * bombProbability is the chance per ship per unpaused update that a bomb drops; timer sums
	 * every deltaTime passed to update.
	 */
	private float bombProbability, yBombSpeed, timer;
	/**
	 * Last player position written by update; the charge task aims at whatever was stored there
	 * most recently.
	 */
	private float spaceShipX, spaceShipY;
	private Stage stage;
	/**
	 * Pools.get returns the shared pool for the class, keeping at most 20 freed bombs (10
	 * explosions below) for reuse.
	 */
	private Pool<EnemyBomb> enemyBombsPool = Pools.get(EnemyBomb.class, 20);
	private Array<EnemyExplosionAnimation> explosions = new Array<EnemyExplosionAnimation>();
	private Pool<EnemyExplosionAnimation> explosionPool = Pools.get(EnemyExplosionAnimation.class,
			10);
	/**
	 * Both actions are placed at the end of action sequences, so they fire when a ship finishes a
	 * swoop or a charge.
	 */
	private Action chargeFinishedEnemyAnimation, countFinishedEnemyAnimation;
	/**
	 * Counts ships that completed the swoop; update compares it with the current ship count to end
	 * the swoop.
	 */
	private int animatedShipsCounter;
	/**
	 * Grows only while no ships remain, which gives the two-second grace checked by
	 * isWaveFinished.
	 */
	private float delayTime;
	private boolean isRotationStopped;
	private TextureAtlas explosionFrames;
	private MovementType movementType;
	private float chargeProbability;
	private boolean isEnemyShipsExplode;
	/**
	 * True from the start of a swoop until update sees every ship done; while true, circular
	 * rotation is skipped.
	 */
	private boolean enemyShipsExplodeAnimationInProgress;
	private TopologyType topologyType;

	/**
	 * Null when the matching feature is disabled; dispose cancels whichever one exists.
	 */
	private Timer.Task explodeTask;
	private Timer.Task chargeTask;

	/**
	 * Class which is responsible for handling of enemy ships including there bombs and related
	 * animation
	 */
	public RotorEnemyShipsGameModul(final MeteoraGame game, Stage stage, int enemyLives,
			float enemyRandomBombProbability, int enemyBombSpeed, int enemiesCol, int enemiesRow,
			EnemyArrivalType enemyTypePos, MovementType movementType,
			TopologyType topologyType, boolean isEnemyShipsExplode, float chargeProbability) {
		this.lives = enemyLives;
		this.movementType = movementType;
		this.chargeProbability = chargeProbability;
		this.isEnemyShipsExplode = isEnemyShipsExplode;
		this.topologyType = topologyType;
		this.enemyShipRow = enemiesRow;
		this.enemyShipCol = enemiesCol;
		this.enemyTypePos = enemyTypePos;
		this.bombProbability = enemyRandomBombProbability;
		this.yBombSpeed = enemyBombSpeed;
		this.stage = stage;
		// AssetManager.get fails if these assets were not loaded before the module is created.
		explosionFrames =
				game.getAssetManager().get("explosion2/explosion2.atlas");
		gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
		enemyAtlas =
				game.getAssetManager().get(AssetDescriptors.ROTOR_ENEMY_SHIP);

		if (isEnemyShipsExplode) {
			// Timer.schedule(task, 10, 15) first runs after 10 seconds, then every 15 seconds,
			// until dispose cancels it.
			explodeTask = Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					// A tick that falls during a pause is skipped entirely, so the next swoop
					// waits a full interval.
					if (!GameManager.INSTANCE.getGameState().isPaused()) {
						updateEnemyShipMovement(true);
						enemyShipsExplodeAnimationInProgress = true;
						makeEnemyShipsGoOutScreen();
					}
				}
			}, 10, 15);
		}

		// Each ship's swoop ends by running this once; returning true tells the stage the action
		// is complete.
		countFinishedEnemyAnimation = new Action() {
			@Override
			public boolean act(float delta) {
				animatedShipsCounter++;
				return true;
			}
		};

		// Any charging ship that returns releases every ship, not just itself; all charges start
		// together and last 3 seconds, so they end on the same tick.
		chargeFinishedEnemyAnimation = new Action() {
			@Override
			public boolean act(float delta) {
				updateEnemyShipMovement(false);

				return true;
			}
		};

		if (chargeProbability > 0) {
			// Runs after 10 seconds and then every 8; ships are frozen first and chargeEnemyShips
			// unfreezes them if none is picked.
			chargeTask = Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					if (!GameManager.INSTANCE.getGameState().isPaused()) {
						updateEnemyShipMovement(true);
						chargeEnemyShips();
					}
				}
			}, 10, 8);
		}
	}

	/**
	 * Applies the freeze flag to the ships present now; ships removed since are not touched.
	 */
	private void updateEnemyShipMovement(boolean b) {
		for (RotorEnemyShip enemyShip : enemyShips) {
			enemyShip.setStandStill(b);
		}
	}

	/**
	 * Pushes each ship 100 units directly away from the formation centre over 2 seconds, then back
	 * over 1 second, so net displacement is zero.
	 */
	private void makeEnemyShipsGoOutScreen() {
		for (RotorEnemyShip enemyShip : enemyShips) {
			float x = 60 - enemyShip.getWidth() / 2;
			float y = GameConfig.WORLD_HEIGHT * 0.7f;
			// Angle from ship to centre in degrees; for a ship straight right of the centre it is
			// 180, cos is -1, so the first moveBy is (+100, 0), away from the centre.
			float degree = MathUtils.atan2(y - enemyShip.getY(), x - enemyShip.getX()) * 180
					/ MathUtils.PI;

			enemyShip.addAction(
					Actions.sequence(Actions.moveBy(-100 * MathUtils.cosDeg(degree),
							-100 * MathUtils.sinDeg(degree), 2),
							Actions.moveBy(100 * MathUtils.cosDeg(degree),
									100 * MathUtils.sinDeg(degree), 1),
							countFinishedEnemyAnimation));
		}
	}

	/**
	 * Per-frame step: store the player position, end a finished swoop, drop one passed bomb, count
	 * empty time, spawn bombs, rotate.
	 */
	@Override
	public void update(float deltaTime, boolean victory, boolean isSpaceShipAlive, float spaceShipX,
			float spaceShipY) {
		this.spaceShipX = spaceShipX;
		this.spaceShipY = spaceShipY;

		// If ships are destroyed during a swoop, the count shrinks so >= still ends it; with no
		// ships left, 0 >= 0 ends it at once.
		if (enemyShipsExplodeAnimationInProgress && animatedShipsCounter >= enemyShips.size) {
			enemyShipsExplodeAnimationInProgress = false;
			animatedShipsCounter = 0;
			updateEnemyShipMovement(false);
		}

		// Only the oldest bomb is checked, so at most one bomb is removed per frame and later
		// off-screen bombs wait their turn.
		removePassedEnemyBombs();

		if (isEnemyObjectsEmpty()) {
			delayTime += deltaTime;
		}

		// After victory no new bombs spawn, but existing ones keep flying.
		if (!victory) {
			createNewBombs(deltaTime);
		}

		if (movementType == MovementType.CIRCULAR) {
			rotateShipsLeft();
		}

		timer += deltaTime;

	}

	/**
	 * Each ship charges on its own roll; with chargeProbability 0.3, each ship has a 30% chance
	 * per tick.
	 */
	private void chargeEnemyShips() {
		boolean anyCharged = false;
		for (AbstractEnemyActor enemyShip : enemyShips) {
			if (MathUtils.random() < chargeProbability
					&& !GameManager.INSTANCE.getGameState().isPaused()
					&& !GameManager.INSTANCE.getGameState().isPaused()) {
				// Vector from the ship's centre to the player's stored position; moving by it puts
				// the ship's corner there, then the ship moves back by the negative.
				float x = spaceShipX - (enemyShip.getX() + enemyShip.getWidth() / 2);
				float y = spaceShipY - (enemyShip.getY() + enemyShip.getHeight() / 2);

				enemyShip.addAction(Actions.sequence(Actions.moveBy(x, y, 2),
						Actions.moveBy(-x, -y, 1), chargeFinishedEnemyAnimation));
				anyCharged = true;
			}
		}
		// Without this, ships frozen by the charge task would stay frozen when nobody charged,
		// since chargeFinishedEnemyAnimation never runs.
		if (!anyCharged) {
			updateEnemyShipMovement(false);
		}
	}

	/**
	 * Advances each ship one degree per call around the fixed centre (60 minus half a ship, 70% of
	 * world height), independent of deltaTime.
	 */
	private void rotateShipsLeft() {
		if (enemyShipsExplodeAnimationInProgress
				|| GameManager.INSTANCE.getGameState().isPaused()) {
			return;
		}

		for (RotorEnemyShip enemyShip : enemyShips) {
			float x = 60 - enemyShip.getWidth() / 2;
			float y = GameConfig.WORLD_HEIGHT * 0.7f;
			// Radius is recomputed from the current position each call, so a ship moved elsewhere
			// keeps orbiting at its new distance.
			float radius = (float) Math.sqrt((x - enemyShip.getX()) * (x - enemyShip.getX())
					+ (y - enemyShip.getY()) * (y - enemyShip.getY()));

			// Inner ring turns one way, outer ring the other
			if (radius < 36) {
				// The threshold 36 sits between the circle formation's radii of 30 and 48, so the
				// 30-unit ring increases its angle and the 48-unit ring decreases it.
				enemyShip.setCircularRotationDegree(enemyShip.getCircularRotationDegree() + 1f);
			} else {
				enemyShip.setCircularRotationDegree(enemyShip.getCircularRotationDegree() - 1f);
			}

			// Angle 0 places a ship straight above the centre because sin drives x and cos drives
			// y.
			enemyShip.setPosition(
					x + radius * MathUtils.sinDeg(enemyShip.getCircularRotationDegree()),
					y + radius * MathUtils.cosDeg(enemyShip.getCircularRotationDegree()));
		}
	}

	/**
	 * Forwards deltaTime to each ship's own update.
	 */
	private void updateEnemyShips(float deltaTime) {
		for (MeteoraActor enemyShip : enemyShips) {
			enemyShip.update(deltaTime);
		}
	}

	/**
	 * Rolls once per ship per unpaused update, so the drop rate scales with frame rate; 20 ships
	 * at probability 0.01 give about 0.2 bombs per frame.
	 */
	private void createNewBombs(float deltaTime) {
		if (!GameManager.INSTANCE.getGameState().isPaused()) {
			for (RotorEnemyShip enemyShip : enemyShips) {
				if (MathUtils.random() < bombProbability) {
					EnemyBomb newBomb = enemyBombsPool.obtain();
					// Texture and speed are set every time because obtain may hand back a bomb
					// used earlier.
					newBomb.setTexture(gamePlayAtlas);
					newBomb.setSpeed(yBombSpeed);
					// Centres the bomb horizontally under the ship and starts it at the ship's
					// bottom edge.
					newBomb.setPosition(
							enemyShip.getX() + enemyShip.getWidth() / 2.0f - newBomb.getWidth() / 2.0f,
							enemyShip.getY());
					enemyBombs.add(newBomb);
					stage.addActor(newBomb);
				}
			}
		}
	}

	private void removePassedEnemyBombs() {
		if (enemyBombs.size > 0) {
			EnemyBomb firstEnemyBomb = enemyBombs.first();
			// A bomb counts as passed once its y drops below -2.
			if (firstEnemyBomb.getY() < -2) {
				enemyBombs.removeValue(firstEnemyBomb, true);
				firstEnemyBomb.remove();
				// Returned to the pool only after it leaves the tracking list and the stage, so a
				// reused bomb is not still drawn or checked.
				enemyBombsPool.free(firstEnemyBomb);
			}
		}
	}

	@Override
	public void removeBomb(MeteoraActor bomb) {
		if (bomb != null) {
			enemyBombs.removeValue((EnemyBomb)bomb, true);
			enemyBombsPool.free((EnemyBomb)bomb);
			bomb.remove();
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
	 * 5 by 5 grid; vertical line c keeps slots 0 to 4-c, so lines shrink toward the left: 5, 4, 3,
	 * 2, 1 ships, 15 in all.
	 */
	private void createLeftHeavyTriangle() {
		enemyShipCol = 5;
		enemyShipRow = 5;

		final float width = 13.75f;
		final float height = 12.062499f;

		// (120 - 5 * 13.75) / 6 is about 8.54, truncated to a gap of 8.
		final int margin = (int) ((120f - enemyShipCol * width) / (enemyShipCol + 1));

		for (int row = 0; row < enemyShipCol; row++) {
			for (int col = 0; col < enemyShipRow; col++) {
				if ((col == 1 && row == 4) || (col == 2 && (row == 4 || row == 3))
						|| (col == 3 && (row == 4 || row == 3 || row == 2))
						|| (col == 4 && (row == 4 || row == 3 || row == 2 || row == 1))) {
					continue;
				}
				RotorEnemyShip enemyShip = createSingleEnemy(row, col, margin, width, height);
				enemyShips.add(enemyShip);
				stage.addActor(enemyShip);
			}
		}
	}

	/**
	 * Mirror of the left-heavy layout: line c keeps slots c to 4, 15 ships with the short lines
	 * pushed right.
	 */
	private void createRightHeavyTriangle() {
		enemyShipCol = 5;
		enemyShipRow = 5;
		final float width = 13.75f;
		final float height = 12.062499f;

		final int margin = (int) ((120f - enemyShipCol * width) / (enemyShipCol + 1));

		for (int row = 0; row < enemyShipCol; row++) {
			for (int col = 0; col < enemyShipRow; col++) {
				if ((col == 1 && row == 0) || (col == 2 && (row == 0 || row == 1))
						|| (col == 3 && (row == 0 || row == 1 || row == 2))
						|| (col == 4 && (row == 0 || row == 1 || row == 2 || row == 3))) {
					continue;
				}

				RotorEnemyShip enemyShip = createSingleEnemy(row, col, margin, width, height);
				enemyShips.add(enemyShip);
				stage.addActor(enemyShip);
			}
		}
	}

	/**
	 * Lines keep 5, 3, 1, 3, 5 centred ships, 17 in all, forming an hourglass.
	 */
	private void createSandClockTopology() {
		enemyShipCol = 5;
		enemyShipRow = 5;

		final float width = 13.75f;
		final float height = 12.062499f;

		final int margin = (int) ((120f - enemyShipCol * width) / (enemyShipCol + 1));

		for (int row = 0; row < enemyShipCol; row++) {
			for (int col = 0; col < enemyShipRow; col++) {
				if ((col == 1 && (row == 0 || row == 4))
						|| (col == 2 && (row == 0 || row == 1 || row == 3 || row == 4))
						|| (col == 3 && (row == 0 || row == 4))) {
					continue;
				}
				RotorEnemyShip enemyShip = createSingleEnemy(row, col, margin, width, height);
				enemyShips.add(enemyShip);
				stage.addActor(enemyShip);
			}
		}
	}

	/**
	 * Two rings around the rotation centre, 20 ships each at 18-degree steps, 40 in all. Ships
	 * start on their targets, so the arrival offsets of createSingleEnemy do not apply.
	 */
	private void createCircleTopology() {

		final float width = 60;
		final float height = GameConfig.WORLD_HEIGHT * 0.7f;
		float degree = 0f;
		float radius = 48f;

		while (degree < 360) {
			float x = width - 13.75f / 2 + radius * MathUtils.sinDeg(degree);
			float y = height + radius * MathUtils.cosDeg(degree);

			RotorEnemyShip enemyShip = new RotorEnemyShip();
			enemyShip.setTexture(enemyAtlas);
			// Lives vary per ship; lives 10 with a factor of 0.95 gives 9.5, truncated to 9.
			enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
			// The stored angle must match the placement angle so rotateShipsLeft continues from
			// this spot without a jump.
			enemyShip.setCircularRotationDegree(degree);
			enemyShip.setEnemyWaveType(enemyTypePos);
			enemyShip.setPosition(x, y);

			enemyShip.setTargetX(x);
			enemyShip.setTargetY(y);
			enemyShips.add(enemyShip);
			stage.addActor(enemyShip);

			degree += 18f;
		}

		degree = 0f;
		radius = 30f;

		while (degree < 360) {
			float x = width - 13.75f / 2 + radius * MathUtils.sinDeg(degree);
			float y = height + radius * MathUtils.cosDeg(degree);

			RotorEnemyShip enemyShip = new RotorEnemyShip();
			enemyShip.setTexture(enemyAtlas);
			enemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
			enemyShip.setCircularRotationDegree(degree);
			enemyShip.setEnemyWaveType(enemyTypePos);
			enemyShip.setPosition(x, y);

			enemyShip.setTargetX(x);
			enemyShip.setTargetY(y);
			enemyShips.add(enemyShip);
			stage.addActor(enemyShip);

			degree += 18f;
		}
	}

	/**
	 * 7 by 7 grid kept as a diamond: lines hold 1, 3, 5, 7, 5, 3, 1 ships, 25 in all; margin is
	 * (120 - 96.25) / 8 truncated to 2.
	 */
	private void createRombusTopology() {

		enemyShipCol = 7;
		enemyShipRow = 7;

		final float width = 13.75f;
		final float height = 12.062499f;

		final int margin = (int) ((120f - enemyShipCol * width) / (enemyShipCol + 1));

		for (int row = 0; row < enemyShipCol; row++) {
			for (int col = 0; col < enemyShipRow; col++) {
				if ((col == 0 && (row == 0 || row == 1 || row == 2 || row == 4 || row == 5 || row == 6))
						|| (col == 1 && (row == 0 || row == 1 || row == 5 || row == 6))
						|| (col == 2 && (row == 0 || row == 6)) || (col == 4 && (row == 0 || row == 6))
						|| (col == 5 && (row == 0 || row == 1 || row == 5 || row == 6))
						|| (col == 6 && (row == 0 || row == 1 || row == 2 || row == 4 || row == 5 || row == 6))) {
					continue;
				}
				RotorEnemyShip enemyShip = createSingleEnemy(row, col, margin, width, height);
				enemyShips.add(enemyShip);
				stage.addActor(enemyShip);
			}
		}
	}

	/**
	 * Seven slots wide, four lines deep: lines hold 7, 5, 3, 1 ships from top to bottom, 16 in
	 * all.
	 */
	private void createInverseTriangleTopology() {
		enemyShipCol = 7;
		enemyShipRow = 4;

		final float width = 13.75f;
		final float height = 12.062499f;

		final int margin = (int) ((120f - enemyShipCol * width) / (enemyShipCol + 1));

		for (int row = 0; row < enemyShipCol; row++) {
			for (int col = 0; col < enemyShipRow; col++) {

				if ((col == 3 && (row == 0 || row == 1 || row == 2 || row == 4 || row == 5 || row == 6))
						|| (col == 2 && (row == 0 || row == 1 || row == 5 || row == 6))
						|| (col == 1 && (row == 0 || row == 6))) {
					continue;
				}

				RotorEnemyShip enemyShip = createSingleEnemy(row, col, margin, width, height);
				enemyShips.add(enemyShip);
				stage.addActor(enemyShip);
			}
		}
	}

	/**
	 * Same grid as the inverse triangle but lines hold 1, 3, 5, 7 from top down, so the point is
	 * at the top.
	 */
	private void createTriangleTopology() {
		enemyShipCol = 7;
		enemyShipRow = 4;

		final float width = 13.75f;
		final float height = 12.062499f;

		final int margin = (int) ((120f - enemyShipCol * width) / (enemyShipCol + 1));

		for (int row = 0; row < enemyShipCol; row++) {
			for (int col = 0; col < enemyShipRow; col++) {

				if ((col == 0 && (row == 0 || row == 1 || row == 2 || row == 4 || row == 5 || row == 6))
						|| (col == 1 && (row == 0 || row == 1 || row == 5 || row == 6))
						|| (col == 2 && (row == 0 || row == 6))) {
					continue;
				}

				RotorEnemyShip enemyShip = createSingleEnemy(row, col, margin, width, height);
				enemyShips.add(enemyShip);
				stage.addActor(enemyShip);
			}
		}
	}

	/**
	 * Builds one ship: row picks the x slot and col the vertical line, and the arrival type picks
	 * the start point and target. Arrival types not listed get only lives, texture and wave type.
	 */
	public RotorEnemyShip createSingleEnemy(int row, int col, float margin, float width, float height) {
		RotorEnemyShip rotorEnemyShip = new RotorEnemyShip();
		rotorEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
		rotorEnemyShip.setTexture(enemyAtlas);
		rotorEnemyShip.setEnemyWaveType(enemyTypePos);
		if (enemyTypePos == EnemyArrivalType.FROM_TOP || enemyTypePos == EnemyArrivalType.FROM_TOP_CIRCULAR) {
			float x = margin + row * (width + margin);
			float y = GameConfig.WORLD_HEIGHT - 10;
			float space = 2;
			// Starts the whole formation shifted up by its own height (enemyShipRow lines of
			// height plus 2), so every line slides down the same distance.
			y = y - ((col + 1) * (height + space)) + enemyShipRow * (height + space);
			rotorEnemyShip.setPosition(x, y);
			rotorEnemyShip.setOriginalX(x);
			rotorEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - ((col + 1) * (height + space)));
		} else if (enemyTypePos == EnemyArrivalType.FROM_BOTTOM) {
			float x = margin + row * (width + margin);
			float space = 2;
			float y = -height - ((col + 1) * (height + space)) - enemyShipRow * (height + space);

			rotorEnemyShip.setPosition(x, y);
			rotorEnemyShip.setOriginalX(x);
			rotorEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - ((col + 1) * (height + space)));
		} else if (enemyTypePos == EnemyArrivalType.FROM_LEFT || enemyTypePos == EnemyArrivalType.FROM_LEFT_CIRCULAR
				|| enemyTypePos == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
			// Start x is target x minus 2 * margin + (enemyShipCol - 1) * (width + margin) for
			// every slot, so the block enters from the left without changing shape.
			float x = -margin - (enemyShipCol - 1 - row) * (width + margin);
			float y = GameConfig.WORLD_HEIGHT - 10;
			float space = 2;
			y = y - ((col + 1) * (height + space));

			rotorEnemyShip.setPosition(x, y);
			rotorEnemyShip.setOriginalX(margin + row * (width + margin));
			rotorEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((col + 1) * (height + space)) - rotorEnemyShip.getHeight() / 2);
			rotorEnemyShip.setTargetX(margin + row * (width + margin));
		} else if (enemyTypePos == EnemyArrivalType.FROM_RIGHT || enemyTypePos == EnemyArrivalType.FROM_RIGHT_CIRCULAR
				|| enemyTypePos == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
			// Start x is exactly 120 past the target x, so the block slides in from the right
			// intact.
			float x = 120f + margin + row * (width + margin);
			float y = GameConfig.WORLD_HEIGHT - 10;
			float space = 2;
			y = y - ((col + 1) * (height + space));

			rotorEnemyShip.setPosition(x, y);
			rotorEnemyShip.setOriginalX(margin + row * (width + margin));
			rotorEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((col + 1) * (height + space)) - rotorEnemyShip.getHeight() / 2);
			rotorEnemyShip.setTargetX(margin + row * (width + margin));
		} else if (enemyTypePos == EnemyArrivalType.FROM_LEFT_SHIFTED) {
			// Each lower line starts a further 24 units (20% of 120) left, so lines arrive
			// staggered.
			float x = -margin - (enemyShipCol - 1 - row) * (width + margin) - col * 120f * 0.2f;
			float y = GameConfig.WORLD_HEIGHT - 10;
			float space = 2;
			y = y - ((col + 1) * (height + space));

			rotorEnemyShip.setPosition(x, y);
			rotorEnemyShip.setOriginalX(margin + row * (width + margin));
			rotorEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((col + 1) * (height + space)));
			rotorEnemyShip.setTargetX(margin + row * (width + margin));
			rotorEnemyShip.setGoingRight(true);
			rotorEnemyShip.setGoingLeft(false);
		} else if (enemyTypePos == EnemyArrivalType.FROM_RIGHT_SHIFTED) {
			float x = 120f + margin + row * (width + margin) + col * 120f * 0.2f;
			float y = GameConfig.WORLD_HEIGHT - 10;
			float space = 2;
			y = y - ((col + 1) * (height + space));

			rotorEnemyShip.setPosition(x, y);
			rotorEnemyShip.setOriginalX(margin + row * (width + margin));
			rotorEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((col + 1) * (height + space)));
			rotorEnemyShip.setTargetX(margin + row * (width + margin));
			rotorEnemyShip.setGoingLeft(true);
			rotorEnemyShip.setGoingRight(false);
		} else if (enemyTypePos == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE) {

			// Even lines enter from the left and odd lines from the right.
			if (col % 2 == 0) {
				float x = -margin - (enemyShipCol - 1 - row) * (width + margin);
				float y = GameConfig.WORLD_HEIGHT - 10;
				float space = 2;
				y = y - ((col + 1) * (height + space));

				rotorEnemyShip.setPosition(x, y);
				rotorEnemyShip.setOriginalX(margin + row * (width + margin));
				rotorEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((col + 1) * (height + space)));
				rotorEnemyShip.setTargetX(margin + row * (width + margin));
				rotorEnemyShip.setGoingRight(true);
				rotorEnemyShip.setGoingLeft(false);

			} else {
				float x = 120f + margin + row * (width + margin);
				float y = GameConfig.WORLD_HEIGHT - 10;
				float space = 2;
				y = y - ((col + 1) * (height + space));

				rotorEnemyShip.setPosition(x, y);
				rotorEnemyShip.setOriginalX(margin + row * (width + margin));
				rotorEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((col + 1) * (height + space)));
				rotorEnemyShip.setTargetX(margin + row * (width + margin));
				rotorEnemyShip.setGoingLeft(true);
				rotorEnemyShip.setGoingRight(false);
			}
		} else if (enemyTypePos == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE) {
			if (col < enemyShipRow / 2) {
				float x = -margin - (enemyShipCol - 1 - row) * (width + margin);
				float y = GameConfig.WORLD_HEIGHT - 10;
				float space = 2;
				y = y - ((col + 1) * (height + space));

				rotorEnemyShip.setPosition(x, y);
				rotorEnemyShip.setOriginalX(margin + row * (width + margin));
				rotorEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((col + 1) * (height + space)));
				rotorEnemyShip.setTargetX(margin + row * (width + margin));
				rotorEnemyShip.setGoingRight(true);
				rotorEnemyShip.setGoingLeft(false);
			} else {
				float x = 120f + margin + row * (width + margin);
				float y = GameConfig.WORLD_HEIGHT - 10;
				float space = 2;
				y = y - ((col + 1) * (height + space));

				rotorEnemyShip.setPosition(x, y);
				rotorEnemyShip.setOriginalX(margin + row * (width + margin));
				rotorEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 10 - ((col + 1) * (height + space)));
				rotorEnemyShip.setTargetX(margin + row * (width + margin));
				rotorEnemyShip.setGoingLeft(true);
				rotorEnemyShip.setGoingRight(false);
			}
		}

		return rotorEnemyShip;
	}

	/**
	 * Uses the constructor's grid size unchanged; with 9 slots the margin (120 - 123.75) / 10 is
	 * -0.375, which truncates to 0.
	 */
	private void createClassicTopology() {
		final float width = 13.75f;
		final float height = 12.062499f;

		final int margin = (int) ((120f - enemyShipCol * width) / (enemyShipCol + 1));
		for (int row = 0; row < enemyShipCol; row++) {
			for (int col = 0; col < enemyShipRow; col++) {
				RotorEnemyShip enemyShip = createSingleEnemy(row, col, margin, width, height);
				enemyShips.add(enemyShip);
				stage.addActor(enemyShip);
			}
		}
	}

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
		// Null counts as empty, so isWaveFinished and update treat it like a cleared wave.
		if (enemyShips == null) {
			return true;
		}
		return enemyShips.size == 0;
	}

	@Override
	public void dispose() {
		if (explodeTask != null)
			explodeTask.cancel();
		if (chargeTask != null)
			chargeTask.cancel();
		enemyShips.clear();
		// Explosions are freed before the list is cleared, because freeAll needs the entries still
		// present.
		explosionPool.freeAll(explosions);
		enemyBombs.clear();
		explosions.clear();
	}

	@Override
	public void removeEnemyObject(MeteoraActor enemyRay) {
		if (enemyRay != null) {
			// Matches with equals rather than identity; the argument must be a RotorEnemyShip or
			// the cast throws.
			enemyShips.removeValue((RotorEnemyShip)enemyRay, false);
			enemyRay.remove();
			// Runs after remove(), which detaches the actor but leaves its position intact for
			// placing the explosion.
			generateEnemyExplosionEffect(enemyRay);
		}
	}

	private void generateEnemyExplosionEffect(MeteoraActor enemyRay) {
		// The pooled explosion is drawn by render each frame until
		// removeFinishedEnemyObjectExplosions frees it.
		EnemyExplosionAnimation explosion = explosionPool.obtain();
		explosion.setPosition(enemyRay.getX() + enemyRay.getWidth() / 2f - 15,
				enemyRay.getY() + enemyRay.getHeight() / 2f - 15);
		explosion.init(explosionFrames);

		explosions.add(explosion);
	}

	@Override
	public boolean isWaveFinished() {
		// Needs both an empty wave and more than 2 seconds of accumulated update time after it
		// emptied.
		return isEnemyObjectsEmpty() && delayTime > 2;
	}

	@Override
	public Array<? extends MeteoraActor> getEnemyObjects() {
		// Returns the module's own array, so callers see and affect the live ship list.
		return enemyShips;
	}

	@Override
	public Array<EnemyBomb> getEnemyBombs() {
		return enemyBombs;
	}
}
