/*
 * Drives the default player ship's firing. Each call to shoot advances a timer, and every time it
 * reaches 0.15 s it adds either one straight laser or a six-laser fan to the Stage, depending on
 * the multi-shot flag. While the laser-beam flag is set, no lasers fire. Lasers come from libGDX's
 * shared Laser pool and stay in laserShots until dispose returns them all. The setters can be
 * called at any time; shoot reads the flags on its next call.
 */
package com.fennerio.meteora.playerships;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.MeteoraActorFactory;
import com.fennerio.meteora.shots.Laser;

public class StandardSpaceShipModul implements AbstractSpaceShip {
    private MeteoraActor spaceShip;
    private TextureAtlas textureAtlas;
    private TextureAtlas gamePlayAtlas;


    /**
     * Seconds since the last volley. It keeps its value across calls and pauses while the beam
     * flag is set, because shoot returns before adding delta.
     */
    private float laserShotTimer;
    /**
     * Every laser obtained from the pool goes here and onto the Stage; dispose frees exactly this
     * list.
     */
    private Array<Laser> laserShots;
    private Pool<Laser> laserShotsPool;

    /**
     * Read when a volley is due: true fires the six-laser fan, false fires the single straight
     * laser.
     */
    private boolean isMultiShotActivated;
    /**
     * While true, shoot returns at once, so no lasers fire and the timer does not advance.
     */
    private boolean isLaserBeamActivated;

    public StandardSpaceShipModul(MeteoraActorFactory meteoraActorFactory, TextureAtlas textureAtlas, TextureAtlas gamePlayAtlas) {
        this.laserShots=new Array<Laser>();
        // This is the same per-class pool any other caller of Pools.get for Laser receives; at
        // most 30 freed lasers are kept.
        this.laserShotsPool= Pools.get(Laser.class,30);
        this.textureAtlas=textureAtlas;
        this.gamePlayAtlas=gamePlayAtlas;

        // The regular ship is built from textureAtlas; laser textures come from gamePlayAtlas
        // instead.
        spaceShip=meteoraActorFactory.createSpaceShip(textureAtlas);
    }


    @Override
    public void init(Stage stage) {

    }

    @Override
    public void updateLaserCore(float delta) {

    }

    @Override
    public void updateOrangeLaserBeam(float delta) {

    }

    @Override
    public void setMultiShotActivated(boolean isMultiShotActivated){
           this.isMultiShotActivated=isMultiShotActivated;
    }


    @Override
    public Pool<Laser> getLaserShotsPool() {
        return this.laserShotsPool;
    }

    @Override
    public void setLaserBeamActivated(boolean isLaserBeamActivated) {
        this.isLaserBeamActivated=isLaserBeamActivated;
    }

    @Override
    public Array<Laser> getLaserShots() {
        return laserShots;
    }

    @Override
    public void handleZIndex() {

    }

    @Override
    public void shoot(Stage stage, float delta) {
        if(null==spaceShip || isLaserBeamActivated){
            return;
        }

                laserShotTimer += delta;
                // Surplus time is discarded by the reset below. With a delta of 0.2 every call
                // fires, so there is one volley per frame and the extra 0.05 s is lost; with 0.1 a
                // volley fires every second call.
                if (laserShotTimer >= 0.15f) {
                    if(isMultiShotActivated){
                        // The fan goes out at -15, -8, 0, 0, 8 and 15 degrees with speeds 150,
                        // 130, 100, 100, 130 and 150, so the outer lasers outrun the inner ones.
                        Laser laser1 = laserShotsPool.obtain();
                        laser1.setLargerTexture(gamePlayAtlas);
                        laser1.setDegree(-15f);
                        laser1.setSpeed(150f);
                        // The fan is centred on the ship's top edge: a ship at x 100 with width 40
                        // and a laser 4 wide puts this laser at 100 + 20 - 2 + 2 = 120.
                        laser1.setPosition(spaceShip.getX()+ spaceShip.getWidth() / 2f - laser1.getWidth() / 2f+2f, spaceShip.getY() + spaceShip.getHeight());
                        laserShots.add(laser1);
                        stage.addActor(laser1);

                        Laser laser2 = laserShotsPool.obtain();
                        laser2.setLargerTexture(gamePlayAtlas);
                        laser2.setDegree(-8f);
                        laser2.setSpeed(130f);
                        laser2.setPosition(spaceShip.getX()+ spaceShip.getWidth() / 2f - laser1.getWidth() / 2f+2f, spaceShip.getY() + spaceShip.getHeight() );
                        laserShots.add(laser2);
                        stage.addActor(laser2);

                        Laser laser3 = laserShotsPool.obtain();
                        laser3.setTexture(gamePlayAtlas);
                        laser3.setDegree(0f);
                        laser3.setSpeed(100f);
                        // The straight pair is offset 1 unit either side of centre and starts 2
                        // units lower than the first two lasers.
                        laser3.setPosition(spaceShip.getX() + spaceShip.getWidth() / 2f - laser1.getWidth() / 2f - 1, spaceShip.getY() + spaceShip.getHeight() - 2);
                        laserShots.add(laser3);
                        stage.addActor(laser3);

                        Laser laser4 = laserShotsPool.obtain();
                        laser4.setTexture(gamePlayAtlas);
                        laser4.setDegree(0f);
                        laser4.setSpeed(100f);
                        laser4.setPosition(spaceShip.getX() + spaceShip.getWidth() / 2f - laser1.getWidth() / 2f + 1, spaceShip.getY() + spaceShip.getHeight() - 2);
                        laserShots.add(laser4);
                        stage.addActor(laser4);


                        Laser laser5 = laserShotsPool.obtain();
                        laser5.setLargerTexture(gamePlayAtlas);
                        laser5.setDegree(8f);
                        laser5.setSpeed(130f);
                        laser5.setPosition(spaceShip.getX() + spaceShip.getWidth() / 2f - laser1.getWidth() / 2f - 2f , spaceShip.getY() + spaceShip.getHeight() - 2);
                        laserShots.add(laser5);
                        stage.addActor(laser5);


                        Laser laser6 = laserShotsPool.obtain();
                        laser6.setLargerTexture(gamePlayAtlas);
                        laser6.setDegree(15f);
                        laser6.setSpeed(150f);
                        laser6.setPosition(spaceShip.getX() + spaceShip.getWidth() / 2f - laser1.getWidth() / 2f-2, spaceShip.getY() + spaceShip.getHeight() - 2);
                        laserShots.add(laser6);
                        stage.addActor(laser6);
                    }else {

                        // A single straight laser at speed 100 with the regular texture, centred
                        // exactly: the same ship gives 100 + 20 - 2 = 118, with y at the ship's
                        // top edge.
                        Laser laser = laserShotsPool.obtain();
                        laser.setTexture(gamePlayAtlas);
                        laser.setDegree(0f);
                        laser.setSpeed(100f);
                        laser.setPosition(spaceShip.getX() + spaceShip.getWidth() / 2f - laser.getWidth() / 2f, spaceShip.getY() + spaceShip.getHeight());
                        laserShots.add(laser);
                        stage.addActor(laser);
                    }
                    // The reset applies after either branch, so both modes share the same 0.15 s
                    // cadence.
                    laserShotTimer = 0f;
                }
    }

    @Override
    public MeteoraActor getSpaceShip() {
        return this.spaceShip;
    }

    @Override
    public void dispose() {
        // Lasers go back to the pool before the list is cleared; clearing first would lose the
        // references needed to free them.
        laserShotsPool.freeAll(this.laserShots);
        laserShots.clear();
    }
}
