/*
 * Runs a six-wave stage in which only one enemy wave is live at a time, held in the inherited
 * actualEnemyWave. The waves are built as fields and pushed onto a stack in the constructor. They
 * are popped last-in-first-out, so play runs from the small rotating wave through the orange,
 * medium rotating, bee and large rotating waves to the dragon boss. Each frame, update feeds the
 * current wave the player ship's aim point. When that wave reports finished, update disposes it
 * and pops and creates the next; once the stack is empty it sets victory.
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
import com.fennerio.meteora.modules.DragonBossShipModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotatingShipGameModul;

import java.util.Stack;

public class GameScreenLevel50 extends AbstractMeteoraGame
{
    /**
     * Field initializers run after super(game) returns, so game, stage, renderer, camera and
     * screenShaker must already be set by the base constructor; the same holds for every module
     * field below.
     */
    private DragonBossShipModul dragonBossShipModul = new DragonBossShipModul(this.game,
            stage, 1900, 110, 3, this.renderer, this.camera, this.screenShaker);
    private RotatingShipGameModul rotatingShipWaveLarge = new RotatingShipGameModul(this.game, stage, 60,140,0.15f);
    private BeeEnemyShipsGameModul beeEnemyWave = new BeeEnemyShipsGameModul(this.game, stage, 37, 0.006f, 70, 5, 6, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LAST_LINE, true, 0);
    private RotatingShipGameModul rotatingShipWaveMedium = new RotatingShipGameModul(this.game, stage, 45,120,0.18f);
    private OrangeEnemyShipsGameModul orangeEnemyWave = new OrangeEnemyShipsGameModul(this.game, stage, 33, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT, MovementType.NORMAL, TopologyType.LEFT_HEAVY_TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0.6f);
    private RotatingShipGameModul rotatingShipWaveSmall = new RotatingShipGameModul(this.game, stage, 30,100,0.2f);

    /**
     * Emptied from the top: the wave pushed last in the constructor is the first one played.
     */
    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel50(MeteoraGame game)
    {
        super(game);

        waves.add(dragonBossShipModul);
        waves.add(rotatingShipWaveLarge);
        waves.add(beeEnemyWave);
        waves.add(rotatingShipWaveMedium);
        waves.add(orangeEnemyWave);
        waves.add(rotatingShipWaveSmall);
        // Only this first wave gets its enemy objects now; the others are created when update pops
        // them.
        this.actualEnemyWave = waves.pop();
        this.actualEnemyWave.createEnemyObjects();
    }

    @Override
    public void show() {
        super.show();
        this.init();
    }

    /**
     * Draws the current wave with the game's shared sprite batch after the base render has run.
     */
    @Override
    public void render(float delta)
    {
        super.render(delta);

        if (this.actualEnemyWave!=null) this.actualEnemyWave.render(this.game.getSpriteBatch(), delta);

        if (this.actualEnemyWave !=null && this.actualEnemyWave.isWaveFinished())
        {
            victory = true;
        }
    }

    @Override
    protected void update(float delta)
    {
        super.update(delta);

        // Needs the intro animation to be over and the ship to exist. The aim point is the ship's
        // horizontal centre and three quarters up its height: x 100, width 40, y 50, height 60
        // gives 120, 95.
        if (this.intoAnimationFinished && this.actualEnemyWave !=null && spaceShip !=null && spaceShip.getSpaceShip()!=null)
        {
            this.actualEnemyWave.update(delta, victory,
                    (spaceShip.getSpaceShip()!=null),
                    (spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth()/2),
                    (spaceShip.getSpaceShip().getY() + 0.75f*spaceShip.getSpaceShip().getHeight()));
        }

        if (this.actualEnemyWave !=null && this.actualEnemyWave.isWaveFinished())
        {
            if (this.waves.isEmpty())
            {
                // Mission successful
                this.victory = true;
            }

            // Disposing before popping frees the finished wave before the next builds its enemies.
            // Leaving the field null when the stack is empty makes render and update skip it from
            // then on.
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
