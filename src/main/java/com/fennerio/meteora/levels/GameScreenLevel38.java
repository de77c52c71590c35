/*
 * Runs one level as five waves: orange, blue and bee ship formations, a wave of red meteors, then
 * bug ships. The meteor module is stored as an EnemyWave like the others, so the same stack logic
 * runs it. Only the inherited actualEnemyWave is created, updated and drawn. The constructor
 * starts the first wave. When the current one reports finished, update disposes it and pops the
 * next, and victory is set once none remain.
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
import com.fennerio.meteora.modules.BeeEnemyShipsGameModul;
import com.fennerio.meteora.modules.BlueEnemyShipsGameModul;
import com.fennerio.meteora.modules.BugEnemyShipsGameModul;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;

import java.util.Stack;

public class GameScreenLevel38 extends AbstractMeteoraGame {

    /**
     * Field initializers run once super(game) has returned, taking game and stage as the
     * superclass constructor left them.
     */
    private OrangeEnemyShipsGameModul w1 = new OrangeEnemyShipsGameModul(game, stage, 19, 0.005f, 80, 5, 5, EnemyArrivalType.FROM_TOP_CIRCULAR, MovementType.NORMAL, TopologyType.INVERSE_TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0f);
    private BlueEnemyShipsGameModul w2 = new BlueEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 6, 4, EnemyArrivalType.FROM_LEFT_CIRCULAR, MovementType.NORMAL, TopologyType.SAND_CLOCK, EnemyPatternType.ALL_HEAVY, false, 0f);
    private BeeEnemyShipsGameModul w3 = new BeeEnemyShipsGameModul(game, stage, 22, 0.006f, 100, 5, 4, EnemyArrivalType.FROM_RIGHT_CIRCULAR_DESCENDING, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.ALL_HEAVY, false, 0f);
    /**
     * Unlike the ship modules, this one takes a MeteorColor and no arrival or formation settings.
     */
    private MeteorsFromTopGameModul meteorModul4 = new MeteorsFromTopGameModul(game, stage, 100, 0.08f, 6, MeteorColor.RED, false);
    private BugEnemyShipsGameModul w4 = new BugEnemyShipsGameModul(game, stage, 24, 0.004f, 100, 5, 5, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.ROMBUS, true, 0f);

    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel38(final MeteoraGame game) {
        super(game);

        // Pushed in reverse: w4 plays last, the meteors fourth, and w1, pushed last, plays first.
        this.waves.add(w4);
        this.waves.add(meteorModul4);
        this.waves.add(w3);
        this.waves.add(w2);
        this.waves.add(w1);

        // The opening wave gets its enemy objects here; later waves get theirs only when update
        // pops them.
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
        // The wave does not advance before the intro animation ends or while there is no player
        // ship.
        if (this.intoAnimationFinished && this.actualEnemyWave != null && this.spaceShip != null && this.spaceShip.getSpaceShip() != null) {
            // Targets the ship's centre x and a height three quarters above getY: x 200 and width
            // 60 give 230, y 40 and height 100 give 115.
            this.actualEnemyWave.update(delta, this.victory, this.spaceShip.getSpaceShip() != null, this.spaceShip.getSpaceShip().getX() + this.spaceShip.getSpaceShip().getWidth() / 2f, this.spaceShip.getSpaceShip().getY() + this.spaceShip.getSpaceShip().getHeight() * 0.75f);
        }
        if (this.actualEnemyWave != null && this.actualEnemyWave.isWaveFinished()) {
            // Because this runs before popping, victory comes from this check only after the final
            // wave.
            if (this.waves.isEmpty()) {
                this.victory = true;
            }
            // The old wave is disposed and its reference cleared before the next wave is popped
            // and creates its objects.
            this.actualEnemyWave.dispose();
            this.actualEnemyWave = null;
            if (!this.waves.isEmpty()) {
                this.actualEnemyWave = this.waves.pop();
                this.actualEnemyWave.createEnemyObjects();
            }
        }
    }
}
