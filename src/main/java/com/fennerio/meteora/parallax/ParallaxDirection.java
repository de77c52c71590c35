package com.fennerio.meteora.parallax;

/**
 * The way a parallax layer scrolls.
 */
public enum ParallaxDirection {
    /**
     * This is the only value, so ParallaxLayer ignores the direction it is given.
     */
    DOWN
}
