/*
 * Checks the menu's jobs in the booted game: buying in the shop, buying a ship, saving settings, a
 * rewarded ad and the store purchase hook. Each test resets progress and keeps the preferences
 * object, used to seed the coin total before a fresh menu is built. openShopWith seeds the coins,
 * opens the shop from the menu and pages right. The tests then tap items by atlas region name and
 * check GameManager's totals and the coin label.
 */
package com.fennerio.meteora;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.screen.MenuScreen;
import com.fennerio.meteora.screen.SettingsScreen;
import com.fennerio.meteora.screen.SpaceShipSelectScreen;
import com.fennerio.meteora.screen.UpgradeScreen;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static com.fennerio.meteora.GameDriver.await;
import static com.fennerio.meteora.GameDriver.field;
import static com.fennerio.meteora.GameDriver.run;
import static com.fennerio.meteora.GameDriver.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MenuJobsTest {

    private MeteoraGame game;
    private Preferences preferences;

    @BeforeEach
    void toTheMenu() throws Exception {
        game = GameDriver.boot();
        GameDriver.resetProgress();
        // Fetched once per test after the reset, and reused by openShopWith and the ad test.
        preferences = run(() -> Gdx.app.getPreferences(MeteoraGame.class.getSimpleName()));
    }

    private void openShopWith(int coins, int arrowsRight) throws Exception {
        run(() -> {
            // The coins are stored before the menu is built, so the menu and then the shop start
            // from this total.
            preferences.putInteger("score", coins).flush();
            game.setScreen(new MenuScreen(game));
        });
        tap("menu_upgrade_button");
        await("the shop", 5, () -> game.getScreen() instanceof UpgradeScreen);
        // Each right arrow turns the shop one page, and the number of pages decides which item
        // sits under the buy image tapped next.
        for (int i = 0; i < arrowsRight; i++) {
            tap("button_arrow_right");
        }
    }

    @Test
    void buyingAnItemLowersTheCoinsAndRaisesTheStock() throws Exception {
        // With 1000 coins on page 2, one shield costs 200, leaving 800 in the total and on the
        // coin label.
        openShopWith(1000, 2);
        int shields = GameManager.INSTANCE.getNumOfShields();
        tap("buy_small_items_two");
        assertEquals(800, GameManager.INSTANCE.getAllScore());
        assertEquals(shields + 1, GameManager.INSTANCE.getNumOfShields());
        assertEquals("800", run(() -> GameDriver.<Label>field(game.getScreen(), "coinsLabel").getText().toString()));
    }

    @Test
    void buyingIsRefusedWithoutEnoughCoins() throws Exception {
        // With 100 coins the page-3 item shows its disabled buy image, and tapping it must change
        // neither the coins nor the ally bombs.
        openShopWith(100, 3);
        int bombs = GameManager.INSTANCE.getNumOfAllyBombing();
        tap("buy_small_items_two_disabled");
        assertEquals(100, GameManager.INSTANCE.getAllScore());
        assertEquals(bombs, GameManager.INSTANCE.getNumOfAllyBombing());
    }

    @Test
    void aBoughtShipAppearsOnShipSelect() throws Exception {
        // The ship takes 15000 of the 20000 coins. actor throws if ship select shows no multishot
        // ship image after one right arrow, and that is the final check.
        openShopWith(20000, 0);
        tap("buy_ship");
        assertEquals(5000, GameManager.INSTANCE.getAllScore());
        assertTrue(GameManager.INSTANCE.isMultiShotSpaceShipAvailable());
        run(() -> game.setScreen(new SpaceShipSelectScreen(game)));
        tap("button_arrow_right");
        run(() -> GameDriver.actor(game.getScreen(), "webshop_multishot_ship"));
    }

    @Test
    void saveInSettingsStoresTheThreeChoicesAndTheMenuHonoursThem() throws Exception {
        run(() -> game.setScreen(new MenuScreen(game)));
        tap("menu_settings_button");
        await("the settings", 5, () -> game.getScreen() instanceof SettingsScreen);
        // All three boxes start checked after the reset, and each tap unchecks one.
        for (String box : new String[]{"soundCheckBox", "musicCheckBox", "vibrationCheckBox"}) {
            CheckBox checkBox = run(() -> field(game.getScreen(), box));
            assertTrue(checkBox.isChecked());
            tap(checkBox);
        }
        tap("SAVE");
        await("the menu", 5, () -> game.getScreen() instanceof MenuScreen);
        assertFalse(GameManager.INSTANCE.getSound());
        assertFalse(GameManager.INSTANCE.getMusic());
        assertFalse(GameManager.INSTANCE.getVibration());
        // With these choices off, the new menu must not have created its menu sound.
        assertNull(run(() -> field(game.getScreen(), "menuSound")));
    }

    @Test
    void aRewardedAdAddsFiveHundredCoinsAndRefreshesTheMenu() throws Exception {
        run(() -> {
            preferences.putInteger("score", 70).flush();
            game.setScreen(new MenuScreen(game));
        });
        tap("menu_watch_ads");
        // The reward is posted to the render thread, so the test waits for 70 + 500 = 570 instead
        // of reading it at once, and the menu's coin label must show it too.
        await("the reward", 5, () -> GameManager.INSTANCE.getAllScore() == 570);
        assertEquals("570", run(() -> GameDriver.<Label>field(game.getScreen(), "coinsLabel").getText().toString()));
    }

    @Test
    void openingTheShopInstallsTheStoreAndAPurchaseOfTheEntitlementIsHandled() throws Exception {
        openShopWith(0, 0);
        // Opening the shop must have installed the billing object.
        assertTrue(GameDriver.BILLING.installed());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured because the handled purchase shows only in what it prints,
        // and it is restored in finally even when the wait times out.
        System.setOut(new PrintStream(printed, true));
        try {
            GameDriver.BILLING.reportPurchase("meteora_entitlement_sku");
            await("the purchase", 5, () -> printed.toString().contains("meteora_entitlement_sku"));
        } finally {
            System.setOut(out);
        }
    }
}
