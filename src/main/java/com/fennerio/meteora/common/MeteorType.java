/*
 * Three meteor kinds, named TOP, LEFT and RIGHT.
 */
package com.fennerio.meteora.common;

public enum MeteorType {
    TOP,LEFT,RIGHT
}
