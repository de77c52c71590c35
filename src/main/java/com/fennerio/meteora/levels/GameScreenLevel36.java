/*
 * Runs one level as five ship waves in a fixed order: ear, blue, orange, a second ear formation,
 * then fly. The waves are built as fields and kept on a stack. Only the wave in the inherited
 * actualEnemyWave is live; the constructor starts the first one. On each update where that wave
 * reports finished, it is disposed and the next is popped and given its enemy objects. When the
 * stack is empty, victory is set and no wave remains to draw or update.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.BlueEnemyShipsGameModul;
import com.fennerio.meteora.modules.EarEnemyShipsGameModul;
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel36 extends AbstractMeteoraGame {

    /**
     * These initializers run in declaration order after super(game), so game and stage hold the
     * values the superclass constructor assigned.
     */
    private EarEnemyShipsGameModul w1 = new EarEnemyShipsGameModul(game, stage, 19, 0.005f, 80, 5, 5, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.NORMAL, true, 0f);
    private BlueEnemyShipsGameModul w2 = new BlueEnemyShipsGameModul(game, stage, 20, 0.006f, 70, 6, 4, EnemyArrivalType.FROM_LEFT_CIRCULAR, MovementType.NORMAL, TopologyType.SAND_CLOCK, EnemyPatternType.MIDDLE, false, 0f);
    private OrangeEnemyShipsGameModul w3 = new OrangeEnemyShipsGameModul(game, stage, 20, 0.007f, 65, 5, 5, EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0f);

    private EarEnemyShipsGameModul w4 = new EarEnemyShipsGameModul(game, stage, 19, 0.006f, 76, 5, 5, EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LAST_LINE, false, 0f);
    private FlyEnemyShipsGameModul w5 = new FlyEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT_CIRCULAR, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.ALL_HEAVY, false, 0f);

    /**
     * Last in, first out: the wave added last by the constructor is the first one played.
     */
    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel36(final MeteoraGame game) {
        super(game);

        // w5 goes in first so it comes out last; w1, added at the end, opens the level.
        this.waves.add(w5);
        this.waves.add(w4);
        this.waves.add(w3);
        this.waves.add(w2);
        this.waves.add(w1);

        // Only the opening wave creates its enemies at construction time; the rest wait until
        // update pops them.
        this.actualEnemyWave = this.waves.pop();
        this.actualEnemyWave.createEnemyObjects();
    }

    @Override
    public void show() {
        super.show();
        this.init();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (this.actualEnemyWave != null) {
            this.actualEnemyWave.render(this.game.getSpriteBatch(), delta);
        }
        if (this.actualEnemyWave != null && this.actualEnemyWave.isWaveFinished()) {
            this.victory = true;
        }
    }

    @Override
    protected void update(float delta) {
        super.update(delta);
        // Until the intro animation has finished and a ship is present, the wave is not advanced.
        if (this.intoAnimationFinished && this.actualEnemyWave != null && this.spaceShip != null && this.spaceShip.getSpaceShip() != null) {
            // Passes the ship's centre x and a point three quarters up its height: x 10 and width
            // 40 give 30, y 0 and height 40 give 30.
            this.actualEnemyWave.update(delta, this.victory, this.spaceShip.getSpaceShip() != null, this.spaceShip.getSpaceShip().getX() + this.spaceShip.getSpaceShip().getWidth() / 2f, this.spaceShip.getSpaceShip().getY() + this.spaceShip.getSpaceShip().getHeight() * 0.75f);
        }
        if (this.actualEnemyWave != null && this.actualEnemyWave.isWaveFinished()) {
            // Checked before the next pop, so only the final wave's end sets victory here.
            if (this.waves.isEmpty()) {
                this.victory = true;
            }
            // The finished wave is disposed and its reference cleared before any successor exists,
            // so a null wave means none is left.
            this.actualEnemyWave.dispose();
            this.actualEnemyWave = null;
            if (!this.waves.isEmpty()) {
                this.actualEnemyWave = this.waves.pop();
                this.actualEnemyWave.createEnemyObjects();
            }
        }
    }
}
