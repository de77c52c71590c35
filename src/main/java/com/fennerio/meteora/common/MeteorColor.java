/*
 * Three constants naming the colors a meteor can have.
 */
package com.fennerio.meteora.common;

public enum MeteorColor {
    RED,
    BLUE,
    ORANGE
}
