package com.fennerio.meteora.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fennerio.meteora.ads.RewardedAdStandIn;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.purchase.BillingStandIn;

/**
 * Starts the game in a portrait desktop window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        new Lwjgl3Application(new MeteoraGame(new RewardedAdStandIn(), new BillingStandIn()), configuration());
    }

    public static Lwjgl3ApplicationConfiguration configuration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Meteora");
        // The window is portrait, 480 wide and 800 tall. GameDriver reuses this configuration, so
        // tests run with the same size and frame rate.
        config.setWindowedMode(480, 800);
        // The waves' spawn rates are meant for 60 updates per second.
        config.setForegroundFPS(60);
        return config;
    }
}
