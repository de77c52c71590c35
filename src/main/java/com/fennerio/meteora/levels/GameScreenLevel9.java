/*
 * Plays one level as a chain of five waves that alternate ships and meteors, with one wave live at
 * a time. Field initializers configure every module, and the constructor stacks them in reverse
 * play order, then pops the first and creates its enemies. Update advances the live wave toward
 * the ship's aim point and swaps in the next one when it finishes. When the stack is empty,
 * victory is set and actualEnemyWave stays null.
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
import com.fennerio.meteora.modules.GreenEnemyShipsGameModul;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.PinkEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel9 extends AbstractMeteoraGame {

    /**
     * This field holds a PinkEnemyShipsGameModul. Like the other fields, it is built after
     * super(game) with the inherited game and stage, and its enemies are not created until it is
     * popped.
     */
    private PinkEnemyShipsGameModul purpleEnemyShipsGameModul = new PinkEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 5, 4,
            EnemyArrivalType.FROM_LEFT_CIRCULAR, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LAST_LINE, false, 0f);

    private MeteorsFromTopGameModul meteorModul2 = new MeteorsFromTopGameModul(game, stage, 30, 0.03f, 1, MeteorColor.ORANGE, true);

    private MeteorsFromTopGameModul meteorModul3 = new MeteorsFromTopGameModul(game, stage, 35, 0.03f, 2, MeteorColor.RED, true);

    private GreenEnemyShipsGameModul greenEnemyShipsGameModul = new GreenEnemyShipsGameModul(game, stage, 4, 0.005f, 60, 4, 4,
            EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.CROSS, false, 0.7f);

    private GreenEnemyShipsGameModul greenEnemyShipsGameModul2 = new GreenEnemyShipsGameModul(game, stage, 4, 0.005f, 60, 3, 4,
            EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.NORMAL, false, 0f);

    /**
     * Waves left to play, handed out last-added-first.
     */
    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel9(MeteoraGame game) {
        super(game);

        waves.add(greenEnemyShipsGameModul2);
        waves.add(meteorModul3);
        waves.add(greenEnemyShipsGameModul);
        waves.add(meteorModul2);
        waves.add(purpleEnemyShipsGameModul);

        // Pops purpleEnemyShipsGameModul first, giving the play order pink ships, orange meteors,
        // green ships, red meteors, second green ships.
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
        // Draws the live wave on top of the superclass rendering with the game's sprite batch.
        if( actualEnemyWave != null ) actualEnemyWave.render(game.getSpriteBatch(), delta);
        if( actualEnemyWave != null && actualEnemyWave.isWaveFinished() ) victory = true;

    }

    /**
     * Wave updates wait for the intro animation and a present ship. Example: a ship at x=100 with
     * width 40 and at y=20 with height 60 yields the aim point (120, 65).
     */
    @Override
    protected void update(float delta) {
        super.update(delta);

        // enemies aim at the ship's horizontal centre, three quarters up its height
        if( intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null )
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth()/2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight()*0.75f);

        // The finished wave is disposed and dropped. The next wave is created only if the stack
        // still holds one, so an exhausted stack leaves the level with no active wave.
        if( actualEnemyWave != null && actualEnemyWave.isWaveFinished() ) {
            if( waves.isEmpty() ) victory = true;

            actualEnemyWave.dispose();
            actualEnemyWave = null;

            if( !waves.isEmpty() ) {
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }

        }
    }
}
