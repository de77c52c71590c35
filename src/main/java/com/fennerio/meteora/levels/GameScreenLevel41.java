/*
 * Plays five enemy waves in sequence, one of them a medium-sized rotor ship. The waves are kept in
 * a stack, and the current one sits in the inherited actualEnemyWave field. The constructor pops
 * and populates the first wave. Each frame, render draws the current wave, and update gives it the
 * ship's aim point. When the current wave reports finished, update disposes it, then pops and
 * populates the next. Once the stack is empty, the current wave is left null and victory is set.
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
import com.fennerio.meteora.modules.HenEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotorEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotorMediumShipModul;

import java.util.Stack;

/**
 * GameScreenLevel41 class contains the game logic to Level 41
 * <p>
 * This level contains 5 waves
 */

public class GameScreenLevel41 extends AbstractMeteoraGame {

    private RotorEnemyShipsGameModul rotorEnemyShips = new RotorEnemyShipsGameModul(game,stage,22,0.006f,70,5,6,EnemyArrivalType.FROM_TOP,MovementType.NORMAL,TopologyType.NORMAL,true,0f);
    private BeeEnemyShipsGameModul beeEnemyShips = new BeeEnemyShipsGameModul(game,stage,22,0.007f,100,5,4,EnemyArrivalType.FROM_BOTTOM,MovementType.NORMAL,TopologyType.TRIANGLE,EnemyPatternType.ALL_HEAVY,false,0f);
    private HenEnemyShipsGameModul henEnemyShips = new HenEnemyShipsGameModul(game,stage,26,0.006f,60,5,5,EnemyArrivalType.FROM_RIGHT_SHIFTED,MovementType.NORMAL,TopologyType.LEFT_HEAVY_TRIANGLE,EnemyPatternType.MIDDLE,false,0f);
    /**
     * This module is the only one here that also takes the inherited renderer, camera and
     * screenShaker. Those fields, like game and stage, are read after super(game) has returned.
     */
    private RotorMediumShipModul rotorMediumShipModul = new RotorMediumShipModul(game,stage,1000,40,0.4f,renderer,camera,screenShaker);
    private FlyEnemyShipsGameModul flyEnemyShips = new FlyEnemyShipsGameModul(game,stage,24,0.005f,60,5,5,EnemyArrivalType.FROM_RIGHT_CIRCULAR,MovementType.NORMAL,TopologyType.ROMBUS,EnemyPatternType.LAST_LINE,false,0f);
    /**
     * Play order is the reverse of the adds below: rotorEnemyShips, rotorMediumShipModul,
     * beeEnemyShips, flyEnemyShips, then henEnemyShips.
     */
    private Stack<EnemyWave> waves = new Stack();


    public GameScreenLevel41(final MeteoraGame game) {
        super(game);
        waves.add(henEnemyShips);
        waves.add(flyEnemyShips);
        waves.add(beeEnemyShips);
        waves.add(rotorMediumShipModul);
        waves.add(rotorEnemyShips);

        // Only this first wave is populated in the constructor; each later one is populated when
        // update pops it.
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
        if (actualEnemyWave!=null && actualEnemyWave.isWaveFinished()) {
            victory = true;
        }
    }

    @Override
    protected void update(float delta) {


        super.update(delta);

        // Saveguard to check if spaceShip is not null
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip()!=null) {
            // The target handed to the wave is the ship's centre column, three quarters of the way
            // up: for x 50, width 64, y 10 and height 80 it is 82 and 70. The boolean is the same
            // null check the guard has already passed.
            actualEnemyWave.update(delta,this.victory,spaceShip.getSpaceShip()!=null,
                    spaceShip.getSpaceShip().getX()+spaceShip.getSpaceShip().getWidth()/2 , spaceShip.getSpaceShip().getY()+spaceShip.getSpaceShip().getHeight()*0.75f);
        }

        // Check if current Wave is finished

        if (actualEnemyWave!=null && actualEnemyWave.isWaveFinished()){

            // Testing emptiness before the pop means victory is set only after the final wave,
            // henEnemyShips, finishes.
            if (waves.isEmpty()){

                victory = true;
            }

            // Release the resources of the current enemy Wave

            actualEnemyWave.dispose();
            // Disposing before dropping the reference releases the finished wave's resources. The
            // null keeps render and update off it if no next wave is popped.
            actualEnemyWave = null;
            // Get Next EnemyWave

            if (!waves.isEmpty()) {

                // The popped wave must be populated here, because the constructor populated only
                // the first one.
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }

    }


}
