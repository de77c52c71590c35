/*
 * Runs one level as five enemy waves played back to back, with one active at a time. The
 * constructor stacks the wave modules in reverse play order, then pops the first into the
 * inherited actualEnemyWave and creates its enemies. Each update steers the active wave toward the
 * player's ship. A finished wave is disposed and replaced by the next popped module until the
 * stack runs dry, and then victory is set.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.DumbbellEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel7 extends AbstractMeteoraGame {

    /**
     * These initializers run after super(game), so they see the game and stage assigned by the
     * superclass. Each module holds its configuration until createEnemyObjects is called on it.
     */
    private DumbbellEnemyShipsGameModul dumbbellEnemyShipsGameModul = new DumbbellEnemyShipsGameModul(game, stage, 4, 0.006f, 85, 5, 6,
            EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.INVERSE_TRIANGLE, EnemyPatternType.NORMAL, false, 0f);

    private DumbbellEnemyShipsGameModul dumbbellEnemyShipsGameModul2 = new DumbbellEnemyShipsGameModul(game, stage, 4, 0.002f, 85, 5, 6,
            EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.CROSS, false, 0f);

    private PurpleEnemyShipsGameModul purpleEnemyShipsGameModul = new PurpleEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 5, 5,
            EnemyArrivalType.FROM_LEFT_CIRCULAR, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.NORMAL, false, 0f);

    private PurpleEnemyShipsGameModul purpleEnemyShipsGameModul2 = new PurpleEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 4, 4,
            EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.MIDDLE, false, 0f);

    private DumbbellEnemyShipsGameModul dumbbellEnemyShipsGameModul3 = new DumbbellEnemyShipsGameModul(game, stage, 4, 0.006f, 85, 5, 6,
            EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.ALL_HEAVY, false, 0.3f);

    /**
     * Holds the waves still to be played. As a stack, it hands them out in the reverse of the
     * order they were added.
     */
    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel7(MeteoraGame game) {
        super(game);

        waves.add(dumbbellEnemyShipsGameModul3);
        waves.add(purpleEnemyShipsGameModul2);
        waves.add(purpleEnemyShipsGameModul);
        waves.add(dumbbellEnemyShipsGameModul2);
        waves.add(dumbbellEnemyShipsGameModul);

        // Pops dumbbellEnemyShipsGameModul, the last one added, giving the play order dumbbell,
        // second dumbbell, purple, second purple, third dumbbell.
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
        // Renders with the game's sprite batch after the superclass has drawn. The call is skipped
        // while actualEnemyWave is null.
        if( actualEnemyWave != null ) actualEnemyWave.render(game.getSpriteBatch(), delta);
        if( actualEnemyWave != null && actualEnemyWave.isWaveFinished() ) victory = true;

    }

    /**
     * Example aim point: a ship at x=100 with width 40 and at y=20 with height 60 gives
     * 100+40/2=120 and 20+60*0.75=65, so the wave is handed (120, 65).
     */
    @Override
    protected void update(float delta) {
        super.update(delta);

        // enemies aim at the ship's horizontal centre, three quarters up its height
        if( intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null )
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth()/2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight()*0.75f);

        // Disposing before nulling releases the finished wave's resources. If no waves remain,
        // nothing is popped, so Stack.pop never throws EmptyStackException here.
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
