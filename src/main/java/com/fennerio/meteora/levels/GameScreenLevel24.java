/*
 * Runs a level made of five enemy-ship waves, named w1 to w5 and played in that order from a
 * stack. Only one wave is alive at a time. Each frame, update feeds the active wave the player
 * ship's aim point. When that wave reports finished, update disposes of it, then pops the next
 * wave and creates its objects. The victory flag is set when the finishing wave was the last one
 * on the stack.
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
import com.fennerio.meteora.modules.GreenEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel24 extends AbstractMeteoraGame {
	
	/**
	 * Field initializers run after super(game), so game and stage hold what the base constructor
	 * assigned.
	 */
	private WaspEnemyShipsGameModul w1 = new
			WaspEnemyShipsGameModul(game, stage,
			16, 0.004f, 100, 5, 4,
			EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.ALL_HEAVY, false, 0f);
	private FlyEnemyShipsGameModul w2 = new FlyEnemyShipsGameModul(game, stage,
			15, 0.004f, 100, 5, 4,
			EnemyArrivalType.FROM_TOP, MovementType.NORMAL,TopologyType.NORMAL, EnemyPatternType.FIRST_LINE, true, 0f);
	/**
	 * Like the ant module elsewhere, this constructor takes no EnemyPatternType argument.
	 */
	private BugEnemyShipsGameModul w3 = new
			BugEnemyShipsGameModul(game, stage,
			15, 0.003f, 100, 5, 5,
			EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.ROMBUS, true, 0f);
	private GreenEnemyShipsGameModul w4 = new
			GreenEnemyShipsGameModul(game, stage,
			16, 0.005f, 60, 3, 4,
			EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE, MovementType.NORMAL, TopologyType.LEFT_HEAVY_TRIANGLE, EnemyPatternType.FIRST_LINE, false, 0.6f);
	private PurpleEnemyShipsGameModul w5 = new PurpleEnemyShipsGameModul(game, stage,
			16, 0.003f, 100, 3, 4,
			EnemyArrivalType.FROM_LEFT_SHIFTED, MovementType.NORMAL, TopologyType.RIGHT_HEAVY_TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0.7f);
	/**
	 * Pending waves; the wave pushed last is played first.
	 */
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();


	public GameScreenLevel24(MeteoraGame game) {
		super(game);
		// Pushed from w5 down to w1, so w1 plays first and w5 last.
		waves.add(w5);
		waves.add(w4);
		waves.add(w3);
		waves.add(w2);
		waves.add(w1);
		// Starts w1 and builds its enemies before show() runs.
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

		// Waves only advance after the intro animation and while a player ship exists.
		if (intoAnimationFinished && actualEnemyWave != null &&
				spaceShip != null && spaceShip.getSpaceShip() != null) {
			// The aim point is the ship's centre x and 75% of its height above its y: x 150, width
			// 70, y 30 and height 80 give 185, 90.
			actualEnemyWave.update(delta, victory,spaceShip.getSpaceShip() != null,
					spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
					spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight()*0.75f);
		}

		if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			// Checked before the pop, so it is true only when the wave that just ended was w5, the
			// last on the stack.
			if (waves.isEmpty()) {
				victory = true;
			}
			// The finished wave is disposed and cleared before the next wave creates its objects.
			actualEnemyWave.dispose();
			actualEnemyWave = null;
			if (!waves.isEmpty()) {
				actualEnemyWave = waves.pop();
				actualEnemyWave.createEnemyObjects();
			}
		}
	}
}
