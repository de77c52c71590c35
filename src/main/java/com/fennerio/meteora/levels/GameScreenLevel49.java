/*
 * Runs three meteor waves popped from a stack in the order blue, orange, red, each disposed once
 * finished before the next is built. Updates pass the frame time and a point on the player ship.
 * When the red wave finishes with the stack empty, update sets victory.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.MeteorColor;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;

import java.util.Stack;

public class GameScreenLevel49 extends AbstractMeteoraGame {

    /**
     * These are built after super(game) returns, so this.game and stage come from the superclass
     * constructor.
     */
    private MeteorsFromTopGameModul meteorModul1 = new MeteorsFromTopGameModul(this.game, stage, 80, 0.1f, 8, MeteorColor.BLUE, true);
    private MeteorsFromTopGameModul meteorModul2 = new MeteorsFromTopGameModul(this.game, stage, 140, 0.06f, 6, MeteorColor.ORANGE, true);
    private MeteorsFromTopGameModul meteorModul3 = new MeteorsFromTopGameModul(this.game, stage, 160, 0.02f, 15, MeteorColor.RED, true);

    private Stack<EnemyWave> waves = new Stack<EnemyWave>();

    /**
     * The stack is last-in first-out, so pushing 3, 2, 1 plays meteorModul1 first and meteorModul3
     * last.
     */
    public GameScreenLevel49(MeteoraGame game) {
        super(game);
        waves.add(meteorModul3);
        waves.add(meteorModul2);
        waves.add(meteorModul1);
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

        //rendering logic
        if (actualEnemyWave != null) {
            actualEnemyWave.render(game.getSpriteBatch(), delta);
        }
        //check if win
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            victory = true;
        }
    }

    @Override
    protected void update(float delta) {
        super.update(delta);

        //update logic
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
            // The point is the ship's centre x and three quarters up its height: width 40 at x 0
            // gives 20.
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    (spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2), (spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.75f));
        }
        //check if win
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            // This is checked before popping, so update sets victory only after the last wave.
            if (waves.isEmpty()) {
                victory = true;
            }
            actualEnemyWave.dispose();
            actualEnemyWave = null;
            if (!waves.isEmpty()) {
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }
    }
}
