/*
 * Receives the player ship's centre coordinates and size.
 */
package com.fennerio.meteora.interfaces;

public interface MeteoraSpaceShipTracker {
    void updateSpaceShipPosition(float centerX, float centerY, float spaceShipWidth, float spaceShipHeight);
}
