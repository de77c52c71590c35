/*
 * Runs a level of five waves, four of enemy ships and one of meteors, all handled through the
 * EnemyWave interface. The constructor pops the first wave from a stack and populates it. Each
 * frame, render draws the current wave, and update gives it the ship's aim point after the intro
 * animation. When the current wave reports finished, update disposes it and pops the next. When
 * the stack runs out, the current wave becomes null and victory is set.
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
import com.fennerio.meteora.modules.BeeEnemyShipsGameModul;
import com.fennerio.meteora.modules.BlueEnemyShipsGameModul;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.RotorEnemyShipsGameModul;

import java.util.Stack;

/**
 * GameScreenLevel42 class contains the game logic to Level 42
 * <p>
 * This level contains 5 waves
 */


public class GameScreenLevel42 extends AbstractMeteoraGame {

    /**
     * Field initializers run after super(game), so game and stage are read from the fields the
     * superclass constructor set. Every module is built here, but createEnemyObjects is called on
     * each only when it is popped.
     */
    private RotorEnemyShipsGameModul rotorEnemyShips = new RotorEnemyShipsGameModul(game,stage,23,0.005f,80,5,5,EnemyArrivalType.FROM_TOP_CIRCULAR,MovementType.NORMAL,TopologyType.INVERSE_TRIANGLE,false,0f);
    private BlueEnemyShipsGameModul blueEnemyShips = new BlueEnemyShipsGameModul(game,stage,24,0.005f,60,6,4,EnemyArrivalType.FROM_LEFT_SHIFTED,MovementType.NORMAL,TopologyType.SAND_CLOCK,EnemyPatternType.ALL_HEAVY,false,0f);
    private BeeEnemyShipsGameModul beeEnemyShips = new BeeEnemyShipsGameModul(game,stage,25,0.006f,100,5,4,EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING,MovementType.NORMAL, TopologyType.NORMAL,EnemyPatternType.ALL_HEAVY,false,0f);
    private MeteorsFromTopGameModul meteorModul4 = new MeteorsFromTopGameModul(game,stage,100, 0.08f, 6, MeteorColor.RED,false);
    private BeeEnemyShipsGameModul beeEnemyShipsFromBottom = new BeeEnemyShipsGameModul(game,stage,24,0.004f,100,5,5,EnemyArrivalType.FROM_BOTTOM,MovementType.NORMAL,TopologyType.ROMBUS,EnemyPatternType.FIRST_LAST_LINE,true,0f);

    /**
     * Because the meteor module is also an EnemyWave, it shares the stack with the ship waves. Pop
     * order is beeEnemyShipsFromBottom, beeEnemyShips, rotorEnemyShips, meteorModul4, then
     * blueEnemyShips.
     */
    private Stack<EnemyWave> waves = new Stack();

    public GameScreenLevel42(final MeteoraGame game) {
        super(game);
        waves.add(blueEnemyShips);
        waves.add(meteorModul4);
        waves.add(rotorEnemyShips);
        waves.add(beeEnemyShips);
        waves.add(beeEnemyShipsFromBottom);

        // The last-added wave, beeEnemyShipsFromBottom, is popped and populated first, so render
        // has a wave from the first frame.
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
            // This looks only at the current wave, so victory is set whenever it reports finished.
            // Advancing to the next wave is left to update.
            victory = true;
        }
    }
    @Override
    protected void update(float delta) {

        super.update(delta);


        // Saveguard to check if spaceShip is not null
        if (intoAnimationFinished &&actualEnemyWave != null && spaceShip!=null && spaceShip.getSpaceShip()!=null) {
            // The wave aims at the ship's horizontal centre, three quarters up its height: x 200,
            // width 50, y 0 and height 40 give 225 and 30. The third argument is always true after
            // the guard.
            actualEnemyWave.update(delta,this.victory,spaceShip.getSpaceShip()!=null,
                    spaceShip.getSpaceShip().getX()+spaceShip.getSpaceShip().getWidth()/2 , spaceShip.getSpaceShip().getY()+spaceShip.getSpaceShip().getHeight()*0.75f);
        }


        // Check if current Wave is finished

        if (actualEnemyWave!=null && actualEnemyWave.isWaveFinished()){

            // The check precedes the pop, so victory is set here only when blueEnemyShips, the
            // last wave, has finished.
            if (waves.isEmpty()){

                victory = true;
            }
            // Release the resources of the current enemy Wave

            actualEnemyWave.dispose();
            // After dispose the reference is cleared. With an empty stack it stays null, which
            // ends all wave rendering and updating.
            actualEnemyWave = null;
            // Get Next EnemyWave

            if (!waves.isEmpty()) {

                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }

    }

}
