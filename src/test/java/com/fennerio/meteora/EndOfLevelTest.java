/*
 * Drives the end of a level in the booted game: victory, defeat, retry, and the way on to the road
 * map, the next level or the menu. Each test boots once through GameDriver and clears saved and
 * run state. It then seeds the stored level and coins in the preferences, and builds screens and
 * changes the GameManager singleton on the render thread through run. Taps go to the current
 * screen's input processor, and each await polls the render thread until a screen switch or a flag
 * appears.
 */
package com.fennerio.meteora;

import com.badlogic.gdx.utils.Array;
import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.levels.GameScreenLevel5;
import com.fennerio.meteora.playerships.AbstractSpaceShip;
import com.fennerio.meteora.screen.DefeatScreen;
import com.fennerio.meteora.screen.MenuScreen;
import com.fennerio.meteora.screen.RoadMapScreen;
import com.fennerio.meteora.screen.VictoryScreen;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Stack;

import static com.fennerio.meteora.GameDriver.await;
import static com.fennerio.meteora.GameDriver.field;
import static com.fennerio.meteora.GameDriver.run;
import static com.fennerio.meteora.GameDriver.screen;
import static com.fennerio.meteora.GameDriver.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;

class EndOfLevelTest {

    private MeteoraGame game;

    @BeforeEach
    void freshStart() throws Exception {
        game = GameDriver.boot();
        GameDriver.resetProgress();
    }

    /**
     * Writes the unlocked level and the banked coins under the keys the tests later read back as
     * GameManager's level and total coins. The flush makes the values persist before the next
     * screen is built.
     */
    private void storeProgress(int level, int coins) throws Exception {
        run(() -> {
            com.badlogic.gdx.Gdx.app.getPreferences(MeteoraGame.class.getSimpleName())
                    .putInteger("level", level).putInteger("score", coins).flush();
        });
    }

    /** Level 5 with its later waves dropped, so its first wave is the last. */
    private AbstractMeteoraGame levelFiveWithOneWave() throws Exception {
        run(() -> {
            GameManager.INSTANCE.setSelectedLevel(5);
            GameManager.INSTANCE.setSpaceShipId(0);
            game.setScreen(new GameScreenLevel5(game));
            // This runs in the same render-thread task as setScreen, so no frame can take another
            // wave before the stack is emptied.
            GameDriver.<Stack<?>>field(game.getScreen(), "waves").clear();
        });
        return (AbstractMeteoraGame) screen();
    }

    @Test
    void winningALevelStoresItOpensTheNextAndNextAddsTheCoins() throws Exception {
        storeProgress(4, 100);
        AbstractMeteoraGame level = levelFiveWithOneWave();
        // These 40 run coins must end up added to the stored 100, giving the 140 checked after
        // NEXT.
        await("the intro", 10, () -> field(level, "intoAnimationFinished"));
        run(() -> GameManager.INSTANCE.incrementScore(40));
        AbstractSpaceShip ship = field(level, "spaceShip");
        int[] liftOffs = {0};
        // On each poll while the level is still current, every enemy of the active wave is removed
        // so the wave can end. The largest number of actions seen on the ship's sprite is also
        // recorded.
        await("the victory screen", 20, () -> {
            if (game.getScreen() == level) {
                EnemyWave wave = field(level, "actualEnemyWave");
                if (wave != null) {
                    // Iterates over a copy, because removeEnemyObject changes the wave's own enemy
                    // array.
                    for (MeteoraActor enemy : new Array<MeteoraActor>(wave.getEnemyObjects())) {
                        wave.removeEnemyObject(enemy);
                    }
                }
                liftOffs[0] = Math.max(liftOffs[0], ship.getSpaceShip().getActions().size);
            }
            return game.getScreen() instanceof VictoryScreen;
        });
        // The ship's sprite must carry exactly one action at its peak before the victory screen
        // appears.
        assertEquals(1, liftOffs[0]);
        // Winning level 5 with level 4 stored raises the stored progress to 5.
        assertEquals(5, GameManager.INSTANCE.getLevel());

        tap("NEXT");
        await("the road map", 5, () -> game.getScreen() instanceof RoadMapScreen);
        assertEquals(140, GameManager.INSTANCE.getAllScore());
        // Image index 5 is level 6, since index 0 opens level 1 in LevelTest.
        tap(run(() -> GameDriver.<Array<com.badlogic.gdx.scenes.scene2d.Actor>>field(game.getScreen(), "levelImages").get(5)));
        await("ship select for level 6", 5, () -> GameManager.INSTANCE.getSelectedLevel() == 6);
    }

    @Test
    void winningALowerLevelAgainKeepsTheHigherProgress() throws Exception {
        // A stored level of 10 must survive a victory on level 3, so progress only moves up.
        storeProgress(10, 0);
        run(() -> {
            GameManager.INSTANCE.setSelectedLevel(3);
            game.setScreen(new VictoryScreen(game));
        });
        assertEquals(10, GameManager.INSTANCE.getLevel());
    }

    @Test
    void aDestroyedShipLeadsToDefeatAndRetryStartsTheSameLevelAfresh() throws Exception {
        AbstractMeteoraGame level = levelFiveWithOneWave();
        // With game over flagged, the level must still reach the defeat screen after the pause
        // button is tapped.
        run(() -> GameManager.INSTANCE.gameOver());
        tap("pause_button");
        await("the defeat screen", 15, () -> game.getScreen() instanceof DefeatScreen);

        tap("RETRY");
        await("level 5 again", 5, () -> game.getScreen() instanceof GameScreenLevel5);
        AbstractMeteoraGame retry = (AbstractMeteoraGame) screen();
        // RETRY must build a new level 5 screen with the game over, pause and dialog flags all
        // cleared, and the new ship must fire within 5 seconds of its intro.
        assertNotSame(level, retry);
        assertFalse(GameManager.INSTANCE.isGameOver());
        assertFalse(GameManager.INSTANCE.getGameState().isPaused());
        assertFalse(GameManager.INSTANCE.isShowDialog());
        await("the intro", 10, () -> field(retry, "intoAnimationFinished"));
        AbstractSpaceShip ship = field(retry, "spaceShip");
        await("a shot", 5, () -> ship.getLaserShots().size > 0);
    }

    @Test
    void menuFromVictoryAndFromDefeatAddsTheCoins() throws Exception {
        // Starts with 100 banked coins. Each MENU tap must bank the run's coins and zero them: 100
        // + 30 = 130 after victory, then 130 + 20 = 150 after defeat.
        storeProgress(0, 100);
        run(() -> {
            GameManager.INSTANCE.incrementScore(30);
            game.setScreen(new VictoryScreen(game));
        });
        tap("MENU");
        await("the menu", 5, () -> game.getScreen() instanceof MenuScreen);
        assertEquals(130, GameManager.INSTANCE.getAllScore());
        assertEquals(0, GameManager.INSTANCE.getScore());

        run(() -> {
            GameManager.INSTANCE.incrementScore(20);
            game.setScreen(new DefeatScreen(game));
        });
        tap("MENU");
        await("the menu", 5, () -> game.getScreen() instanceof MenuScreen);
        assertEquals(150, GameManager.INSTANCE.getAllScore());
        assertEquals(0, GameManager.INSTANCE.getScore());
    }
}
