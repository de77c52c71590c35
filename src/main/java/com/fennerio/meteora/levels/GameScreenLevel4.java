/*
 * Runs a five-wave level by holding the waves in a stack and keeping one of them, the current
 * wave, in the inherited actualEnemyWave field. The constructor pops the first wave and populates
 * it. Each frame, render draws the current wave, and update feeds it the ship's aim point. Once
 * the current wave reports finished, update disposes it and pops the next. When a finished wave
 * leaves the stack empty, the current wave becomes null and victory stays set.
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
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.PinkEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;

import java.util.Stack;

/**
 * GameScreenLevel4 class contains the game logic to Level 4
 * <p>
 * This level contains 5 waves
 */

public class GameScreenLevel4 extends AbstractMeteoraGame {

    /**
     * Field initializers run after super(game) returns, so game and stage here hold whatever the
     * superclass constructor stored. All five modules are created with the screen, but
     * createEnemyObjects is called on a module only when it is popped.
     */
    private MeteorsFromTopGameModul meteorModul = new MeteorsFromTopGameModul(game,stage,40, 0.09f, 1, MeteorColor.RED,false);
    private MeteorsFromTopGameModul meteorModul2 = new MeteorsFromTopGameModul(game,stage,140, 0.01f, 2, MeteorColor.ORANGE,false);
    private PurpleEnemyShipsGameModul purpleEnemyShipsGameModul = new PurpleEnemyShipsGameModul(game,stage, 2, 0.003f, 100, 5, 5, EnemyArrivalType.FROM_TOP,MovementType.NORMAL,TopologyType.NORMAL, EnemyPatternType.FIRST_LINE,false, 0f);
    private PinkEnemyShipsGameModul  pinkEnemyShipsGameModul = new  PinkEnemyShipsGameModul(game,stage, 2, 0.003f, 80, 5, 4, EnemyArrivalType.FROM_TOP_CIRCULAR,MovementType.NORMAL,TopologyType.INVERSE_TRIANGLE, EnemyPatternType.LAST_LINE,false, 0f);
    private PurpleEnemyShipsGameModul purpleEnemyShipsGameModul2 = new PurpleEnemyShipsGameModul(game,stage, 2, 0.003f, 100, 5, 5, EnemyArrivalType.FROM_LEFT,MovementType.NORMAL,TopologyType.ROMBUS, EnemyPatternType.CROSS,false,0);

    /**
     * A stack hands out the last-added wave first, so play order is meteorModul,
     * purpleEnemyShipsGameModul, pinkEnemyShipsGameModul, meteorModul2, then
     * purpleEnemyShipsGameModul2.
     */
    private Stack<EnemyWave> waves = new Stack();

    public GameScreenLevel4(final MeteoraGame game) {
        super(game);
        waves.add(purpleEnemyShipsGameModul2);
        waves.add(meteorModul2);
        waves.add(pinkEnemyShipsGameModul);
        waves.add(purpleEnemyShipsGameModul);
        waves.add(meteorModul);

        // Populating the first wave here gives render and update a live wave from the first frame;
        // later waves are populated in update when popped.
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

        if (intoAnimationFinished &&actualEnemyWave != null && spaceShip!=null && spaceShip.getSpaceShip()!=null) {
            // The aim point is the ship's horizontal centre at three quarters of its height: a
            // ship at x 100, y 20, 40 wide and 60 high gives 120 and 65. The third argument is
            // always true, because the guard above already checked getSpaceShip.
            actualEnemyWave.update(delta,this.victory,spaceShip.getSpaceShip()!=null,
                                   spaceShip.getSpaceShip().getX()+spaceShip.getSpaceShip().getWidth()/2 , spaceShip.getSpaceShip().getY()+spaceShip.getSpaceShip().getHeight()*0.75f);
        }

        // Check if current Wave is finished

        if (actualEnemyWave!=null && actualEnemyWave.isWaveFinished()){

            if (waves.isEmpty()){

                victory = true;
            }
            // Release the resources of the current enemy Wave

            actualEnemyWave.dispose();
            // Clearing the reference after dispose keeps later calls off the released wave. If the
            // stack is empty it stays null, and both render and update skip their wave branches
            // from then on.
            actualEnemyWave = null;
            // Get Next EnemyWave
            if (!waves.isEmpty()) {

                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }

    }

}
