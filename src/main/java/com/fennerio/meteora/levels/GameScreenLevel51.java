/*
 * Plays five enemy-ship waves in sequence, one at a time through the inherited actualEnemyWave.
 * The constructor pushes the wasp, rotor, ant, orange and hen waves onto a stack and pops the top.
 * Play therefore starts with the hen wave, then orange, ant and rotor, and ends with wasp. Each
 * frame, update passes the current wave the player ship's position. When the wave reports
 * finished, update disposes it and starts the next, or sets victory once the stack is empty.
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
import com.fennerio.meteora.modules.HenEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotorEnemyShipsGameModul;
import com.fennerio.meteora.modules.WaspEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel51 extends AbstractMeteoraGame
{
    /**
     * These initializers read game, stage and other inherited fields, which Java has already set
     * up through super(game) before any of them runs.
     */
    private WaspEnemyShipsGameModul waspEnemyWave = new WaspEnemyShipsGameModul(this.game, stage, 39, 0.001f, 70, 5, 5, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.INVERSE_TRIANGLE, EnemyPatternType.MIDDLE, false, 0.3f);
    private RotorEnemyShipsGameModul rotorEnemyWave = new RotorEnemyShipsGameModul(this.game, stage, 41, 0.005f, 70, 6, 6, EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL, TopologyType.NORMAL, true, 0.0f);
    private HenEnemyShipsGameModul henEnemyWave = new HenEnemyShipsGameModul(this.game, stage, 43, 0.005f, 70, 5, 5, EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.MIDDLE, false, 0.0f);
    private AntEnemyShipsGameModul antEnemyWave = new AntEnemyShipsGameModul(this.game, stage, 29, 0.005f, 70, 5, 5, EnemyArrivalType.FROM_LEFT_SHIFTED, MovementType.NORMAL, TopologyType.NORMAL, false, 0.0f);
    private OrangeEnemyShipsGameModul orangeEnemyWave = new OrangeEnemyShipsGameModul(this.game, stage, 32, 0.005f, 70, 5, 5, EnemyArrivalType.FROM_RIGHT_SHIFTED, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0.0f);

    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel51(MeteoraGame game)
    {
        super(game);

        // Push order differs from field order: henEnemyWave, declared third, is pushed last and so
        // is played first.
        waves.add(waspEnemyWave);
        waves.add(rotorEnemyWave);
        waves.add(antEnemyWave);
        waves.add(orangeEnemyWave);
        waves.add(henEnemyWave);
        // Only this wave creates its enemy objects here; the others wait until update pops them.
        this.actualEnemyWave = waves.pop();
        this.actualEnemyWave.createEnemyObjects();
    }

    /**
     * The base class's show runs first, then init.
     */
    @Override
    public void show() {
        super.show();
        this.init();
    }

    @Override
    public void render(float delta)
    {
        super.render(delta);

        if (this.actualEnemyWave !=null) this.actualEnemyWave.render(this.game.getSpriteBatch(), delta);

        if (this.actualEnemyWave !=null && this.actualEnemyWave.isWaveFinished())
        {
            victory = true;
        }
    }

    @Override
    protected void update(float delta)
    {
        super.update(delta);

        // The alive flag passed on is always true inside this guard, since the ship was just
        // checked. The target point is the ship's centre horizontally and 0.75 of its height up: y
        // 200 with height 80 gives 260.
        if (this.intoAnimationFinished && this.actualEnemyWave !=null && spaceShip !=null && spaceShip.getSpaceShip()!=null)
        {
            this.actualEnemyWave.update(delta, victory,
                    (spaceShip.getSpaceShip()!=null),
                    (spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth()/2),
                    (spaceShip.getSpaceShip().getY() + 0.75f*spaceShip.getSpaceShip().getHeight()));
        }

        if (this.actualEnemyWave !=null && this.actualEnemyWave.isWaveFinished())
        {
            // This emptiness check comes before any pop, so victory is set only when the finishing
            // wave was the last one on the stack.
            if (this.waves.isEmpty())
            {
                // Mission successful
                this.victory = true;
            }

            // Nulling after dispose keeps render and update from touching the disposed wave if
            // nothing is left to pop.
            this.actualEnemyWave.dispose();
            this.actualEnemyWave = null;

            if (!this.waves.isEmpty())
            {
                this.actualEnemyWave = waves.pop();
                this.actualEnemyWave.createEnemyObjects();
            }
        }
    }
}
