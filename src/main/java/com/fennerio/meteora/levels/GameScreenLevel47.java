/*
 * Drives a level whose waves come off a stack one at a time, including a rotating-ship wave built
 * with fewer arguments than the formation waves. Each frame the live wave is rendered and updated
 * with a point on the player ship. A finished wave is disposed and the next pop is built. If a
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
import com.fennerio.meteora.modules.EarEnemyShipsGameModul;
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotatingShipGameModul;

import java.util.Stack;

public class GameScreenLevel47 extends AbstractMeteoraGame {

    /**
     * These are initialized after super(game) returns, so this.game and stage already hold what
     * the superclass constructor gave them.
     */
    private EarEnemyShipsGameModul w1 = new EarEnemyShipsGameModul(this.game, stage, 27, 0.005f, 80, 5, 5, EnemyArrivalType.FROM_TOP_CIRCULAR, MovementType.NORMAL, TopologyType.INVERSE_TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0.0f);
    private PurpleEnemyShipsGameModul w2 = new PurpleEnemyShipsGameModul(this.game, stage, 28, 0.005f, 60, 6, 4, EnemyArrivalType.FROM_LEFT_CIRCULAR, MovementType.NORMAL, TopologyType.SAND_CLOCK, EnemyPatternType.MIDDLE, false, 0.0f);
    private FlyEnemyShipsGameModul w3 = new FlyEnemyShipsGameModul(this.game, stage, 26, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT_CIRCULAR, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.ALL_HEAVY, false, 0.0f);
    private RotatingShipGameModul w4 = new RotatingShipGameModul(this.game, stage, 45, 120, 0.18f);
    private OrangeEnemyShipsGameModul w5 = new OrangeEnemyShipsGameModul(this.game, stage, 29, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0.0f);

    private Stack<EnemyWave> waves = new Stack<EnemyWave>();

    /**
     * Pushing w5, w4, w1, w3, w2 makes popping play purple (w2), fly (w3), ear (w1), rotating
     * (w4), then orange (w5), so the numbers do not give play order.
     */
    public GameScreenLevel47(MeteoraGame game) {
        super(game);
        waves.add(w5);
        waves.add(w4);
        waves.add(w1);
        waves.add(w3);
        waves.add(w2);
        // Only this first wave is built now; each later wave is built in update at the moment it
        // is popped.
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
            // The point is the ship's centre x and a y 75% up its height: x 10, width 50 gives 35,
            // and y 0, height 80 gives 60.
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    (spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2), (spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f));
        }
        //check if win
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            // This is evaluated before any pop, so it is true only when the finished wave was the
            // last.
            if (waves.isEmpty()) {
                victory = true;
            }
            // Disposing before popping keeps one wave alive at a time; the null stays if the stack
            // is empty.
            actualEnemyWave.dispose();
            actualEnemyWave = null;
            if (!waves.isEmpty()) {
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }
    }
}
