/*
 * Stand-in for the app store's billing, which can't be had on the desktop. It answers unpaid:
 * install succeeds, every purchase is refused and a restore finds nothing. Only a test's own call
 * to reportPurchase makes it report a completed purchase.
 */
package com.fennerio.meteora.purchase;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.Date;

public class BillingStandIn implements PurchaseManager {

    private PurchaseObserver observer;
    private PurchaseManagerConfig config;

    @Override
    public String storeName() {
        return "desktop billing stand-in";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        // autoFetchInformation is ignored and getInformation always answers UNAVAILABLE, whereas a
        // real gdx-pay store fetches offer information when that flag is true.
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
        config = null;
    }

    @Override
    public void purchase(String identifier) {
        observer.handlePurchaseError(new GdxPayException("Purchases are not available: " + identifier));
    }

    @Override
    public void purchaseRestore() {
        observer.handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }

    /** Reports a completed purchase of an installed offer, as the store would after payment. */
    public void reportPurchase(String identifier) {
        if (config.getOffer(identifier) == null) {
            observer.handlePurchaseError(new GdxPayException("No such offer: " + identifier));
            return;
        }
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        transaction.setPurchaseTime(new Date());
        observer.handlePurchase(transaction);
    }
}
