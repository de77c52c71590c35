/*
 * Runs a five-wave level in this order: purple ships from the top, blue ships in a sand-clock
 * layout, a medium rotor ship, alternating ant ships, and orange ships shifted from the right. The
 * constructor stacks the waves and starts the first one. Update then feeds the player ship's aim
 * point to whichever wave is active, disposes it once it finishes, and pops the next. Victory is
 * raised in update when the finished wave leaves the stack empty.
 */
package com.fennerio.meteora.levels;

import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.EnemyPatternType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.AntEnemyShipsGameModul;
import com.fennerio.meteora.modules.BlueEnemyShipsGameModul;
import com.fennerio.meteora.modules.OrangeEnemyShipsGameModul;
import com.fennerio.meteora.modules.PurpleEnemyShipsGameModul;
import com.fennerio.meteora.modules.RotorMediumShipModul;

import java.util.Stack;

public class GameScreenLevel29 extends AbstractMeteoraGame {

    private PurpleEnemyShipsGameModul purpleShipsFromTop = new PurpleEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_TOP, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LAST_LINE, false, 0.7f);
    private BlueEnemyShipsGameModul blueShipsSandClock = new BlueEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT, MovementType.NORMAL, TopologyType.SAND_CLOCK, EnemyPatternType.MIDDLE, true, 0f);
    /**
     * Like the boss modules, the rotor ship takes the inherited renderer, camera and screenShaker
     * alongside game and stage.
     */
    private RotorMediumShipModul rotorMediumShipModul = new RotorMediumShipModul(game, stage, 1000, 40, 0.4f, renderer, camera, screenShaker);
    private AntEnemyShipsGameModul antShipsAlternating = new AntEnemyShipsGameModul(game, stage, 19, 0.005f, 60, 5, 5, EnemyArrivalType.LEFT_RIGHT_BLOCKS_ALTERNATE, MovementType.NORMAL, TopologyType.NORMAL, false, 0.0f);
    private OrangeEnemyShipsGameModul orangeShipsFromRightShifted = new OrangeEnemyShipsGameModul(game, stage, 20, 0.005f, 60, 5, 5, EnemyArrivalType.FROM_RIGHT_SHIFTED, MovementType.NORMAL, TopologyType.NORMAL, EnemyPatternType.FIRST_LAST_LINE, false, 0f);

    private Stack<EnemyWave> waves = new Stack<EnemyWave>();

    public GameScreenLevel29(MeteoraGame game) {
        // The waves are added bottom-first, so the rotor ship, pushed third, becomes the third
        // wave played.
        super(game);
        // Pushed in reverse order: the last one added is played first
        waves.add(orangeShipsFromRightShifted);
        waves.add(antShipsAlternating);
        waves.add(rotorMediumShipModul);
        waves.add(blueShipsSandClock);
        waves.add(purpleShipsFromTop);
        // This pop returns purpleShipsFromTop and leaves four waves queued, with
        // orangeShipsFromRightShifted last.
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
        // Drawing runs whenever a wave is active, even before the intro animation ends, unlike the
        // gated update call.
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
        // The wave's update runs only after the intro and while the player ship exists, and it
        // receives that ship's centre x and three-quarter-height y.
        if (intoAnimationFinished && actualEnemyWave != null && spaceShip != null && spaceShip.getSpaceShip() != null) {
            actualEnemyWave.update(delta, victory, spaceShip.getSpaceShip() != null,
                    spaceShip.getSpaceShip().getX() + (spaceShip.getSpaceShip().getWidth() / 2),
                    spaceShip.getSpaceShip().getY() + (spaceShip.getSpaceShip().getHeight() * 0.75f));
        }
        // The finish check is made after the wave has had its update for this frame, so a wave
        // finishing this frame is replaced in the same call.
        if (actualEnemyWave != null && actualEnemyWave.isWaveFinished()) {
            if (waves.isEmpty()) {
                victory = true;
            }
            actualEnemyWave.dispose();
            actualEnemyWave = null;
            // When the stack is not empty, the next wave is popped and built immediately;
            // otherwise actualEnemyWave stays null and wave handling stops.
            if (!waves.isEmpty()) {
                actualEnemyWave = waves.pop();
                actualEnemyWave.createEnemyObjects();
            }
        }
    }

}
