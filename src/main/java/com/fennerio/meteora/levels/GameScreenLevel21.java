/*
 * Runs a level made of five enemy-ship waves, kept on a stack and played one at a time. In play
 * order they are antEnemyShipsGameModul, flyEnemyShipsGameModul, ghostEnemyShipsGameModul,
 * flyEnemyShipsGameModul2 and finally ghostEnemyShipsGameModul2. Each frame, update passes the
 * active wave the player ship's aim point. When that wave reports finished, update disposes of it
 * and starts the next. The level's victory flag is raised when the wave that finishes is the final
 * one on the stack.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.AntEnemyShipsGameModul;
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PinkEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel21 extends AbstractMeteoraGame {

	/**
	 * This module's constructor takes one argument fewer than the other ship modules here, with no
	 * EnemyPatternType among them.
	 */
	private AntEnemyShipsGameModul antEnemyShipsGameModul = new AntEnemyShipsGameModul(game, stage,
			13, 0.005f, 120, 5, 6,
			EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.ROMBUS, false, 0.6f);

	private FlyEnemyShipsGameModul flyEnemyShipsGameModul = new FlyEnemyShipsGameModul(game, stage,
			13, 0.005f, 150, 5, 4,
			EnemyArrivalType.FROM_TOP_CIRCULAR, MovementType.NORMAL,TopologyType.INVERSE_TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0f);

	/**
	 * ghostEnemyShipsGameModul is a PinkEnemyShipsGameModul, and ghostEnemyShipsGameModul2 below
	 * is an OrangeEnemyShipsGameModul.
	 */
	private PinkEnemyShipsGameModul ghostEnemyShipsGameModul = new
			PinkEnemyShipsGameModul(game, stage,
			13, 0.003f, 110, 5, 4,
			EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.NORMAL, false, 0f);

	private FlyEnemyShipsGameModul flyEnemyShipsGameModul2 = new FlyEnemyShipsGameModul(game, stage,
			13, 0.005f, 140, 5, 4,
			EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.FIRST_LINE, false, 0f);

	private OrangeEnemyShipsGameModul ghostEnemyShipsGameModul2 = new
			OrangeEnemyShipsGameModul(game, stage,
			13, 0.006f, 130, 5, 5,
			EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.CROSS, true, 0f);

	/**
	 * Pending waves; the wave pushed last is played first.
	 */
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	
	public GameScreenLevel21(MeteoraGame game) {
		super(game);
		// Pushed in reverse play order: ghostEnemyShipsGameModul2, pushed first, is the last wave
		// played.
		waves.add(ghostEnemyShipsGameModul2);
		waves.add(flyEnemyShipsGameModul2);
		waves.add(ghostEnemyShipsGameModul);
		waves.add(flyEnemyShipsGameModul);
		waves.add(antEnemyShipsGameModul);
		// Pops antEnemyShipsGameModul and builds its enemies before show() runs.
		this.actualEnemyWave = waves.pop();
		actualEnemyWave.createEnemyObjects();
	}

	@Override
	public void show() {
		super.show();
		// Runs the inherited init() after the base show().
		init();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		if (actualEnemyWave != null) {
			// Draws the active wave with the game's shared sprite batch, after the base screen has
			// rendered.
			actualEnemyWave.render(game.getSpriteBatch(), delta);
		}
		if (actualEnemyWave != null) {
			if (actualEnemyWave.isWaveFinished()) {
				victory = true;
			}
		}
	}

	@Override
	protected void update(float delta) {
		super.update(delta);

		// Waves only advance once the intro animation is over and a player ship exists.
		if (intoAnimationFinished && actualEnemyWave != null &&
				spaceShip != null && spaceShip.getSpaceShip() != null) {
			// The aim point is the ship's centre x and 75% of its height above its y: a ship at x
			// 300, y 40, 60 wide and 100 high gives 330, 115.
			actualEnemyWave.update(delta, victory,spaceShip.getSpaceShip() != null,
					spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
					spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight()*0.75f);
		}

		if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			// Checked before popping, so it is true only when the wave that just finished was the
			// last.
			if (waves.isEmpty()) {
				victory = true;
			}

			// The finished wave is disposed and the field cleared; the next wave, if any, then
			// creates its own objects.
			actualEnemyWave.dispose();
			actualEnemyWave = null;
			if (!waves.isEmpty()) {
				actualEnemyWave = waves.pop();
				actualEnemyWave.createEnemyObjects();
			}
		}
	}
}
