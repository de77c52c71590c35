/*
 * Declares the player-ship contract: set up on a scene2d Stage, expose its actor, toggle laser
 * beam and multi-shot, shoot and update lasers each frame by delta time, keep z-order, and
 * dispose.
 */
package com.fennerio.meteora.playerships;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.shots.Laser;

public interface AbstractSpaceShip {

    void init(Stage stage);

    MeteoraActor getSpaceShip();

    void setLaserBeamActivated(boolean activated);

    void setMultiShotActivated(boolean activated);

    void shoot(Stage stage, float delta);

    /**
     * A libGDX Pool lets Laser objects be obtained and freed for reuse instead of allocated per
     * shot.
     */
    Pool<Laser> getLaserShotsPool();

    Array<Laser> getLaserShots();

    void updateLaserCore(float delta);

    void updateOrangeLaserBeam(float delta);

    void dispose();

    void handleZIndex();

}
