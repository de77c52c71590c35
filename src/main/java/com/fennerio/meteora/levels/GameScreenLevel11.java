/*
 * Plays four waves in sequence: a meteor wave, then green, pink and hen enemy-ship waves. The
 * constructor stacks them and creates the first one's enemies. Update feeds the current wave the
 * ship's aim point; when a wave reports finished it is disposed and the next is popped and
 * created. Victory is set when the last wave finishes, and render sets it whenever the current
 * wave reports finished.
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
import com.fennerio.meteora.modules.GreenEnemyShipsGameModul;
import com.fennerio.meteora.modules.HenEnemyShipsGameModul;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.PinkEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel11 extends AbstractMeteoraGame {

    private HenEnemyShipsGameModul ghostEnemyShipsGameModul2 = new HenEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 5, 4, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.MIDDLE, false, 0.6f);
    private PinkEnemyShipsGameModul purpleEnemyShipsGameModul = new PinkEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 5, 4, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.INVERSE_TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0);
    private MeteorsFromTopGameModul meteorModul3 = new MeteorsFromTopGameModul(game, stage, 80, 0.08f, 2, MeteorColor.ORANGE, true);
    private GreenEnemyShipsGameModul greenEnemyShipsGameModul = new GreenEnemyShipsGameModul(game, stage, 4, 0.005f, 60, 5, 4, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.ALL_HEAVY, true, 0);

    private Stack<EnemyWave> waves = new Stack();

    public GameScreenLevel11(final MeteoraGame game) {
        super(game);

        // Pushed in reverse of play order, since pop returns the last wave added, so meteorModul3
        // runs first and ghostEnemyShipsGameModul2 last.
        waves.add(ghostEnemyShipsGameModul2);
        waves.add(purpleEnemyShipsGameModul);
        waves.add(greenEnemyShipsGameModul);

        waves.add(meteorModul3);

        // The first wave gets its enemies here in the constructor, before show runs init; later
        // waves get theirs only when update pops them.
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

        // Waves advance only after the intro animation and while a ship exists. The y argument is
        // three quarters up the ship: y 50 and height 60 give 95.
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null, spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f);
        }

        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            if (waves.isEmpty()) {
                victory = true;
            }
            // When the stack is empty, actualEnemyWave stays null, so every later update and
            // render skips the wave calls.
            actualEnemyWave.dispose();
            actualEnemyWave = null;

            if (!waves.isEmpty()) {
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }
    }

}
