/*
 * Draws the one menu_circle atlas region twice as two rings that turn in opposite directions, 313
 * and 248 units wide, both centred on the actor's position. setCircleTexture supplies the region;
 * setTexture does nothing. Each act call turns the outer ring up one degree and the inner ring
 * down one degree, wrapping within a full turn. draw uses fixed ring sizes instead of the actor's
 * own size.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class MenuRotatingCirclesAnimation extends MeteoraActor {

    private TextureRegion outerCircle;
    private TextureRegion innerCircle;
    private float OUTER_CIRCLE_WIDTH = 313;
    private float OUTER_CIRCLE_HEIGHT = 313;

    private float INNER_CIRCLE_WIDTH = 248;
    private float INNER_CIRCLE_HEIGHT = 248;

    private float outerCircleDegree = 56;
    private float innerCircleDegree = 236;

    public MenuRotatingCirclesAnimation() {
        setActorSize();
    }

    public void setCircleTexture(TextureAtlas atlas) {
        outerCircle = atlas.findRegion("menu_circle");
        // Both rings use the same region and differ only in drawn size and direction of rotation.
        innerCircle = outerCircle;
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {
        //unused
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {
        //unused
    }


    public void update(float posX, float posY) {
        super.setPosition(posX, posY);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float dt = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;

        // The angle changes by one degree per act call. Starting at 56 and 236, the rings begin
        // 180 degrees apart and move away from each other.
        outerCircleDegree += 1;
        innerCircleDegree -= 1;

        // The outer ring wraps to 0 at 360; for example, 359 steps to 360 and is reset to 0 in the
        // same call, keeping it within 0 to 359.
        if (outerCircleDegree >= 360) {
            outerCircleDegree = 0;
        }

        // This mirrors the outer wrap: 1 steps to 0 and becomes 360, so after every act the inner
        // angle stays within 1 to 360.
        if (innerCircleDegree <= 0) {
            innerCircleDegree = 360;
        }

    }


    @Override
    public void draw(Batch batch, float parentAlpha) {

        // outer circle
        if (outerCircle != null) {
            // Setting the origin at half the width and height makes the ring rotate about its own
            // centre, which sits on the actor's x and y.
            batch.draw(outerCircle,getX() - OUTER_CIRCLE_WIDTH / 2,
                getY() - OUTER_CIRCLE_HEIGHT / 2,
                OUTER_CIRCLE_WIDTH / 2,
                OUTER_CIRCLE_HEIGHT / 2,
                OUTER_CIRCLE_WIDTH,
                OUTER_CIRCLE_HEIGHT, 1, 1, outerCircleDegree);
        }

        if (innerCircle != null) {
            // inner circle
            batch.draw(innerCircle,getX() - INNER_CIRCLE_WIDTH / 2,
                getY() - INNER_CIRCLE_HEIGHT / 2,
                INNER_CIRCLE_WIDTH / 2,
                INNER_CIRCLE_HEIGHT / 2,
                INNER_CIRCLE_WIDTH,
                INNER_CIRCLE_HEIGHT, 1, 1, innerCircleDegree);

        }

    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public void update(float delta) {
        //not used
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    /**
     * Leaves the actor size unchanged; drawing relies only on the ring constants.
     */
    @Override
    public void setActorSize() {}
}
