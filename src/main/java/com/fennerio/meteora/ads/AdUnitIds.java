/*
 * Holds ad unit identifier constants; the private constructor blocks instantiation.
 */
package com.fennerio.meteora.ads;

public class AdUnitIds {
    public static final String REVIVE_SPACESHIP_REWARD_VIDEO_AD_ID = "YOUR_REWARDED_AD_UNIT_ID";
    private AdUnitIds() {}
}
