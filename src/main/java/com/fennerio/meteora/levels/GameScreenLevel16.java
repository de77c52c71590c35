/*
 * Plays level 16 as five enemy waves in sequence, made of fly, wasp and orange enemy types. The
 * constructor stacks the modules and makes the top one current. Update advances that wave and,
 * when it finishes, disposes it and makes the next one current, while render draws it. Both loops
 * share actualEnemyWave, which becomes null once the stack is exhausted.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel16 extends AbstractMeteoraGame {

	/**
	 * Each module is built as a field after the superclass constructor, so it can use the
	 * inherited game and stage; only its enemy objects wait for createEnemyObjects.
	 */
	private FlyEnemyShipsGameModul flyEnemyShipsGameModul = new FlyEnemyShipsGameModul(game, stage, 5, 0.005f, 100, 5, 5, EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE,
			MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.NORMAL, false, 0);
	private WaspEnemyShipsGameModul waspEnemyShipsGameModul = new WaspEnemyShipsGameModul(game, stage, 5, 0.005f, 100, 5, 4, EnemyArrivalType.FROM_LEFT, MovementType.NORMAL,
			TopologyType.SAND_CLOCK, EnemyPatternType.FIRST_LAST_LINE, false, 0.3f);
	private OrangeEnemyShipsGameModul orangeEnemyShipsGameModul = new OrangeEnemyShipsGameModul(game, stage, 4, 0.005f, 60, 5, 6, EnemyArrivalType.FROM_LEFT_SHIFTED,
			MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.LAST_LINE, false, 0);
	private FlyEnemyShipsGameModul flyEnemyShipsGameModul2 = new FlyEnemyShipsGameModul(game, stage, 5, 0.005f, 100, 5, 5, EnemyArrivalType.FROM_TOP, MovementType.NORMAL,
			TopologyType.INVERSE_TRIANGLE, EnemyPatternType.NORMAL, false, 0);
	private FlyEnemyShipsGameModul flyEnemyShipsGameModul3 = new FlyEnemyShipsGameModul(game, stage, 5, 0.005f, 100, 5, 5, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL,
			TopologyType.TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0);

	/**
	 * Waves are pushed in reverse play order because pop takes the last one pushed:
	 * flyEnemyShipsGameModul starts the level and flyEnemyShipsGameModul3 closes it.
	 */
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	public GameScreenLevel16(MeteoraGame meteoraGame) {
		super(meteoraGame);

		waves.add(flyEnemyShipsGameModul3);
		waves.add(flyEnemyShipsGameModul2);
		waves.add(orangeEnemyShipsGameModul);
		waves.add(waspEnemyShipsGameModul);
		waves.add(flyEnemyShipsGameModul);
		actualEnemyWave = waves.pop();
		// Only the first wave builds its enemies now; the others stay idle in the stack until
		// update pops them.
		actualEnemyWave.createEnemyObjects();
	}

	@Override
	public void show() {
		super.show();
		// Called after super.show() so that the superclass has set up its part of the screen
		// first.
		init();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Skipped once the final wave has been disposed and the reference is null.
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

		// Gated on the finished intro animation and a present ship, so waves receive no update at
		// all while the ship is absent.
		if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
			// Passes the point at the ship's horizontal middle and 0.75 of its height: width 50
			// and height 60 at (200, 10) give (225, 55).
			actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null, spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2f, spaceShip
					.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f);
		}

		if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			// Only the last wave sets victory here, because the stack is tested before any further
			// pop.
			if (waves.isEmpty()) {
				victory = true;
			}

			// Disposal comes before the reference is dropped or replaced, so the old wave is
			// released while it is still reachable.
			actualEnemyWave.dispose();
			actualEnemyWave = null;

			if (!waves.isEmpty()) {
				// The next module is made current and its enemies are built in the same update
				// call, so render draws it in that frame.
				actualEnemyWave = waves.pop();
				actualEnemyWave.createEnemyObjects();
			}
		}
	}
}
