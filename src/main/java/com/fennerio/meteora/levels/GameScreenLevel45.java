/*
 * Plays a level as a sequence of enemy waves held on a stack, with one live wave at a time. Each
 * update feeds the live wave the frame time and a point on the player ship. When that wave
 * finishes, update disposes it and pops and builds the next one. Update raises victory when a wave
 * finishes and the stack is already empty.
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
import com.fennerio.meteora.modules.OctopusBossShipModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel45 extends AbstractMeteoraGame {

    /**
     * These initializers run after super(game) returns, so they see the game, stage, renderer,
     * camera and screenShaker that the superclass set up.
     */
    private OctopusBossShipModul octopus = new OctopusBossShipModul(this.game, stage, 1900, 110, 0.5f, renderer, camera, screenShaker);
    private BeeEnemyShipsGameModul w1 = new BeeEnemyShipsGameModul(this.game, stage, 27, 0.007f, 100, 5, 4, EnemyArrivalType.FROM_TOP, MovementType.CIRCULAR, TopologyType.CIRCLE, EnemyPatternType.ALL_HEAVY, true, 0.0f);
    private WaspEnemyShipsGameModul w2 = new WaspEnemyShipsGameModul(this.game, stage, 25, 0.007f, 100, 6, 6, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.MIDDLE, false, 0.7f);
    private FlyEnemyShipsGameModul w3 = new FlyEnemyShipsGameModul(this.game, stage, 26, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.FIRST_LAST_LINE, false, 0.0f);
    private OrangeEnemyShipsGameModul w4 = new OrangeEnemyShipsGameModul(this.game, stage, 25, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT, MovementType.NORMAL, TopologyType.LEFT_HEAVY_TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0.6f);

    private Stack<EnemyWave> waves = new Stack<EnemyWave>();

    /**
     * The stack pops the last wave pushed, so pushing octopus, w4, w3, w2, w1 plays w1 first and
     * the octopus wave last.
     */
    public GameScreenLevel45(MeteoraGame game) {
        super(game);
        waves.add(octopus);
        waves.add(w4);
        waves.add(w3);
        waves.add(w2);
        waves.add(w1);
        // Only the first wave is built here; later waves build their enemies when update pops
        // them.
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
            // The point is the ship's horizontal centre and three quarters of its height: x 100,
            // width 40, y 50, height 60 gives (120, 95). The alive flag is true here because the
            // guard already checked it.
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    (spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2), (spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f));
        }
        //check if win
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            // This is tested before the pop, so update sets victory only when the finished wave
            // was the last one.
            if (waves.isEmpty()) {
                victory = true;
            }
            // The finished wave is disposed before the next is built; leaving the field null when
            // none remain makes render and update skip it.
            actualEnemyWave.dispose();
            actualEnemyWave = null;
            if (!waves.isEmpty()) {
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }
    }
}
