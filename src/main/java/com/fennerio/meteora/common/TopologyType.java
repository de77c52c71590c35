/*
 * Eight constants naming layout shapes such as sand clock, triangle, circle and rhombus.
 */
package com.fennerio.meteora.common;

public enum TopologyType {
    SAND_CLOCK,
    LEFT_HEAVY_TRIANGLE,
    RIGHT_HEAVY_TRIANGLE,
    NORMAL,
    TRIANGLE,
    INVERSE_TRIANGLE,
    CIRCLE,
    ROMBUS
}
