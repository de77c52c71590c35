/*
 * Drives a player ship created by the actor factory, plus the laser effect actors attached to it
 * and the pooled laser shots it fires. After construction, init adds the main beam, the center
 * core and three muzzle actors to the stage, and initLaserRopes adds the side cores and the two
 * side ropes. Each frame, updateLaserCore and updateOrangeLaserBeam move these actors to points
 * relative to the ship, and remove and null them on game over. While the multi-shot flag is set,
 * shoot emits four lasers every 0.15 seconds. That flag is shared state: updateOrangeLaserBeam
 * clears it once the left rope finishes, which stops both the burst and the side-effect updates.
 */
package com.fennerio.meteora.playerships;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.DoubleLaserMuzzleAnimation;
import com.fennerio.meteora.animations.DoubleSpaceShipLaserCoreAnimation;
import com.fennerio.meteora.animations.OrangeLaserBeamAnimation;
import com.fennerio.meteora.animations.OrangeLaserRopeAnimation;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.common.MeteoraActorFactory;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.shots.Laser;

public class DoubleLaserSpaceShipModul implements AbstractSpaceShip{

    private DoubleLaserMuzzleAnimation doubleLaserMuzzleAnimation;

    private int counter;
    private DoubleLaserMuzzleAnimation leftDoubleLaserMuzzleAnimation;
    private DoubleLaserMuzzleAnimation rightDoubleLaserMuzzleAnimation;
    private boolean isMultiShotActivated;
    /**
     * Every laser fired by shoot is kept here, and the shown code only empties the array in
     * dispose, so callers reading getLaserShots must free and remove finished lasers themselves.
     */
    private Array<Laser> laserShots = new Array<>();
    private DoubleSpaceShipLaserCoreAnimation doubleSpaceShipLaserCoreAnimation;
    private DoubleSpaceShipLaserCoreAnimation leftDoubleSpaceShipLaserCoreAnimation;
    private DoubleSpaceShipLaserCoreAnimation rightDoubleSpaceShipLaserCoreAnimation;
    /**
     * Seconds since the last four-laser burst; it only grows while multi-shot is on and returns to
     * zero after each burst.
     */
    private float laserShotTimer;
    private OrangeLaserBeamAnimation orangeLaserBeamAnimation;
    private OrangeLaserRopeAnimation leftOrangeLaserBeamAnimation;
    private OrangeLaserRopeAnimation rightOrangeLaserBeamAnimation;
    private MeteoraActor spaceShip;
    private TextureAtlas textureAtlas;
    private TextureAtlas gamePlayAtlas;
    /**
     * Pools.get returns the libGDX pool shared for the Laser class across the application, keeping
     * at most 30 freed lasers for reuse; the limit only applies if this call creates the pool.
     */
    private Pool<Laser> laserShotsPool = Pools.get(Laser.class, 30);

    /**
     * The ship actor is built once here from textureAtlas, and the same atlas skins all effect
     * actors; gamePlayAtlas is used only for laser textures.
     */
    public DoubleLaserSpaceShipModul(MeteoraActorFactory meteoraActorFactory, TextureAtlas textureAtlas,TextureAtlas
            gamePlayAtlas){
        this.textureAtlas = textureAtlas;
        this.gamePlayAtlas = gamePlayAtlas;
        this.spaceShip =  meteoraActorFactory.createLaserSpaceShip(textureAtlas);
    }

    public OrangeLaserBeamAnimation getOrangeLaserBeamAnimation() {
        return orangeLaserBeamAnimation;
    }

    /**
     * May return null before initLaserRopes, after game over, or after the rope animation
     * finishes.
     */
    public OrangeLaserRopeAnimation getLeftOrangeLaserRopeAnimation() {
        return leftOrangeLaserBeamAnimation;
    }

    public OrangeLaserRopeAnimation getRightOrangeLaserRopeAnimation(){
        return rightOrangeLaserBeamAnimation;
    }

    /**
     * Returning while paused also skips the game-over cleanup below, so removal waits until the
     * game resumes.
     */
    @Override
    public void updateLaserCore(float deltaTime){
        // do not animate when game paused it blocks the update method
        if(GameManager.INSTANCE.getGameState().isPaused()){
            return;
        }

        // The center core sits at the ship's top center. For example, ship x=100, width=40, y=50,
        // height=60 gives (120, 110).
        if(doubleSpaceShipLaserCoreAnimation !=null)
            doubleSpaceShipLaserCoreAnimation.setPosition(spaceShip.getX()+spaceShip.getWidth()/2f,spaceShip.getY()+
                    spaceShip.getHeight());

        // Removing takes the actor off the stage, and nulling makes every later null check in this
        // class skip it.
        if(GameManager.INSTANCE.isGameOver()){
            if(doubleSpaceShipLaserCoreAnimation !=null)
                doubleSpaceShipLaserCoreAnimation.remove();
            if(doubleSpaceShipLaserCoreAnimation !=null)
                doubleSpaceShipLaserCoreAnimation =null;
            if(orangeLaserBeamAnimation !=null){
                orangeLaserBeamAnimation.remove();
                orangeLaserBeamAnimation =null;
            }

        }

        // update double laser animation
        if(doubleLaserMuzzleAnimation !=null)
            doubleLaserMuzzleAnimation.setPosition(spaceShip.getX()+spaceShip.getWidth()/2f,spaceShip.getY()+
                    spaceShip.getHeight());

        if(GameManager.INSTANCE.isGameOver()){
            if(doubleLaserMuzzleAnimation !=null)
                doubleLaserMuzzleAnimation.remove();
            if(doubleLaserMuzzleAnimation !=null)
                doubleLaserMuzzleAnimation =null;

        }

        // Everything after this point, including handleZIndex, only runs while multi-shot is
        // active.
        if(!isMultiShotActivated){
            return;
        }

        if(leftDoubleSpaceShipLaserCoreAnimation !=null && rightDoubleSpaceShipLaserCoreAnimation !=null){
            // The side cores sit 6.5 units left and right of center at three quarters of the ship
            // height. With the numbers above, they are at (113.5, 95) and (126.5, 95).
            leftDoubleSpaceShipLaserCoreAnimation.setPosition(spaceShip.getX()+spaceShip.getWidth()/2f-6.5f,spaceShip
                    .getY()+spaceShip.getHeight()*0.75f);
            rightDoubleSpaceShipLaserCoreAnimation.setPosition(spaceShip.getX()+spaceShip.getWidth()/2f+6.5f,spaceShip
                    .getY()+spaceShip.getHeight()*0.75f);
        }

        // handle game over situation
        if(GameManager.INSTANCE.isGameOver()){
            if(leftDoubleSpaceShipLaserCoreAnimation !=null)
                leftDoubleSpaceShipLaserCoreAnimation.remove();
            if(rightDoubleSpaceShipLaserCoreAnimation !=null)
                rightDoubleSpaceShipLaserCoreAnimation.remove();
            leftDoubleSpaceShipLaserCoreAnimation =null;
            rightDoubleSpaceShipLaserCoreAnimation =null;

            if(leftOrangeLaserBeamAnimation !=null)
                leftOrangeLaserBeamAnimation.remove();
            leftOrangeLaserBeamAnimation =null;
            if(rightOrangeLaserBeamAnimation !=null)
                rightOrangeLaserBeamAnimation.remove();
            rightOrangeLaserBeamAnimation=null;
        }

        // handle game over situation

        if(GameManager.INSTANCE.isGameOver()){
            if(leftDoubleLaserMuzzleAnimation !=null)
                leftDoubleLaserMuzzleAnimation.remove();

            if(rightDoubleLaserMuzzleAnimation !=null)
                rightDoubleLaserMuzzleAnimation.remove();
            leftDoubleLaserMuzzleAnimation =null;
            rightDoubleLaserMuzzleAnimation =null;
        }

        handleZIndex();
    }

    @Override
    public void updateOrangeLaserBeam(float deltaTime){

        // This exit check runs before the pause check, so the core and beam are removed once the
        // ship's y exceeds the world height, even while paused.
        if(spaceShip!=null) {
            // leaving world on Y so we remove the animation from the world
            if (spaceShip.getY() > GameConfig.WORLD_HEIGHT) { // removing laser beam
                if (doubleSpaceShipLaserCoreAnimation != null)
                    doubleSpaceShipLaserCoreAnimation.remove();
                if (doubleSpaceShipLaserCoreAnimation != null)
                    doubleSpaceShipLaserCoreAnimation = null;

                // remove the laser beam also
                if(orangeLaserBeamAnimation !=null){
                    orangeLaserBeamAnimation.remove();
                    orangeLaserBeamAnimation =null;
                }
            }

        }

        // The rest of the method only runs while the main beam exists. Once the beam is gone, the
        // side ropes are no longer updated and can no longer end multi-shot.
        if(spaceShip !=null && orangeLaserBeamAnimation !=null){
            // do not animate when game paused it blocks the update method
            if(GameManager.INSTANCE.getGameState().isPaused()){
                return;
            }

            // The beam is anchored at 70 percent of the ship height. With y=50 and height=60, its
            // origin point is (120, 92).
            orangeLaserBeamAnimation.update(spaceShip.getX()+spaceShip.getWidth()/2f,spaceShip.getY()+spaceShip.getHeight()*0.7f);

            // handle game over situation
            if(GameManager.INSTANCE.isGameOver()){
                if(orangeLaserBeamAnimation !=null){
                    orangeLaserBeamAnimation.remove();
                }

                if(orangeLaserBeamAnimation !=null)
                    orangeLaserBeamAnimation =null;
            }

            // This check uses the value of orangeLaserBeamAnimation from the outer test, so the
            // rope update still runs in the same frame that game over nulls the beam.
            if(isMultiShotActivated){

                if(leftOrangeLaserBeamAnimation!=null && rightOrangeLaserBeamAnimation!=null && spaceShip!=null){
                    // The ropes sit 6.4 units either side of center at 68 percent height, slightly
                    // inside and below the side cores at 6.5 and 75 percent.
                    leftOrangeLaserBeamAnimation.update(spaceShip.getX()+spaceShip.getWidth()/2f-6.4f,spaceShip.getY()+spaceShip.getHeight()*0.68f);
                    rightOrangeLaserBeamAnimation.update(spaceShip.getX() + spaceShip.getWidth()/2f+6.4f,spaceShip
                            .getY()+spaceShip.getHeight()*0.68f);

                    // handle game over situation
                    if(GameManager.INSTANCE.isGameOver()){
                        if(leftOrangeLaserBeamAnimation !=null)
                            leftOrangeLaserBeamAnimation.remove();
                        leftOrangeLaserBeamAnimation =null;
                        if(rightOrangeLaserBeamAnimation !=null)
                            rightOrangeLaserBeamAnimation.remove();
                        rightOrangeLaserBeamAnimation=null;
                    }

                    // handle laser ropes after dimension time passed remove it from the world
                    if(leftOrangeLaserBeamAnimation !=null && leftOrangeLaserBeamAnimation.isAnimationFinished()){
                        if(leftOrangeLaserBeamAnimation !=null)
                            leftOrangeLaserBeamAnimation.remove();
                        if(leftOrangeLaserBeamAnimation !=null)
                            leftOrangeLaserBeamAnimation =null;
                        if(rightOrangeLaserBeamAnimation !=null)
                            rightOrangeLaserBeamAnimation.remove();
                        if(rightOrangeLaserBeamAnimation !=null)
                            rightOrangeLaserBeamAnimation =null;
                        if(leftDoubleSpaceShipLaserCoreAnimation !=null)
                            leftDoubleSpaceShipLaserCoreAnimation.remove();
                        if(leftDoubleSpaceShipLaserCoreAnimation !=null)
                            leftDoubleSpaceShipLaserCoreAnimation =null;
                        if(rightDoubleSpaceShipLaserCoreAnimation !=null)
                            rightDoubleSpaceShipLaserCoreAnimation.remove();
                        if(rightDoubleSpaceShipLaserCoreAnimation !=null)
                            rightDoubleSpaceShipLaserCoreAnimation =null;
                        isMultiShotActivated = false;
                    }
                }

            }
        }

    }

    /**
     * In scene2d, setZIndex(0) moves an actor to the front of its parent's child list, so it is
     * drawn first and appears behind the ship and the lasers.
     */
    @Override
    public void handleZIndex(){
        // give a z-index to our giant orangeLaserBeamAnimation laser
        if(orangeLaserBeamAnimation !=null)
            orangeLaserBeamAnimation.setZIndex(0);

        if(leftDoubleSpaceShipLaserCoreAnimation !=null)
            leftDoubleSpaceShipLaserCoreAnimation.setZIndex(0);

        if(rightDoubleSpaceShipLaserCoreAnimation !=null)
            rightDoubleSpaceShipLaserCoreAnimation.setZIndex(0);
    }


    /**
     * Each actor starts parked at (-30, 0), left of the world origin, until an update method moves
     * it next to the ship. Calling this again replaces the references, but actors added earlier
     * stay on the stage.
     */
    @Override
    public void init(Stage stage){
        // add our large animated laser beam
        orangeLaserBeamAnimation = new OrangeLaserBeamAnimation();
        orangeLaserBeamAnimation.setTexture(textureAtlas);
        orangeLaserBeamAnimation.setPosition(-30f,0);
        stage.addActor(orangeLaserBeamAnimation);

        // add the laser core animation
        doubleSpaceShipLaserCoreAnimation = new DoubleSpaceShipLaserCoreAnimation();
        doubleSpaceShipLaserCoreAnimation.setTexture(textureAtlas);
        doubleSpaceShipLaserCoreAnimation.setPosition(-30f,0);
        stage.addActor(doubleSpaceShipLaserCoreAnimation);

        // initialize double laser attack animation and add it to the world
        doubleLaserMuzzleAnimation = new DoubleLaserMuzzleAnimation();
        doubleLaserMuzzleAnimation.setTexture(textureAtlas);
        doubleLaserMuzzleAnimation.setPosition(-30f,0);
        stage.addActor(doubleLaserMuzzleAnimation);

        leftDoubleLaserMuzzleAnimation = new DoubleLaserMuzzleAnimation();
        leftDoubleLaserMuzzleAnimation.setTexture(textureAtlas);
        leftDoubleLaserMuzzleAnimation.setPosition(-30f,0);
        stage.addActor(leftDoubleLaserMuzzleAnimation);

        rightDoubleLaserMuzzleAnimation = new DoubleLaserMuzzleAnimation();
        rightDoubleLaserMuzzleAnimation.setTexture(textureAtlas);
        rightDoubleLaserMuzzleAnimation.setPosition(-30f,0);
        stage.addActor(rightDoubleLaserMuzzleAnimation);
    }

    @Override
    public Pool<Laser> getLaserShotsPool(){
        return laserShotsPool;
    }

    @Override
    public Array<Laser> getLaserShots(){
        return laserShots;
    }


    @Override
    public void shoot(Stage stage,float deltaTime){

        // handle multi laser shots with double laser attack
        if (isMultiShotActivated && spaceShip !=null) {
            // The timer accumulates frame time only while multi-shot is on and the ship exists. At
            // about 0.016 s per frame, it reaches 0.15 after roughly ten frames.
            laserShotTimer += deltaTime;

            // get every 0.15 second new lasers from the pool
            if (laserShotTimer >= 0.15f) {

                // get a laser from the pool store it in the array and add it to the world

                // obtain the laser from Pool
                Laser laserPlayer = laserShotsPool.obtain();
                laserPlayer.setLargerTexture(gamePlayAtlas);
                laserPlayer.setDegree(-10f);
                laserPlayer.setSpeed(150f);
                // Every x offset uses the first laser's width. With ship x=100, width=40 and laser
                // width 8, the lasers at -10 and -20 degrees start at x=118, and the ones at 10
                // and 20 degrees start at x=114, two units lower.
                laserPlayer.setPosition(spaceShip.getX() + spaceShip.getWidth() / 2f - laserPlayer.getWidth() / 2f + 2f,
                        spaceShip.getY() + spaceShip.getHeight());
                laserShots.add(laserPlayer);
                stage.addActor(laserPlayer);
                // The four shots pair angle with speed: -10 and 20 degrees at 150, -20 and 10
                // degrees at 130.
                Laser laserPlayer2 = laserShotsPool.obtain();
                laserPlayer2.setLargerTexture(gamePlayAtlas);
                laserPlayer2.setDegree(-20f);
                laserPlayer2.setSpeed(130f);
                laserPlayer2.setPosition(spaceShip.getX() + spaceShip.getWidth() / 2f - laserPlayer.getWidth() / 2f +
                        2f, spaceShip.getY()+spaceShip.getHeight());
                laserShots.add(laserPlayer2);
                stage.addActor(laserPlayer2);
                Laser laserPlayer3 = laserShotsPool.obtain();
                laserPlayer3.setLargerTexture(gamePlayAtlas);
                laserPlayer3.setDegree(10f);
                laserPlayer3.setSpeed(130f);
                laserPlayer3.setPosition(spaceShip.getX() + spaceShip.getWidth() / 2f - laserPlayer.getWidth() / 2f -
                        2f, spaceShip.getY()+spaceShip.getHeight()-2f);
                laserShots.add(laserPlayer3);
                stage.addActor(laserPlayer3);
                Laser laserPlayer4 = laserShotsPool.obtain();
                laserPlayer4.setLargerTexture(gamePlayAtlas);
                laserPlayer4.setDegree(20f);
                laserPlayer4.setSpeed(150f);
                laserPlayer4.setPosition(spaceShip.getX() + spaceShip.getWidth() / 2f - laserPlayer.getWidth() / 2f -
                        2f, spaceShip.getY()+spaceShip.getHeight()-2f);
                laserShots.add(laserPlayer4);
                stage.addActor(laserPlayer4);
                // reset the timer
                laserShotTimer = 0;
            }
        }
    }


    @Override
    public MeteoraActor getSpaceShip() {
        return spaceShip;
    }

    @Override
    public void dispose(){
        // clean the laserShots array and give the laser bulltes back to the pool and clear the Array
        laserShotsPool.freeAll(laserShots);
        laserShots.clear();

        //-----------------clean up hyperbeam ---------------------
        // remove the hyperBeam orangeLaserBeamAnimation
        if(orangeLaserBeamAnimation !=null) {
            orangeLaserBeamAnimation.remove();
            orangeLaserBeamAnimation =null;
        }

        if(doubleSpaceShipLaserCoreAnimation !=null)
            doubleSpaceShipLaserCoreAnimation.remove();
        if(doubleSpaceShipLaserCoreAnimation !=null)
            doubleSpaceShipLaserCoreAnimation =null;
        if(orangeLaserBeamAnimation !=null){
            orangeLaserBeamAnimation.remove();
            orangeLaserBeamAnimation =null;
        }
        // remove the fury laser animation
        if(doubleLaserMuzzleAnimation!=null)
            doubleLaserMuzzleAnimation.remove();
        if(doubleLaserMuzzleAnimation!=null)
            doubleLaserMuzzleAnimation=null;
        if(leftDoubleLaserMuzzleAnimation!=null)
            leftDoubleLaserMuzzleAnimation.remove();
        leftDoubleLaserMuzzleAnimation=null;
        if(rightDoubleLaserMuzzleAnimation!=null)
            rightDoubleLaserMuzzleAnimation.remove();
        rightDoubleLaserMuzzleAnimation=null;
        if(leftDoubleSpaceShipLaserCoreAnimation!=null)
            leftDoubleSpaceShipLaserCoreAnimation.remove();
        leftDoubleSpaceShipLaserCoreAnimation=null;
        if(rightDoubleSpaceShipLaserCoreAnimation!=null)
            rightDoubleSpaceShipLaserCoreAnimation.remove();
        rightDoubleSpaceShipLaserCoreAnimation=null;
        if(leftOrangeLaserBeamAnimation!=null)
            leftOrangeLaserBeamAnimation.remove();
        leftOrangeLaserBeamAnimation=null;
        if(rightOrangeLaserBeamAnimation!=null)
            rightOrangeLaserBeamAnimation.remove();
        rightOrangeLaserBeamAnimation=null;
    }

    @Override
    public void setMultiShotActivated(boolean multiShotActivated) {
        isMultiShotActivated = multiShotActivated;
    }

    /**
     * Must run before updates can position or retire the side effects; until it does, both update
     * methods skip the side actors because they are null.
     */
    public void initLaserRopes(Stage stage){
        leftDoubleSpaceShipLaserCoreAnimation = new DoubleSpaceShipLaserCoreAnimation();
        leftDoubleSpaceShipLaserCoreAnimation.setTexture(textureAtlas);
        leftDoubleSpaceShipLaserCoreAnimation.setPosition(-30f,0);
        stage.addActor(leftDoubleSpaceShipLaserCoreAnimation);
        rightDoubleSpaceShipLaserCoreAnimation = new DoubleSpaceShipLaserCoreAnimation();
        rightDoubleSpaceShipLaserCoreAnimation.setTexture(textureAtlas);
        rightDoubleSpaceShipLaserCoreAnimation.setPosition(-30f,0);
        stage.addActor(rightDoubleSpaceShipLaserCoreAnimation);

        leftOrangeLaserBeamAnimation = new OrangeLaserRopeAnimation();
        leftOrangeLaserBeamAnimation.setTexture(textureAtlas);
        // Angles of 2 and 358 degrees tilt the two ropes by the same amount in opposite
        // directions.
        leftOrangeLaserBeamAnimation.setDegree(2f);
        leftOrangeLaserBeamAnimation.setPosition(-30f,0f);
        stage.addActor(leftOrangeLaserBeamAnimation);

        rightOrangeLaserBeamAnimation = new OrangeLaserRopeAnimation();
        rightOrangeLaserBeamAnimation.setTexture(textureAtlas);
        rightOrangeLaserBeamAnimation.setDegree(358f);
        rightOrangeLaserBeamAnimation.setPosition(-30f,0);
        stage.addActor(rightOrangeLaserBeamAnimation);
    }

    @Override
    public void setLaserBeamActivated(boolean laserBeamActivated){
        return;
    }

}
