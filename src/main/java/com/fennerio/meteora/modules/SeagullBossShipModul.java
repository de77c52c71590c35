/*
 * Runs a single boss encounter: it spawns one SeagullBossShip, fires rotating bombs from its
 * swinging cannon, and draws the cannon and a health bar over the boss. A libGDX Timer task calls
 * createNewBombs on its own schedule, while the game loop calls update, render and the clean-up
 * methods each frame. All of these share the enemyShips, enemyBombs and explosions arrays, and
 * each reads only the first ship. Which life counter is tracked depends on the ship id: id 2 uses
 * the laser-beam counter, any other id uses the normal lives.
 */
package com.fennerio.meteora.modules;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.BossEnemyExplosionAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.RotatingEnemyBomb;
import com.fennerio.meteora.singleenemies.SeagullBossShip;

public class SeagullBossShipModul implements EnemyWave {
    private float bombSpeed;
    private OrthographicCamera camera;
    private ShapeRenderer renderer;
    private int lives;
    /**
     * Cannon angle in degrees, shared by the drawn cannon and each new bomb. It moves in steps of
     * 2 and reverses at ±40, so from 0 it goes up to 40, back down to -40, and so on.
     */
    private int degree;
    private int degreeDirection = 1;
    /**
     * Last counter value seen, so update lowers changeColor only once per lost point.
     */
    private int previousLifePoint;
    private ScreenShaker screenShaker;
    private Stage stage;
    private Array<SeagullBossShip> enemyShips = new Array<SeagullBossShip>();
    private Array<RotatingEnemyBomb> enemyBombs = new Array<RotatingEnemyBomb>();
    private Pool<RotatingEnemyBomb> enemyBombsPool = Pools.get(RotatingEnemyBomb.class, 5);
    private Pool<BossEnemyExplosionAnimation> explosionPool = Pools.get(BossEnemyExplosionAnimation.class, 2);
    private Array<BossEnemyExplosionAnimation> explosions = new Array<BossEnemyExplosionAnimation>();
    private TextureAtlas explosionFrames;
    private TextureAtlas atlas;
    private TextureAtlas gameplay;
    /**
     * Green channel of the health bar on a 0–255 scale. It falls as the boss loses life and is
     * clamped at 0 in render, so the bar turns from orange toward red.
     */
    private float changeColor = 176;
    private boolean victory;
    private boolean secondEffect;
    private boolean isSpaceShipAlive;
    private TextureRegion canon;
    private final float canonWidth = 12.916667f;
    private final float canonHeight = 30.25f;
    private float canonCenterRatio =  0.8429752f;
    /**
     * Fraction of the ship's height where the cannon pivot and the bomb spawn point sit.
     */
    private float enemyShipCenterRatio = 0.99f;
    /**
     * Seconds spent with no boss present; isWaveFinished compares it against 4.
     */
    private float delayTime;
    private float bombProbability;


    /**
     * Kept so dispose can cancel it; otherwise the timer would keep calling createNewBombs after
     * the wave ends.
     */
    private Timer.Task bombTask;

    public SeagullBossShipModul(MeteoraGame game, Stage stage, int lives, int bombSpeed, float bombInterval,
                                ShapeRenderer renderer, OrthographicCamera camera, ScreenShaker screenShaker) {
        this.lives = lives;
        this.camera = camera;
        this.renderer = renderer;
        this.screenShaker = screenShaker;
        this.bombSpeed = bombSpeed;
        this.stage = stage;
        explosionFrames = game.getAssetManager().get("boss_enemy_explosion/boss_enemy_explosion.atlas");
        atlas = game.getAssetManager().get(AssetDescriptors.SEAGULL_BOSS_ENEMY);
        gameplay = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        canon = atlas.findRegion("seagull_rocket");

        // The first bomb comes after 5 seconds and later ones every bombInterval seconds.
        // createNewBombs itself skips firing when there is no boss, on victory, while paused or
        // after game over.
        bombTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                createNewBombs();
            }
        }, 5f, bombInterval);

    }


    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        // Step the cannon sweep first, so bombs created before the next update inherit the current
        // angle.
        degree += 2 * degreeDirection;
        if(degree <= -40 || degree >= 40)
            degreeDirection = degreeDirection * -1;
        removePassedEnemyBombs();

        if((enemyShips.size != 0) &&  GameManager.INSTANCE.getSpaceShipId() == 2){
            if(enemyShips.size != 0){
                // Each drop of the tracked counter lowers the bar colour once, and
                // previousLifePoint is then moved to the new value.
                if(enemyShips.get(0).getLaserBeamLives() < previousLifePoint){
                    changeColor -= 0.58666664f;
                    previousLifePoint = enemyShips.get(0).getLaserBeamLives();
                }
            }
        }else if(enemyShips.size != 0){
            if(enemyShips.get(0).getLives() < previousLifePoint){
                // With lives = 4, each lost life subtracts 44 from 176, so green reaches 0 exactly
                // when the boss has no lives left.
                changeColor -= (176 / (float)lives);
                previousLifePoint = enemyShips.get(0).getLives();
            }
        }
        this.victory = victory;
        this.isSpaceShipAlive = isSpaceShipAlive;
        // Only counts time while no ship exists, which gives the explosion a delay before the wave
        // reports finished.
        if(isEnemyObjectsEmpty())
            delayTime += delta;

        updateZScore();
    }

    private void updateZScore() {
        for(SeagullBossShip object : enemyShips){
            if(object == null)
                continue;
            // Pushes each boss actor to the top of the stage's draw order so later-added actors
            // such as bombs don't draw over it.
            object.setZIndex(Integer.MAX_VALUE);
        }
    }


    private void createNewBombs(){
        if (enemyShips.size != 0 && !victory && !GameManager.INSTANCE.getGameState().isPaused() && !GameManager.INSTANCE.isGameOver()) {
            RotatingEnemyBomb bombActor = new RotatingEnemyBomb();
            bombActor.setTexture(gameplay);
            bombActor.setSpeed(bombSpeed);
            bombActor.setDegree(degree);
            // Centres the bomb horizontally on the boss and puts its top edge at the cannon pivot
            // height.
            bombActor.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - bombActor.getWidth() / 2,
                    (enemyShips.get(0).getY() + enemyShips.get(0).getHeight() * enemyShipCenterRatio) - bombActor.getHeight());
            enemyBombs.add(bombActor);
            stage.addActor(bombActor);
        }
    }


    private void removePassedEnemyBombs(){
        if(enemyBombs.size > 0){
            for(RotatingEnemyBomb bomb : enemyBombs){
                // A bomb is recycled once it is fully below the screen, above WORLD_HEIGHT, or
                // outside the horizontal band from -6 to 120.
                if(bomb.getY() + bomb.getHeight() < 0 || bomb.getY() > GameConfig.WORLD_HEIGHT || bomb.getX() < -6 || bomb.getX() > 100 * 1.20f){
                    enemyBombs.removeValue(bomb, true);
                    bomb.remove();
                    enemyBombsPool.free(bomb);
                }
            }
        }
    }

    @Override
    public void removeBomb(MeteoraActor actor){
        if(actor != null) {
            enemyBombs.removeValue((RotatingEnemyBomb)actor, true);
            enemyBombsPool.free((RotatingEnemyBomb)actor);
            actor.remove();
        }
    }

    @Override
    public void render(SpriteBatch batch, float delta) {

        // Explosions are drawn before the early return, so they keep animating after the boss has
        // been removed.
        for(BossEnemyExplosionAnimation explosion : explosions){
            explosion.render(batch, delta);
        }

        updateZScore();


        if(enemyShips.size == 0)
            return;

        // The cannon is centred on the ship. Its pivot is placed at canonCenterRatio of its
        // height, and that pivot sits at the ship's attach point.
        float x = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - (canonWidth / 2);
        float y = enemyShips.get(0).getY() + enemyShips.get(0).getHeight() * enemyShipCenterRatio - canonHeight * canonCenterRatio;

        // The batch is begun and ended here, so the caller must not have it open when calling
        // render.
        batch.begin();
        batch.draw(canon, x, y,
                canonWidth / 2,
                canonHeight * canonCenterRatio,
                canonWidth, canonHeight,
                1, 1,
                degree);
        batch.end();

        // boss health bar: filled part plus a black outline
        if(enemyShips.size != 0 && renderer != null && camera != null){

            // Bar width is counter × 50 / total. For example, with lives = 10 and 5 left this
            // gives 25 of the 50-unit outline. For ship id 2 the total is a fixed 300, so 6 laser
            // lives give a width of 1.
            float lifeValue = (GameManager.INSTANCE.getSpaceShipId() == 2) ? (float)enemyShips.get(0).getLaserBeamLives() * 50 : (float)enemyShips.get(0).getLives() * 50;
            float totalValue = (GameManager.INSTANCE.getSpaceShipId() == 2) ? 300 : (float)lives ;
            float lifeWidth = lifeValue / totalValue;

            if(changeColor <= 0)
                changeColor = 0;

            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(new Color(251/255f, changeColor / 255f, 52/255f, 1));
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, lifeWidth, 2);
            renderer.end();
            renderer.setProjectionMatrix(camera.combined);
            renderer.begin (ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.BLACK);
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, 50, 2);
            renderer.end();
        }
    }

    @Override
    public void createEnemyObjects() {
        // Spawns only when no boss exists yet and isSpaceShipAlive from the last update is false.
        if(enemyShips.size == 0 && !isSpaceShipAlive) {
            SeagullBossShip ship = new SeagullBossShip();
            ship.setTexture(atlas);
            ship.setLives(lives);
            previousLifePoint = GameManager.INSTANCE.getSpaceShipId() == 2 ? ship.getLaserBeamLives() : lives;
            // Starts above the visible area; setTargetY gives the ship the lower height it is
            // meant to settle at.
            ship.setPosition(22,  GameConfig.WORLD_HEIGHT + 72.8f);
            ship.setOriginalX(22);
            ship.setTargetY( GameConfig.WORLD_HEIGHT - 54.600002f);
            enemyShips.add(ship);
            stage.addActor(ship);


            if (GameManager.INSTANCE.getVibration()) {
                Gdx.input.vibrate(300);
            }

            screenShaker.shake(0.5f);
        }
    }

    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if(explosions == null)
            return;
        // Finished animations go back to the pool, and render stops drawing them once they are
        // removed from the array.
        for(BossEnemyExplosionAnimation animation : explosions){
            if(animation.isAnimationFinished()){
                explosionPool.free(animation);
                explosions.removeValue(animation, true);
            }
        }
    }

    @Override
    public boolean isEnemyObjectsEmpty() {
        return enemyShips.size == 0;
    }

    @Override
    public void dispose() {
        // The timer is cancelled first so no new bomb can be created while the arrays are being
        // cleared.
        bombTask.cancel();
        enemyShips.clear();
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();
    }

    @Override
    public void removeEnemyObject(MeteoraActor actor) {
        if(actor != null){
            // Matches by equals rather than identity, then detaches the actor and starts an
            // explosion at its position.
            enemyShips.removeValue((SeagullBossShip)actor, false);
            actor.remove();
            generateEnemyExplosionEffect(actor);
        }
    }

    private void generateEnemyExplosionEffect(MeteoraActor actor) {
        BossEnemyExplosionAnimation explosion = explosionPool.obtain();
        // The explosion is offset by fixed amounts from the ship's centre.
        explosion.setPosition(actor.getX() + actor.getWidth() / 2 - 210 ,
                actor.getY() + actor.getHeight() / 2 - 232);
        explosion.init(explosionFrames);
        explosions.add(explosion);

        if(GameManager.INSTANCE.getVibration())
            Gdx.input.vibrate(1000);

        // The boss kill awards 300 points together with the vibration and screen shake.
        GameManager.INSTANCE.incrementScore(300);
        screenShaker.shake(1.3f);
    }

    @Override
    public boolean isWaveFinished() {
        // The wave ends only after the boss is gone and more than 4 seconds have passed with no
        // boss present.
        return isEnemyObjectsEmpty() && delayTime > 4;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return enemyShips;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyBombs() {
        return enemyBombs;
    }

    /**
     * Applies one point of damage to the counter that matches the current ship id. It returns true
     * when there is no boss or the counter has reached zero or below.
     */
    public boolean lightningHit(){
        if (enemyShips == null || enemyShips.size == 0)
            return true;

        if (GameManager.INSTANCE.getSpaceShipId() == 2) {
            enemyShips.get(0).setLaserBeamLives(enemyShips.get(0).getLaserBeamLives() - 1);
        } else
            enemyShips.get(0).setLives(enemyShips.get(0).getLives() - 1);

        // Checks the same counter that was decremented above.
        if (GameManager.INSTANCE.getSpaceShipId() == 2)
            return enemyShips.get(0).getLaserBeamLives() <= 0;
        return enemyShips.get(0).getLives() <= 0;
    }
}
