/*
 * Builds a level screen made only of three meteor waves, played in the order meteorModul1,
 * meteorModul2, meteorModul3 from a stack of waves. The active wave is updated with the player's
 * aim point and drawn each frame. When one finishes it is disposed, the next is popped and
 * created, and victory follows the third.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.MeteorColor;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;

import java.util.Stack;

public class GameScreenLevel33 extends AbstractMeteoraGame {
	/**
	 * The three modules differ only in the numbers and MeteorColor passed; all set the last flag
	 * to true.
	 */
	private MeteorsFromTopGameModul meteorModul1 = new MeteorsFromTopGameModul(game, stage, 80, 0.1f, 8, MeteorColor.BLUE, true);
	private MeteorsFromTopGameModul meteorModul2 = new MeteorsFromTopGameModul(game, stage, 140, 0.06f, 6, MeteorColor.ORANGE, true);
	private MeteorsFromTopGameModul meteorModul3 = new MeteorsFromTopGameModul(game, stage, 160, 0.02f, 15, MeteorColor.RED, true);
	private Stack<EnemyWave> waves = new Stack<EnemyWave>();

	public GameScreenLevel33(MeteoraGame game) {
		super(game);		
		waves.add(meteorModul3);
		waves.add(meteorModul2);
		waves.add(meteorModul1);
		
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
		
		// This finishing check runs after the wave's own update in the same call, so a wave that
		// completes this frame is replaced before the next frame.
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
