/*
 * Runs one wave of blue enemy ships. It builds their formation and starting positions, spawns and
 * recycles their bombs, and moves them with periodic bursts and charges. createEnemyObjects picks
 * a layout whose ships are built by createSingleEnemy (or directly, for the circle) and added to
 * both enemyShips and the Stage; render draws only the pooled explosion animations. Each frame,
 * update caches the player position, ends finished bursts and charges, drops off-screen bombs,
 * spawns new bombs unless the level is won, and turns circular formations. Two libGDX Timer tasks,
 * scheduled in the constructor when enabled, freeze the ships and start the burst or charge moves;
 * they share standstill flags with update, and dispose cancels them.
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
import com.fennerio.meteora.entity.BlueEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

public class BlueEnemyShipsGameModul implements EnemyWave {
	/**
	 * lives is the base hit count that each ship's lives are scaled from. enemyShipCol and
	 * enemyShipRow start as the constructor's grid size, but every topology except NORMAL and
	 * CIRCLE overwrites them before placing ships, because createSingleEnemy reads them for
	 * patterns and start offsets. animatedShipsCounter counts the ships that have finished the
	 * burst sequence.
	 */
	private int lives, enemyShipCol, enemyShipRow, animatedShipsCounter;
	/**
	 * delayTime grows only while no ships remain, and it drives isWaveFinished. spaceShipX and
	 * spaceShipY hold the player position from the latest update call and are the charge target.
	 * chargeProbability and bombProbability are per-ship chances compared against
	 * MathUtils.random(), which returns a value in [0, 1).
	 */
	private float delayTime, spaceShipX, spaceShipY, chargeProbability,
			bombProbability, yBombSpeed;
	private Array<BlueEnemyShip> enemyShips;
	private EnemyArrivalType enemyWaveType;
	private Stage stage;
	private Array<EnemyBomb> enemyBombs;
	private TextureAtlas explosionFrames, gamePlayAtlas, enemyAtlas,
			heavyEnemyAtlas;
	/**
	 * isEnemyShipsExplode enables the periodic burst task. enemyShipsExplodeAnimationInProgress is
	 * true from the start of a burst until the ships have run countFinishedEnemyAnimation, and
	 * meanwhile it blocks circular turning.
	 */
	private boolean isEnemyShipsExplode, enemyShipsExplodeAnimationInProgress;
	private Pool<EnemyBomb> enemyBombsPool;
	private boolean isRotationStopped, isCharging;
	private MovementType movementType;
	/**
	 * Appended as the last step of each ship's burst sequence, so that update can tell when all
	 * ships are back in place.
	 */
	private Action countFinishedEnemyAnimation;
	private Array<EnemyExplosionAnimation> explosions;
	private Pool<EnemyExplosionAnimation> explosionPool;
	/**
	 * Seconds elapsed since the current charge began; reset to zero when the charge ends.
	 */
	private float timer;
	private EnemyPatternType enemyPatternType;
	private TopologyType topologyType;
	/**
	 * Each stays null when its feature is disabled, which is why dispose checks before cancelling.
	 */
	private Timer.Task explodeTask, chargeTask;

	public BlueEnemyShipsGameModul(MeteoraGame game, Stage stage, int lives,
								   float bombProbability, int bombSpeed, int enemyShipCol,
								   int enemyShipRow, EnemyArrivalType enemyWaveType,
								   MovementType movementType, TopologyType topologyType,
								   EnemyPatternType enemyPatternType, boolean isEnemyShipsExplode,
								   float chargeProbability) {
		enemyShips = new Array<BlueEnemyShip>();
		enemyBombs = new Array<EnemyBomb>();
		// Bombs and explosions come from libGDX pools obtained with Pools.get, with a max free
		// count of 20 and 10, so instances are recycled rather than allocated for each shot.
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
		explosionFrames = game.getAssetManager().get(
				"explosion2/explosion2.atlas");
		gamePlayAtlas = game.getAssetManager()
				.get(AssetDescriptors.GAMEPLAY);
		enemyAtlas = game.getAssetManager().get(
				AssetDescriptors.BLUE_ENEMY_SHIP);
		heavyEnemyAtlas = game.getAssetManager().get(
				AssetDescriptors.BLUE_ENEMY_SHIP_HEAVY);
		// The burst task first fires after 10 seconds and then every 15 seconds. It freezes every
		// ship before adding the move actions and raises the in-progress flag, so update and
		// rotateShipsLeft treat the formation as busy. A paused game state skips the whole tick.
		if (isEnemyShipsExplode) {
			explodeTask = Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					if(!GameManager.INSTANCE.getGameState().isPaused()){
						updateEnemyShipMovement(true);
						enemyShipsExplodeAnimationInProgress = true;
						makeEnemyShipsGoOutScreen();
					}
				}
			}, 10, 15);
		}
		// Returning true ends this action right after one increment, so each ship whose sequence
		// reaches it adds exactly one to the counter.
		countFinishedEnemyAnimation = new Action() {
			@Override
			public boolean act(float delta) {
				animatedShipsCounter++;
				return true;
			}
		};
		
		// The charge task first fires after 8 seconds and then every 8 seconds. isCharging is set
		// before the moves start; update then times the charge and releases the ships after 4
		// seconds, which covers the 2-second dive plus the 1-second return.
		if (chargeProbability > 0) {
			chargeTask = Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					if(!GameManager.INSTANCE.getGameState().isPaused()){
						isCharging = true;
						updateEnemyShipMovement(true);
						chargeEnemyShips();
					}
				}
			}, 8, 8);
		}
	}
	
	/**
	 * Toggles standstill on every ship currently in the list. The burst and charge code set it to
	 * true before queueing move actions, and update clears it when they end.
	 */
	private void updateEnemyShipMovement(boolean value){
		for (BlueEnemyShip blueEnemyShip : enemyShips) {
			blueEnemyShip.setStandStill(value);
		}
	}

	/**
	 * For each ship, computes the direction from the ship to the formation centre (the horizontal
	 * middle minus half the ship width, at 70% of world height). It then queues a move of 100
	 * units away from that centre over 2 seconds, a move of 100 units back over 1 second, and the
	 * counting action. The two moves cancel, so each ship ends where it started. Example: a ship
	 * directly left of the centre gets an angle of 0 degrees, moves 100 units left, then 100 units
	 * right.
	 */
	private void makeEnemyShipsGoOutScreen(){
		for (final BlueEnemyShip enemyShip : enemyShips) {

			float startX = GameConfig.WORLD_WIDTH/2.0f-enemyShip.getWidth()/2.0f;
			float startY = GameConfig.WORLD_HEIGHT*0.7f;

			// atan2 returns radians; multiplying by 180/PI converts the result to degrees for
			// cosDeg and sinDeg.
			float degreeAngle = MathUtils.atan2(startY-enemyShip.getY(), startX-enemyShip.getX())*180/MathUtils.PI;
			
			float distance = 100.0f;

			enemyShip.addAction(Actions.sequence(Actions.moveBy(MathUtils.cosDeg(degreeAngle)*-distance, MathUtils.sinDeg(degreeAngle)*-distance, 2.0f), Actions.moveBy(MathUtils.cosDeg(degreeAngle)*distance, MathUtils.sinDeg(degreeAngle)*distance, 1.0f), countFinishedEnemyAnimation));			
		}
	}
	
	/**
	 * Called each frame with the player's current position. The steps run in this order: the burst
	 * is released, bombs below the screen are dropped, the post-wave delay advances, new bombs
	 * appear only while the level is not won, the circular formation turns, and a running charge
	 * is timed out.
	 */
	@Override
	public void update(float delta, boolean victory, boolean isSpaceShipAlive,
			float spaceShipX, float spaceShipY) {
		this.spaceShipX = spaceShipX;
		this.spaceShipY = spaceShipY;
		// Compares with >= against the live list size, so if ships are destroyed during the burst,
		// the smaller count still releases the rest. The counter is reset so the next burst starts
		// from zero.
		if (enemyShipsExplodeAnimationInProgress
				&& animatedShipsCounter >= enemyShips.size) {
			enemyShipsExplodeAnimationInProgress = false;
			animatedShipsCounter = 0;
			updateEnemyShipMovement(false);
		}

		removePassedEnemyBombs();

		// delayTime only advances once the last ship is gone, which gives isWaveFinished its
		// two-second grace period.
		if (isEnemyObjectsEmpty())
			delayTime += delta;

		// No new bombs are created once the level is won. Bombs already falling are still cleaned up
		// above.
		if (!victory)
			createNewBombs(delta);

		if (movementType == MovementType.CIRCULAR)
			rotateShipsLeft();

		// A charge lasts until more than 4 seconds of update deltas have added up; at about 0.0167
		// seconds per frame, that is roughly 240 frames before standstill is cleared.
		if (isCharging) {
			timer += delta;
			if (timer > 4) {
				isCharging = false;
				timer = 0.0f;
				updateEnemyShipMovement(false);
			}
		}
	}

	/**
	 * Each ship joins the charge on its own, with chance chargeProbability. A chosen ship moves by
	 * the vector from its centre to the player position over 2 seconds, then by the opposite
	 * vector over 1 second, which returns it to its start. Example: a ship centre at (100, 300)
	 * and a player at (120, 50) give a move of (20, -250), then (-20, 250). Ships not chosen stay
	 * frozen until update releases them.
	 */
	private void chargeEnemyShips() {
		for (AbstractEnemyActor abstractEnemy: enemyShips) {
			if (MathUtils.random() < chargeProbability && !GameManager.INSTANCE.getGameState().isPaused()) {
				float x = (float)(spaceShipX-(abstractEnemy.getX()+abstractEnemy.getWidth()/2.0f));
				float y = (float)(spaceShipY-(abstractEnemy.getY()+abstractEnemy.getHeight()/2.0f));
				float duration = 2;

				abstractEnemy.addAction(Actions.sequence(Actions.moveBy(x, y, duration), Actions.moveBy(-x, -y, 1)));
			}
		}
	}

	/**
	 * Moves every ship around the formation centre at its current distance, changing its angle by
	 * one degree per call. Nothing is scaled by delta, so the turning speed follows the frame
	 * rate.
	 */
	private void rotateShipsLeft() {
		// Circular turning pauses during the bounce burst and charges. If it ran, setPosition would
		// override the move actions.
		if (!enemyShipsExplodeAnimationInProgress && !isCharging && !GameManager.INSTANCE.getGameState().isPaused()) {
			for (BlueEnemyShip enemyShip : enemyShips) {

				float startX = GameConfig.WORLD_WIDTH/2.0f-enemyShip.getWidth()/2.0f;
				float startY = GameConfig.WORLD_HEIGHT*0.7f;
				float distance = (float)Math.sqrt((startX-enemyShip.getX())*(startX-enemyShip.getX())+(startY-enemyShip.getY())*(startY-enemyShip.getY()));

				// The 36-unit threshold separates the two rings built by createCircleTopology
				// (radius 30 inner, 48 outer). Inner ships gain a degree and outer ships lose one,
				// so the two rings turn in opposite directions.
				if(distance < 36) {
					enemyShip.setCircularRotationDegree(enemyShip.getCircularRotationDegree()+1.0f);
				}
				else {
					enemyShip.setCircularRotationDegree(enemyShip.getCircularRotationDegree()-1.0f);
				}
				// Uses sin for x and cos for y around the same centre as createCircleTopology, so
				// angle 0 is straight above the centre and the stored degree matches how the ship
				// was placed.
				enemyShip.setPosition(startX+MathUtils.sinDeg(enemyShip.getCircularRotationDegree())*distance, startY+distance*MathUtils.cosDeg(enemyShip.getCircularRotationDegree()));
			}
		}
	}
	
	private void updateEnemyShips(float delta) {
		for (MeteoraActor enemyShip : enemyShips)
			enemyShip.update(delta);
	}

	/**
	 * Each frame, every ship rolls once against bombProbability. A bomb is spawned only when the
	 * ship's x lies strictly between half its width and the world width minus half its width, so
	 * ships near or beyond the side edges do not fire. The bomb is centred horizontally on the
	 * ship at the ship's y, gets the shared speed, and is tracked in enemyBombs as well as added
	 * to the stage.
	 */
	private void createNewBombs(float delta) {
		if (!GameManager.INSTANCE.getGameState().isPaused()) {
			for (BlueEnemyShip enemyShip : enemyShips) {
				if (MathUtils.random() < bombProbability) {
					if (enemyShip.getX() > enemyShip.getWidth() / 2.0f
							&& enemyShip.getX() < GameConfig.WORLD_WIDTH
									- enemyShip.getWidth() / 2.0f) {
						// Pooled bombs can be reused instances, so texture, speed and position are
						// all set again after each obtain.
						EnemyBomb enemyBomb = enemyBombsPool.obtain();
						enemyBomb.setTexture(gamePlayAtlas);
						enemyBomb.setSpeed(yBombSpeed);
						enemyBomb.setPosition(
								(enemyShip.getX() + enemyShip.getWidth() / 2
										- enemyBomb.getWidth() / 2.0f),
								enemyShip.getY());
						enemyBombs.add(enemyBomb);
						stage.addActor(enemyBomb);
					}
				}
			}
		}
	}

	/**
	 * Bombs are appended in spawn order, so the first one is the oldest. Only that bomb is
	 * checked, and only when its y is below -2 is it taken off the list and the stage and returned
	 * to the pool, so at most one bomb leaves per call.
	 */
	private void removePassedEnemyBombs() {
		if (enemyBombs.size > 0) {
			EnemyBomb firstBomb = enemyBombs.first();

			if (firstBomb.getY() < -2.0f) {
				enemyBombs.removeValue(firstBomb, true);
				firstBomb.remove();
				enemyBombsPool.free(firstBomb);
			}
		}
	}

	/**
	 * Removes the bomb from the list by identity, returns it to the pool and detaches it from the
	 * stage; null is ignored. An argument that is not an EnemyBomb makes the cast throw
	 * ClassCastException.
	 */
	@Override
	public void removeBomb(MeteoraActor enemyBomb) {
		if (enemyBomb != null) {
			enemyBombs.removeValue(((EnemyBomb) enemyBomb), true);
			enemyBombsPool.free((EnemyBomb) enemyBomb);
			enemyBomb.remove();
		}
	}

	/**
	 * Only explosion animations are drawn here. Ships and bombs are stage actors, so the stage
	 * draws them.
	 */
	@Override
	public void render(SpriteBatch batch, float delta) {
		for (EnemyExplosionAnimation enemyExplosion : explosions)
			enemyExplosion.render(batch, delta);
	}

	/**
	 * Chooses one layout from topologyType. A value not tested here adds no ships, so
	 * isWaveFinished reports true after two seconds of updates.
	 */
	@Override
	public void createEnemyObjects() {
		if (topologyType == TopologyType.NORMAL)
			createClassicTopology();
		if (topologyType == TopologyType.TRIANGLE)
			createTriangleTopology();
		if (topologyType == TopologyType.INVERSE_TRIANGLE)
			createInverseTriangleTopology();
		if (topologyType == TopologyType.ROMBUS)
			createRombusTopology();
		if (topologyType == TopologyType.CIRCLE)
			createCircleTopology();
		if (topologyType == TopologyType.SAND_CLOCK)
			createSandClockTopology();
		if (topologyType == TopologyType.LEFT_HEAVY_TRIANGLE)
			createLeftHeavyTriangle();
		if (topologyType == TopologyType.RIGHT_HEAVY_TRIANGLE)
			createRightHeavyTriangle();
	}

	/**
	 * Forces a 5 by 5 grid and skips cells so that row j keeps columns 0 to 4-j. That gives 5, 4,
	 * 3, 2 and 1 ships, 15 in all, weighted to the left. The column and row fields are set first
	 * because createSingleEnemy reads them.
	 */
	private void createLeftHeavyTriangle() {
		enemyShipCol = 5;
		enemyShipRow = 5;
		BlueEnemyShip blueEnemyShip;
		// Splits the width left over after the ships into cols + 1 equal gaps, truncated to an
		// int. Example: a world width of 480, a ship width of 40 and 5 columns give (480 - 200) /
		// 6 = 46.67, stored as 46.
		int spaceXBetween = (int) ((GameConfig.WORLD_WIDTH - enemyShipCol
				* GameConfig.BLUE_ENEMY_SHIP_WIDTH) / (enemyShipCol + 1));
		// i runs over columns and j over rows, so ships enter the list column by column.
		for (int i = 0; i < enemyShipCol; i++) {
			for (int j = 0; j < enemyShipRow; j++) {
				if (j == 1 && i == 4)
					continue;
				if (j == 2 && (i == 3 || i == 4))
					continue;
				if (j == 3 && (i == 2 || i == 3 || i == 4))
					continue;
				if (j == 4 && (i == 1 || i == 2 || i == 3 || i == 4))
					continue;
				blueEnemyShip = createSingleEnemy(i, j, spaceXBetween,
						GameConfig.BLUE_ENEMY_SHIP_WIDTH,
						GameConfig.BLUE_ENEMY_SHIP_HEIGHT);
				enemyShips.add(blueEnemyShip);
				stage.addActor(blueEnemyShip);
			}
		}
	}

	/**
	 * Mirror of createLeftHeavyTriangle: row j keeps columns j to 4, which gives 15 ships weighted
	 * to the right.
	 */
	private void createRightHeavyTriangle() {
		enemyShipCol = 5;
		enemyShipRow = 5;
		BlueEnemyShip blueEnemyShip;
		int spaceXBetween = (int) ((GameConfig.WORLD_WIDTH - enemyShipCol
				* GameConfig.BLUE_ENEMY_SHIP_WIDTH) / (enemyShipCol + 1));
		for (int i = 0; i < enemyShipCol; i++) {
			for (int j = 0; j < enemyShipRow; j++) {
				if (j == 1 && i == 0)
					continue;
				if (j == 2 && (i == 1 || i == 0))
					continue;
				if (j == 3 && (i == 2 || i == 1 || i == 0))
					continue;
				if (j == 4 && (i == 3 || i == 2 || i == 1 || i == 0))
					continue;
				blueEnemyShip = createSingleEnemy(i, j, spaceXBetween,
						GameConfig.BLUE_ENEMY_SHIP_WIDTH,
						GameConfig.BLUE_ENEMY_SHIP_HEIGHT);
				enemyShips.add(blueEnemyShip);
				stage.addActor(blueEnemyShip);
			}
		}
	}

	/**
	 * A 5 by 5 grid whose rows keep 5, 3, 1, 3 and 5 ships (17 in all), centred on column 2.
	 */
	private void createSandClockTopology() {
		enemyShipCol = 5;
		enemyShipRow = 5;
		BlueEnemyShip blueEnemyShip;
		int spaceXBetween = (int) ((GameConfig.WORLD_WIDTH - enemyShipCol
				* GameConfig.BLUE_ENEMY_SHIP_WIDTH) / (enemyShipCol + 1));
		for (int i = 0; i < enemyShipCol; i++) {
			for (int j = 0; j < enemyShipRow; j++) {
				if ((j == 1 && (i == 0 || i == 4)))
					continue;
				if ((j == 2 && (i == 0 || i == 1 || i == 3 || i == 4)))
					continue;
				if ((j == 3 && (i == 0 || i == 4)))
					continue;
				blueEnemyShip = createSingleEnemy(i, j, spaceXBetween,
						GameConfig.BLUE_ENEMY_SHIP_WIDTH,
						GameConfig.BLUE_ENEMY_SHIP_HEIGHT);
				enemyShips.add(blueEnemyShip);
				stage.addActor(blueEnemyShip);
			}
		}
	}

	/**
	 * Builds two concentric rings of 20 ships each (360 / 18 degrees), 48 and 30 units from a
	 * centre at the horizontal middle and 70% of world height. These ships bypass
	 * createSingleEnemy, so no pattern, heavy texture or off-screen start applies. Each starts at
	 * its final spot, which is also its target, and stores its angle for rotateShipsLeft.
	 */
	private void createCircleTopology() {
		BlueEnemyShip blueEnemyShip;
		float circleRadius = 48.0f;
		float innerCircleRadius = 30.0f;
		float centerX = GameConfig.WORLD_WIDTH / 2.0f - GameConfig.BLUE_ENEMY_SHIP_WIDTH / 2.0f;
		float centerY = GameConfig.WORLD_HEIGHT * 0.7f;
		float angleStep = 18.0f;
		float x, y;

		for (float a = 0.0f; a < 360.0f; a += angleStep) {
			x = centerX + MathUtils.sinDeg(a) * circleRadius;
			y = centerY + MathUtils.cosDeg(a) * circleRadius;
			blueEnemyShip = new BlueEnemyShip();
			blueEnemyShip.setTexture(enemyAtlas);
			// Lives vary from 0.8 to 1.2 times the base. With a base of 10, the product lies
			// between 8 and 12 and is truncated to an int.
			blueEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
			blueEnemyShip.setCircularRotationDegree(a);
			blueEnemyShip.setEnemyWaveType(enemyWaveType);
			blueEnemyShip.setPosition(x, y);
			blueEnemyShip.setTargetX(x);
			blueEnemyShip.setTargetY(y);
			enemyShips.add(blueEnemyShip);
			stage.addActor(blueEnemyShip);
		}

		for (float a = 0.0f; a < 360.0f; a += angleStep) {
			x = centerX + MathUtils.sinDeg(a) * innerCircleRadius;
			y = centerY + MathUtils.cosDeg(a) * innerCircleRadius;
			blueEnemyShip = new BlueEnemyShip();
			blueEnemyShip.setTexture(enemyAtlas);
			blueEnemyShip.setLives((int) (lives * MathUtils.random(0.8f, 1.2f)));
			blueEnemyShip.setCircularRotationDegree(a);
			blueEnemyShip.setEnemyWaveType(enemyWaveType);
			blueEnemyShip.setPosition(x, y);
			blueEnemyShip.setTargetX(x);
			blueEnemyShip.setTargetY(y);
			enemyShips.add(blueEnemyShip);
			stage.addActor(blueEnemyShip);
		}
	}

	/**
	 * Forces a 7 by 7 grid whose rows keep 1, 3, 5, 7, 5, 3 and 1 ships, 25 in all, forming a
	 * diamond centred on column 3.
	 */
	private void createRombusTopology() {
		enemyShipCol = 7;
		enemyShipRow = 7;
		BlueEnemyShip blueEnemyShip;
		int spaceXBetween = (int) ((GameConfig.WORLD_WIDTH - enemyShipCol
				* GameConfig.BLUE_ENEMY_SHIP_WIDTH) / (enemyShipCol + 1));
		for (int i = 0; i < enemyShipCol; i++) {
			for (int j = 0; j < enemyShipRow; j++) {
				if (j == 0
						&& (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6))
					continue;
				if (j == 1 && (i == 0 || i == 1 || i == 5 || i == 6))
					continue;
				if (j == 2 && (i == 0 || i == 6))
					continue;
				if (j == 4 && (i == 0 || i == 6))
					continue;
				if (j == 5 && (i == 0 || i == 1 || i == 5 || i == 6))
					continue;
				if (j == 6
						&& (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6))
					continue;
				blueEnemyShip = createSingleEnemy(i, j, spaceXBetween,
						GameConfig.BLUE_ENEMY_SHIP_WIDTH,
						GameConfig.BLUE_ENEMY_SHIP_HEIGHT);
				enemyShips.add(blueEnemyShip);
				stage.addActor(blueEnemyShip);
			}
		}
	}

	/**
	 * A 7 by 4 grid whose rows keep 7, 5, 3 and 1 ships from row 0 down, 16 in all. Higher rows
	 * get a lower target y, so the widest row ends up on top.
	 */
	private void createInverseTriangleTopology() {
		enemyShipCol = 7;
		enemyShipRow = 4;
		BlueEnemyShip blueEnemyShip;
		int spaceXBetween = (int) ((GameConfig.WORLD_WIDTH - enemyShipCol
				* GameConfig.BLUE_ENEMY_SHIP_WIDTH) / (enemyShipCol + 1));
		for (int i = 0; i < enemyShipCol; i++) {
			for (int j = 0; j < enemyShipRow; j++) {
				if (j == 3
						&& (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6))
					continue;
				if (j == 2 && (i == 0 || i == 1 || i == 5 || i == 6))
					continue;
				if (j == 1 && (i == 0 || i == 6))
					continue;
				blueEnemyShip = createSingleEnemy(i, j, spaceXBetween,
						GameConfig.BLUE_ENEMY_SHIP_WIDTH,
						GameConfig.BLUE_ENEMY_SHIP_HEIGHT);
				enemyShips.add(blueEnemyShip);
				stage.addActor(blueEnemyShip);
			}
		}
	}

	/**
	 * The same 7 by 4 grid, with rows keeping 1, 3, 5 and 7 ships, so the single ship is on top;
	 * 16 in all.
	 */
	private void createTriangleTopology() {
		enemyShipCol = 7;
		enemyShipRow = 4;

		BlueEnemyShip blueEnemyShip;
		int spaceXBetween = (int) ((GameConfig.WORLD_WIDTH - enemyShipCol
				* GameConfig.BLUE_ENEMY_SHIP_WIDTH) / (enemyShipCol + 1));
		for (int i = 0; i < enemyShipCol; i++) {
			for (int j = 0; j < enemyShipRow; j++) {
				if (j == 0
						&& (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6))
					continue;
				if (j == 1 && (i == 0 || i == 1 || i == 5 || i == 6))
					continue;
				if (j == 2 && (i == 0 || i == 6))
					continue;
				blueEnemyShip = createSingleEnemy(i, j, spaceXBetween,
						GameConfig.BLUE_ENEMY_SHIP_WIDTH,
						GameConfig.BLUE_ENEMY_SHIP_HEIGHT);
				enemyShips.add(blueEnemyShip);
				stage.addActor(blueEnemyShip);
			}
		}
	}

	/**
	 * Builds one ship for the grid cell at column i, row j. It sets lives and texture from
	 * enemyPatternType, then a start position and targets from enemyWaveType. Heavy ships get
	 * exactly twice the base lives, and others a random 0.8 to 1.2 share. enemyShipCol and
	 * enemyShipRow must already hold the grid size the caller loops over.
	 */
	public BlueEnemyShip createSingleEnemy(int i, int j, float spaceXBetween,
			float width, float height) {

		BlueEnemyShip blueEnemyShip = new BlueEnemyShip();
		// This value is kept only for NORMAL, ALL_HEAVY and untested patterns; every other branch
		// sets lives again.
		int lifeFactor = (int) (lives * MathUtils.random(0.8f, 1.2f));
		blueEnemyShip.setLives(lifeFactor);
		if (enemyPatternType == EnemyPatternType.NORMAL)
			blueEnemyShip.setTexture(enemyAtlas);
		else if (enemyPatternType == EnemyPatternType.FIRST_LINE) {
			if (j == 0) {
				blueEnemyShip.setLives(lives * 2);
				blueEnemyShip.setTexture(heavyEnemyAtlas);
			} else {
				blueEnemyShip.setLives((int) (lives * MathUtils.random(
						0.8f, 1.2f)));
				blueEnemyShip.setTexture(enemyAtlas);
			}
		} else if (enemyPatternType == EnemyPatternType.LAST_LINE) {
			if (j == enemyShipRow - 1) {
				blueEnemyShip.setLives(lives * 2);
				blueEnemyShip.setTexture(heavyEnemyAtlas);
			} else {
				blueEnemyShip.setLives((int) (lives * MathUtils.random(
						0.8f, 1.2f)));
				blueEnemyShip.setTexture(enemyAtlas);
			}
		} else if (enemyPatternType == EnemyPatternType.FIRST_LAST_LINE) {
			if ((j == enemyShipRow - 1) || j == 0) {
				blueEnemyShip.setLives(lives * 2);
				blueEnemyShip.setTexture(heavyEnemyAtlas);
			} else {
				blueEnemyShip.setLives((int) (lives * MathUtils.random(
						0.8f, 1.2f)));
				blueEnemyShip.setTexture(enemyAtlas);
			}
		} else if (enemyPatternType == EnemyPatternType.MIDDLE) {
			// Marks a 2 by 2 block of heavy ships. Example: 7 columns and 4 rows give
			// middleEnemyCol 2 and middleEnemyRow 1, so the cells with i in {2, 3} and j in {1, 2}
			// are heavy.
			int middleEnemyCol = (enemyShipCol / 2) - 1;
			int middleEnemyRow = (enemyShipRow / 2) - 1;
			if (((i == middleEnemyCol || i == middleEnemyCol + 1) && (j == middleEnemyRow || j == middleEnemyRow + 1))) {
				blueEnemyShip.setTexture(heavyEnemyAtlas);
				blueEnemyShip.setLives(lives * 2);
			} else {
				blueEnemyShip.setLives((int) (lives * MathUtils.random(
						0.8f, 1.2f)));
				blueEnemyShip.setTexture(enemyAtlas);
			}
		} else if (enemyPatternType == EnemyPatternType.CROSS) {
			// Heavy ships fill the whole middle column and middle row. Example: in a 7 by 7 grid,
			// every cell with i == 3 or j == 3 is heavy, which is 13 cells before the layout skips
			// any.
			int middleEnemyCol = (enemyShipCol / 2);
			int middleEnemyRow = (enemyShipRow / 2);
			if (i == middleEnemyCol || j == middleEnemyRow) {
				blueEnemyShip.setLives(lives * 2);
				blueEnemyShip.setTexture(heavyEnemyAtlas);
			} else {
				blueEnemyShip.setLives((int) (lives * MathUtils.random(
						0.8f, 1.2f)));
				blueEnemyShip.setTexture(enemyAtlas);
			}
		} else if (enemyPatternType == EnemyPatternType.ALL_HEAVY) {
			blueEnemyShip.setTexture(heavyEnemyAtlas);
		}

		blueEnemyShip.setEnemyWaveType(enemyWaveType);

		// Top arrival starts each row enemyShipRow rows above its target. Example with a height of
		// 20 and 4 rows: row 0 starts at WORLD_HEIGHT - 10 - 22 + 88 = WORLD_HEIGHT + 56 and
		// targets WORLD_HEIGHT - 22.
		if (enemyWaveType == EnemyArrivalType.FROM_TOP
				|| enemyWaveType == EnemyArrivalType.FROM_TOP_CIRCULAR) {
			blueEnemyShip.setPosition(
					(spaceXBetween + i * (width + spaceXBetween)),
					(GameConfig.WORLD_HEIGHT - 10f - ((j + 1) * (height + 2f))
							+ enemyShipRow * (height + 2f)));
			blueEnemyShip
					.setOriginalX((spaceXBetween + i * (width + spaceXBetween)));
			blueEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT
					- ((j + 1) * (height + 2f)));
		} else if (enemyWaveType == EnemyArrivalType.FROM_BOTTOM) {
			// Bottom arrival starts every row below the screen, lower for higher j, and uses the
			// same target y as top arrival.
			blueEnemyShip.setPosition(
					(spaceXBetween + i * (width + spaceXBetween)),
					(-height - ((j + 1) * (height + 2f)) - (enemyShipRow * (height + 2f))));
			blueEnemyShip
					.setOriginalX((spaceXBetween + i * (width + spaceXBetween)));
			blueEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT
					- (((j + 1) * (height + 2f))));
		} else if (enemyWaveType == EnemyArrivalType.FROM_LEFT
				|| enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR
				|| enemyWaveType == EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING) {
			// Ships start left of the screen in mirrored column order. The last column, i =
			// enemyShipCol - 1, starts at -spaceXBetween, nearest the edge, and each earlier
			// column one step further left, so the grid keeps its spacing while sliding in. The
			// target y here also subtracts half the ship's height.
			blueEnemyShip.setPosition((-spaceXBetween - ((enemyShipCol-1-i) * (width + spaceXBetween))),
					(GameConfig.WORLD_HEIGHT - 10f - ((j + 1) * (height + 2f)) ));
			blueEnemyShip
					.setOriginalX((spaceXBetween + i * (width + spaceXBetween)));
			blueEnemyShip.setTargetY((GameConfig.WORLD_HEIGHT - 10f
					- ((j + 1) * (height + 2f)) - blueEnemyShip.getHeight() / 2.0f));
			blueEnemyShip
					.setTargetX((spaceXBetween + i * (width + spaceXBetween)));
		} else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT
				|| enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR
				|| enemyWaveType == EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING) {
			// Right arrival starts column 0 at WORLD_WIDTH + spaceXBetween, so the grid enters as
			// a shifted copy of its final layout.
			blueEnemyShip.setPosition((GameConfig.WORLD_WIDTH + spaceXBetween + (i * (width + spaceXBetween))),
					(GameConfig.WORLD_HEIGHT - 10f - ((j + 1) * (height + 2f))));
			blueEnemyShip
					.setOriginalX((spaceXBetween + i * (width + spaceXBetween)));
			blueEnemyShip.setTargetY((GameConfig.WORLD_HEIGHT - 10f
					- ((j + 1) * (height + 2f)) - blueEnemyShip
					.getHeight() / 2.0f));
			blueEnemyShip.setTargetX(spaceXBetween + i
					* (width + spaceXBetween));
		} else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_SHIFTED) {

			// Each row starts a further 20% of the world width out for each step of its row index,
			// so row 0 arrives first and later rows trail in. Example: row 2 starts 0.4 *
			// WORLD_WIDTH further left than row 0.
			blueEnemyShip.setPosition(
					(-spaceXBetween - (((enemyShipCol - 1) - i) * (width + spaceXBetween)) - j
							* (GameConfig.WORLD_WIDTH) * 0.2f),
					(GameConfig.WORLD_HEIGHT - 10f - ((j + 1) * (height + 2f))));
			blueEnemyShip
					.setOriginalX((spaceXBetween + i
							* (width + spaceXBetween)));
			blueEnemyShip.setTargetY((GameConfig.WORLD_HEIGHT - 10f
					- ((j + 1) * (height + 2f)) ));
			blueEnemyShip
					.setTargetX((spaceXBetween + i
							* (width + spaceXBetween)));
			// The direction flags mark the initial horizontal travel: rightward for ships entering
			// from the left.
			blueEnemyShip.setGoingLeft(false);
			blueEnemyShip.setGoingRight(true);

		} else if (enemyWaveType == EnemyArrivalType.FROM_RIGHT_SHIFTED) {
			blueEnemyShip.setPosition(
					(GameConfig.WORLD_WIDTH + spaceXBetween
							+ (i * (width + spaceXBetween)) + j
							* (GameConfig.WORLD_WIDTH) * 0.2f),
					(GameConfig.WORLD_HEIGHT - 10f - ((j + 1) * (height + 2f))));
			blueEnemyShip
					.setOriginalX((spaceXBetween + i
							* (width + spaceXBetween)));
			blueEnemyShip.setTargetY((GameConfig.WORLD_HEIGHT - 10f
					- ((j + 1) * (height + 2f))));
			blueEnemyShip
					.setTargetX((spaceXBetween + i
							* (width + spaceXBetween)));
			blueEnemyShip.setGoingLeft(true);
			blueEnemyShip.setGoingRight(false);
		} else if (enemyWaveType == EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE) {
			// Even rows enter from the left and odd rows from the right, each with matching
			// direction flags.
			if (j % 2 == 0) {
				blueEnemyShip
						.setPosition(
								(-spaceXBetween - (((enemyShipCol - 1) - i) * (width + spaceXBetween))),
								(GameConfig.WORLD_HEIGHT - 10f - ((j + 1) * (height + 2f))));
				blueEnemyShip.setOriginalX((spaceXBetween + i
						* (width + spaceXBetween)));
				blueEnemyShip
						.setTargetY((GameConfig.WORLD_HEIGHT - 10f
								- ((j + 1) * (height + 2f)) ));
				blueEnemyShip.setTargetX((spaceXBetween + i
						* (width + spaceXBetween)));
				blueEnemyShip.setGoingLeft(false);
				blueEnemyShip.setGoingRight(true);
			} else {
				blueEnemyShip
						.setPosition(
								(GameConfig.WORLD_WIDTH + spaceXBetween + (i * (width + spaceXBetween))),
								(GameConfig.WORLD_HEIGHT - 10f - ((j + 1) * (height + 2f))));
				blueEnemyShip.setOriginalX((spaceXBetween + i
						* (width + spaceXBetween)));
				blueEnemyShip
						.setTargetY((GameConfig.WORLD_HEIGHT - 10f
								- ((j + 1) * (height + 2f))));
				blueEnemyShip.setTargetX((spaceXBetween + i
						* (width + spaceXBetween)));
				blueEnemyShip.setGoingLeft(true);
				blueEnemyShip.setGoingRight(false);
			}

		} else if (enemyWaveType == EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE) {

			// The upper half of the rows enters from the left, by integer division, so with 5 rows
			// that is rows 0 and 1; the rest come from the right.
			if (j < (enemyShipRow / 2)) {
				blueEnemyShip
						.setPosition(
								(-spaceXBetween - (((enemyShipCol - 1) - i) * (width + spaceXBetween))),
								(GameConfig.WORLD_HEIGHT - 10f - ((j + 1) * (height + 2f))));
				blueEnemyShip.setOriginalX((spaceXBetween + i
						* (width + spaceXBetween)));
				blueEnemyShip
						.setTargetY((GameConfig.WORLD_HEIGHT - 10f
								- ((j + 1) * (height + 2f)) ));
				blueEnemyShip.setTargetX((spaceXBetween + i
						* (width + spaceXBetween)));
				blueEnemyShip.setGoingLeft(false);
				blueEnemyShip.setGoingRight(true);
			} else {
				blueEnemyShip
						.setPosition(
								(GameConfig.WORLD_WIDTH + spaceXBetween + (i * (width + spaceXBetween))),
								(GameConfig.WORLD_HEIGHT - 10f - ((j + 1) * (height + 2f))));
				blueEnemyShip.setOriginalX((spaceXBetween + i
						* (width + spaceXBetween)));
				blueEnemyShip
						.setTargetY((GameConfig.WORLD_HEIGHT - 10f
								- ((j + 1) * (height + 2f))));
				blueEnemyShip.setTargetX((spaceXBetween + i
						* (width + spaceXBetween)));
				blueEnemyShip.setGoingLeft(true);
				blueEnemyShip.setGoingRight(false);
			}
		}
		// Wave types not tested above return the ship with no position or targets set here.
		return blueEnemyShip;
	}

	/**
	 * Uses the constructor's column and row counts unchanged and fills every cell, so a 6 by 3
	 * grid gives 18 ships.
	 */
	private void createClassicTopology() {
		BlueEnemyShip blueEnemyShip;
		int spaceXBetween = (int) ((GameConfig.WORLD_WIDTH - enemyShipCol
				* GameConfig.BLUE_ENEMY_SHIP_WIDTH) / (enemyShipCol + 1));

		for (int i = 0; i < enemyShipCol; i++)
			for (int j = 0; j < enemyShipRow; j++) {
				blueEnemyShip = createSingleEnemy(i, j, spaceXBetween,
						GameConfig.BLUE_ENEMY_SHIP_WIDTH,
						GameConfig.BLUE_ENEMY_SHIP_HEIGHT);
				enemyShips.add(blueEnemyShip);
				stage.addActor(blueEnemyShip);
			}
	}

	/**
	 * Returns each finished explosion to the pool and drops it from the list, so render stops
	 * drawing it.
	 */
	@Override
	public void removeFinishedEnemyObjectExplosions() {
		if (explosions == null)
			return;

		for (EnemyExplosionAnimation enemyExplosion : explosions) {
			if (enemyExplosion.isAnimationFinished()) {
				explosionPool.free(enemyExplosion);
				explosions.removeValue(enemyExplosion, true);
			}
		}
	}

	/**
	 * A null list and a list of size zero both count as empty.
	 */
	@Override
	public boolean isEnemyObjectsEmpty() {
		if (enemyShips == null)
			return true;
		return (enemyShips.size != 0) ? false : true;
	}

	/**
	 * Cancels the timers first, so no burst or charge callback runs against the cleared lists.
	 * Explosions go back to the pool before their list is cleared, because freeAll needs the
	 * entries.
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

	/**
	 * Removes the ship from the list using equals, detaches it from the stage, then starts an
	 * explosion at its last position. Null is ignored, and an argument that is not a BlueEnemyShip
	 * makes the cast throw ClassCastException.
	 */
	@Override
	public void removeEnemyObject(MeteoraActor enemyObject) {
		if (enemyObject != null) {
			enemyShips.removeValue(((BlueEnemyShip) enemyObject), false);
			((BlueEnemyShip) enemyObject).remove();
			generateEnemyExplosionEffect(enemyObject);
		}
	}

	/**
	 * Centres the effect on the ship's middle, shifted 15 units left and down. It is initialised
	 * with the explosion atlas every time, because pooled instances are reused.
	 */
	private void generateEnemyExplosionEffect(MeteoraActor enemyObject) {
		EnemyExplosionAnimation enemyExplosionAnimation = explosionPool
				.obtain();
		enemyExplosionAnimation.setPosition(enemyObject.getX()
				+ enemyObject.getWidth() / 2.0f - 15.0f, enemyObject.getY()
				+ enemyObject.getHeight() / 2.0f - 15.0f);
		enemyExplosionAnimation.init(explosionFrames);
		explosions.add(enemyExplosionAnimation);
	}

	/**
	 * True only when no ships remain and more than two seconds of update deltas have passed since
	 * the list became empty.
	 */
	@Override
	public boolean isWaveFinished() {
		return isEnemyObjectsEmpty() && (delayTime > 2.0f) ? true : false;
	}

	/**
	 * Returns the live list, not a copy, so callers see the removals made here.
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
