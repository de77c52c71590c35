/*
 * Plays level 18 as five waves that open and close with a rotating-ship module, with fly, bug and
 * wasp groups between them. The constructor stacks the modules and starts the top one. Update
 * advances it using the ship's position and, when it finishes, disposes it and pops the next,
 * while render draws it. actualEnemyWave holds the current wave and is null after the last one.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.BugEnemyShipsGameModul;
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotatingShipGameModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel18 extends AbstractMeteoraGame {

	/**
	 * Two instances of the same rotating-ship module with different settings; as separate objects,
	 * each one is created, played and disposed on its own.
	 */
	private RotatingShipGameModul rotatingEnemyShip = new RotatingShipGameModul(game, stage, 12, 125, 0.2f);
	private FlyEnemyShipsGameModul flyEnemyShipsGameModul = new FlyEnemyShipsGameModul(game, stage, 5, 0.004f, 120, 5, 5, EnemyArrivalType.FROM_LEFT, MovementType.NORMAL,
			TopologyType.SAND_CLOCK, EnemyPatternType.MIDDLE, false, 0);
	private BugEnemyShipsGameModul bugEnemyShipsGameModul = new BugEnemyShipsGameModul(game, stage, 5, 0.003f, 100, 5, 4, EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE,
			MovementType.NORMAL, TopologyType.NORMAL, false, 0);
	private WaspEnemyShipsGameModul waspEnemyShipsGameModul2 = new WaspEnemyShipsGameModul(game, stage, 13, 0.004f, 110, 5, 5, EnemyArrivalType.FROM_TOP, MovementType.NORMAL,
			TopologyType.ROMBUS, EnemyPatternType.NORMAL, false, 1f);
	private RotatingShipGameModul rotatingEnemyShip2 = new RotatingShipGameModul(game, stage, 10, 100, 0.15f);

	/**
	 * Pushed in reverse play order: rotatingEnemyShip, pushed last, is popped first, and
	 * rotatingEnemyShip2 ends the level.
	 */
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	public GameScreenLevel18(MeteoraGame meteoraGame) {
		super(meteoraGame);

		waves.add(rotatingEnemyShip2);
		waves.add(waspEnemyShipsGameModul2);
		waves.add(bugEnemyShipsGameModul);
		waves.add(flyEnemyShipsGameModul);
		waves.add(rotatingEnemyShip);
		actualEnemyWave = waves.pop();
		// Only the popped wave creates its enemy objects; the other four stay unbuilt until they
		// become current.
		actualEnemyWave.createEnemyObjects();
	}

	@Override
	public void show() {
		super.show();
		// init() is called after super.show() has run.
		init();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Wave drawing is skipped once the reference is null after the last wave.
		if (actualEnemyWave != null) {
			actualEnemyWave.render(game.getSpriteBatch(), delta);
		}

		if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			victory = true;
		}
	}

	@Override
	protected void update(float delta) {
		super.update(delta);

		// Waves wait for the intro animation to finish and for a player ship to exist before they
		// get any update.
		if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
			// The point handed to the wave is the ship's horizontal centre at three quarters of
			// its height: for x=10, y=20, width 80, height 40 that is (50, 50).
			actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null, spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2f, spaceShip
					.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f);
		}

		if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			// The empty-stack test runs before any pop, so victory is set here only by the last
			// wave.
			if (waves.isEmpty()) {
				victory = true;
			}

			// Disposing before clearing the reference releases the finished wave; with no waves
			// left the null reference stops all later wave work.
			actualEnemyWave.dispose();
			actualEnemyWave = null;

			if (!waves.isEmpty()) {
				// The next wave becomes current and builds its enemies at once.
				actualEnemyWave = waves.pop();
				actualEnemyWave.createEnemyObjects();
			}
		}
	}
}
