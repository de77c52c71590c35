/*
 * Plays a level of five waves from a stack, one at a time. In play order they are meteorModul,
 * waspEnemyShipsGameModul, rotorMediumShipModul and meteorModul2, ending with rotatingEnemyShip.
 * Each frame, update drives the active wave with the player ship's aim point. Once the wave
 * reports finished, update disposes of it and pops and creates the next. Victory is set when the
 * final wave finishes.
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
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.RotatingShipGameModul;
import com.fennerio.meteora.modules.RotorMediumShipModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel22 extends AbstractMeteoraGame {

	private MeteorsFromTopGameModul meteorModul = new
			MeteorsFromTopGameModul(game, stage,
			70, 0.4f, 4, MeteorColor.ORANGE, true);

	private WaspEnemyShipsGameModul waspEnemyShipsGameModul = new WaspEnemyShipsGameModul(game, stage,
			14, 0.004f, 100, 5, 4,
			EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.LAST_LINE, false, 0.6f);

	/**
	 * This module also takes the renderer, camera and screenShaker from the base class;
	 * initializers run after super(game), so those hold whatever the base constructor assigned.
	 */
	private RotorMediumShipModul rotorMediumShipModul = new RotorMediumShipModul(game, stage,
			700, 40, 0.4f, renderer, camera, screenShaker);

	private MeteorsFromTopGameModul meteorModul2 = new
			MeteorsFromTopGameModul(game, stage,
			60, 0.08f, 8, MeteorColor.ORANGE, true);

	private RotatingShipGameModul rotatingEnemyShip = new RotatingShipGameModul(game, stage,
			45, 128, 0.18f);

	/**
	 * Pending waves; the wave pushed last is played first.
	 */
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	
	public GameScreenLevel22(MeteoraGame game) {
		super(game);
		// Pushed in reverse play order, so rotatingEnemyShip comes last.
		waves.add(rotatingEnemyShip);
		waves.add(meteorModul2);
		waves.add(rotorMediumShipModul);
		waves.add(waspEnemyShipsGameModul);
		waves.add(meteorModul);
		// Starts meteorModul and creates its objects before show() runs.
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
			// Draws the active wave with the game's shared sprite batch.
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

		// Waves only move after the intro animation and while a player ship exists.
		if (intoAnimationFinished && actualEnemyWave != null &&
				spaceShip != null && spaceShip.getSpaceShip() != null) {
			// The aim point is the ship's centre x and three quarters of its height above its y: x
			// 80, width 40, y 10 and height 60 give 100, 55.
			actualEnemyWave.update(delta, victory,spaceShip.getSpaceShip() != null,
					spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
					spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight()*0.75f);
		}

		if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			// Evaluated before the pop, so it is true only when the wave that just ended was the
			// last one.
			if (waves.isEmpty()) {
				victory = true;
			}

			// The old wave is disposed before the next one creates its objects.
			actualEnemyWave.dispose();
			actualEnemyWave = null;
			if (!waves.isEmpty()) {
				actualEnemyWave = waves.pop();
				actualEnemyWave.createEnemyObjects();
			}
		}
	}
}
