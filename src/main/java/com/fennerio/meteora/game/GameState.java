/*
 * The game is either paused or running; helpers test which.
 */
package com.fennerio.meteora.game;

public enum GameState {
    PAUSED,
    RUNNING;

    public boolean isPaused(){
        return this == PAUSED;
    }

    public boolean isRunning(){
        return this == RUNNING;
    }
}
