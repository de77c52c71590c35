/*
 * Scene2d actor base that draws an optional static texture region and manages a laser-beam hit
 * effect created on demand for the ship. Subclasses supply sizing, hit counting, per-frame
 * movement, wave type and texture through the abstract methods. The effect is created by
 * initializeLaserBeamInteraction, moved by updateLaserBeamInteraction and dropped by
 * removeLaserBeamInteraction, and draw advances and paints it before the region.
 */
package com.fennerio.meteora.abstraction;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fennerio.meteora.animations.LaserBeamEnemyShipInteractionAnimation;
import com.fennerio.meteora.common.EnemyArrivalType;

/**
 * This Actor definition is almost about lazar beam animation
 * and enemy ship size ...
 */
public abstract class MeteoraActor extends Actor {
    public abstract void setActorSize();
    public abstract boolean decrementLife();
    public abstract boolean decrementLaserBeamLife();
    public abstract void update(float delta);
    public abstract void setEnemyWaveType(EnemyArrivalType type);
    public abstract void setTexture(TextureAtlas texture);

    protected float x;
    protected float y;
    protected TextureRegion region;
    protected LaserBeamEnemyShipInteractionAnimation laserBeamEnemyShipInteractionAnimation;

    public void initializeLaserBeamInteraction(TextureAtlas texture) {
        // The effect is created only once; later calls keep the first effect and its texture until
        // it is removed.
        if (laserBeamEnemyShipInteractionAnimation == null) {
            laserBeamEnemyShipInteractionAnimation = new LaserBeamEnemyShipInteractionAnimation();
            laserBeamEnemyShipInteractionAnimation.setTexture(texture);
        }
    }

    public void updateLaserBeamInteraction(float x, float y) {
        // Does nothing when no effect exists, so callers need not check first.
        if (laserBeamEnemyShipInteractionAnimation != null) {
            laserBeamEnemyShipInteractionAnimation.update(x, y);
        }
    }

    public void removeLaserBeamInteraction() {
        if (laserBeamEnemyShipInteractionAnimation != null) {
            // Clearing the reference after removal lets the next initialize call build a fresh
            // effect.
            laserBeamEnemyShipInteractionAnimation.remove();
            laserBeamEnemyShipInteractionAnimation = null;
        }
    }

    /**
     * see sub classes ...
     * @param region texture region
     */
    protected void setRegion(TextureRegion region) {
        this.region = region;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (laserBeamEnemyShipInteractionAnimation != null) {
            // The effect is advanced here by the frame's elapsed time, and only while this actor
            // is drawn.
            laserBeamEnemyShipInteractionAnimation.act(Gdx.graphics.getDeltaTime());
            // The effect is drawn before the region, so the ship image covers it; with a null
            // region only the effect appears.
            laserBeamEnemyShipInteractionAnimation.setZIndex(0);
            laserBeamEnemyShipInteractionAnimation.draw(batch, parentAlpha);
        }

        if (region == null) {
            return;
        }

        batch.draw(region, getX(), getY(), getWidth(), getHeight());
    }
}
