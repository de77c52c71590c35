/*
 * Runs one level as a fixed sequence of five enemy waves on top of the shared game screen, ending
 * with the eagle boss. Each wave module is built from inherited fields and queued on a stack, and
 * only the wave held in actualEnemyWave is drawn and advanced. Each frame, update feeds the player
 * ship's aim point into that wave. When the wave reports finished, update disposes it and pops the
 * next one. The victory flag is raised when the finished wave was the last one.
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
import com.fennerio.meteora.modules.EagleBossShipModul;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel25 extends AbstractMeteoraGame {

    /**
     * Field initializers run after the base constructor returns, so game, stage, renderer, camera
     * and screenShaker here hold whatever that constructor set.
     */
    private EagleBossShipModul eagleBossShipModul = new EagleBossShipModul(game, stage, 550, 190, renderer, camera, screenShaker);

    private OrangeEnemyShipsGameModul orangeShipsFromRight = new OrangeEnemyShipsGameModul(game, stage, 17, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LAST_LINE, true, 0f);
    private MeteorsFromTopGameModul orangeMeteors = new MeteorsFromTopGameModul(game, stage, 80, 0.08f, 7, MeteorColor.ORANGE, false);
    private MeteorsFromTopGameModul redMeteors = new MeteorsFromTopGameModul(game, stage, 100, 0.08f, 6, MeteorColor.RED, false);
    private OrangeEnemyShipsGameModul orangeShipsFromLeft = new OrangeEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.ALL_HEAVY, true, 0f);

    private Stack<EnemyWave> waves = new Stack<EnemyWave>();

    public GameScreenLevel25(MeteoraGame game) {
        super(game);
        // Pushed in reverse order: the last one added is played first
        waves.add(eagleBossShipModul);
        waves.add(orangeShipsFromLeft);
        waves.add(redMeteors);
        waves.add(orangeMeteors);
        waves.add(orangeShipsFromRight);
        // Stack.add appends and pop takes from the end, so after five adds this returns
        // orangeShipsFromRight and leaves four waves, with the boss at the bottom.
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
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
            // The aim point is the ship's horizontal centre at three quarters of its height. For
            // example, a ship at x=100, y=50 sized 64 by 80 gives 100+32=132 and 50+60=110.
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    spaceShip.getSpaceShip().getX() + (spaceShip.getSpaceShip().getWidth() / 2),
                    spaceShip.getSpaceShip().getY() + (spaceShip.getSpaceShip().getHeight() * 0.75f));
        }
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            // The stack is checked before disposal, so an empty stack here means the wave that
            // just finished was the boss, the final one.
            if (waves.isEmpty()) {
                victory = true;
            }
            // The finished wave is released and the field is cleared before the next pop. Once the
            // stack runs out, render and update skip every wave step.
            actualEnemyWave.dispose();
            actualEnemyWave = null;
            if (!waves.isEmpty()) {
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }
    }

}
