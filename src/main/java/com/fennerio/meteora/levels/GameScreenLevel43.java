/*
 * Drives five ship waves through one current-wave slot, the inherited actualEnemyWave field,
 * filled from a stack. The constructor pops and populates the first wave. Each frame, render draws
 * the current wave, and update sends it the ship's aim point after the intro animation. When the
 * current wave reports finished, update disposes it, then pops and populates the next. After the
 * last wave finishes, the slot stays null and victory is set.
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
import com.fennerio.meteora.modules.BlueEnemyShipsGameModul;
import com.fennerio.meteora.modules.HenEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

/**
 * GameScreenLevel43 class contains the game logic to Level 43
 * <p>
 * This level contains 5 waves
 */

public class GameScreenLevel43  extends AbstractMeteoraGame {

    /**
     * Field initializers execute after super(game) returns, so game and stage hold the superclass
     * constructor's values. All five modules exist from construction on, but each is populated
     * only when popped.
     */
    private WaspEnemyShipsGameModul waspEnemyShips = new WaspEnemyShipsGameModul(game,stage,28,0.006f,70,7,5,EnemyArrivalType.FROM_LEFT_SHIFTED,MovementType.NORMAL,TopologyType.NORMAL,EnemyPatternType.FIRST_LAST_LINE,false,0f);
    private BlueEnemyShipsGameModul blueEnemyShips = new BlueEnemyShipsGameModul(game,stage,29,0.005f,70,5,5,EnemyArrivalType.FROM_RIGHT,MovementType.NORMAL,TopologyType.LEFT_HEAVY_TRIANGLE,EnemyPatternType.FIRST_LINE,false,0f);
    private OrangeEnemyShipsGameModul orangeEnemyShips = new OrangeEnemyShipsGameModul(game,stage,27,0.005f,60,5,5, EnemyArrivalType.FROM_LEFT,MovementType.NORMAL,TopologyType.LEFT_HEAVY_TRIANGLE,EnemyPatternType.ALL_HEAVY,false,0.6f);
    private AntEnemyShipsGameModul antEnemyShips = new AntEnemyShipsGameModul(game,stage,30,0.005f,70,7,6,EnemyArrivalType.FROM_RIGHT_SHIFTED,MovementType.NORMAL,TopologyType.ROMBUS,false,0f);
    private HenEnemyShipsGameModul henEnemyShips = new HenEnemyShipsGameModul(game,stage,33,0.006f,60,5,5,EnemyArrivalType.FROM_BOTTOM,MovementType.NORMAL, TopologyType.TRIANGLE,EnemyPatternType.FIRST_LAST_LINE,false,0f);

    /**
     * The stack yields waves in reverse order of add: blueEnemyShips, waspEnemyShips,
     * orangeEnemyShips, henEnemyShips, and antEnemyShips last.
     */
    private Stack<EnemyWave> waves = new Stack();

    public GameScreenLevel43(final MeteoraGame game) {
        super(game);

        waves.add(antEnemyShips);
        waves.add(henEnemyShips);
        waves.add(orangeEnemyShips);
        waves.add(waspEnemyShips);
        waves.add(blueEnemyShips);

        // The first wave is populated here so that render and update have one from the first
        // frame. Every later wave is populated in update.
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
        // This check covers only the current wave: victory is set whenever that wave reports
        // finished, while update decides whether another wave follows.
        if (actualEnemyWave!=null && actualEnemyWave.isWaveFinished()) {
            victory = true;
        }
    }
    @Override
    protected void update(float delta) {

        super.update(delta);

        // Saveguard to check if spaceShip is not null
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip!=null && spaceShip.getSpaceShip()!=null) {
            // The wave is given the point at the ship's horizontal centre and 0.75 of its height:
            // x 120, width 30, y 40 and height 20 give 135 and 55. The third argument repeats the
            // guard's check, so it is true here.
            actualEnemyWave.update(delta,this.victory,spaceShip.getSpaceShip()!=null,
                    spaceShip.getSpaceShip().getX()+spaceShip.getSpaceShip().getWidth()/2 , spaceShip.getSpaceShip().getY()+spaceShip.getSpaceShip().getHeight()*0.75f);
        }

        // Check if current Wave is finished

        if (actualEnemyWave!=null && actualEnemyWave.isWaveFinished()){

            // Checked before any pop, so this branch sets victory only when antEnemyShips, the
            // last wave, finishes.
            if (waves.isEmpty()){

                victory = true;
            }
            // Release the resources of the current enemy Wave

            actualEnemyWave.dispose();
            // Nulling the reference after dispose keeps the released wave from being drawn or
            // updated again. It stays null if the stack is empty.
            actualEnemyWave = null;
            // Get Next EnemyWave

            if (!waves.isEmpty()) {

                // createEnemyObjects must follow the pop, because only the first wave was
                // populated in the constructor.
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }

    }

}
