/*
 * Plays five waves in sequence, alternating enemy ships and meteors: bug ships, meteors, green
 * ships, more meteors, then a rotating ship. The constructor stacks the waves and creates the
 * first one's enemies. Update passes the current wave the ship's aim point and, when it reports
 * finished, disposes it and starts the next, setting victory after the last. Render draws the
 * current wave and sets victory whenever it reports finished.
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
import com.fennerio.meteora.modules.BugEnemyShipsGameModul;
import com.fennerio.meteora.modules.GreenEnemyShipsGameModul;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.RotatingShipGameModul;

import java.util.Stack;

public class GameScreenLevel14 extends AbstractMeteoraGame {

    /**
     * Field initializers run after super(game) returns, so they receive the game and stage the
     * base constructor stored.
     */
    private RotatingShipGameModul rotatingEnemyShip = new RotatingShipGameModul(game, stage, 15, 125, 0.2f);
    private BugEnemyShipsGameModul bugEnemyShip = new BugEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 5, 5, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, false, 0.3f);
    private MeteorsFromTopGameModul meteorModul = new MeteorsFromTopGameModul(game, stage, 25, 0.2f, 1, MeteorColor.BLUE, false);
    private GreenEnemyShipsGameModul ghostEnemyShipsGameModul = new GreenEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 5, 4, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.INVERSE_TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0.2f);
    private MeteorsFromTopGameModul meteorModul2 = new MeteorsFromTopGameModul(game, stage, 45, 0.1f, 1, MeteorColor.ORANGE, false);

    private Stack<EnemyWave> waves = new Stack();


    public GameScreenLevel14(final MeteoraGame game) {
        super(game);

        // Pushed in reverse of play order because pop returns the last wave added, so bugEnemyShip
        // runs first and rotatingEnemyShip last.
        waves.add(rotatingEnemyShip);
        waves.add(meteorModul2);
        waves.add(ghostEnemyShipsGameModul);
        waves.add(meteorModul);
        waves.add(bugEnemyShip);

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

        // The aim point is the ship's horizontal centre and three quarters of its height: y 50 and
        // height 60 give 95.
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null, spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                        spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f);
            }

        // Victory is flagged before disposal only when no wave is left, and a finished wave is
        // replaced within the same frame it finishes.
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
