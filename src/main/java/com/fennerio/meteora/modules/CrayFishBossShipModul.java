/*
 * Runs a single crayfish boss encounter. createEnemyObjects spawns one boss above the screen with
 * two scissor actors. update, called each frame, keeps the scissors and ray animations pinned to
 * that boss, advances the timers and turns a finished red ray into a ring of shots. The boss is
 * always read as enemyShips.get(0), so most steps first check that the array is not empty. Hits
 * arrive through lightningHit, and render turns the remaining count into a health bar whose colour
 * shifts as hits land. removeEnemyObject detaches everything tied to the boss and starts a pooled
 * explosion, after which isWaveFinished waits out two timers.
 */
package com.fennerio.meteora.modules;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.BossEnemyExplosionAnimation;
import com.fennerio.meteora.animations.CrayLeftScissorAnimation;
import com.fennerio.meteora.animations.CrayRightScissorAnimation;
import com.fennerio.meteora.animations.EnergyRayAnimation;
import com.fennerio.meteora.animations.RedEnergyRayAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.CrayFishShot;
import com.fennerio.meteora.singleenemies.CrayFishBossShip;

public class CrayFishBossShipModul implements EnemyWave {
    private Array<CrayFishBossShip> enemyShips = new Array<>();
    private Array<CrayFishShot> enemyBombs = new Array<>();
    /**
     * Pools.get returns the library's shared pool for CrayFishShot, which keeps at most 20 freed
     * shots; createBombs builds shots with new, and they only enter this pool when they are
     * removed.
     */
    private Pool<CrayFishShot> enemyBombsPool = Pools.get(CrayFishShot.class, 20);

    private Pool<BossEnemyExplosionAnimation> explosionPool = Pools.get(BossEnemyExplosionAnimation.class,10);
    /**
     * Explosions in this array are rendered every frame and are freed to explosionPool once their
     * animation finishes.
     */
    private Array<BossEnemyExplosionAnimation> explosions = new Array<>();
    /**
     * Green channel, on a 0 to 255 scale, of the health bar colour; it starts at 176 and drops
     * with each registered hit, moving the bar from orange towards red, and render clamps it at 0.
     */
    private float changeColor = 176;
    /**
     * The boss's starting life count, also used as the divisor for the normal health bar and for
     * the colour step.
     */
    private int lives;
    /**
     * Life count seen at the last colour step: laser-beam lives when the ship id is 2, otherwise
     * normal lives.
     */
    private int previousLifePoint;
    private ScreenShaker screenShaker;
    private ShapeRenderer renderer;
    private OrthographicCamera camera;
    private EnergyRayAnimation energyRayAnimation;
    private RedEnergyRayAnimation redEnergyRayAnimation;
    private float degree;

    /**
     * Seconds since the last ray volley; it starts at the constructor value, so a value of 4 or
     * more lets the first volley fire as soon as enemyWaitingTime allows.
     */
    private float waitingTimeBetweenShots;
    private float bombSpeed;
    private Stage stage;
    private TextureAtlas explosionFrames;
    private TextureAtlas boss1Atlas;
    private TextureAtlas gamePlayAtlas;
    private final TextureAtlas redRayTexture;
    private final TextureAtlas energyRayTexture;
    private final int spaceShipId;
    private CrayLeftScissorAnimation leftScissor;
    private CrayRightScissorAnimation rightScissor;
    /**
     * Seconds since updates began; it gates the first volley at 7 and the end of the wave at 10.
     */
    private float enemyWaitingTime;
    /**
     * Seconds spent with no boss present; isWaveFinished needs more than 2.
     */
    private float delayTime;
    private boolean secondEffect;

    public CrayFishBossShipModul(MeteoraGame game, Stage stage, int lives, int bombSpeed, float waitingTimeBetweenShots, ShapeRenderer renderer, OrthographicCamera camera, ScreenShaker screenShaker) {
        this.lives = lives;
        this.screenShaker = screenShaker;
        this.renderer = renderer;
        this.camera = camera;
        this.waitingTimeBetweenShots = waitingTimeBetweenShots;
        this.bombSpeed = bombSpeed;
        this.stage = stage;
        // AssetManager.get throws if an asset is not loaded, so all five atlases must be loaded
        // before the module is built.
        explosionFrames = game.getAssetManager().get("boss_enemy_explosion/boss_enemy_explosion.atlas");
        boss1Atlas = game.getAssetManager().get(AssetDescriptors.CRAYFISH_BOSS_ENEMY);
        gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        redRayTexture = game.getAssetManager().get(AssetDescriptors.RED_ENERGY_RAY);
        energyRayTexture = game.getAssetManager().get(AssetDescriptors.ENERGY_RAY);
        // The ship id is read once here, while createEnemyObjects and lightningHit read it from
        // GameManager again on each call.
        spaceShipId = GameManager.INSTANCE.getSpaceShipId();
    }

    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        removePassedEnemyBombs();
        // On game over the scissors are taken off the stage and nulled, so the following blocks
        // skip them.
        if(GameManager.INSTANCE.isGameOver()) {
            if (leftScissor != null) {
                leftScissor.remove();
                leftScissor = null;
            }
            if (rightScissor != null) {
                rightScissor.remove();
                rightScissor = null;
            }
        }
        // The scissors follow the boss each frame, 30 units in from either side and 4 below its y;
        // this needs a boss whenever they are non-null, which removeEnemyObject keeps by nulling
        // them with the boss.
        if(leftScissor != null) {
            leftScissor.update(enemyShips.get(0).getX() + 30, enemyShips.get(0).getY() - 4);
        }
        if(rightScissor != null) {
            rightScissor.update(enemyShips.get(0).getX()  +  enemyShips.get(0).getWidth() - 30, enemyShips.get(0).getY() - 4);
        }
        if(enemyShips.size != 0 && spaceShipId == 2) {
            // previousLifePoint starts at the boss's full count when it spawns. A lower value than
            // the stored one means at least one hit since the last frame, but only one step is
            // applied per frame.
            if (enemyShips.size != 0 && enemyShips.get(0).getLaserBeamLives() < previousLifePoint) {
                // In laser mode each step removes 176/2500, about 0.07, so the colour changes very
                // slowly.
                changeColor -= 176f/2500;
                previousLifePoint = enemyShips.get(0).getLaserBeamLives();
            }
        }else if(enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
            // Normal mode: each step takes 176/lives off the green channel, so it reaches 0 after
            // lives hits; for lives 8, each step is 22.
            changeColor -= 176f/lives;
            previousLifePoint = enemyShips.get(0).getLives();
        }
        // delayTime grows only after the boss is gone, leaving time for the explosion before the
        // wave ends.
        if(isEnemyObjectsEmpty()) {
            delayTime += delta;
        }
        if(!victory) {
            waitingTimeBetweenShots += delta;
        }
        if(!victory) {
            createRayAnimation(delta);
        }
        // Keeps the boss above the other actors on the stage.
        updateZScore();
        if (redEnergyRayAnimation != null) {
            // A finished red ray is what releases the ring of shots, so shots appear at the end of
            // a volley, not when it starts.
            if (redEnergyRayAnimation.isFinished()) {
                redEnergyRayAnimation.remove();
                redEnergyRayAnimation = null;
                createBombs();
            }else if (!victory && enemyShips.size != 0) {
                // While unfinished, each ray is raised to the top of the stage and re-centred on
                // the moving boss every frame; on victory it stays where it was until it finishes.
                redEnergyRayAnimation.setZIndex(Integer.MAX_VALUE);
                redEnergyRayAnimation.update(enemyShips.get(0).getX() + enemyShips.get(0).getWidth()/2, enemyShips.get(0).getY() + enemyShips.get(0).getHeight()/2);
            }
        }
        if (energyRayAnimation != null) {
            if (energyRayAnimation.isFinished()) {
                energyRayAnimation.remove();
                energyRayAnimation = null;
            }else if (!victory && enemyShips.size != 0) {
                energyRayAnimation.setZIndex(Integer.MAX_VALUE);
                energyRayAnimation.update(enemyShips.get(0).getX() + enemyShips.get(0).getWidth()/2, enemyShips.get(0).getY() + enemyShips.get(0).getHeight()/2);
            }
        }
        // The boss holds still as long as the energy ray exists and moves again once it has been
        // removed.
        if(energyRayAnimation != null) {
            if (enemyShips.size != 0) {
                enemyShips.get(0).setStopMoving(true);
            }
        }else {
            if (enemyShips.size != 0) {
                enemyShips.get(0).setStopMoving(false);
            }
        }

       // This timer keeps counting even during victory.
       enemyWaitingTime += delta;
    }

    /**
     * Releases the ring of shots: 360/18 gives 20 shots, for degrees 0 to 342. Each goes into
     * enemyBombs, for culling and collision, and onto the stage, for drawing. The boss is then
     * lifted back above them.
     */
    private void createBombs() {
        if(enemyShips.size == 0) {
            return;
        }

        // One shot every 18 degrees, all starting from the ship's centre
        for(int i = 0 ; i < 360; i+= 18) {
            CrayFishShot bomb = new CrayFishShot();
            bomb.setTexture(gamePlayAtlas);
            bomb.setSpeed(bombSpeed);
            bomb.setDegree(i);
            bomb.setPosition(enemyShips.get(0).getX()  + enemyShips.get(0).getWidth()/2 - 2.1875f, enemyShips.get(0).getY() + enemyShips.get(0).getHeight()/2 - 5.0625f);
            enemyBombs.add(bomb);
            stage.addActor(bomb);
        }
        enemyShips.get(0).setZIndex(Integer.MAX_VALUE);
    }

    /**
     * Starts a volley by spawning both ray animations at the boss's centre and resetting the shot
     * timer. A zero delta, game over or a missing boss blocks it; otherwise it needs 4 s since the
     * last volley and 7 s since updates began. Example: with the shot timer starting at 0 and no
     * victory, the first volley comes at about 7 s and later ones 4 s apart.
     */
    private void createRayAnimation(float delta) {
        if (enemyShips.size != 0 && delta != 0 && !GameManager.INSTANCE.isGameOver()) {
            if (waitingTimeBetweenShots >= 4f && enemyWaitingTime >= 7f) {
                CrayFishBossShip enemyShip = enemyShips.get(0);
                redEnergyRayAnimation = new RedEnergyRayAnimation();
                redEnergyRayAnimation.setTexture(redRayTexture);
                redEnergyRayAnimation.update(enemyShip.getX() + enemyShip.getWidth() / 2, (enemyShip.getY() + enemyShip.getHeight() / 2));
                stage.addActor(redEnergyRayAnimation);
                energyRayAnimation = new EnergyRayAnimation();
                energyRayAnimation.setTexture(energyRayTexture);
                energyRayAnimation.update(enemyShip.getX() + enemyShip.getWidth() / 2, (enemyShip.getY() + enemyShip.getHeight() / 2));
                stage.addActor(energyRayAnimation);
                waitingTimeBetweenShots = 0;
            }
        }
    }

    /**
     * Raises every boss to the top of the stage's draw order each frame.
     */
    private void updateZScore() {
        for(CrayFishBossShip ship : enemyShips) {
            ship.setZIndex(Integer.MAX_VALUE);
        }
    }

    /**
     * Shots whose top edge is below 0, or whose x leaves the range -4.375 to 120, are dropped from
     * the list, taken off the stage and returned to the pool. Shots above the world height are
     * kept instead: their vertical direction is flipped so they come back down.
     */
    private void removePassedEnemyBombs() {
        if(enemyBombs.size > 0) {
            for(CrayFishShot enemyBomb : enemyBombs) {
                if(enemyBomb.getY() + enemyBomb.getHeight() < 0 ||  enemyBomb.getY() > GameConfig.WORLD_HEIGHT || enemyBomb.getX() < -4.375f || enemyBomb.getX() > 120f) {
                    if(enemyBomb.getY() > GameConfig.WORLD_HEIGHT) {
                        enemyBomb.flipDirectionY();
                        continue;
                    }
                    enemyBombs.removeValue(enemyBomb, true);
                    enemyBomb.remove();
                    enemyBombsPool.free(enemyBomb);
                }
            }
        }
    }

    @Override
    public void removeBomb(MeteoraActor bomb) {
        // Drops a shot from the list, returns it to the pool and takes it off the stage; a null
        // bomb is ignored.
        if(bomb != null) {
            enemyBombs.removeValue((CrayFishShot)bomb,true);
            enemyBombsPool.free((CrayFishShot)bomb);
            bomb.remove();
        }
    }

    @Override
    public void render(SpriteBatch batch, float deltaTime) {
        // Explosions are drawn before the empty check, so a death explosion still plays after the
        // boss is removed.
        for(BossEnemyExplosionAnimation animation : explosions) {
            animation.render(batch, deltaTime);
        }
        if(enemyShips.size == 0) {
            return;
        }
        if(enemyShips.size != 0 && renderer != null && camera != null) {
            float enemyPercentWidth = 0;
            float blastPercentWidth = 0;
            // Bar width is the remaining count times 50 divided by the full count, so a full boss
            // fills the 50-unit outline. Example: lives 10 with 4 left gives 200/10 = 20; in laser
            // mode, 750 laser-beam lives give 37500/1500 = 25.
            if (spaceShipId == 2) {
                enemyPercentWidth = enemyShips.get(0).getLaserBeamLives() * 50;
                blastPercentWidth = 1500f;
            }else {
                enemyPercentWidth = enemyShips.get(0).getLives() * 50;
                blastPercentWidth = lives;
            }
            float shipWidthPercent = enemyPercentWidth / blastPercentWidth;
            if(changeColor <= 0) {
                changeColor = 0;
            }
            // The filled bar is drawn first, then the black 50 by 2 outline at the same spot, 6
            // units below the top of the world.
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(new Color(252f / 255f, changeColor / 255f, 52f / 255f, 1f));
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, shipWidthPercent, 2);
            renderer.end();

            renderer.setProjectionMatrix(camera.combined);
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.BLACK);
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, 50, 2);
            renderer.end();
        }
    }


    @Override
    public void createEnemyObjects() {
        // The boss spawns only when none exists, so repeated calls add at most one.
        if (enemyShips.size == 0) {
            CrayFishBossShip enemyShip = new CrayFishBossShip();
            enemyShip.setTexture(boss1Atlas);
            enemyShip.setLives(lives);
            // Sets the baseline for update's colour steps to the full count of whichever lives
            // lightningHit will reduce.
            previousLifePoint = GameManager.INSTANCE.getSpaceShipId() == 2 ? enemyShip.getLaserBeamLives() : lives;
            // The boss starts 88 above the top of the world at x 17.5 and is given a target 66
            // below the top.
            enemyShip.setPosition(17.5f, GameConfig.WORLD_HEIGHT + 88);
            enemyShip.setOriginalX(17.5f);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 66);
            enemyShips.add(enemyShip);
            stage.addActor(enemyShip);
            leftScissor = new CrayLeftScissorAnimation();
            leftScissor.setTexture(boss1Atlas);
            // These first scissor offsets (18 in, 10 below) differ from the ones update uses (30
            // in, 4 below), so the scissors shift on the first update.
            leftScissor.update(enemyShips.get(0).getX() + 18, enemyShips.get(0).getY() - 10);
            rightScissor = new CrayRightScissorAnimation();
            rightScissor.setTexture(boss1Atlas);
            rightScissor.update(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() - 18, enemyShips.get(0).getY() - 10);
            stage.addActor(leftScissor);
            stage.addActor(rightScissor);
            if(GameManager.INSTANCE.getVibration()) {
                Gdx.input.vibrate(300);
            }
            screenShaker.shake(0.5f);
        }
    }

    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if (explosions == null) {
            return;
        }
        // Finished explosions go back to the pool and leave the list, so render stops drawing
        // them.
        for (BossEnemyExplosionAnimation explosion : explosions) {
            if (explosion.isAnimationFinished()) {
                explosionPool.free(explosion);
                explosions.removeValue(explosion, true);
            }
        }
    }

    @Override
    public boolean isEnemyObjectsEmpty() {
        return enemyShips.size == 0;
    }

    @Override
    public void dispose() {
        enemyShips.clear();
        // Explosions are freed while they are still in the array, because freeAll reads its
        // entries; the list is cleared only afterwards.
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();
    }

    @Override
    public void removeEnemyObject(MeteoraActor enemy) {
        if(enemy != null) {
            // Passing false makes removeValue compare by equals rather than by identity.
            enemyShips.removeValue((CrayFishBossShip)enemy, false);
            enemy.remove();
            // The rays and scissors are detached together with the boss, so update never positions
            // them against an empty enemyShips.
            if(energyRayAnimation != null) {
                energyRayAnimation.remove();
                energyRayAnimation = null;
            }
            if(redEnergyRayAnimation != null) {
                redEnergyRayAnimation.remove();
                redEnergyRayAnimation = null;
            }
            if(leftScissor != null) {
                leftScissor.remove();
                leftScissor = null;
            }
            if(rightScissor != null) {
                rightScissor.remove();
                rightScissor = null;
            }
            generateEnemyExplosionEffect(enemy);
        }
    }

    /**
     * Takes an explosion from the pool, places it 210 and 232 below and left of the ship's centre,
     * and adds it to explosions for rendering and later freeing. It also vibrates for 1000 ms when
     * vibration is enabled, adds 300 to the score and shakes the screen for 1.3.
     */
    private void generateEnemyExplosionEffect(MeteoraActor enemyShip) {
        BossEnemyExplosionAnimation enemyExplosion = explosionPool.obtain();
        enemyExplosion.setPosition(enemyShip.getX() + enemyShip.getWidth()/2 - 210f,
                enemyShip.getY() + enemyShip.getHeight()/2 - 232f);
        enemyExplosion.init(explosionFrames);
        explosions.add(enemyExplosion);
        if(GameManager.INSTANCE.getVibration()) {
            Gdx.input.vibrate(1000);
        }
        GameManager.INSTANCE.incrementScore(300);
        screenShaker.shake(1.3f);
    }

    @Override
    public boolean isWaveFinished() {
        // The wave ends only when at least 10 s have passed since updates began, no boss remains,
        // and more than 2 s have passed without one.
        return enemyWaitingTime >= 10 && isEnemyObjectsEmpty() && delayTime > 2;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        // Returns the module's own array, so changes made by the caller affect the module.
        return enemyShips;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyBombs() {
        return enemyBombs;
    }
    /**
     * This returns true when there is no boss, so the caller treats the lightning as finished.
     * Death is judged by the lives that were reduced: laser-beam lives when spaceShipId is 2.
     */
    public boolean lightningHit() {
        if (enemyShips == null || enemyShips.size == 0) {
            return true;
        }
        if(GameManager.INSTANCE.getSpaceShipId() == 2) {
            enemyShips.get(0).setLaserBeamLives(enemyShips.get(0).getLaserBeamLives() - 1);
        }else {
            enemyShips.get(0).setLives(enemyShips.get(0).getLives() - 1);
        }
        // Example: a boss with 1 life left drops to 0 and this returns true; a count already below
        // zero also returns true.
        return (GameManager.INSTANCE.getSpaceShipId() == 2 ? enemyShips.get(0).getLaserBeamLives() : enemyShips.get(0).getLives()) <= 0;
    }

}
