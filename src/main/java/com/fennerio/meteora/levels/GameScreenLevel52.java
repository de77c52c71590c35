/*
 * Runs five coloured and bug waves one after another through the inherited actualEnemyWave. The
 * constructor pushes orange, purple, green, bug and pink onto a stack, so popping plays them in
 * reverse: pink, bug, green, purple, orange. render draws whichever wave is current. update drives
 * the current wave with the player ship's aim point and, once it reports finished, disposes it and
 * pops the next. When no waves remain, update sets victory and leaves actualEnemyWave null.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.BugEnemyShipsGameModul;
import com.fennerio.meteora.modules.GreenEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PinkEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel52 extends AbstractMeteoraGame
{
    /**
     * Created when the screen object is built, using inherited game and stage that the base
     * constructor has set; a module's enemy objects come only later, via createEnemyObjects.
     */
    private BugEnemyShipsGameModul bugEnemyWave = new BugEnemyShipsGameModul(this.game, stage, 40, 0.003f, 100, 5, 4, EnemyArrivalType.FROM_LEFT, MovementType.NORMAL, TopologyType.ROMBUS, false, 0.5f);
    private PinkEnemyShipsGameModul pinkEnemyWave = new PinkEnemyShipsGameModul(this.game, stage, 37, 0.003f, 100, 5, 4, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.MIDDLE, false, 0.6f);
    private OrangeEnemyShipsGameModul orangeEnemyWave = new OrangeEnemyShipsGameModul(this.game, stage, 34, 0.005f, 60, 4, 4, EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.NORMAL, false, 0.4f);
    private GreenEnemyShipsGameModul greenEnemyWave = new GreenEnemyShipsGameModul(this.game, stage, 41, 0.005f, 60, 3, 4, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.INVERSE_TRIANGLE, EnemyPatternType.LAST_LINE, false, 0.5f);
    private PurpleEnemyShipsGameModul purpleEnemyWave = new PurpleEnemyShipsGameModul(this.game, stage, 37, 0.003f, 100, 3, 4, EnemyArrivalType.FROM_TOP_CIRCULAR, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.NORMAL, false, 0.0f);

    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel52(MeteoraGame game)
    {
        super(game);

        // Pushed in reverse play order; orangeEnemyWave goes in first and is therefore played
        // last.
        waves.add(orangeEnemyWave);
        waves.add(purpleEnemyWave);
        waves.add(greenEnemyWave);
        waves.add(bugEnemyWave);
        waves.add(pinkEnemyWave);
        // Popping here leaves four waves on the stack and makes pinkEnemyWave current before the
        // screen is shown.
        this.actualEnemyWave = waves.pop();
        this.actualEnemyWave.createEnemyObjects();
    }

    @Override
    public void show() {
        super.show();
        this.init();
    }

    @Override
    public void render(float delta)
    {
        super.render(delta);

        // The null check matters after the last wave, when update has cleared the field.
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

        // Skipped during the intro animation and whenever the ship is gone. Otherwise the wave
        // aims at x plus half the width and y plus 0.75 of the height: x 300, width 60 gives 330.
        if (this.intoAnimationFinished && this.actualEnemyWave !=null && spaceShip !=null && spaceShip.getSpaceShip()!=null)
        {
            this.actualEnemyWave.update(delta, victory,
                    (spaceShip.getSpaceShip()!=null),
                    (spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth()/2),
                    (spaceShip.getSpaceShip().getY() + 0.75f*spaceShip.getSpaceShip().getHeight()));
        }

        if (this.actualEnemyWave !=null && this.actualEnemyWave.isWaveFinished())
        {
            // Tested before popping, so this is true only while the final wave is finishing.
            if (this.waves.isEmpty())
            {
                // Mission successful
                this.victory = true;
            }

            // Dispose comes first so the old wave is released before the next one is created; the
            // null stays if the stack is empty.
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
