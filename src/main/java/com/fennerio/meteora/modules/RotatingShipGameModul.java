/*
 * Runs one enemy wave of three rotating ships that start above the visible world, each firing four
 * bombs at diagonal angles to its current rotation, and tracks pooled bombs and explosion
 * animations. Each frame, update drops off-screen bombs and ships, counts delay once no ships
 * remain, spawns bombs unless victory is set, and raises on-screen ships in draw order.
 * createEnemyObjects must run before any ship exists. removeEnemyObject starts an explosion that
 * render draws until removeFinishedEnemyObjectExplosions returns it to its pool, and
 * isWaveFinished turns true only after more than 2 of accumulated delta with no ships left.
 */
package com.fennerio.meteora.modules;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.BossExplosionAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.entity.RotatingEnemyShip;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.RotatingEnemyBomb;

public class RotatingShipGameModul implements EnemyWave {

    /**
     * Live ship list, returned as-is by getEnemyObjects, so callers see and share this same array.
     */
    private Array<RotatingEnemyShip> enemyShips = new Array<>();

    private Array<RotatingEnemyBomb> enemyBombs = new Array<>();
    /**
     * Pools.get returns the shared pool for this class, keeping at most 20 free bombs; every bomb
     * taken here goes back through free when culled or hit.
     */
    private Pool<RotatingEnemyBomb> enemyBombsPool = Pools.get(RotatingEnemyBomb.class, 20);

    private Pool<BossExplosionAnimation> explosionPool = Pools.get(BossExplosionAnimation.class,10);
    private Array<BossExplosionAnimation> explosions = new Array<>();

    /**
     * Grows only while the ship list is empty; isWaveFinished compares it against 2.
     */
    private float delayTime;

    private int lives;
    private float bombingFrequency;
    /**
     * Held as a float although the constructor receives an int.
     */
    private float yBombSpeed;

    private Stage stage;

    private TextureAtlas explosionFrames;
    private TextureAtlas gamePlayAtlas;
    private TextureAtlas rotatingShipAtlas;

    /**
     * The three atlases are fetched from the asset manager at once, so they must already be loaded
     * when the wave is built.
     */
    public RotatingShipGameModul(MeteoraGame meteoraGame, Stage stage, int lives, int yBombSpeed, float bombingFrequency){

        this.lives = lives;
        this.bombingFrequency = bombingFrequency;
        this.yBombSpeed = yBombSpeed;
        this.stage = stage;
        explosionFrames = meteoraGame.getAssetManager().get("boss_explosion/boss_explosion.atlas");
        gamePlayAtlas = meteoraGame.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        rotatingShipAtlas = meteoraGame.getAssetManager().get(AssetDescriptors.ROTATING_ENEMY);

    }

    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {



        // Ships that have left the bottom edge are culled before createNewBombs runs, so they no
        // longer fire this frame.
        removePassedEnemyBombs();
        removePassedEnemyShips();

        // With no ships left, delta accumulates here, so isWaveFinished waits until the total
        // exceeds 2 before reporting the wave done.
        if(isEnemyObjectsEmpty()){

            delayTime+=delta;

        }

        // Victory only stops new bombs; existing bombs are still culled above.
        if(!victory){
            createNewBombs(delta);
        }

        updateZScores();

    }

    /**
     * A ship counts as passed once its top edge, y plus height, is at or below 0; it leaves both
     * the stage and the list.
     */
    private void removePassedEnemyShips(){

        if(enemyShips == null || enemyShips.size == 0){
            return;
        }

        for(RotatingEnemyShip ship: enemyShips){

            if(ship.getY() + ship.getHeight() <= 0){

                ship.remove();
                enemyShips.removeValue(ship,true);

            }

        }

    }

    /**
     * setZIndex clamps to the last child index, so a ship whose y lies within 0 to WORLD_HEIGHT is
     * drawn above every other stage actor, including bombs added after it.
     */
    private void updateZScores(){

        for(RotatingEnemyShip ship : enemyShips){

            if(ship.getY() >= 0 && ship.getY() <= GameConfig.WORLD_HEIGHT){

                ship.setZIndex(Integer.MAX_VALUE);
            }

        }

    }

    /**
     * A ship only fires while its y is within 0 to WORLD_HEIGHT, and each time fireCanons says yes
     * it spawns four bombs 90 degrees apart; a ship at 10 degrees gives 55, -35, 145 and -125.
     */
    private void createNewBombs(float delta){

        for(RotatingEnemyShip ship : enemyShips){

            if(ship.getY() >= 0 && ship.getY() <= GameConfig.WORLD_HEIGHT){

                if(ship.fireCanons(bombingFrequency)){

                    RotatingEnemyBomb bomb = enemyBombsPool.obtain();
                    bomb.setTexture(gamePlayAtlas);
                    bomb.setDegree(ship.getDegree()+45);
                    bomb.setSpeed(yBombSpeed);
                    // Centres the bomb on the ship; with x 24, ship width 20 and bomb width 4, x
                    // becomes 24 + 10 - 2 = 32.
                    bomb.setPosition(ship.getX()+ship.getWidth()/2 - bomb.getWidth()/2, ship.getY()+ship.getHeight()/2 - bomb.getHeight()/2 );
                    enemyBombs.add(bomb);
                    stage.addActor(bomb);



                    RotatingEnemyBomb bomb1 = enemyBombsPool.obtain();
                    bomb1.setTexture(gamePlayAtlas);
                    bomb1.setDegree(ship.getDegree()-45);
                    bomb1.setSpeed(yBombSpeed);
                    bomb1.setPosition(ship.getX()+ship.getWidth()/2 - bomb.getWidth()/2, ship.getY()+ship.getHeight()/2 - bomb.getHeight()/2 );
                    enemyBombs.add(bomb1);
                    stage.addActor(bomb1);


                    RotatingEnemyBomb bomb2 = enemyBombsPool.obtain();
                    bomb2.setTexture(gamePlayAtlas);
                    bomb2.setDegree(ship.getDegree()+135);
                    bomb2.setSpeed(yBombSpeed);
                    bomb2.setPosition(ship.getX()+ship.getWidth()/2 - bomb.getWidth()/2, ship.getY()+ship.getHeight()/2 - bomb.getHeight()/2 );
                    enemyBombs.add(bomb2);
                    stage.addActor(bomb2);


                    RotatingEnemyBomb bomb3 = enemyBombsPool.obtain();
                    bomb3.setTexture(gamePlayAtlas);
                    bomb3.setDegree(ship.getDegree()-135);
                    bomb3.setSpeed(yBombSpeed);
                    bomb3.setPosition(ship.getX()+ship.getWidth()/2 - bomb.getWidth()/2, ship.getY()+ship.getHeight()/2 - bomb.getHeight()/2 );
                    enemyBombs.add(bomb3);
                    stage.addActor(bomb3);


                }

            }

        }



    }

    /**
     * A bomb is culled when it lies fully below 0, starts above WORLD_HEIGHT, or has x below -6 or
     * above 120, then leaves the list and the stage and returns to the pool.
     */
    private void removePassedEnemyBombs(){

        if(enemyBombs.size > 0){

            for(RotatingEnemyBomb bomb: enemyBombs){

                if(bomb.getY()+bomb.getHeight() < 0 ||
                        bomb.getY() > GameConfig.WORLD_HEIGHT || bomb.getX()<-6 || bomb.getX() > 120){

                    enemyBombs.removeValue(bomb,true);
                    bomb.remove();
                    enemyBombsPool.free(bomb);

                }


            }

        }

    }


    /**
     * The actor is cast to RotatingEnemyBomb, so passing any other type throws ClassCastException;
     * null is ignored.
     */
    @Override
    public void removeBomb(MeteoraActor meteoraActor){

        if(meteoraActor == null){
            return;
        }

        enemyBombs.removeValue((RotatingEnemyBomb) meteoraActor,true);
        enemyBombsPool.free((RotatingEnemyBomb) meteoraActor);
        meteoraActor.remove();


    }


    /**
     * Only explosions are drawn here; ships and bombs are stage actors and are drawn by the stage.
     */
    @Override
    public void render(SpriteBatch batch, float delta) {

        for(BossExplosionAnimation animation : explosions){

            animation.render(batch, delta);
        }

    }

    /**
     * Ships are stacked above the screen at WORLD_HEIGHT plus 24.528, then 2.5 and 4 times
     * WORLD_HEIGHT plus 24.528, with x alternating 24, 72, 24, and all head for y -24.528; each
     * call adds three more ships.
     */
    @Override
    public void createEnemyObjects() {

        RotatingEnemyShip roter1 = new RotatingEnemyShip();
        roter1.setTexture(rotatingShipAtlas);
        roter1.setLives(lives);
        roter1.setPosition(24,GameConfig.WORLD_HEIGHT+24.528f);
        roter1.setOriginalX(24);
        roter1.setTargetY(-24.528f);
        roter1.setLaserBeamLives(50);
        enemyShips.add(roter1);
        stage.addActor(roter1);


        RotatingEnemyShip roter2 = new RotatingEnemyShip();
        roter2.setTexture(rotatingShipAtlas);
        roter2.setLives(lives);
        roter2.setPosition(72,GameConfig.WORLD_HEIGHT*2.5f+24.528f);
        roter2.setOriginalX(72);
        roter2.setTargetY(-24.528f);
        roter2.setLaserBeamLives(50);
        enemyShips.add(roter2);
        stage.addActor(roter2);


        RotatingEnemyShip roter3 = new RotatingEnemyShip();
        roter3.setTexture(rotatingShipAtlas);
        roter3.setLives(lives);
        roter3.setPosition(24,GameConfig.WORLD_HEIGHT*4f+24.528f);
        roter3.setOriginalX(24);
        roter3.setTargetY(-24.528f);
        roter3.setLaserBeamLives(50);
        enemyShips.add(roter3);
        stage.addActor(roter3);


    }

    /**
     * Finished animations are returned to the explosion pool and dropped from the render list.
     */
    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if(explosions == null){

            return;
        }

        for(BossExplosionAnimation animation: explosions){

            if(animation.isAnimationFinished()){

                explosionPool.free(animation);
                explosions.removeValue(animation,true);
            }
        }

    }

    /**
     * A null or empty ship list both count as empty.
     */
    @Override
    public boolean isEnemyObjectsEmpty() {

        if(enemyShips == null){
            return true;
        }

        if(enemyShips.size == 0){

            return true;
        }

        return false;
    }

    @Override
    public void dispose() {

        enemyShips.clear();
        // Explosions go back to the pool before the list is cleared, since clearing first would
        // leave nothing to free.
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();

    }

    /**
     * The ship is matched with equals rather than identity, and its position is read after removal
     * to place the explosion.
     */
    @Override
    public void removeEnemyObject(MeteoraActor droneEnemy) {
        if(droneEnemy == null){
            return;
        }
        enemyShips.removeValue((RotatingEnemyShip) droneEnemy,false);
        droneEnemy.remove();
        generateEnemyExplosionEffect(droneEnemy);
    }

    private  void generateEnemyExplosionEffect(MeteoraActor droneEnemy){

        BossExplosionAnimation bossExplosionAnimation = explosionPool.obtain();
        // The animation is offset 81 left and down from the ship's centre; a ship at x 24 with
        // width 20 puts it at x 34 - 81 = -47.
        bossExplosionAnimation.setPosition(droneEnemy.getX()+droneEnemy.getWidth()/2-81,droneEnemy.getY() + droneEnemy.getHeight()/2 -81 );
        bossExplosionAnimation.init(explosionFrames );
        explosions.add(bossExplosionAnimation);
    }

    /**
     * Both conditions must hold: accumulated delay above 2 and no ships remaining.
     */
    @Override
    public boolean isWaveFinished() {

        if(delayTime <=2){
            return false;
        }

        if(enemyShips.size == 0){

            return true;
        }

        return false;

    }

    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return enemyShips;

    }

    @Override
    public Array<RotatingEnemyBomb> getEnemyBombs() {
        return enemyBombs;
    }
}
