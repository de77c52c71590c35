/*
 * Runs one level as five enemy waves played in turn: four ship formations, then the tank boss.
 * Every wave is built as a field, but only the one in the inherited actualEnemyWave has its
 * enemies created, updated and drawn. When that wave reports finished, update disposes it and pops
 * and starts the next. After the last wave, victory is set and actualEnemyWave stays null, so
 * render and update skip all wave work.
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
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;
import com.fennerio.meteora.modules.TankBossShipModul;

import java.util.Stack;

public class GameScreenLevel35 extends AbstractMeteoraGame {

    /**
     * Field initializers run after super(game) returns, so this call receives whatever the
     * superclass constructor left in game, stage, renderer, camera and screenShaker.
     */
    private TankBossShipModul tankBossShipModul = new TankBossShipModul(game, stage, 1500, 140, 0.5f, renderer, camera, screenShaker);

    private FlyEnemyShipsGameModul w1 = new FlyEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT_SHIFTED, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.ALL_HEAVY, false, 0f);
    private OrangeEnemyShipsGameModul w2 = new OrangeEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0f);
    private PurpleEnemyShipsGameModul w3 = new PurpleEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT_AND_RIGHT_ALTERNATE, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LAST_LINE, false, 0f);
    private BlueEnemyShipsGameModul w4 = new BlueEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT_SHIFTED, MovementType.NORMAL, TopologyType.SAND_CLOCK, EnemyPatternType.MIDDLE, false, 0f);

    /**
     * A Stack pops the most recently added wave first, so waves are added in reverse play order.
     */
    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel35(final MeteoraGame game) {
        super(game);

        // Added first, so the tank boss plays last; w1 is added last and plays first.
        this.waves.add(tankBossShipModul);
        this.waves.add(w4);
        this.waves.add(w3);
        this.waves.add(w2);
        this.waves.add(w1);

        // Only this first wave gets its enemy objects here; each later wave gets them when update
        // pops it.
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
        // The wave stays frozen until the intro animation ends and while there is no player ship;
        // the null checks also protect the coordinate calls below.
        if (this.intoAnimationFinished && this.actualEnemyWave != null && this.spaceShip != null && this.spaceShip.getSpaceShip() != null) {
            // Aims at the ship's horizontal centre and three quarters of its height above getY: x
            // 100 and width 64 give 132, y 20 and height 80 give 80.
            this.actualEnemyWave.update(delta, this.victory, this.spaceShip.getSpaceShip() != null, this.spaceShip.getSpaceShip().getX() + this.spaceShip.getSpaceShip().getWidth() / 2f, this.spaceShip.getSpaceShip().getY() + this.spaceShip.getSpaceShip().getHeight() * 0.75f);
        }
        if (this.actualEnemyWave != null && this.actualEnemyWave.isWaveFinished()) {
            // Tested before popping, so victory is set here only when the wave that just ended was
            // the last.
            if (this.waves.isEmpty()) {
                this.victory = true;
            }
            this.actualEnemyWave.dispose();
            this.actualEnemyWave = null;
            if (!this.waves.isEmpty()) {
                this.actualEnemyWave = this.waves.pop();
                this.actualEnemyWave.createEnemyObjects();
            }
        }
    }
}
