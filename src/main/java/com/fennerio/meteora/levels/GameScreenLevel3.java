/*
 * Defines a level screen that runs five enemy waves one after another on top of the shared screen
 * logic of AbstractMeteoraGame. All waves are built as fields, pushed onto a stack in the
 * constructor and popped one at a time, so only the wave held in actualEnemyWave has its enemy
 * objects created. Each update feeds the current wave the player's aim point. Once that wave
 * reports finished, update disposes it and activates the next, and when the stack is empty it sets
 * victory.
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
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel3 extends AbstractMeteoraGame {
	/**
	 * Field initializers run after super(game) returns, so the game and stage passed here are
	 * whatever the base constructor left in those inherited fields.
	 */
	private OrangeEnemyShipsGameModul orangeEnemyShipsGameModul = new OrangeEnemyShipsGameModul(game, stage, 1, 0.003f, 60,
			3, 6, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.NORMAL, false, 0);
	private OrangeEnemyShipsGameModul orangeEnemyShipsGameModul2 = new OrangeEnemyShipsGameModul(game, stage, 1, 0.006f, 85,
			3, 6,  EnemyArrivalType.FROM_TOP_CIRCULAR,
			MovementType.NORMAL, TopologyType.INVERSE_TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0);
	private MeteorsFromTopGameModul meteorModul = new MeteorsFromTopGameModul(game, stage, 30, 0.09f, 1, MeteorColor.ORANGE, false);
	private OrangeEnemyShipsGameModul orangeEnemyShipsGameModul3 = new OrangeEnemyShipsGameModul(game, stage, 1, 0.006f, 85,
			5, 6,  EnemyArrivalType.FROM_RIGHT_CIRCULAR,
			MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.CROSS, false, 0);
	private OrangeEnemyShipsGameModul orangeEnemyShipsGameModul4 = new OrangeEnemyShipsGameModul(game, stage, 1, 0.002f, 85,
			6, 5,  EnemyArrivalType.FROM_LEFT_CIRCULAR_DESCENDING,
			MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.LAST_LINE, false, 0);
	/**
	 * Stack order is last-in, first-out, so the wave added last in the constructor is the one that
	 * plays first.
	 */
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	public GameScreenLevel3(MeteoraGame game) {
		super(game);
		
		waves.add(orangeEnemyShipsGameModul4);
		waves.add(orangeEnemyShipsGameModul3);
		waves.add(meteorModul);
		waves.add(orangeEnemyShipsGameModul2);
		// Added last, so popped first: play order is orangeEnemyShipsGameModul, then
		// orangeEnemyShipsGameModul2, meteorModul, orangeEnemyShipsGameModul3 and
		// orangeEnemyShipsGameModul4.
		waves.add(orangeEnemyShipsGameModul);
		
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
		// The aim point is the ship's horizontal centre and three quarters up its height; for a
		// ship at x 100, y 20 that is 64 wide and 80 high, the point is (132, 80).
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
