/*
 * Plays six enemy waves in a fixed order: alternating orange ships, red meteors, purple ships, hen
 * ships, fly ships, then a rotating ship. The waves wait on a stack, and the active one sits in
 * actualEnemyWave, which render draws and update advances. Update passes the player ship's aim
 * point to the active wave. When that wave finishes, update disposes it and activates the next.
 * Victory is raised in update when the finished wave had nothing left behind it.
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
import com.fennerio.meteora.modules.FlyEnemyShipsGameModul;
import com.fennerio.meteora.modules.HenEnemyShipsGameModul;
import com.fennerio.meteora.modules.MeteorsFromTopGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotatingShipGameModul;

import java.util.Stack;

public class GameScreenLevel26 extends AbstractMeteoraGame {

    /**
     * None of these modules has createEnemyObjects called at construction; each gets it only once
     * it is popped as the active wave.
     */
    private OrangeEnemyShipsGameModul orangeShipsAlternating = new OrangeEnemyShipsGameModul(game, stage, 17, 0.005f, 60, 5, 5, EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LAST_LINE, false, 0f);
    private MeteorsFromTopGameModul redMeteors = new MeteorsFromTopGameModul(game, stage, 100, 0.08f, 6, MeteorColor.RED, false);
    private PurpleEnemyShipsGameModul purpleShipsFromLeftShifted = new PurpleEnemyShipsGameModul(game, stage, 17, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_LEFT_SHIFTED, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.ALL_HEAVY, false, 0f);
    private HenEnemyShipsGameModul henShipsCircular = new HenEnemyShipsGameModul(game, stage, 18, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_TOP_CIRCULAR, MovementType.NORMAL, TopologyType.SAND_CLOCK, EnemyPatternType.FIRST_LAST_LINE, false, 0f);
    private FlyEnemyShipsGameModul flyShipsFromRightShifted = new FlyEnemyShipsGameModul(game, stage, 17, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT_SHIFTED, MovementType.NORMAL, TopologyType.ROMBUS, EnemyPatternType.MIDDLE, false, 0f);
    /**
     * Unlike the ship waves above, the rotating ship module takes a shorter argument list with no
     * arrival, movement, topology or pattern settings.
     */
    private RotatingShipGameModul rotatingShip = new RotatingShipGameModul(game, stage, 45, 128, 0.15f);

    /**
     * Holds only the waves still to come; the active wave has already been popped off and lives in
     * actualEnemyWave.
     */
    private Stack<EnemyWave> waves = new Stack<EnemyWave>();

    public GameScreenLevel26(MeteoraGame game) {
        super(game);
        // Pushed in reverse order: the last one added is played first
        waves.add(rotatingShip);
        waves.add(flyShipsFromRightShifted);
        waves.add(henShipsCircular);
        waves.add(purpleShipsFromLeftShifted);
        waves.add(redMeteors);
        waves.add(orangeShipsAlternating);
        // With six waves added, this pop returns orangeShipsAlternating and leaves five, so the
        // first wave is ready before show is ever called.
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
        if (actualEnemyWave != null) {
            actualEnemyWave.render(game.getSpriteBatch(), delta);
        }
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            victory = true;
        }
    }

    @Override
    protected void update(float delta) {
        super.update(delta);
        // The active wave is advanced only after the intro animation finishes and while a player
        // ship exists. Before that, render still draws the wave, but its update is not called.
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
            // The target is the ship's centre column at 75% of its height. For example, a 40-wide,
            // 60-tall ship at (200, 30) gives (220, 75).
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    spaceShip.getSpaceShip().getX() + (spaceShip.getSpaceShip().getWidth() / 2),
                    spaceShip.getSpaceShip().getY() + (spaceShip.getSpaceShip().getHeight() * 0.75f));
        }
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            // When the rotating ship finishes, the stack is already empty, so this is the branch
            // that marks the level won.
            if (waves.isEmpty()) {
                victory = true;
            }
            actualEnemyWave.dispose();
            actualEnemyWave = null;
            if (!waves.isEmpty()) {
                // Each module is pushed once and popped once, so createEnemyObjects runs exactly
                // one time per wave: in the constructor for the first wave, and here for the rest.
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }
    }

}
