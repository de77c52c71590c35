/*
 * Runs a level made only of four meteor waves, played from a stack one at a time: meteorModul1 and
 * meteorModul2 in blue, then meteorModul3 in orange and meteorModul4 in red. Each frame, update
 * feeds the active wave the player ship's aim point. When that wave reports finished, update
 * disposes of it and pops the next. Victory is set once the last wave finishes.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.MeteorColor;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;

import java.util.Stack;

public class GameScreenLevel23 extends AbstractMeteoraGame {

	private MeteorsFromTopGameModul meteorModul1 = new
			MeteorsFromTopGameModul(game, stage,
			60, 0.1f, 5, MeteorColor.BLUE, false);

	private MeteorsFromTopGameModul meteorModul2 = new
			MeteorsFromTopGameModul(game, stage,
			70, 0.09f, 6, MeteorColor.BLUE, false);

	private MeteorsFromTopGameModul meteorModul3 = new
			MeteorsFromTopGameModul(game, stage,
			75, 0.08f, 7, MeteorColor.ORANGE, false);

	private MeteorsFromTopGameModul meteorModul4 = new
			MeteorsFromTopGameModul(game, stage,
			90, 0.08f, 6, MeteorColor.RED, false);

	/**
	 * Pending waves; the last one pushed is played first.
	 */
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();
	
	public GameScreenLevel23(MeteoraGame game) {
		super(game);
		// Pushed from meteorModul4 down to meteorModul1, so they play in numeric order.
		waves.add(meteorModul4);
		waves.add(meteorModul3);
		waves.add(meteorModul2);
		waves.add(meteorModul1);
		// Starts meteorModul1 and creates its objects before show() runs.
		this.actualEnemyWave = waves.pop();
		actualEnemyWave.createEnemyObjects();
	}

	@Override
	public void show() {
		super.show();
		init();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		if (actualEnemyWave != null) {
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

		// Only advances after the intro animation and while a player ship exists.
		if (intoAnimationFinished && actualEnemyWave != null &&
				spaceShip != null && spaceShip.getSpaceShip() != null) {
			// The aim point is the ship's centre x and 75% of its height above its y: x 0, width
			// 32, y 0 and height 40 give 16, 30.
			actualEnemyWave.update(delta, victory,spaceShip.getSpaceShip() != null,
					spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
					spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight()*0.75f);
		}

		if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			// Checked before popping, so it is true only when the final wave has just ended.
			if (waves.isEmpty()) {
				victory = true;
			}
			actualEnemyWave.dispose();
			actualEnemyWave = null;
			if (!waves.isEmpty()) {
				actualEnemyWave = waves.pop();
				actualEnemyWave.createEnemyObjects();
			}
		}
	}
}
