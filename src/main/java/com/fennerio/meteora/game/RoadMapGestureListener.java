package com.fennerio.meteora.game;

import com.badlogic.gdx.input.GestureDetector;
import com.fennerio.meteora.screen.RoadMapScreen;

/**
 * Scrolls the road map while the player drags vertically, and lets it slow down once the drag
 * ends or flings.
 */
public class RoadMapGestureListener extends GestureDetector {

    public RoadMapGestureListener(final RoadMapScreen roadMapScreen) {
        super(new GestureAdapter() {
            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                // Only the vertical drag moves the map, so horizontal movement is ignored.
                roadMapScreen.updateCamera(deltaY);
                return true;
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button) {
                // A plain release and a fling both hand over to the screen's slowdown, so the map
                // coasts instead of stopping dead.
                roadMapScreen.startDecreasingScrollSpeed();
                return true;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                roadMapScreen.startDecreasingScrollSpeed();
                return true;
            }
        });
    }
}
