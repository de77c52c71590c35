/*
 * Plays level 19 as five waves, beginning with a rotor medium ship module and followed by purple,
 * dumbbell and two orange enemy groups. The constructor stacks the modules and makes the top one
 * current. Update advances that wave and, once it reports finished, disposes it and pops the next,
 * while render draws it. The field actualEnemyWave links both loops and is null only after the
 * final wave.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.DumbbellEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotorMediumShipModul;

import java.util.Stack;

public class GameScreenLevel19 extends AbstractMeteoraGame {

	/**
	 * Like the boss modules, this one also gets the inherited renderer, camera and screenShaker;
	 * they are read after the superclass constructor has run, as with all field initializers.
	 */
	private RotorMediumShipModul rotorMediumShipModul = new RotorMediumShipModul(game, stage, 150, 40, 0.4f, renderer, camera, screenShaker);
	private PurpleEnemyShipsGameModul purpleEnemyShipsGameModul = new PurpleEnemyShipsGameModul(game, stage, 6, 0.004f, 100, 5, 4, EnemyArrivalType.FROM_TOP, MovementType.NORMAL,
			TopologyType.INVERSE_TRIANGLE, EnemyPatternType.NORMAL, false, 0.4f);
	private DumbbellEnemyShipsGameModul dumbbellEnemyShipsGameModul2 = new DumbbellEnemyShipsGameModul(game, stage, 5, 0.006f, 85, 5, 6, EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE,
			MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.LAST_LINE, false, 0);
	private OrangeEnemyShipsGameModul orangeEnemyShipsGameModul = new OrangeEnemyShipsGameModul(game, stage, 6, 0.006f, 85, 5, 6, EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE,
			MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LINE, false, 0);
	private OrangeEnemyShipsGameModul orangeEnemyShipsGameModul2 = new OrangeEnemyShipsGameModul(game, stage, 5, 0.006f, 85, 5, 6, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL,
			TopologyType.TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0);

	/**
	 * The stack plays waves in reverse push order, so rotorMediumShipModul comes first and
	 * orangeEnemyShipsGameModul2 last.
	 */
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	public GameScreenLevel19(MeteoraGame meteoraGame) {
		super(meteoraGame);

		waves.add(orangeEnemyShipsGameModul2);
		waves.add(orangeEnemyShipsGameModul);
		waves.add(dumbbellEnemyShipsGameModul2);
		waves.add(purpleEnemyShipsGameModul);
		waves.add(rotorMediumShipModul);
		actualEnemyWave = waves.pop();
		// The first wave builds its enemies during construction, so it is ready before the first
		// frame.
		actualEnemyWave.createEnemyObjects();
	}

	@Override
	public void show() {
		super.show();
		// init() runs after the superclass's show() logic.
		init();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Nothing is drawn for waves once the last one has been disposed and the reference is
		// null.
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

		// Wave updates start only after the intro animation and only while a player ship exists,
		// which also protects the coordinate calls that follow.
		if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
			// The wave receives the ship's middle x and the y at 0.75 of its height: at (300, 60)
			// with width 40 and height 100 that is (320, 135).
			actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null, spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2f, spaceShip
					.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f);
		}

		if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			// Checked before popping, so victory is set here only when the finished wave was the
			// last one.
			if (waves.isEmpty()) {
				victory = true;
			}

			// The finished wave is disposed and dropped; if the stack is empty the reference stays
			// null for the rest of the level.
			actualEnemyWave.dispose();
			actualEnemyWave = null;

			if (!waves.isEmpty()) {
				// Pops the next module and creates its enemy objects immediately, so it is active
				// on the next update.
				actualEnemyWave = waves.pop();
				actualEnemyWave.createEnemyObjects();
			}
		}
	}
}
