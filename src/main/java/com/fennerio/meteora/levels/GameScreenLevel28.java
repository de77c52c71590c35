/*
 * Sequences five waves for one level: blue ships alternating sides, orange ships shifted from the
 * left, orange meteors, orange ships shifted from the right, then blue ships circling in from the
 * top. The waves are queued on a stack and played one at a time through actualEnemyWave. Update
 * sends the player ship's aim point to the active wave and swaps in the next wave after the
 * current one finishes. Victory is set in update when the finished wave was the last.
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
import com.fennerio.meteora.modules.BlueEnemyShipsGameModul;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel28 extends AbstractMeteoraGame {

    private BlueEnemyShipsGameModul blueShipsAlternating = new BlueEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 5, 5, EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.FIRST_LAST_LINE, true, 0f);
    private OrangeEnemyShipsGameModul orangeShipsFromLeftShifted = new OrangeEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT_SHIFTED, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.LAST_LINE, false, 0f);
    /**
     * The meteor module takes a count-like integer, a MeteorColor and a flag instead of the
     * arrival and pattern settings the ship modules use.
     */
    private MeteorsFromTopGameModul orangeMeteors = new MeteorsFromTopGameModul(game, stage, 100, 0.08f, 3, MeteorColor.ORANGE, true);
    private OrangeEnemyShipsGameModul orangeShipsFromRightShifted = new OrangeEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT_SHIFTED, MovementType.NORMAL, TopologyType.SAND_CLOCK, EnemyPatternType.FIRST_LAST_LINE, true, 0f);
    private BlueEnemyShipsGameModul blueShipsFromTopCircular = new BlueEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_TOP_CIRCULAR, MovementType.NORMAL, TopologyType.INVERSE_TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0f);

    /**
     * Only waves not yet started are on this stack; the running one is held outside it.
     */
    private Stack<EnemyWave> waves = new Stack<EnemyWave>();

    public GameScreenLevel28(MeteoraGame game) {
        super(game);
        // Pushed in reverse order: the last one added is played first
        waves.add(blueShipsFromTopCircular);
        waves.add(orangeShipsFromRightShifted);
        waves.add(orangeMeteors);
        waves.add(orangeShipsFromLeftShifted);
        waves.add(blueShipsAlternating);
        // After five adds, pop hands back blueShipsAlternating, and its enemies are created here,
        // before the screen is shown.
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
        // All four conditions must hold before the wave is advanced, so the aim-point calculation
        // below never dereferences a missing ship.
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
            // The aim is centred horizontally and placed at 75% height. For example, a ship at (0,
            // 0) that is 80 wide and 100 tall gives (40, 75).
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    spaceShip.getSpaceShip().getX() + (spaceShip.getSpaceShip().getWidth() / 2),
                    spaceShip.getSpaceShip().getY() + (spaceShip.getSpaceShip().getHeight() * 0.75f));
        }
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            // blueShipsFromTopCircular is the bottom element, so the stack is empty only after it
            // finishes, and only then is the level won.
            if (waves.isEmpty()) {
                victory = true;
            }
            actualEnemyWave.dispose();
            // The finished wave is disposed before the next is popped, so at most one wave owns
            // live resources at a time.
            actualEnemyWave = null;
            if (!waves.isEmpty()) {
                // The next wave's enemies are created only now, when it becomes active, not when
                // it was constructed.
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }
    }

}
