/*
 * Runs one level as five enemy waves played in order: bee, ear, orange, a second ear wave, then
 * fly arriving from the bottom. All five are built as fields and pushed onto a stack, and the
 * inherited actualEnemyWave holds the one in play. The constructor pops and starts the first.
 * Update keeps the current wave running and, once it reports finished, disposes it and pops the
 * next. Victory is set when the finished wave was the last, and actualEnemyWave is left null.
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
import com.fennerio.meteora.modules.EarEnemyShipsGameModul;
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel37 extends AbstractMeteoraGame {

    /**
     * Built after the superclass constructor returns, so the inherited game and stage it receives
     * are those that constructor left.
     */
    private BeeEnemyShipsGameModul w1 = new BeeEnemyShipsGameModul(game, stage, 19, 0.005f, 80, 5, 5, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.NORMAL, true, 0f);
    private EarEnemyShipsGameModul w2 = new EarEnemyShipsGameModul(game, stage, 20, 0.006f, 70, 6, 4, EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL, TopologyType.SAND_CLOCK, EnemyPatternType.FIRST_LAST_LINE, true, 0f);

    private OrangeEnemyShipsGameModul w3 = new OrangeEnemyShipsGameModul(game, stage, 20, 0.007f, 65, 5, 5, EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0f);

    private EarEnemyShipsGameModul w4 = new EarEnemyShipsGameModul(game, stage, 19, 0.006f, 76, 5, 5, EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LAST_LINE, false, 0f);
    private FlyEnemyShipsGameModul w5 = new FlyEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.ALL_HEAVY, false, 0f);

    /**
     * Popping takes the newest element, which is why the constructor pushes the final wave first.
     */
    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel37(final MeteoraGame game) {
        super(game);

        // Reverse play order: w5 ends up at the bottom and plays last, w1 on top and plays first.
        this.waves.add(w5);
        this.waves.add(w4);
        this.waves.add(w3);
        this.waves.add(w2);
        this.waves.add(w1);

        // Only the wave popped here gets enemy objects at construction time, before show runs
        // init.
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
        // The wave is updated only once the intro animation is over and a player ship exists, so
        // no coordinate call touches a null ship.
        if (this.intoAnimationFinished && this.actualEnemyWave != null && this.spaceShip != null && this.spaceShip.getSpaceShip() != null) {
            // The target point is horizontally centred on the ship and three quarters of its
            // height above getY, e.g. x 50 and width 20 give 60, y 100 and height 40 give 130.
            this.actualEnemyWave.update(delta, this.victory, this.spaceShip.getSpaceShip() != null, this.spaceShip.getSpaceShip().getX() + this.spaceShip.getSpaceShip().getWidth() / 2f, this.spaceShip.getSpaceShip().getY() + this.spaceShip.getSpaceShip().getHeight() * 0.75f);
        }
        if (this.actualEnemyWave != null && this.actualEnemyWave.isWaveFinished()) {
            // Evaluated before any pop, so it is true only when the wave that just ended was the
            // last.
            if (this.waves.isEmpty()) {
                this.victory = true;
            }
            // The ended wave is disposed and cleared before the next one creates its objects.
            this.actualEnemyWave.dispose();
            this.actualEnemyWave = null;
            if (!this.waves.isEmpty()) {
                this.actualEnemyWave = this.waves.pop();
                this.actualEnemyWave.createEnemyObjects();
            }
        }
    }
}
