/*
 * Plays five enemy-ship waves in sequence, ending with the seagull boss wave. The constructor
 * stacks the waves and creates the first one's enemies. Each update passes the current wave the
 * ship's aim point. When the wave reports finished it is disposed, the next is popped and created,
 * and once the stack is empty victory is set. Render draws the current wave and also sets victory
 * whenever it reports finished.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.HenEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PinkEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotatingShipGameModul;
import com.fennerio.meteora.modules.SeagullBossShipModul;

import java.util.Stack;

public class GameScreenLevel10 extends AbstractMeteoraGame {

    private RotatingShipGameModul rotatingEnemyShip = new RotatingShipGameModul(game, stage, 5, 100, 0.3f);
    /**
     * The boss module also takes the inherited renderer, camera and screen shaker. Like every
     * field initializer here, it runs after super(game) returns, so it sees the values the base
     * constructor left in those fields.
     */
    private SeagullBossShipModul seagullBossShipModul = new SeagullBossShipModul(game, stage, 350, 200, 0.11f, renderer, camera, screenShaker);
    private PinkEnemyShipsGameModul ghostEnemyShipsGameModul = new PinkEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 5, 4, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.CROSS, false, 0);
    private OrangeEnemyShipsGameModul orangeEnemyShipsGameModul = new OrangeEnemyShipsGameModul(game, stage, 4, 0.005f, 60, 5, 6, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LINE, false, 0.7f);
    private HenEnemyShipsGameModul ghostEnemyShipsGameModul2 = new HenEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 5, 4, EnemyArrivalType.FROM_LEFT_CIRCULAR, MovementType.NORMAL, TopologyType.INVERSE_TRIANGLE, EnemyPatternType.MIDDLE, false, 0);

    private Stack<EnemyWave> waves = new Stack();

    public GameScreenLevel10(final MeteoraGame game) {
        super(game);

        // Waves pop in reverse order of adding: the pink wave comes first, then orange, hen and
        // rotating, with the seagull boss last.
        waves.add(seagullBossShipModul);
        waves.add(rotatingEnemyShip);
        waves.add(ghostEnemyShipsGameModul2);
        waves.add(orangeEnemyShipsGameModul);


        waves.add(ghostEnemyShipsGameModul);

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

        // The ship-exists argument is always true here, because the condition has already checked
        // it. The aim point is the ship's horizontal centre and three quarters up its height.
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
