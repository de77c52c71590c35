package com.fennerio.meteora.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

/**
 * Moves the actor along a curved arc to the MoveToAction target instead of a straight line.
 */
public class MenuSpaceShipMoveAction extends MoveToAction {
    private final Vector2 vec1 = new Vector2();
    private final Vector2 vec2 = new Vector2();
    private final Vector2 vec3 = new Vector2();
    private float angle;

    @Override
    protected void begin() {
        super.begin();

        float targetX = target.getX(getAlignment());
        float targetY = target.getY(getAlignment());

        // Calculate control point for a curved arc
        vec1.set(getX(), getY()).sub(targetX, targetY);
        // A perpendicular of the start-to-target offset; adding it to the midpoint below gives the
        // control point off to one side.
        vec2.set(vec1).rotate90(1);
        // vec1 now holds the midpoint between target and start, e.g. target (0,0) and start (10,0)
        // give (5,0).
        vec1.scl(0.5f).add(targetX, targetY);
        // Control point is midpoint plus perpendicular; with the example above it is (5,10).
        vec2.add(vec1);
        // Calculate the initial vector from the control point to the target.
        vec3.set(targetX, targetY).sub(vec2);

        // Find the angle to rotate.
        angle = vec3.angle(vec1.set(getX(), getY()).sub(vec2));
    }

    @Override
    protected void update(float percent) {
        // Snap exactly to the end point on the last step so rounding in the rotation cannot leave
        // the actor off target.
        if (percent >= 1) {
            target.setPosition(getX(), getY(), getAlignment());
            return;
        }

        // Rotate the initial vector to find the vector to the current position.
        vec1.set(vec3).rotate((percent * angle)).add(vec2);
        target.setPosition(vec1.x, vec1.y, getAlignment());
    }
}
