/*
 * Sets up a level screen of five waves, four ship formations followed by a boss encounter, played
 * in order through a stack held alongside the inherited screen state. The constructor pushes the
 * waves in reverse and pops the first so it can build its enemies at once. From then on, update
 * advances through the rest as each one finishes, and render draws whichever wave is current.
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
import com.fennerio.meteora.modules.DevilBossShipModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel30 extends AbstractMeteoraGame {
	/**
	 * The boss module also receives the inherited renderer, camera and screenShaker, which the
	 * formation modules here are not given.
	 */
	private DevilBossShipModul devilBossShipModul = new DevilBossShipModul(game, stage, 1200, 170, 10, renderer, camera, screenShaker);
	private WaspEnemyShipsGameModul w3 = new WaspEnemyShipsGameModul(game, stage, 19, 0.006f, 70, 7, 5, EnemyArrivalType.FROM_LEFT_SHIFTED, 
						MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.CROSS, false, 0);
	private BlueEnemyShipsGameModul w1 = new BlueEnemyShipsGameModul(game, stage, 20, 0.005f, 70, 5, 5, EnemyArrivalType.FROM_RIGHT, 
			MovementType.NORMAL, TopologyType.LEFT_HEAVY_TRIANGLE, EnemyPatternType.LAST_LINE, false, 0);
	private OrangeEnemyShipsGameModul w2 = new OrangeEnemyShipsGameModul(game, stage, 17, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT, 
			MovementType.NORMAL, TopologyType.LEFT_HEAVY_TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0.6f);
	private AntEnemyShipsGameModul w4 = new AntEnemyShipsGameModul(game, stage, 19, 0.005f, 70, 7, 6, EnemyArrivalType.FROM_RIGHT_SHIFTED, 
			MovementType.NORMAL, TopologyType.ROMBUS, false, 0);
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	public GameScreenLevel30(MeteoraGame game) {
		super(game);
		// Pushed first, so the boss sits at the bottom of the stack and is the last wave played,
		// after w1, w2, w3 and w4.
		waves.add(devilBossShipModul);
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
		if(intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null)
			actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
			spaceShip.getSpaceShip().getX() + (spaceShip.getSpaceShip().getWidth() / 2f), spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f);
		
		// A finished wave is disposed before the next one is popped, and createEnemyObjects runs
		// only when a wave becomes current. Once the boss finishes with the stack empty, victory
		// is set and actualEnemyWave stays null.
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
