/*
 * Receives gdx-pay store callbacks on behalf of the upgrade screen. A completed purchase of the
 * entitlement product is checked and logged on the render thread. The restore, install, cancel and
 * error callbacks have empty bodies.
 */
package com.fennerio.meteora.purchase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.fennerio.meteora.screen.UpgradeScreen;

public class MeteoraPurchaseObserver implements PurchaseObserver {
    private UpgradeScreen upgradeScreen;

    public MeteoraPurchaseObserver(UpgradeScreen upgradeScreen) {
        this.upgradeScreen=upgradeScreen;

    }

    @Override
    public void handlePurchase(Transaction transaction) {
        handlePurchase(transaction, false);
    }

    private void handlePurchase(final Transaction transaction, final boolean isRestore) {
        // postRunnable runs the check on the libGDX rendering thread before the next frame,
        // whatever thread delivered the callback.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // isPurchased is tested first, so the identifier is compared only for completed
                // transactions; any other identifier is ignored.
                if (transaction.isPurchased() && transaction.getIdentifier().equals("meteora_entitlement_sku")) {
                    System.out.println("Success bought,..." + transaction.getIdentifier());
                }
            }
        });
    }

    @Override
    public void handleRestore(Transaction[] transactions) {

    }

    @Override
    public void handleRestoreError(Throwable throwable) {

    }

    @Override
    public void handleInstall() {

    }

    @Override
    public void handleInstallError(Throwable throwable) {

    }

    @Override
    public void handlePurchaseCanceled() {

    }

    @Override
    public void handlePurchaseError(Throwable throwable) {

    }
}
