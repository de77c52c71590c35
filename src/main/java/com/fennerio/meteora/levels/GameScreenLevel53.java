/*
 * Alternates three rotating-ship waves of decreasing size with two medium rotor modules, one wave
 * at a time. Push order makes play run: small rotating, rotorMediumShipModul, medium rotating,
 * rotorMediumShipModul2, large rotating. update hands the current wave the ship's aim point each
 * frame. When a wave finishes, update disposes it and pops the next, and sets victory when none
 * remain.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.RotatingShipGameModul;
import com.fennerio.meteora.modules.RotorMediumShipModul;
import com.fennerio.meteora.modules.RotorRedMediumShipModul;

import java.util.Stack;

public class GameScreenLevel53 extends AbstractMeteoraGame
{
    private RotatingShipGameModul rotatingShipWaveLarge = new RotatingShipGameModul(this.game, stage, 60,140,0.15f);
    private RotatingShipGameModul rotatingShipWaveMedium = new RotatingShipGameModul(this.game, stage, 45,120,0.18f);
    private RotatingShipGameModul rotatingShipWaveSmall = new RotatingShipGameModul(this.game, stage, 30,100,0.2f);
    /**
     * rotorMediumShipModul holds a RotorRedMediumShipModul and rotorMediumShipModul2 a
     * RotorMediumShipModul. Unlike the rotating waves, both also take the inherited renderer,
     * camera and screenShaker.
     */
    private RotorRedMediumShipModul rotorMediumShipModul = new RotorRedMediumShipModul(this.game, stage, 1000, 40, 0.4f, this.renderer, this.camera, this.screenShaker);
    private RotorMediumShipModul rotorMediumShipModul2 = new RotorMediumShipModul(this.game, stage, 1000, 40, 0.4f, this.renderer, this.camera, this.screenShaker);

    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel53(MeteoraGame game)
    {
        super(game);

        // Last pushed is first played, so rotatingShipWaveSmall opens the stage and
        // rotatingShipWaveLarge closes it.
        waves.add(rotatingShipWaveLarge);
        waves.add(rotorMediumShipModul2);
        waves.add(rotatingShipWaveMedium);
        waves.add(rotorMediumShipModul);
        waves.add(rotatingShipWaveSmall);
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

        // The aim point is the ship's centre across and three quarters up: x 40, width 20 gives
        // 50.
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

            // Once disposed, the wave is dropped from the field; a new wave is popped and created
            // only if the stack still holds one.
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
