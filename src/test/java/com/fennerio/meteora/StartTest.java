/*
 * Reruns the loading screen in the already booted game and checks that it ends on the menu with
 * the asset manager finished: progress at 1 and nothing queued, both read on the render thread.
 */
package com.fennerio.meteora;

import com.badlogic.gdx.assets.AssetManager;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.screen.LoadingScreen;
import com.fennerio.meteora.screen.MenuScreen;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StartTest {

    @Test
    void theLoadingScreenLoadsEveryAssetAndHandsOnToTheMenu() throws Exception {
        MeteoraGame game = GameDriver.boot();
        // Boot already left the game at the menu, so a fresh loading screen is set to make it load
        // and hand on again.
        GameDriver.run(() -> game.setScreen(new LoadingScreen(game)));
        GameDriver.await("the menu", 30, () -> game.getScreen() instanceof MenuScreen);
        AssetManager assets = game.getAssetManager();
        assertEquals(1f, GameDriver.run(assets::getProgress));
        assertEquals(0, GameDriver.run(assets::getQueuedAssets));
    }
}
