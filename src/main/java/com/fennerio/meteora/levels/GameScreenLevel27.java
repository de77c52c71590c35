/*
 * Drives a five-wave level in this order: blue ships from the right, circling orange ships, pink
 * ships from the left, purple ships in a cross pattern, and finally ants in an inverse triangle.
 * The waves are stacked in reverse in the constructor, which also activates the first wave. After
 * that, update alone moves through the stack. Each frame, update hands the player ship's aim point
 * to the active wave. When that wave finishes, update disposes it and pops the next, raising
 * victory only once none remain.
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
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PinkEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel27 extends AbstractMeteoraGame {

    private BlueEnemyShipsGameModul blueShipsFromRight = new BlueEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.NORMAL, true, 0f);
    private OrangeEnemyShipsGameModul orangeShipsCircular = new OrangeEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT_CIRCULAR, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.LAST_LINE, false, 0f);
    private PinkEnemyShipsGameModul pinkShipsFromLeft = new PinkEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.ALL_HEAVY, false, 0f);
    private PurpleEnemyShipsGameModul purpleShipsCross = new PurpleEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.CROSS, true, 0f);
    /**
     * The ant module's constructor takes no EnemyPatternType argument, so its list is one shorter
     * than the other ship waves.
     */
    private AntEnemyShipsGameModul antShipsInverseTriangle = new AntEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT, MovementType.NORMAL, TopologyType.INVERSE_TRIANGLE, false, 0.6f);

    /**
     * Waves still to be played; whatever is popped leaves the stack and is held only by
     * actualEnemyWave.
     */
    private Stack<EnemyWave> waves = new Stack<EnemyWave>();

    public GameScreenLevel27(MeteoraGame game) {
        super(game);
        // Pushed in reverse order: the last one added is played first
        waves.add(antShipsInverseTriangle);
        waves.add(purpleShipsCross);
        waves.add(pinkShipsFromLeft);
        waves.add(orangeShipsCircular);
        waves.add(blueShipsFromRight);
        // Pop takes the most recently added element, which is blueShipsFromRight;
        // antShipsInverseTriangle stays at the bottom and comes out last.
        actualEnemyWave = waves.pop();
        actualEnemyWave.createEnemyObjects();
    }

    @Override
    public void show() {
        // init runs on every show, after the base show, and not in the constructor; by then the
        // first wave's enemies already exist.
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
            // The x passed is the ship's left edge plus half its width, and the y is its bottom
            // plus 0.75 of its height. For example, x=10, width=50 gives 35.
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    spaceShip.getSpaceShip().getX() + (spaceShip.getSpaceShip().getWidth() / 2),
                    spaceShip.getSpaceShip().getY() + (spaceShip.getSpaceShip().getHeight() * 0.75f));
        }
        // This finish check runs even while the intro is playing or the ship is absent, since it
        // does not depend on the guard above.
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            if (waves.isEmpty()) {
                victory = true;
            }
            actualEnemyWave.dispose();
            // Clearing the field first means an exhausted stack leaves actualEnemyWave null, and
            // the null checks in render and update then skip the wave.
            actualEnemyWave = null;
            if (!waves.isEmpty()) {
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }
    }

}
