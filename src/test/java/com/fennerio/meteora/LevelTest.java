/*
 * Plays levels, ship select, the road map and the pause dialog in the booted game, checking screen
 * changes and ship state. Each test resets progress and opens a fresh menu on the render thread.
 * startLevel sets the selected level and ship in GameManager, builds the level screen by
 * reflection from its number, and waits for the intro flag before returning. Private screen fields
 * such as the ship, the waves and the active wave are read by reflection, and in one test written.
 * Input is fed straight into the current input processor.
 */
package com.fennerio.meteora;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fennerio.meteora.abstraction.AbstractMeteoraGame;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.game.GameState;
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.gameplaymodules.AllyBombModule;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.modules.DevilBossShipModul;
import com.fennerio.meteora.playerships.AbstractSpaceShip;
import com.fennerio.meteora.playerships.DoubleLaserSpaceShipModul;
import com.fennerio.meteora.screen.MenuScreen;
import com.fennerio.meteora.screen.RoadMapScreen;
import com.fennerio.meteora.screen.SpaceShipSelectScreen;
import com.fennerio.meteora.shots.AllyBomb;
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
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class LevelTest {

    private MeteoraGame game;

    @BeforeEach
    void toTheMenu() throws Exception {
        game = GameDriver.boot();
        GameDriver.resetProgress();
        run(() -> game.setScreen(new MenuScreen(game)));
    }

    /** Opens level n with the given ship the way ship select does, and waits for the intro. */
    private AbstractMeteoraGame startLevel(int level, int ship) throws Exception {
        run(() -> {
            GameManager.INSTANCE.setSelectedLevel(level);
            GameManager.INSTANCE.setSpaceShipId(ship);
            // Level screens are found by name, GameScreenLevel followed by the number, and each
            // takes the game in its constructor, so one helper covers all 55.
            game.setScreen((AbstractMeteoraGame) Class.forName("com.fennerio.meteora.levels.GameScreenLevel" + level)
                    .getConstructor(MeteoraGame.class).newInstance(game));
        });
        AbstractMeteoraGame screen = (AbstractMeteoraGame) screen();
        await("the intro of level " + level, 10, () -> field(screen, "intoAnimationFinished"));
        return screen;
    }

    @Test
    void aTapOnAnOpenLevelReachesShipSelectAndOnALockedOneDoesNot() throws Exception {
        tap("menu_play_button");
        await("the road map", 5, () -> game.getScreen() instanceof RoadMapScreen);
        Array<Image> levels = field(screen(), "levelImages");
        assertEquals(55, levels.size);
        assertEquals(11, run(() -> GameDriver.<Array<Image>>field(game.getScreen(), "skullImages").size));

        // Index 1 is level 2, which is locked after the reset, so after 0.3 seconds of play the
        // road map must still be showing.
        tap(levels.get(1));
        GameDriver.play(0.3);
        assertInstanceOf(RoadMapScreen.class, screen());

        // Index 0 is level 1, which is open, so the tap leads to ship select with level 1
        // selected.
        tap(levels.get(0));
        await("ship select", 5, () -> game.getScreen() instanceof SpaceShipSelectScreen);
        assertEquals(1, GameManager.INSTANCE.getSelectedLevel());
    }

    @Test
    void playOnShipSelectStartsThatLevelWithTheChosenShip() throws Exception {
        run(() -> {
            // With the laser ship bought, two right arrows from the first ship choose ship id 2,
            // which must start as the double-laser ship.
            GameManager.INSTANCE.setLaserShipPurchased();
            GameManager.INSTANCE.setSelectedLevel(7);
            game.setScreen(new SpaceShipSelectScreen(game));
        });
        tap("button_arrow_right");
        tap("button_arrow_right");
        tap("menu_play_button");
        await("level 7", 5, () -> game.getScreen().getClass().getSimpleName().equals("GameScreenLevel7"));
        assertEquals(2, GameManager.INSTANCE.getSpaceShipId());
        assertInstanceOf(DoubleLaserSpaceShipModul.class, field(screen(), "spaceShip"));
    }

    @Test
    void everyLevelStartsAndRunsItsFirstWave() throws Exception {
        for (int level = 1; level <= 55; level++) {
            // Ship ids cycle through 0, 1 and 2 by level modulo 3; for example, level 7 uses ship
            // 1. Each level must have an active wave after half a second of play.
            AbstractMeteoraGame screen = startLevel(level, level % 3);
            GameDriver.play(0.5);
            assertNotNull(run(() -> field(screen, "actualEnemyWave")), "level " + level);
        }
    }

    @Test
    void aDragMovesTheShipByOnePointTwoTimesTheDragAndItFires() throws Exception {
        AbstractMeteoraGame screen = startLevel(1, 0);
        AbstractSpaceShip ship = field(screen, "spaceShip");
        // All four touch events run in one render-thread task, so no frame moves the ship between
        // them and the measured change comes from the drag alone.
        float[] moved = run(() -> {
            float before = ship.getSpaceShip().getX();
            int x = Gdx.graphics.getWidth() / 2, y = Gdx.graphics.getHeight() / 2;
            Gdx.input.getInputProcessor().touchDown(x, y, 0, Input.Buttons.LEFT);
            Gdx.input.getInputProcessor().touchDragged(x, y, 0);
            Gdx.input.getInputProcessor().touchDragged(x + 40, y, 0);
            Gdx.input.getInputProcessor().touchUp(x + 40, y, 0, Input.Buttons.LEFT);
            // world is the viewport's screen pixels per unit over 120 units. For example, with a
            // 480-pixel viewport it is 4, so the 40-pixel drag should move the ship 40 / 4 * 1.2 =
            // 12 units.
            float world = ((com.badlogic.gdx.utils.viewport.Viewport) field(screen, "viewport")).getScreenWidth() / 120f;
            return new float[]{ship.getSpaceShip().getX() - before, 40 / world * 1.2f};
        });
        assertEquals(moved[1], moved[0], 0.01f);
        await("a shot", 5, () -> ship.getLaserShots().size > 0);
    }

    @Test
    void aShakeGoesOnThroughAFrameAsLongAsItsSampleWindow() {
        // A one-unit shake updated with a single delta of 3 must complete without throwing; the
        // test asserts nothing else.
        ScreenShaker shaker = new ScreenShaker();
        shaker.shake(1);
        shaker.update(3, new OrthographicCamera(), new Vector2(60, 100));
    }

    @Test
    void thePauseDialogResumesAndReturnsToTheMenu() throws Exception {
        AbstractMeteoraGame screen = startLevel(2, 0);
        // The pause tap must set PAUSED at once and open the settings dialog, which the resume
        // button removes again, restoring RUNNING.
        tap("pause_button");
        assertEquals(GameState.PAUSED, GameManager.INSTANCE.getGameState());
        Object dialog = run(() -> field(screen, "gameSettingsDialog"));
        tap(GameDriver.<Actor>field(dialog, "resumeButton"));
        await("the dialog to close", 5, () -> field(screen, "gameSettingsDialog") == null);
        assertEquals(GameState.RUNNING, GameManager.INSTANCE.getGameState());

        // Calling pause directly, as the application does when it is paused, must reopen the
        // dialog, and its menu button then returns to the menu.
        run(screen::pause);
        tap(GameDriver.<Actor>field(run(() -> field(screen, "gameSettingsDialog")), "menuButton"));
        await("the menu", 5, () -> game.getScreen() instanceof MenuScreen);
    }

    @Test
    void anAllyBombOnTheDevilIsAbsorbedAndLeavesTheBoss() throws Exception {
        AbstractMeteoraGame screen = startLevel(30, 0);
        // Replaces the level's waves with its final one: firstElement is the bottom of the Stack,
        // the element popped last, and the rest are dropped.
        EnemyWave devil = run(() -> {
            Stack<EnemyWave> waves = field(screen, "waves");
            EnemyWave last = waves.firstElement();
            waves.clear();
            // actualEnemyWave is declared on AbstractMeteoraGame, and getDeclaredField only sees
            // fields of the class it is called on, so the lookup goes there rather than to the
            // level subclass.
            java.lang.reflect.Field wave = AbstractMeteoraGame.class.getDeclaredField("actualEnemyWave");
            wave.setAccessible(true);
            wave.set(screen, last);
            // The wave's enemies are created here because the wave was set directly rather than
            // started by the level.
            last.createEnemyObjects();
            return last;
        });
        assertInstanceOf(DevilBossShipModul.class, devil);
        tap("ally_bmb_icon");
        AllyBombModule bombs = field(screen, "allyBombModule");
        // Every bomb is put on the boss's centre so all of them hit it. The boss must absorb them,
        // staying the wave's only enemy and keeping the wave open.
        run(() -> {
            Actor boss = devil.getEnemyObjects().first();
            for (AllyBomb bomb : bombs.getAllyBombs()) {
                bomb.setPosition(boss.getX() + boss.getWidth() / 2, boss.getY() + boss.getHeight() / 2);
            }
        });
        await("the bombs to hit", 5, () -> bombs.getAllyBombs().isEmpty());
        assertEquals(1, devil.getEnemyObjects().size);
        assertFalse(devil.isWaveFinished());
    }
}
