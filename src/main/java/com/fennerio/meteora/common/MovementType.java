/*
 * Two constants separating normal movement from circular movement.
 */
package com.fennerio.meteora.common;

public enum MovementType {
    NORMAL,
    CIRCULAR
}
