package com.fennerio.meteora;

import com.badlogic.gdx.assets.AssetManager;
import com.fennerio.meteora.screen.MenuScreen;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class StartTest {

    @Test
    void loadsEveryAssetAndShowsTheMenu() throws Exception {
        AssetManager assets = GameDriver.boot().getAssetManager();
        assertEquals(1f, GameDriver.run(assets::getProgress));
        assertEquals(0, GameDriver.run(assets::getQueuedAssets));
        assertInstanceOf(MenuScreen.class, GameDriver.screen());
    }
}
