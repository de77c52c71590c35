/*
 * Plays a level of five waves taken from a stack, only one of them alive at a time. In play order
 * they are meteorModul, waspEnemyShipsGameModul, meteorModul2 and flyEnemyShipsGameModul, ending
 * with samuraiBossShipModul. Each frame, update drives the active wave with the player ship's aim
 * point. Once the wave reports finished, update disposes of it and pops and creates the next.
 * Victory is set when the finishing wave is the final one.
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
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.SparrowBossShipModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel20 extends AbstractMeteoraGame {

	/**
	 * This wave also takes the base class's renderer, camera and screenShaker. Field initializers
	 * run after super(game), so those hold whatever the base constructor assigned.
	 */
	private SparrowBossShipModul samuraiBossShipModul = new SparrowBossShipModul(game, stage,
			370, 75, 10f, renderer, camera, screenShaker);

	private MeteorsFromTopGameModul meteorModul = new MeteorsFromTopGameModul(game, stage,
			60, 0.07f, 3, MeteorColor.ORANGE, true);

	private WaspEnemyShipsGameModul waspEnemyShipsGameModul = new WaspEnemyShipsGameModul(game, stage,
			3, 0.004f, 100, 5, 4,
			EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.LAST_LINE, false, 0.6f);

	private MeteorsFromTopGameModul meteorModul2 = new
			MeteorsFromTopGameModul(game, stage,
			50, 0.1f, 3, MeteorColor.ORANGE, true);

	private FlyEnemyShipsGameModul flyEnemyShipsGameModul = new FlyEnemyShipsGameModul(game, stage,
			12, 0.004f, 100, 5, 4,
			EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING, MovementType.NORMAL, TopologyType.LEFT_HEAVY_TRIANGLE, EnemyPatternType.NORMAL, false, 0f);

	/**
	 * Pending waves; the last one pushed is played first.
	 */
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	
	public GameScreenLevel20(MeteoraGame game) {
		super(game);
		// Pushed in reverse play order, so the boss module pushed first comes out last.
		waves.add(samuraiBossShipModul);
		waves.add(flyEnemyShipsGameModul);
		waves.add(meteorModul2);
		waves.add(waspEnemyShipsGameModul);
		waves.add(meteorModul);
		// Starts meteorModul, the last one pushed, and creates its enemies before show() runs.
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

		// The wave only advances after the intro animation and while a player ship exists.
		if (intoAnimationFinished && actualEnemyWave != null &&
				spaceShip != null && spaceShip.getSpaceShip() != null) {
			// The aim point is the ship's centre x and 75% of its height above its y: x 200, width
			// 50, y 0 and height 40 give 225, 30.
			actualEnemyWave.update(delta, victory,spaceShip.getSpaceShip() != null,
					spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
					spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight()*0.75f);
		}

		if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			// The empty check runs before any pop, so it is true only when the wave that just
			// ended was the last.
			if (waves.isEmpty()) {
				victory = true;
			}
			// The old wave is disposed and cleared before the next one creates its objects.
			actualEnemyWave.dispose();
			actualEnemyWave = null;
			if (!waves.isEmpty()) {
				actualEnemyWave = waves.pop();
				actualEnemyWave.createEnemyObjects();
			}
		}
	}
}
