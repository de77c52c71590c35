/*
 * Plays five enemy-ship waves in sequence: hen, pink, orange, green, then purple. The constructor
 * stacks them and creates the first wave's enemies. Each update hands the current wave the ship's
 * aim point. When the wave reports finished it is disposed, the next is popped and its enemies
 * created, and victory is set once none remain. Render draws the current wave and sets victory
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
import com.fennerio.meteora.modules.GreenEnemyShipsGameModul;
import com.fennerio.meteora.modules.HenEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PinkEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel13 extends AbstractMeteoraGame {

    /**
     * Field initializers run after super(game) returns, so game and stage hold whatever the base
     * constructor assigned.
     */
    private HenEnemyShipsGameModul henShipWave = new HenEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 5, 4, EnemyArrivalType.FROM_LEFT, MovementType.NORMAL,
            TopologyType.ROMBUS, EnemyPatternType.FIRST_LAST_LINE, false, 0.1f);
    private PinkEnemyShipsGameModul pinkShipWave = new PinkEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 5, 4, EnemyArrivalType.FROM_TOP, MovementType.NORMAL,
            TopologyType.NORMAL, EnemyPatternType.MIDDLE, false, 0.2f);
    private OrangeEnemyShipsGameModul orangeShipWave = new OrangeEnemyShipsGameModul(game, stage, 4, 0.005f, 60, 4, 4, EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL,
            TopologyType.TRIANGLE, EnemyPatternType.NORMAL, false, 0.3f);
    private GreenEnemyShipsGameModul greenShipWave = new GreenEnemyShipsGameModul(game, stage, 4, 0.005f, 60, 3, 4, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL,
            TopologyType.INVERSE_TRIANGLE, EnemyPatternType.LAST_LINE, false, 0.4f);
    private PurpleEnemyShipsGameModul purpleShipWave = new PurpleEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 3, 4, EnemyArrivalType.FROM_TOP_CIRCULAR, MovementType.NORMAL,
            TopologyType.NORMAL, EnemyPatternType.NORMAL, false, 0);

    private Stack<EnemyWave> waves = new Stack();

    public GameScreenLevel13(final MeteoraGame game) {
        super(game);

        // The stack pops the last wave added, so the waves are pushed in reverse of play order and
        // henShipWave runs first.
        waves.add(purpleShipWave);
        waves.add(greenShipWave);
        waves.add(orangeShipWave);
        waves.add(pinkShipWave);
        waves.add(henShipWave);

        // Only the first wave creates its enemies in the constructor; the others wait until update
        // pops them.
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

        // Nothing reaches the wave until the intro animation ends and a ship exists. x is the
        // ship's centre and y is three quarters up, so x 100, width 40, y 50, height 60 give 120
        // and 95.
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
                actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null, spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                        spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f);
            }

            if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
                if (waves.isEmpty()) {
                    victory = true;
                }
                // The finished wave is disposed before the reference is cleared. When the stack is
                // empty, actualEnemyWave stays null and later frames skip all wave calls.
                actualEnemyWave.dispose();
                actualEnemyWave = null;

                if (!waves.isEmpty()) {
                    actualEnemyWave = waves.pop();
                    actualEnemyWave.createEnemyObjects();
                }
            }
    }

}
