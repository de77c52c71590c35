/*
 * Fires a fixed six-laser fan from a ship actor built by the factory's multi-shot method. Lasers
 * come from libGDX's shared Laser pool, are tracked in laserShots and are added to the caller's
 * Stage. shoot has to be called every frame with that frame's delta so its timer advances. dispose
 * hands every tracked laser back to the pool. The two activation setters only store their flags in
 * this class.
 */
package com.fennerio.meteora.playerships;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.MultiShotMuzzleAnimation;
import com.fennerio.meteora.common.MeteoraActorFactory;
import com.fennerio.meteora.shots.Laser;

public class MultiShotSpaceShipModul implements AbstractSpaceShip {
    /**
     * Lasers are placed relative to this actor's position and size; if it is null, shoot returns
     * without firing or advancing the timer.
     */
    private MeteoraActor spaceShip;
    private TextureAtlas textureAtlas;
    private TextureAtlas gamePlayAtlas;

    /**
     * Seconds accumulated since the last volley; reset to zero after each one.
     */
    private float laserShotTimer;
    /**
     * Lasers obtained from the pool and put on the Stage; dispose frees exactly these.
     */
    private Array<Laser> laserShots;
    private Pool<Laser> laserShotsPool;

    private boolean isMultiShotActivated;
    private boolean isLaserBeamActivated;


    private MultiShotMuzzleAnimation multiShotMuzzleAnimation;

    public MultiShotSpaceShipModul(MeteoraActorFactory meteoraActorFactory, TextureAtlas textureAtlas,TextureAtlas gamePlayAtlas) {
        this.laserShots=new Array<Laser>();
        // Pools.get returns the one pool libGDX keeps per class, so other code asking for a Laser
        // pool shares these objects; 30 caps how many freed lasers the pool retains.
        this.laserShotsPool= Pools.get(Laser.class,30);
        this.textureAtlas=textureAtlas;
        this.gamePlayAtlas=gamePlayAtlas;

        // textureAtlas is used only for the ship actor; the lasers take their textures from
        // gamePlayAtlas.
        spaceShip=meteoraActorFactory.createMultiShotSpaceShip(textureAtlas);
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
    public void setMultiShotActivated(boolean isMultiShotActivated) {
            this.isMultiShotActivated=isMultiShotActivated;
    }


    @Override
    public Pool<Laser> getLaserShotsPool() {
        return laserShotsPool;
    }

    @Override
    public void setLaserBeamActivated(boolean isLaserBeamActivated) {
         this.isLaserBeamActivated=isLaserBeamActivated;
    }

    @Override
    public Array<Laser> getLaserShots() {
        return this.laserShots;
    }

    @Override
    public void handleZIndex() {

    }

    @Override
    public void shoot(Stage stage, float delta) {
        if(null==spaceShip ){
            return;
        }

        // Time left over past the threshold is dropped by the reset below. With 0.1 s per frame
        // the sum goes 0.1, then 0.2 and fires, so volleys come every 0.2 s rather than 0.15 s; a
        // call never fires more than one volley.
        laserShotTimer += delta;
        if (laserShotTimer >= 0.15f) {
            // The six lasers spread symmetrically at -15, -8, 0, 0, 8 and 15 degrees, and the
            // outer ones are faster (150, 130, 100). Each starts at the ship's top edge, centred
            // on it: a ship at x 100 with width 40 and a laser 4 wide puts this one at 100 + 20 -
            // 2 + 2 = 120.
            Laser laser1 = laserShotsPool.obtain();
            laser1.setLargerTexture(gamePlayAtlas);
            laser1.setDegree(-15f);
            laser1.setSpeed(150f);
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
            // The two straight lasers use the regular texture; the angled ones use the larger
            // texture.
            laser3.setTexture(gamePlayAtlas);
            laser3.setDegree(0f);
            laser3.setSpeed(100f);
            // The straight pair sits 1 unit either side of centre, 2 units lower than the first
            // two lasers.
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

            laserShotTimer = 0f;
        }
    }

    @Override
    public MeteoraActor getSpaceShip() {
        return spaceShip;
    }

    @Override
    public void dispose() {
        // Lasers are returned before the list is cleared; clearing first would drop the only
        // references this class keeps to them.
        laserShotsPool.freeAll(this.laserShots);
        laserShots.clear();
    }
}
