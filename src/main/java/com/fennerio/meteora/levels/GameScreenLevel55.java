/*
 * Runs a single boss fight as the only entry in the wave stack. The constructor pushes the boss
 * module and pops it straight away, leaving the stack empty from the start. Each frame, update
 * feeds the boss the player ship's aim point. The first time the boss reports finished, update
 * sets victory, disposes it and leaves actualEnemyWave null, so neither render nor update touches
 * it again.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.BatBossShipModul;

import java.util.Stack;

public class GameScreenLevel55 extends AbstractMeteoraGame
{
    /**
     * Built when the screen is built, from inherited game, stage, renderer, camera and
     * screenShaker that super(game) has already set.
     */
    private BatBossShipModul bossShipModul = new BatBossShipModul(this.game,
            stage, 4500, 120,0.1f, this.renderer, this.camera, this.screenShaker);

    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel55(MeteoraGame game)
    {
        super(game);

        waves.add(bossShipModul);
        // After this pop the stack is empty, so the emptiness check in update is already true.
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

        // The aim point is the ship's horizontal centre and three quarters of its height: x 0,
        // width 50, y 0, height 100 gives 25, 75.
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

            // With nothing left to pop, the field stays null after this.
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
