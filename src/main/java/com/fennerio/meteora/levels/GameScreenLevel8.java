/*
 * Drives one level through five enemy waves in a fixed order: dumbbell ships, meteors, more
 * dumbbells, wasps, then purple ships. All the wave modules are built as fields and stacked in
 * reverse. The constructor pops and prepares the first one. Each update passes the active wave the
 * ship's aim point; when that wave finishes, it is disposed and the next is popped and created.
 * After the last wave, victory is set.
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
import com.fennerio.meteora.modules.DumbbellEnemyShipsGameModul;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel8 extends AbstractMeteoraGame {

    /**
     * Built during field initialization, after super(game) has run, using the inherited game and
     * stage. The enemies themselves are created only when this module is popped.
     */
    private DumbbellEnemyShipsGameModul dumbbellEnemyShipsGameModul = new DumbbellEnemyShipsGameModul(game, stage, 4, 0.006f, 85, 5, 6,
            EnemyArrivalType.FROM_TOP_CIRCULAR, MovementType.NORMAL, TopologyType.INVERSE_TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0f);

    private MeteorsFromTopGameModul meteorModul = new MeteorsFromTopGameModul(game, stage, 40, 0.08f, 3, MeteorColor.ORANGE, true);

    private DumbbellEnemyShipsGameModul dumbbellEnemyShipsGameModul2 = new DumbbellEnemyShipsGameModul(game, stage, 4, 0.002f, 85, 4, 6,
            EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LAST_LINE, false, 0f);

    private WaspEnemyShipsGameModul waspEnemyShipsGameModul2 = new WaspEnemyShipsGameModul(game, stage, 3, 0.004f, 100, 5, 4,
            EnemyArrivalType.FROM_LEFT, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.CROSS, false, 0.7f);

    private PurpleEnemyShipsGameModul purpleEnemyShipsGameModul = new PurpleEnemyShipsGameModul(game, stage, 4, 0.003f, 100, 5, 5,
            EnemyArrivalType.FROM_LEFT_CIRCULAR, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.MIDDLE, false, 0f);

    /**
     * Pending waves. Stack pops the most recently added, so the add order in the constructor is
     * the reverse of play order.
     */
    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel8(MeteoraGame game) {
        super(game);

        waves.add(purpleEnemyShipsGameModul);
        waves.add(waspEnemyShipsGameModul2);
        waves.add(dumbbellEnemyShipsGameModul2);
        waves.add(meteorModul);
        waves.add(dumbbellEnemyShipsGameModul);

        // The constructor starts the first wave immediately, so it is ready before show runs.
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
        // Skipped after the final wave has been disposed, because actualEnemyWave is then null.
        if( actualEnemyWave != null ) actualEnemyWave.render(game.getSpriteBatch(), delta);
        if( actualEnemyWave != null && actualEnemyWave.isWaveFinished() ) victory = true;

    }

    /**
     * Example: a ship at x=100 with width 40 and at y=20 with height 60 gives the aim point
     * (100+20, 20+45) = (120, 65).
     */
    @Override
    protected void update(float delta) {
        super.update(delta);

        // enemies aim at the ship's horizontal centre, three quarters up its height
        if( intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null )
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth()/2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight()*0.75f);

        // Only a finished wave triggers the swap. The check of waves.isEmpty before disposing
        // decides whether this was the last wave, and the guarded pop below avoids
        // EmptyStackException once the stack is exhausted.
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
