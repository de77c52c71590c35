/*
 * Puts together a level screen of five waves, with a rotating ship module, w8, placed third
 * between four formations. The constructor stacks them so that pops yield w1, w2, w8, w3, w4, and
 * it readies w1 immediately. From there, update hands the current wave the player ship's aim
 * point, then retires it when finished and builds the next. Each frame render draws the current
 * wave, and an empty stack at completion marks the level won.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.BlueEnemyShipsGameModul;
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotatingShipGameModul;

import java.util.Stack;

public class GameScreenLevel34 extends AbstractMeteoraGame {
	private PurpleEnemyShipsGameModul w1 = new PurpleEnemyShipsGameModul(game, stage, 19, 0.005f, 80, 5, 5,
			EnemyArrivalType.FROM_TOP_CIRCULAR, MovementType.NORMAL, 
			TopologyType.INVERSE_TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0);
	private BlueEnemyShipsGameModul w2 = new BlueEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 6, 4,
			EnemyArrivalType.FROM_LEFT_CIRCULAR, MovementType.NORMAL, TopologyType.SAND_CLOCK, EnemyPatternType.MIDDLE, false, 0);
	/**
	 * Unlike the formation modules, RotatingShipGameModul is constructed with only game, stage and
	 * three numbers, with no arrival, movement or topology settings.
	 */
	private RotatingShipGameModul w8 = new RotatingShipGameModul(game, stage, 45, 128, 0.18f);
	private FlyEnemyShipsGameModul w3 = new FlyEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, 
			EnemyArrivalType.FROM_RIGHT_CIRCULAR, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.ALL_HEAVY, false, 0);
	private OrangeEnemyShipsGameModul w4 = new OrangeEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 5, 5, 
			EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0);
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	public GameScreenLevel34(MeteoraGame game) {
		super(game);
		// w4 is pushed first and so ends up at the bottom of the stack, making it the final wave.
		waves.add(w4);
		waves.add(w3);	
		waves.add(w8);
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
		// The wave receives the victory flag and a point at the ship's horizontal centre and 0.75
		// of its height; for a 50 by 60 ship at (200, 10) that point is (225, 55).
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
