package com.fennerio.meteora.parallax;

import com.badlogic.gdx.math.Rectangle;

/**
 * A background layer that scrolls at a fixed speed. The texture is drawn at both bounds, the
 * second one right behind the first, so the scrolling wraps with no gap.
 */
public class ParallaxLayer {

    private final float speed;
    private float offset;
    private final Rectangle firstRegionBounds = new Rectangle();
    private final Rectangle secondRegionBounds = new Rectangle();

    /**
     * DOWN is the only direction, so the layer always scrolls down.
     */
    public ParallaxLayer(ParallaxDirection direction, int speed) {
        this.speed = speed;
    }

    public void setSize(float width, float height) {
        firstRegionBounds.setSize(width, height);
        secondRegionBounds.setSize(width, height);
        placeRegions();
    }

    public void update(float delta) {
        // Call setSize first: with a height of 0 the float remainder is NaN. The offset wraps to
        // one texture height; with height 800, 790 plus 20 gives 10.
        offset = (offset + speed * delta) % firstRegionBounds.height;
        placeRegions();
    }

    private void placeRegions() {
        firstRegionBounds.y = -offset;
        // The second copy sits one height above the first, so the two cover the view at any
        // offset.
        secondRegionBounds.y = firstRegionBounds.height - offset;
    }

    public Rectangle getFirstRegionBounds() {
        return firstRegionBounds;
    }

    public Rectangle getSecondRegionBounds() {
        return secondRegionBounds;
    }
}
