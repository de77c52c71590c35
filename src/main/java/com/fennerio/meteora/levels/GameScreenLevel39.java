/*
 * Runs one level as five waves: bee ships circling in a circle formation, a rotating ship, fly and
 * hen formations, then the medium rotor ship. The order comes from the pushes, not the field
 * names. All waves are built as fields, but only the inherited actualEnemyWave is created, updated
 * and drawn. When it reports finished, update disposes it, pops the next and creates that wave's
 * objects. Victory is set after the last wave.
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
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.HenEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotatingShipGameModul;
import com.fennerio.meteora.modules.RotorMediumShipModul;

import java.util.Stack;

public class GameScreenLevel39 extends AbstractMeteoraGame {

    /**
     * Initialized after super(game) returns, using the inherited game and stage the superclass
     * constructor assigned.
     */
    private BeeEnemyShipsGameModul w3 = new BeeEnemyShipsGameModul(game, stage, 22, 0.007f, 100, 5, 4, EnemyArrivalType.FROM_TOP, MovementType.CIRCULAR, TopologyType.CIRCLE, EnemyPatternType.ALL_HEAVY, true, 0f);
    /**
     * Takes a shorter argument list than the formation modules, with no arrival, movement or
     * pattern settings.
     */
    private RotatingShipGameModul w8 = new RotatingShipGameModul(game, stage, 45, 128, 0.18f);
    private FlyEnemyShipsGameModul w4 = new FlyEnemyShipsGameModul(game, stage, 24, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT_CIRCULAR, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.ALL_HEAVY, false, 0f);
    private HenEnemyShipsGameModul w5 = new HenEnemyShipsGameModul(game, stage, 26, 0.006f, 60, 5, 5, EnemyArrivalType.FROM_BOTTOM, MovementType.NORMAL, TopologyType.TRIANGLE, EnemyPatternType.FIRST_LAST_LINE, false, 0f);
    /**
     * Like the other boss-style module, it also receives the inherited renderer, camera and
     * screenShaker.
     */
    private RotorMediumShipModul rotorMediumShipModul = new RotorMediumShipModul(game, stage, 1000, 40, 0.4f, renderer, camera, screenShaker);

    private Stack<EnemyWave> waves = new Stack<>();

    public GameScreenLevel39(final MeteoraGame game) {
        super(game);

        // Stack order: the rotor ship, pushed first, plays last; w3, pushed last, opens the level,
        // followed by w8, w4 and w5.
        this.waves.add(rotorMediumShipModul);
        this.waves.add(w5);
        this.waves.add(w4);
        this.waves.add(w8);
        this.waves.add(w3);

        // Only the opening wave's enemies exist after construction; each later wave creates its
        // enemies when update pops it.
        this.actualEnemyWave = waves.pop();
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
        // Guarded so the wave stays idle during the intro animation and while the player ship is
        // absent.
        if (this.intoAnimationFinished && this.actualEnemyWave != null && this.spaceShip != null && this.spaceShip.getSpaceShip() != null) {
            // Aims at the ship's horizontal centre and three quarters of its height above getY: x
            // 0 and width 100 give 50, y 0 and height 100 give 75.
            this.actualEnemyWave.update(delta, this.victory, this.spaceShip.getSpaceShip() != null, this.spaceShip.getSpaceShip().getX() + this.spaceShip.getSpaceShip().getWidth() / 2f, this.spaceShip.getSpaceShip().getY() + this.spaceShip.getSpaceShip().getHeight() * 0.75f);
        }
        if (this.actualEnemyWave != null && this.actualEnemyWave.isWaveFinished()) {
            // Checked before popping, so this sets victory only after the rotor ship, the last
            // wave.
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
