/*
 * Runs a level that opens with the rotor ship wave and then four formation waves, all kept on a
 * stack and popped one at a time. Each frame the live wave is rendered and updated with a point on
 * the player ship. When it finishes it is disposed, and the next wave is popped and built. If a
 * wave finishes with the stack already empty, update sets victory.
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
import com.fennerio.meteora.modules.BeeEnemyShipsGameModul;
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotorRedMediumShipModul;

import java.util.Stack;

public class GameScreenLevel48 extends AbstractMeteoraGame {

    /**
     * These initializers run after super(game), so renderer, camera and screenShaker hold whatever
     * the superclass constructor left in them.
     */
    private RotorRedMediumShipModul rotorMediumShipModul = new RotorRedMediumShipModul(this.game, stage, 1000, 40, 0.4f, renderer, camera, screenShaker);
    /**
     * Unlike the other formation modules here, this one takes no pattern type argument.
     */
    private AntEnemyShipsGameModul w1 = new AntEnemyShipsGameModul(this.game, stage, 28, 0.005f, 60, 6, 6, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, false, 1.0f);
    private FlyEnemyShipsGameModul w2 = new FlyEnemyShipsGameModul(this.game, stage, 29, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.ALL_HEAVY, false, 0.8f);
    private BeeEnemyShipsGameModul w3 = new BeeEnemyShipsGameModul(this.game, stage, 31, 0.006f, 100, 5, 4, EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.ALL_HEAVY, false, 0.0f);
    private BeeEnemyShipsGameModul w4 = new BeeEnemyShipsGameModul(this.game, stage, 30, 0.004f, 100, 5, 5, EnemyArrivalType.FROM_LEFT, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.FIRST_LAST_LINE, true, 0.0f);

    private Stack<EnemyWave> waves = new Stack<EnemyWave>();

    /**
     * Pushing w3, w2, w4, w1, rotor makes popping play rotor, ant (w1), bee (w4), fly (w2), then
     * bee (w3).
     */
    public GameScreenLevel48(MeteoraGame game) {
        super(game);
        waves.add(w3);
        waves.add(w2);
        waves.add(w4);
        waves.add(w1);
        waves.add(rotorMediumShipModul);
        // The rotor wave is built now; each later wave is built only when popped.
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

        //rendering logic
        if (actualEnemyWave != null) {
            actualEnemyWave.render(game.getSpriteBatch(), delta);
        }
        //check if win
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            victory = true;
        }
    }

    @Override
    protected void update(float delta) {
        super.update(delta);

        //update logic
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
            // The point is the ship's centre x and the point 75% up its height: x 60, width 30, y
            // 20, height 40 gives (75, 50).
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    (spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2), (spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f));
        }
        //check if win
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            // Update sets victory only when the finished wave leaves the stack empty; the wave is
            // then disposed and, with nothing left, the field stays null.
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
