/*
 * Stand-in for the rewarded-video ad network, which can't be had on the desktop. A rewarded ad
 * that it shows counts as watched to the end at once, and the game's own reward runs.
 */
package com.fennerio.meteora.ads;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.screen.MenuScreen;
import com.fennerio.meteora.screen.SpaceShipSelectScreen;
import com.fennerio.meteora.screen.UpgradeScreen;
import com.fennerio.meteora.screen.VictoryScreen;

public class RewardedAdStandIn implements AdController {

    @Override
    public boolean isNetworkConnected() {
        return true;
    }

    @Override
    public void showErn500CoinsAd() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                GameManager.INSTANCE.earn500Coins();
                Screen screen = ((Game) Gdx.app.getApplicationListener()).getScreen();
                if (screen instanceof MenuScreen) {
                    MenuScreen.refresh();
                } else if (screen instanceof UpgradeScreen) {
                    UpgradeScreen.refresh();
                } else if (screen instanceof SpaceShipSelectScreen) {
                    SpaceShipSelectScreen.refresh();
                } else if (screen instanceof VictoryScreen) {
                    VictoryScreen.refresh();
                }
            }
        });
    }
}
