package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.RotatingShipGameModul;

import java.util.Stack;

/**
 * GameScreenLevel44 class contains the game logic to Level 44
 * <p>
 * This level contains 3 waves of rotating ships
 */

public class GameScreenLevel44 extends AbstractMeteoraGame {
    /**
     * This level has three rotating-ship waves, built with different numeric arguments.
     */
    private RotatingShipGameModul slowRotatingShip = new RotatingShipGameModul(game,stage,60,140,0.15f);
    private RotatingShipGameModul mediumRotatingShip = new RotatingShipGameModul(game,stage,45,120,0.18f);
    private RotatingShipGameModul fastRotatingShip = new RotatingShipGameModul(game,stage,30,100,0.2f);

    /**
     * The waves list is a stack, so the last wave added is the first one played.
     */
    private Stack<EnemyWave> waves = new Stack();

    /**
     * Play order is fastRotatingShip first, then mediumRotatingShip, and slowRotatingShip last.
     */
    public GameScreenLevel44(final MeteoraGame game) {

        super(game);
        waves.add(slowRotatingShip);
        waves.add(mediumRotatingShip);
        waves.add(fastRotatingShip);

        // Only the first wave creates its enemy objects here; later waves create them when they
        // are popped.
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
        // This reference is null after the third wave is disposed, so render skips the wave then.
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

        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip()!=null) {
            // The aim point is the ship's centre in x and three quarters of its height in y; for
            // example, a 64 by 64 ship at (100, 20) gives (132, 68).
            actualEnemyWave.update(delta,this.victory,spaceShip.getSpaceShip()!=null,
                    spaceShip.getSpaceShip().getX()+spaceShip.getSpaceShip().getWidth()/2 , spaceShip.getSpaceShip().getY()+spaceShip.getSpaceShip().getHeight()*0.75f);
        }
        // Check if current Wave is finished

        if (actualEnemyWave!=null && actualEnemyWave.isWaveFinished()){

            // An empty stack here means the finished wave was the last one.
            if (waves.isEmpty()){

                victory = true;
            }
            // Release the resources of the current enemy Wave

            actualEnemyWave.dispose();
            // The reference is cleared before the next pop so a disposed wave is never rendered or
            // updated.
            actualEnemyWave = null;
            // Get Next EnemyWave

            if (!waves.isEmpty()) {

                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }


        }

    }

}
