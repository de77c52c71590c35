/*
 * Plays level 17 as five waves: a meteor module first, then bug, dumbbell, pink and fly enemy
 * groups. The constructor pushes them onto a stack and makes the top one current. Update feeds
 * that wave the ship's position and, when it finishes, disposes it and pops the next, while render
 * draws the current wave. actualEnemyWave is shared state and is null once every wave has been
 * played.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MeteorColor;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.BugEnemyShipsGameModul;
import com.fennerio.meteora.modules.DumbbellEnemyShipsGameModul;
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.PinkEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel17 extends AbstractMeteoraGame {

	/**
	 * The meteor module takes a MeteorColor instead of arrival, movement and topology settings,
	 * yet it sits in the same Stack<EnemyWave> and goes through the same wave calls as the ship
	 * modules.
	 */
	private MeteorsFromTopGameModul meteorModul = new MeteorsFromTopGameModul(game, stage, 40, 0.09f, 3, MeteorColor.ORANGE, true);
	private BugEnemyShipsGameModul bugEnemyShipsGameModul = new BugEnemyShipsGameModul(game, stage, 4, 0.008f, 100, 5, 4, EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE,
			MovementType.NORMAL, TopologyType.NORMAL, false, 0);
	private DumbbellEnemyShipsGameModul dumbbellEnemyShipsGameModul2 = new DumbbellEnemyShipsGameModul(game, stage, 4, 0.006f, 85, 5, 6, EnemyArrivalType.FROM_BOTTOM,
			MovementType.NORMAL, TopologyType.RIGHT_HEAVY_TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0.1f);
	private PinkEnemyShipsGameModul pinkEnemyShipsGameModul = new PinkEnemyShipsGameModul(game, stage, 4, 0.007f, 60, 6, 5, EnemyArrivalType.FROM_TOP, MovementType.NORMAL,
			TopologyType.NORMAL, EnemyPatternType.CROSS, false, 0.2f);
	private FlyEnemyShipsGameModul flyEnemyShipsGameModul = new FlyEnemyShipsGameModul(game, stage, 6, 0.007f, 100, 5, 5, EnemyArrivalType.FROM_TOP_CIRCULAR, MovementType.NORMAL,
			TopologyType.INVERSE_TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0);

	/**
	 * Last in, first out: meteorModul, pushed last, is popped first, and flyEnemyShipsGameModul,
	 * pushed first, plays last.
	 */
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	public GameScreenLevel17(MeteoraGame meteoraGame) {
		super(meteoraGame);

		waves.add(flyEnemyShipsGameModul);
		waves.add(pinkEnemyShipsGameModul);
		waves.add(dumbbellEnemyShipsGameModul2);
		waves.add(bugEnemyShipsGameModul);
		waves.add(meteorModul);
		actualEnemyWave = waves.pop();
		// Building the first wave here means the level starts with enemies in place without
		// waiting for an update call.
		actualEnemyWave.createEnemyObjects();
	}

	@Override
	public void show() {
		super.show();
		// init() follows super.show() so that it runs after the superclass's setup.
		init();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Draws the current wave over the superclass's output with the game's sprite batch;
		// nothing is drawn after the last wave is gone.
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

		// No wave logic runs during the intro animation or without a player ship; the checks also
		// guard the getX, getY, getWidth and getHeight calls.
		if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
			// The aim point is the ship's centre column at 75% of its height: a 40 by 40 ship at
			// (0, 0) yields (20, 30).
			actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null, spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2f, spaceShip
					.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f);
		}

		if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			// Victory is set here only when the stack is already empty, meaning the finished wave
			// was the final one.
			if (waves.isEmpty()) {
				victory = true;
			}

			// The wave is disposed and cleared even when it was the last, so no finished wave
			// stays referenced.
			actualEnemyWave.dispose();
			actualEnemyWave = null;

			if (!waves.isEmpty()) {
				// Pops the following module and builds its enemy objects immediately, so it takes
				// over from the next update.
				actualEnemyWave = waves.pop();
				actualEnemyWave.createEnemyObjects();
			}
		}
	}
}
