/*
 * Runs a five-wave level that ends with a boss. Waves wait in a stack, and only the one popped
 * into the inherited actualEnemyWave field is populated, drawn and updated. Each frame, render
 * draws the current wave, and update passes it the ship's aim point once the intro animation is
 * over. A finished wave is disposed and replaced by the next one popped. After the boss, the last
 * wave, finishes, no wave remains and victory is set.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.BlueEnemyShipsGameModul;
import com.fennerio.meteora.modules.CrayFishBossShipModul;
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;

import java.util.Stack;

/**
 * GameScreenLevel40 class contains the game logic to Level 40
 * <p>
 * This level contains 5 waves, the last one is the CrayFish boss
 */


public class GameScreenLevel40 extends AbstractMeteoraGame {

    /**
     * Unlike the ship-wave modules, the boss module also receives the inherited renderer, camera
     * and screenShaker. Like every field initializer here, it runs after super(game), so it sees
     * the values the superclass constructor set.
     */
    private CrayFishBossShipModul crayFishBossShipModul = new CrayFishBossShipModul(game,stage,1700,90,0.5f,this.renderer,camera,screenShaker);
    private PurpleEnemyShipsGameModul purpleEnemyShips = new PurpleEnemyShipsGameModul(game, stage, 19, 0.007f, 80, 5, 5, EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE, MovementType.NORMAL,TopologyType.INVERSE_TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0f);
    private BlueEnemyShipsGameModul blueEnemyShips = new BlueEnemyShipsGameModul(game,stage, 20, 0.006f, 60, 6, 4, EnemyArrivalType.FROM_TOP, MovementType.NORMAL,TopologyType.ROMBUS, EnemyPatternType.MIDDLE, false, 0.6f);
    private FlyEnemyShipsGameModul flyEnemyShips = new FlyEnemyShipsGameModul(game,stage, 19, 0.007f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT_CIRCULAR, MovementType.NORMAL,TopologyType.RIGHT_HEAVY_TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0f);
    private OrangeEnemyShipsGameModul orangeEnemyShips = new OrangeEnemyShipsGameModul(game,stage,20,0.006f,60,5,5, EnemyArrivalType.FROM_BOTTOM,MovementType.NORMAL,TopologyType.TRIANGLE,EnemyPatternType.FIRST_LAST_LINE,false,0f);
    /**
     * Waves pop in reverse order of add: purpleEnemyShips, blueEnemyShips, flyEnemyShips,
     * orangeEnemyShips, and crayFishBossShipModul last, because it is pushed first.
     */
    private Stack<EnemyWave> waves = new Stack();


    public GameScreenLevel40(final MeteoraGame game) {
        super(game);

        waves.add(crayFishBossShipModul);
        waves.add(orangeEnemyShips);
        waves.add(flyEnemyShips);
        waves.add(blueEnemyShips);
        waves.add(purpleEnemyShips);

        actualEnemyWave = waves.pop();
        actualEnemyWave.createEnemyObjects();
    }


    /**
     * Initializes the level when the screen is shown
     */
    @Override
    public void show() {
        super.show();
        init();
    }
    /**
     * Renders the current Wave of enemies , delta contains the ellapsed seconds since the last draw
     */
    @Override
    public void render(float delta) {
        super.render(delta);
            if (actualEnemyWave!=null) {
            actualEnemyWave.render(game.getSpriteBatch(),delta);
        }
        // This test looks only at the current wave, so it sets victory whenever that wave reports
        // finished. Whether another wave follows is decided by the matching test in update.
        if (actualEnemyWave!=null && actualEnemyWave.isWaveFinished()) {
            victory = true;
        }
    }
    @Override
    protected void update(float delta) {

        super.update(delta);

        // Saveguard to check if spaceShip is not null
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip()!=null) {
            // Waves receive update calls only once intoAnimationFinished is true and a ship
            // exists. During the intro, render still draws the current wave, but it gets no
            // update.
            actualEnemyWave.update(delta,this.victory,spaceShip.getSpaceShip()!=null,
                    spaceShip.getSpaceShip().getX()+spaceShip.getSpaceShip().getWidth()/2 , spaceShip.getSpaceShip().getY()+spaceShip.getSpaceShip().getHeight()*0.75f);
        }

        // Check if current Wave is finished

        if (actualEnemyWave!=null && actualEnemyWave.isWaveFinished()){

            // The empty check comes before the pop below, so this branch is taken only when the
            // wave that just finished was the last one.
            if (waves.isEmpty()){

                victory = true;
            }
            // Release the resources of the current enemy Wave
            actualEnemyWave.dispose();
            actualEnemyWave = null;
            // Get Next EnemyWave
            if (!waves.isEmpty()) {
                // createEnemyObjects runs right after the pop, so the new wave is populated before
                // the next frame renders it.
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }
    }

}
