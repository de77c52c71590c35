/*
 * Runs a five-wave level whose waves sit on a stack. The live wave is rendered and updated each
 * frame with a point on the player ship, and a finished wave is disposed and replaced by the next
 * pop. When a wave finishes with nothing left on the stack, update raises victory and leaves no
 * live wave.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.BeeEnemyShipsGameModul;
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.GreenEnemyShipsGameModul;
import com.fennerio.meteora.modules.HenEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel46 extends AbstractMeteoraGame {
    /**
     * Field initializers run once super(game) has returned, so the superclass's game and stage are
     * already set when these modules are built.
     */
    private BeeEnemyShipsGameModul w1 = new BeeEnemyShipsGameModul(this.game, stage, 22, 0.006f, 70, 5, 6, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.ALL_HEAVY, true, 0.0f);
    private GreenEnemyShipsGameModul w4 = new GreenEnemyShipsGameModul(this.game, stage, 22, 0.007f, 100, 5, 5, EnemyArrivalType.FROM_RIGHT_CIRCULAR, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.CROSS, false, 0.0f);
    private HenEnemyShipsGameModul w2 = new HenEnemyShipsGameModul(this.game, stage, 26, 0.006f, 60, 5, 5, EnemyArrivalType.FROM_LEFT_SHIFTED, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.MIDDLE, false, 0.0f);
    private FlyEnemyShipsGameModul w3 = new FlyEnemyShipsGameModul(this.game, stage, 24, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LAST_LINE, true, 0.0f);
    private OrangeEnemyShipsGameModul w5 = new OrangeEnemyShipsGameModul(this.game, stage, 24, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.ALL_HEAVY, false, 0.6f);

    private Stack<EnemyWave> waves = new Stack<EnemyWave>();

    /**
     * Pushing w5, w4, w3, w2, w1 makes last-in first-out popping play bee (w1), hen (w2), fly
     * (w3), green (w4), then orange (w5); the numbers give play order, not declaration order.
     */
    public GameScreenLevel46(MeteoraGame game) {
        super(game);
        waves.add(w5);
        waves.add(w4);
        waves.add(w3);
        waves.add(w2);
        waves.add(w1);
        // The first wave's enemies are built up front so they are ready on the first frame; each
        // later wave is built only when popped.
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
            // This passes the ship's centre x and a y three quarters up its height; a 40 by 60
            // ship at (200, 30) gives (220, 75).
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    (spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2), (spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f));
        }
        //check if win
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            // This is checked before popping, so update sets victory only after the last wave.
            if (waves.isEmpty()) {
                victory = true;
            }
            // Dispose comes first, then null, so with an empty stack the field stays null and both
            // guarded blocks skip it.
            actualEnemyWave.dispose();
            actualEnemyWave = null;
            if (!waves.isEmpty()) {
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }
    }
}
