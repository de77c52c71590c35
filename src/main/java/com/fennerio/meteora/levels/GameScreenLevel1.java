/*
 * Plays a level of three meteor waves in sequence. The constructor stacks the waves and creates
 * the first one's enemies. Update feeds the current wave the ship's aim point and, when the wave
 * reports finished, disposes it and starts the next, while render draws it. Victory is set once
 * the stack is empty and the last wave finishes.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.MeteorColor;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;

import java.util.Stack;

public class GameScreenLevel1 extends AbstractMeteoraGame {

    private MeteorsFromTopGameModul meteorModul = new MeteorsFromTopGameModul(game, stage, 35, 0.05f, 1, MeteorColor.ORANGE, false);
    private MeteorsFromTopGameModul meteorModul4 = new MeteorsFromTopGameModul(game, stage, 40, 0.1f, 2, MeteorColor.ORANGE, false);
    private MeteorsFromTopGameModul meteorModul5 = new MeteorsFromTopGameModul(game, stage, 45, 0.09f, 2, MeteorColor.RED, false);

    private Stack<EnemyWave> waves = new Stack();

    public GameScreenLevel1(final MeteoraGame game) {
        super(game);

        // A stack pops the last wave added first, so meteorModul plays first and meteorModul5
        // last.
        waves.add(meteorModul5);
        waves.add(meteorModul4);
        waves.add(meteorModul);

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

        if (actualEnemyWave != null) {
            actualEnemyWave.render(game.getSpriteBatch(), delta);
        }
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            victory = true;
        }
    }

    @Override
    protected void update(float delta) {
        super.update(delta);

        // Waves only advance after the intro animation and while a ship exists. The aim point is
        // the ship's horizontal centre and three quarters of its height: x 100, width 40, y 50,
        // height 60 give 120 and 95.
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null, spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f);
        }

        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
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
