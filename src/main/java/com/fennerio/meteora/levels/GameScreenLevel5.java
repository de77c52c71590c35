/*
 * Plays three formation waves, a rotating-ship wave and a dragonfly wave, stacked so they pop in
 * that order with one live at a time. Each update hands the live wave the frame time and a point
 * on the player ship. A finished wave is disposed and the next pop is built. If a wave finishes
 * with the stack already empty, update sets victory.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.DragonFlyShipModul;
import com.fennerio.meteora.modules.GreenEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotatingShipGameModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel5 extends AbstractMeteoraGame {

    /**
     * Field initializers run after super(game) returns, so game, stage, renderer, camera and
     * screenShaker hold the superclass's values.
     */
    private WaspEnemyShipsGameModul waspEnemyShipsGameModul = new WaspEnemyShipsGameModul(this.game, stage, 3, 0.003f, 100, 6, 5, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.LAST_LINE, false, 0.0f);
    private WaspEnemyShipsGameModul waspEnemyShipsGameModul2 = new WaspEnemyShipsGameModul(this.game, stage, 3, 0.003f, 100, 6, 5, EnemyArrivalType.FROM_RIGHT_CIRCULAR, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0.0f);
    private GreenEnemyShipsGameModul greenEnemyShipsGameModul = new GreenEnemyShipsGameModul(this.game, stage, 3, 0.003f, 60, 4, 4, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.MIDDLE, false, 0.0f);

    private DragonFlyShipModul dragonFlyShipModul = new DragonFlyShipModul(this.game, stage, 300, 90, 0.5f, renderer, camera, screenShaker);
    private RotatingShipGameModul rotatingShipGameModul = new RotatingShipGameModul(this.game, stage, 10, 140, 0.3f);

    private Stack<EnemyWave> waves = new Stack<EnemyWave>();

    /**
     * The dragonfly wave is pushed first and the wasp wave last, so the play order is
     * waspEnemyShipsGameModul, waspEnemyShipsGameModul2, green, rotating, then dragonfly.
     */
    public GameScreenLevel5(MeteoraGame game) {
        super(game);
        waves.add(dragonFlyShipModul);
        waves.add(rotatingShipGameModul);
        waves.add(greenEnemyShipsGameModul);
        waves.add(waspEnemyShipsGameModul2);
        waves.add(waspEnemyShipsGameModul);
        // Only the first wave is built here; the rest are built when update pops them.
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
            // The point is the centre x and 75% up the ship: x 100, width 20, y 40, height 40
            // gives (110, 70).
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    (spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2), (spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f));
        }
        //check if win
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            // This is tested before the pop, so update sets victory only on the dragonfly wave,
            // the last one on the stack.
            if (waves.isEmpty()) {
                victory = true;
            }
            // Dispose comes before the pop; with no waves left the field stays null and the
            // guarded blocks above do nothing.
            actualEnemyWave.dispose();
            actualEnemyWave = null;
            if (!waves.isEmpty()) {
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }
    }
}
