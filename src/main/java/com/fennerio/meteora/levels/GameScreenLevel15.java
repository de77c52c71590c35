/*
 * Runs level 15 as a chain of enemy waves played one at a time. The constructor loads six wave
 * modules into a stack and starts the top one. On each update the current wave is driven toward
 * the player ship; once it reports finished, it is disposed and the next one is popped. Render
 * draws whichever wave is current. The field actualEnemyWave links the two loops: it becomes null
 * only after the last wave is gone, and every use here checks for that.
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
import com.fennerio.meteora.modules.DumbbellEnemyShipsGameModul;
import com.fennerio.meteora.modules.SamuraiBossShipModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel15 extends AbstractMeteoraGame {

	/**
	 * Field initializers run after super(meteoraGame) returns, so game, stage, renderer, camera
	 * and screenShaker already hold whatever the superclass constructor set. Unlike the ship-group
	 * modules, this boss module also takes the renderer, camera and screen shaker.
	 */
	private SamuraiBossShipModul samuraiBossShipModul = new SamuraiBossShipModul(game, stage, 430, 75, 10f, renderer, camera, screenShaker);
	private BugEnemyShipsGameModul purpleEnemyShipsGameModul = new BugEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 5, 4, EnemyArrivalType.FROM_LEFT, MovementType.NORMAL,
			TopologyType.NORMAL, false, 0);
	private WaspEnemyShipsGameModul waspEnemyShipsGameModul2 = new WaspEnemyShipsGameModul(game, stage, 3, 0.004f, 100, 5, 4, EnemyArrivalType.FROM_TOP, MovementType.NORMAL,
			TopologyType.INVERSE_TRIANGLE, EnemyPatternType.NORMAL, false, 0);
	private WaspEnemyShipsGameModul waspEnemyShipsGameModul3 = new WaspEnemyShipsGameModul(game, stage, 3, 0.004f, 100, 5, 4, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL,
			TopologyType.TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0);
	private DumbbellEnemyShipsGameModul dumbbellEnemyShipsGameModul = new DumbbellEnemyShipsGameModul(game, stage, 4, 0.006f, 85, 5, 5, EnemyArrivalType.FROM_LEFT,
			MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.CROSS, false, 0.2f);
	private DumbbellEnemyShipsGameModul dumbbellEnemyShipsGameModul2 = new DumbbellEnemyShipsGameModul(game, stage, 4, 0.006f, 85, 5, 6, EnemyArrivalType.FROM_RIGHT,
			MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.FIRST_LAST_LINE, false, 0.1f);

	/**
	 * A Stack hands waves out last-in first-out, so the constructor pushes them in reverse play
	 * order: purpleEnemyShipsGameModul plays first and samuraiBossShipModul last.
	 */
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	public GameScreenLevel15(MeteoraGame meteoraGame) {
		super(meteoraGame);

		waves.add(samuraiBossShipModul);
		waves.add(dumbbellEnemyShipsGameModul2);
		waves.add(dumbbellEnemyShipsGameModul);
		waves.add(waspEnemyShipsGameModul3);
		waves.add(waspEnemyShipsGameModul2);
		waves.add(purpleEnemyShipsGameModul);
		// The first wave is popped and built in the constructor, so render and update already have
		// a live wave from their first call.
		actualEnemyWave = waves.pop();
		actualEnemyWave.createEnemyObjects();
	}

	@Override
	public void show() {
		super.show();
		// init() runs only after the superclass has finished its own show() work.
		init();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// The wave draws after the superclass's rendering in each frame, using the game's shared
		// sprite batch.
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

		// Enemies only advance once the intro animation has finished and a player ship exists;
		// these null checks also keep the coordinate calls below from failing.
		if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
			// The target is the ship's horizontal centre at three quarters of its height: a ship
			// at x=100, y=40 with width 60 and height 80 gives (130, 100).
			actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null, spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2f, spaceShip
					.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f);
		}

		if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			// The stack is checked before any further pop, so victory is set here only when the
			// wave that just ended was the last one.
			if (waves.isEmpty()) {
				victory = true;
			}

			// The finished wave releases its resources and the reference is cleared; if nothing
			// remains it stays null, and render and update then skip all wave work.
			actualEnemyWave.dispose();
			actualEnemyWave = null;

			if (!waves.isEmpty()) {
				// A wave's enemies are created only when it becomes current, so each module builds
				// its objects once, right before it plays.
				actualEnemyWave = waves.pop();
				actualEnemyWave.createEnemyObjects();
			}
		}
	}
}
