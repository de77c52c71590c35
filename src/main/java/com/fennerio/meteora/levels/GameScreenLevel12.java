/*
 * Plays five meteor waves in sequence, with meteorModul1 first and meteorModul5 last. The
 * constructor stacks them and creates the first one's enemies. Update feeds the current wave the
 * ship's aim point and swaps in the next wave when the current one reports finished, setting
 * victory after the last. Render draws the current wave and sets victory whenever it reports
 * finished.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.MeteorColor;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;

import java.util.Stack;

public class GameScreenLevel12 extends AbstractMeteoraGame {

    /**
     * Field initializers run after super(game) returns, so game and stage are the values the base
     * constructor stored in those inherited fields.
     */
    private MeteorsFromTopGameModul meteorModul1 = new MeteorsFromTopGameModul(game, stage, 50, 0.1f, 2, MeteorColor.BLUE, false);
    private MeteorsFromTopGameModul meteorModul2 = new MeteorsFromTopGameModul(game, stage, 60, 0.09f, 2, MeteorColor.BLUE, false);
    private MeteorsFromTopGameModul meteorModul3 = new MeteorsFromTopGameModul(game, stage, 80, 0.08f, 2, MeteorColor.ORANGE, false);
    private MeteorsFromTopGameModul meteorModul4 = new MeteorsFromTopGameModul(game, stage, 90, 0.08f, 2, MeteorColor.RED, false);
    private MeteorsFromTopGameModul meteorModul5 = new MeteorsFromTopGameModul(game, stage, 130, 0.07f, 2, MeteorColor.RED, false);

    private Stack<EnemyWave> waves = new Stack();

    public GameScreenLevel12(final MeteoraGame game) {
        super(game);

        // Added from last to first, because the stack pops the most recently added wave.
        waves.add(meteorModul5);
        waves.add(meteorModul4);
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
                // The aim point is the ship's horizontal centre and three quarters of its height:
                // x 200 and width 64 give 232.
                actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null, spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                        spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f);
            }

            // Checked after the update, so a wave that finishes this frame is replaced in the same
            // frame.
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
