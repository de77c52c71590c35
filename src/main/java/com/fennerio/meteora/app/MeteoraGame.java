/*
 * Acts as the libGDX root game object. The constructor takes an ad controller and a purchase
 * manager, and create() then builds the shared asset manager, sprite batch and actor factory
 * before showing the loading screen. Screens reach these shared objects through the getters, which
 * return null for the three created objects until create() has run. dispose() releases the asset
 * manager and the batch.
 */
package com.fennerio.meteora.app;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.pay.PurchaseManager;
import com.fennerio.meteora.ads.AdController;
import com.fennerio.meteora.common.MeteoraActorFactory;
import com.fennerio.meteora.screen.LoadingScreen;

public class MeteoraGame extends Game {

    private AssetManager assetManager;
    private SpriteBatch batch;
    private MeteoraActorFactory entityFactory;
    private final AdController adController;
    private final PurchaseManager purchaseManager;

    public MeteoraGame(AdController adController, PurchaseManager purchaseManager) {
        this.adController = adController;
        this.purchaseManager = purchaseManager;
    }

    @Override
    public void create() {
        assetManager = new AssetManager();
        batch = new SpriteBatch();
        // The factory is handed the asset manager, so the manager has to be built first.
        entityFactory = new MeteoraActorFactory(assetManager);

        // Points to the first screen.
        setScreen(new LoadingScreen(this));
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public SpriteBatch getSpriteBatch() {
        return this.batch;
    }

    public MeteoraActorFactory getEntityFactory() {
        return entityFactory;
    }

    public AdController getAdController() {
        return adController;
    }

    public PurchaseManager getPurchaseManager() {
        return purchaseManager;
    }

    @Override
    public void dispose() {
        // The null checks cover a dispose() that arrives before create() has built these objects.
        if (assetManager != null) {
            assetManager.dispose();
        }
        if (batch != null) {
            batch.dispose();
        }
    }
}
