/*
 * Runs one level as five enemy waves, only one of them active at a time. The constructor pushes
 * the waves onto a stack and starts the top one. Each frame, update feeds the active wave the
 * player ship's aim point. When the wave reports it is finished, update disposes of it and pops
 * and creates the next. Victory is set on the frame the last wave finishes with nothing left to
 * pop.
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
import com.fennerio.meteora.modules.GreenEnemyShipsGameModul;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.PinkEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel2 extends AbstractMeteoraGame {
	
	/**
	 * Field initializers run after super(game) returns, so game and stage here hold whatever the
	 * base constructor assigned.
	 */
	private GreenEnemyShipsGameModul greenEnemyShipsGameModul = new
			GreenEnemyShipsGameModul(game, stage,
			1, 0.005f, 60, 5, 4,
			EnemyArrivalType.FROM_TOP, MovementType.NORMAL,TopologyType.NORMAL, EnemyPatternType.NORMAL, false, 0f);

	private GreenEnemyShipsGameModul greenEnemyShipsGameModul2 = new
			GreenEnemyShipsGameModul(game, stage,
			1, 0.003f, 60, 4, 4,
			EnemyArrivalType.FROM_LEFT, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.ALL_HEAVY, false, 0f);

	private MeteorsFromTopGameModul meteorModul5 = new
			MeteorsFromTopGameModul(game, stage,
			45, 0.09f, 2, MeteorColor.ORANGE, false);

	private MeteorsFromTopGameModul meteorModul6 = new
			MeteorsFromTopGameModul(game, stage,
			45, 0.09f, 2, MeteorColor.ORANGE, false);

	private PinkEnemyShipsGameModul pinkEnemyShipsGameModul = new
			PinkEnemyShipsGameModul(game, stage,
			1, 0.003f, 60, 5, 4,
			EnemyArrivalType.FROM_LEFT_CIRCULAR, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.NORMAL, false, 0f);

	/**
	 * Holds the pending waves; the wave added last is played first.
	 */
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();


	public GameScreenLevel2(MeteoraGame game) {
		super(game);
		// Push order is the reverse of play order: greenEnemyShipsGameModul plays first, then
		// meteorModul6, pinkEnemyShipsGameModul, meteorModul5 and finally
		// greenEnemyShipsGameModul2.
		waves.add(greenEnemyShipsGameModul2);
		waves.add(meteorModul5);
		waves.add(pinkEnemyShipsGameModul);
		waves.add(meteorModul6);
		waves.add(greenEnemyShipsGameModul);
		// The first wave is popped and given its enemy objects here, before show() runs.
		this.actualEnemyWave = waves.pop();
		actualEnemyWave.createEnemyObjects();
	}

	@Override
	public void show() {
		super.show();
		// Calls the inherited init() after the base show().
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
			actualEnemyWave.isWaveFinished();
		}
	}

	@Override
	protected void update(float delta) {
		super.update(delta);

		// The wave only moves once the intro animation is over and while a player ship object
		// exists.
		if (intoAnimationFinished && actualEnemyWave != null &&
				spaceShip != null && spaceShip.getSpaceShip() != null) {
			// The aim point is the ship's horizontal centre, three quarters of its height above
			// its y: a ship at x 100, y 20, 64 wide and 80 high gives 132, 80.
			actualEnemyWave.update(delta, victory,spaceShip.getSpaceShip() != null,
					spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
					spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight()*0.75f);
		}

		// The finished wave is disposed and the field cleared before the next wave creates its
		// objects.
		if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			actualEnemyWave.dispose();
			actualEnemyWave = null;
			if (waves.size() != 0) {
				actualEnemyWave = waves.pop();
				actualEnemyWave.createEnemyObjects();
			}
			// This is reached with both conditions true only when no wave was popped just above,
			// so it marks the end of the last wave.
			if (waves.size() == 0 && actualEnemyWave == null) {
				victory = true;
			}
		}
	}
}
