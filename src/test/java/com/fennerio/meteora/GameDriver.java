package com.fennerio.meteora;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fennerio.meteora.ads.RewardedAdStandIn;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.game.GameState;
import com.fennerio.meteora.desktop.DesktopLauncher;
import com.fennerio.meteora.purchase.BillingStandIn;
import com.fennerio.meteora.screen.MenuScreen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Boots the game once per test JVM, the way the launcher does, with the player's saved state kept
 * in a folder of its own, and runs work on the render thread.
 */
public final class GameDriver {

    public static final BillingStandIn BILLING = new BillingStandIn();
    private static MeteoraGame game;
    /**
     * Written by the game-loop thread and read by the test thread, hence volatile.
     */
    private static volatile Throwable failure;

    private GameDriver() {}

    /**
     * Synchronized, and with the null check below the game starts only once per JVM even though
     * every test class calls boot.
     */
    public static synchronized MeteoraGame boot() throws Exception {
        if (game == null) {
            // A fresh temporary folder, so test runs neither read nor overwrite the player's own
            // saved state.
            Path prefs = Files.createTempDirectory("meteora-prefs");
            Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
            config.setPreferencesConfig(prefs.toString(), com.badlogic.gdx.Files.FileType.Absolute);
            game = new MeteoraGame(new RewardedAdStandIn(), BILLING);
            // The Lwjgl3Application constructor runs the loop and returns only when the app ends,
            // so it needs its own thread.
            Thread loop = new Thread(() -> {
                try {
                    new Lwjgl3Application(game, config);
                } catch (Throwable t) {
                    failure = t;
                }
            }, "game-loop");
            // A daemon thread, so the JVM can exit after the tests while the window is still open.
            loop.setDaemon(true);
            loop.start();
            await("the menu after loading", 60, () -> game.getScreen() instanceof MenuScreen);
        }
        return game;
    }

    /** Clears the saved state and the run's state, as on a first start. */
    public static void resetProgress() throws Exception {
        run(() -> {
            Gdx.app.getPreferences(MeteoraGame.class.getSimpleName()).clear();
            // clear alone leaves the stored file as it was; flush writes the emptied preferences.
            Gdx.app.getPreferences(MeteoraGame.class.getSimpleName()).flush();
            // Run state lives in the GameManager singleton and outlives screens, so it is reset
            // too.
            GameManager.INSTANCE.setGameState(GameState.RUNNING);
            GameManager.INSTANCE.setShowDialog(false);
            GameManager.INSTANCE.setReturnToMenu(false);
            GameManager.INSTANCE.reinitializeGameOver();
            GameManager.INSTANCE.resetActualScore();
        });
    }

    /** Runs the work on the render thread and returns its result. */
    public static <T> T run(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // Screens, preferences and GL must be used on the render thread, so the caller blocks on
        // the future instead.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable t) {
                // Any throwable, assertion errors included, reaches the caller through get,
                // wrapped in an ExecutionException.
                result.completeExceptionally(t);
            }
        });
        // The 20-second cap makes a stalled render loop fail the test instead of hanging it.
        return result.get(20, TimeUnit.SECONDS);
    }

    /** Work on the render thread that returns nothing. */
    public interface Work {
        void run() throws Exception;
    }

    public static void run(Work work) throws Exception {
        run(() -> {
            work.run();
            return null;
        });
    }

    /** Waits until the condition, checked on the render thread, holds. */
    public static void await(String what, int seconds, BooleanSupplier condition) throws Exception {
        // Polls every 50 ms. A crash of the game loop fails at once rather than at the timeout.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (failure != null) {
                throw new AssertionError("the game stopped while waiting for " + what, failure);
            }
            // Gdx.app stays null until the application is built on the loop thread, so early polls
            // only sleep.
            if (Gdx.app != null && Boolean.TRUE.equals(run(condition::getAsBoolean))) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets the game run for a while and fails if it stopped meanwhile. */
    public static void play(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            if (failure != null) {
                throw new AssertionError("the game stopped", failure);
            }
            Thread.sleep(50);
        }
        // A final empty round trip shows the render thread still takes work.
        run(() -> { });
    }

    public static Screen screen() throws Exception {
        return run(() -> game.getScreen());
    }

    /** Reads a field of the object, or of one of its superclasses, whatever its access. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        // Walks up the class chain, because getDeclaredField sees only fields declared on that
        // exact class.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // The cast is unchecked: a wrong T shows up as a ClassCastException at the caller.
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name);
    }

    /** Finds the first actor on the screen's stage that shows the named region or text. */
    public static Actor actor(Screen screen, String shown) {
        Stage stage = field(screen, "stage");
        // Searched as a stack, so later actors are tried first. A name shown twice matches
        // whichever is met first.
        Array<Actor> open = new Array<>(stage.getActors());
        while (open.notEmpty()) {
            Actor actor = open.pop();
            if (shows(actor, shown)) {
                return actor;
            }
            if (actor instanceof Group) {
                open.addAll(((Group) actor).getChildren());
            }
        }
        throw new AssertionError("nothing on the stage shows " + shown);
    }

    private static boolean shows(Actor actor, String shown) {
        // An ImageButton is matched by its up image and an Image by its drawable. Only atlas
        // regions carry a name.
        Drawable drawable = actor instanceof ImageButton ? ((ImageButton) actor).getStyle().imageUp
                : actor instanceof Image ? ((Image) actor).getDrawable() : null;
        if (drawable instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) drawable).getRegion() instanceof TextureAtlas.AtlasRegion) {
            return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name.equals(shown);
        }
        // Text buttons match on their exact label.
        return actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(shown);
    }

    /** Touches the middle of the actor and lets go, through the screen's input processor. */
    public static void tap(Actor actor) throws Exception {
        run(() -> {
            // localToScreenCoordinates gives y-down screen coordinates, as touchDown expects.
            Vector2 point = actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            // The events go straight to the current input processor, so they take effect within
            // this render-thread call.
            Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
            Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        });
    }

    /** Taps what the current screen shows under that region or text name. */
    public static void tap(String shown) throws Exception {
        // The lookup runs on the render thread; the tap is a second call.
        tap(run(() -> actor(game.getScreen(), shown)));
    }
}
