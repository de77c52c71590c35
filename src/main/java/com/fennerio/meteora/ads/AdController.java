/*
 * Interface for asking whether the network is up and showing a coin-reward ad.
 */
package com.fennerio.meteora.ads;

public interface AdController {
    boolean isNetworkConnected();
    void showErn500CoinsAd();
}
