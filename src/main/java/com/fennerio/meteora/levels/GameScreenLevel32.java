/*
 * Runs a five-wave level screen in which a medium rotor ship appears third, between formation
 * waves. Waves wait in a stack until popped, and the constructor activates the first. From there,
 * update swaps in the next wave once the active one finishes and sets victory after the final one,
 * while render draws the active wave each frame.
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
import com.fennerio.meteora.modules.GreenEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotorMediumShipModul;

import java.util.Stack;

public class GameScreenLevel32 extends AbstractMeteoraGame {
	private BlueEnemyShipsGameModul w2 = new BlueEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT_SHIFTED, 
			MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.FIRST_LAST_LINE, false, 0);
	private GreenEnemyShipsGameModul w1 = new GreenEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_TOP, 
			MovementType.CIRCULAR, TopologyType.CIRCLE, EnemyPatternType.ALL_HEAVY, true, 0);
	/**
	 * The rotor ship module is handed the inherited renderer, camera and screenShaker in addition
	 * to game and stage.
	 */
	private RotorMediumShipModul rotorMediumShipModul = new RotorMediumShipModul(game, stage, 1000, 40, 0.4f, renderer, camera, screenShaker);
	private AntEnemyShipsGameModul w3 = new AntEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 6, 6, EnemyArrivalType.FROM_TOP, 
			MovementType.NORMAL, TopologyType.NORMAL, false, 0.6f);
	private OrangeEnemyShipsGameModul w4 = new OrangeEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 5, 5, EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE, 
			MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.ALL_HEAVY, false, 0);
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	public GameScreenLevel32(MeteoraGame game) {
		super(game);
		waves.add(w4);
		waves.add(w3);
		// Push order w4, w3, rotor ship, w2, w1 gives play order w1, w2, rotor ship, w3, w4.
		waves.add(rotorMediumShipModul);
		waves.add(w2);
		waves.add(w1);
		
		// Popping and creating the first wave here means a wave is ready before show or update
		// ever run.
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
		
		// When the last wave finishes the stack is empty, so victory is set, the wave is disposed
		// and actualEnemyWave stays null, which the null checks in render and update rely on.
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
