/*
 * Runs one level as a fixed sequence of six enemy waves, only one of them active at a time. The
 * constructor pushes the wave modules onto a stack in reverse play order, then pops the first into
 * the inherited actualEnemyWave and builds its enemies. Each update passes the active wave an aim
 * point on the player's ship. When that wave reports finished, it is disposed and the next one is
 * popped and built. Once the stack is empty, victory is set.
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
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PinkEnemyShipsGameModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel6 extends AbstractMeteoraGame {

    /**
     * Field initializers run after super(game) returns, so these modules get the game and stage
     * the superclass constructor left. No wave builds its enemy objects until its turn comes.
     */
    private MeteorsFromTopGameModul meteorModul = new MeteorsFromTopGameModul(game, stage, 35, 0.06f, 2, MeteorColor.ORANGE, true);

    private OrangeEnemyShipsGameModul orangeEnemyShipsGameModul3 = new OrangeEnemyShipsGameModul(game,  stage, 2, 0.006f, 85, 5, 6,
            EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.ALL_HEAVY, false, 0f);

    private PinkEnemyShipsGameModul pinkEnemyShipsGameModul = new PinkEnemyShipsGameModul(game, stage, 2, 0.004f, 80, 5, 4,
            EnemyArrivalType.FROM_TOP_CIRCULAR, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.CROSS, false, 0f);

    private WaspEnemyShipsGameModul waspEnemyShipsGameModul = new WaspEnemyShipsGameModul(game, stage, 4, 0.004f, 100, 5, 3,
            EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.NORMAL, false, 0.4f);

    private WaspEnemyShipsGameModul waspEnemyShipsGameModul2 = new WaspEnemyShipsGameModul(game, stage, 3, 0.004f, 100, 5, 3,
            EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.ALL_HEAVY, false, 0.4f);

    private MeteorsFromTopGameModul meteorModul2 = new MeteorsFromTopGameModul(game, stage, 130, 0.03f, 2, MeteorColor.ORANGE, true);

    /**
     * Holds the waves not yet played. Because it is LIFO, the wave added last is played first.
     */
    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel6(MeteoraGame game) {
        super(game);
        waves.add(waspEnemyShipsGameModul2);
        waves.add(meteorModul2);
        waves.add(waspEnemyShipsGameModul);
        waves.add(pinkEnemyShipsGameModul);
        waves.add(orangeEnemyShipsGameModul3);
        waves.add(meteorModul);
        // Pops meteorModul, the last one pushed, so the play order is meteors, orange, pink, wasp,
        // second meteors, second wasp.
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
        // Draws with the game's shared sprite batch. The field is null once the last wave has been
        // disposed, so this call is skipped from then on.
        if( actualEnemyWave != null ) actualEnemyWave.render(game.getSpriteBatch(), delta);
        if( actualEnemyWave != null && actualEnemyWave.isWaveFinished() ) victory = true;
    }

    /**
     * Advances the superclass state first, then the active wave. Enemies start getting the aim
     * point only after the intro animation ends and the ship exists.
     */
    @Override
    protected void update(float delta) {
        super.update(delta);

        // enemies aim at the ship's horizontal centre, three quarters up its height
        if( intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null )
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth()/2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight()*0.75f);

        // The finished wave is disposed before its reference is dropped. The next wave is built
        // only if one remains; with an empty stack actualEnemyWave stays null, and every later
        // null check skips wave calls.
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
