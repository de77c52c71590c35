/*
 * Builds a level screen whose five enemy formations, w1 through w5, play strictly in that order.
 * Each wave object is created up front as a field, yet its enemies exist only after
 * createEnemyObjects runs when the wave is popped from the stack. On each frame, update drives the
 * active wave with the player ship's position and moves on to the next wave when the active one
 * completes. Meanwhile, render draws the active wave using the game's sprite batch.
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
import com.fennerio.meteora.modules.BlueEnemyShipsGameModul;
import com.fennerio.meteora.modules.HenEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel31 extends AbstractMeteoraGame {
	/**
	 * w1 and w2 pass true for the boolean argument, unlike w3 to w5, which pass false.
	 */
	private WaspEnemyShipsGameModul w1 = new WaspEnemyShipsGameModul(game, stage, 20, 0.001f, 70, 5, 5, EnemyArrivalType.FROM_BOTTOM, MovementType.CIRCULAR, 
								TopologyType.CIRCLE, EnemyPatternType.NORMAL, true, 0);
	private BlueEnemyShipsGameModul w2 = new BlueEnemyShipsGameModul(game, stage, 22, 0.005f, 70, 6, 6, EnemyArrivalType.FROM_RIGHT, 
							MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.MIDDLE, true, 0);
	private HenEnemyShipsGameModul w3 = new HenEnemyShipsGameModul(game, stage, 23, 0.005f, 70, 5, 5, EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE, 
			MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.NORMAL, false, 0);
	/**
	 * AntEnemyShipsGameModul takes no EnemyPatternType argument, so this call is one argument
	 * shorter than the others.
	 */
	private AntEnemyShipsGameModul w4 = new AntEnemyShipsGameModul(game, stage, 22, 0.005f, 70, 5, 5, EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE, 
			MovementType.NORMAL, TopologyType.NORMAL, false, 0);
	private PurpleEnemyShipsGameModul w5 = new PurpleEnemyShipsGameModul(game, stage, 20, 0.005f, 70, 5, 5, EnemyArrivalType.FROM_BOTTOM, 
			MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0);
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	public GameScreenLevel31(MeteoraGame game) {
		super(game);
		waves.add(w5);
		waves.add(w4);
		waves.add(w3);
		waves.add(w2);
		waves.add(w1);
		
		actualEnemyWave = waves.pop();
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
		if(actualEnemyWave != null)
			actualEnemyWave.render(game.getSpriteBatch(), delta);
		if(actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			victory = true;
		}
	}

	@Override
	protected void update(float delta) {		
		super.update(delta);		
		// Waves are only driven once the intro animation has finished and a player ship exists;
		// until then the current wave is still rendered but not updated. The third argument is
		// always true inside this guard.
		if(intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null)
			actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
			spaceShip.getSpaceShip().getX() + (spaceShip.getSpaceShip().getWidth() / 2f), spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f);
		
		if(actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
			if(waves.isEmpty())
				victory = true;
			actualEnemyWave.dispose();
			actualEnemyWave = null;
			if(! waves.isEmpty()) {
				actualEnemyWave = waves.pop();
				actualEnemyWave.createEnemyObjects();
			}
		}
	}

}
