/*
 * Turns touch drags into space ship movement. Each drag event passes the current and previous
 * pointer positions to the tracker, which moves the ship by the difference. Touch events are
 * consumed, while key, mouse-move and scroll events are left to other processors.
 */
package com.fennerio.meteora.game;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.fennerio.meteora.interfaces.MeteoraSpaceShipTracker;

public class MeteoraGestureListener implements InputProcessor {

    /**
     * Last drag position in screen pixels. It is null between gestures so that a new drag starts
     * from where the finger lands.
     */
    private Vector3 previousDragPosition;
    private MeteoraSpaceShipTracker gameRenderer;

    public MeteoraGestureListener(MeteoraSpaceShipTracker gameRenderer){
        this.gameRenderer = gameRenderer;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        previousDragPosition = null;
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // The first event of a drag uses its own position as the previous one, so the difference
        // is zero and the ship does not jump.
        if(previousDragPosition == null){
            previousDragPosition = new Vector3(screenX, screenY, 0);
        }
        gameRenderer.updateSpaceShipPosition(screenX, previousDragPosition.x, screenY, previousDragPosition.y);
        previousDragPosition.set(screenX, screenY, 0);
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
