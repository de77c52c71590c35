/*
 * Runs a single dragon boss wave: it spawns one DragonBossShip, fires comet shots from a repeating
 * timer, draws a health bar and a head that turns toward the player, and plays an explosion once
 * the boss is removed. The caller feeds in the player position and the wave flags through update.
 * createNewBombs and render read those values. render also works out the head angle that the next
 * aimed volley reuses. enemyShips index 0 is treated as the boss everywhere. Health is read from
 * laser-beam lives when the ship id is 2, and from regular lives otherwise.
 */
package com.fennerio.meteora.modules;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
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
import com.fennerio.meteora.entity.DragonCometShot;
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.singleenemies.DragonBossShip;

public class DragonBossShipModul implements EnemyWave {

    /**
     * Holds at most one boss, because createEnemyObjects adds only when the list is empty; every
     * other method reads index 0.
     */
    private Array<DragonBossShip> enemyShips;
    /**
     * Each shot sits both in this list and on the stage, so removing one must take it out of both.
     */
    private Array<DragonCometShot> enemyBombs;

    /**
     * Pools.get returns the shared libGDX pool for the class, kept to at most 12 free shots;
     * removed shots are freed here.
     */
    private Pool<DragonCometShot> enemyBombsPool;
    private Pool<BossEnemyExplosionAnimation> explosionPool;

    private Array<BossEnemyExplosionAnimation> explosions;

    private ShapeRenderer renderer;

    private TextureAtlas cometAtlas;
    private TextureAtlas explosionFrames;
    private TextureRegion dragonHead;

    /**
     * Starting life total, used as the divisor for both the health bar width and the colour fade.
     */
    private int lives;
    /**
     * Last life value seen by update, so the colour fades once for each detected drop rather than
     * every frame.
     */
    private int previousLifePoint;

    /**
     * Seconds between timer runs, after the first run at 3 seconds.
     */
    private int mouthBombDelay;

    private TextureAtlas atlas;

    private float spaceShipX, spaceShipY;
    private float dragonHeadWidth, dragonHeadHeight;
    /**
     * Fraction of the boss height used to place the head's y position.
     */
    private float enemyShipCenterRatio;
    private float dragonHeadCenterRatio;
    /**
     * Head angle in degrees; render sets it, and createNewBombs uses whichever value render left.
     */
    private float degree;

    private Stage stage;

    private ScreenShaker screenShaker;
    /**
     * Counts timer runs; runs 5, 10, 15 and so on fire the radial burst.
     */
    private int counter;

    private float bombProbability;
    private float bombSpeed;
    private int spaceShipId;

    /**
     * Seconds accumulated only while no boss exists; isWaveFinished needs more than 4.
     */
    private float delayTime;
    private boolean victory;
    /**
     * Green channel of the health bar on a 0 to 255 scale; it starts at 176 and drops as the boss
     * loses lives.
     */
    private float changeColor;
    private boolean isSpaceShipAlive;
    private OrthographicCamera camera;

    /**
     * Kept so dispose can cancel the repeating volley.
     */
    private Timer.Task bombTask;

    /**
     * AssetManager.get throws unless the three atlases are already loaded, so loading must finish
     * before this runs.
     */
    public DragonBossShipModul(final MeteoraGame game, Stage stage, int lives, int bombSpeed, final int mouthBombDelay, ShapeRenderer renderer, OrthographicCamera camera, ScreenShaker screenShaker) {
        enemyShips = new Array<DragonBossShip>();
        enemyBombs = new Array<DragonCometShot>();
        changeColor = 176;
        dragonHeadWidth = 24;
        dragonHeadHeight = 19.08f;
        dragonHeadCenterRatio = 0.5f;
        enemyShipCenterRatio = 0.0049261083f;
        enemyBombsPool = Pools.get(DragonCometShot.class, 12);
        explosionPool = Pools.get(BossEnemyExplosionAnimation.class, 2);

        explosions = new Array<>();

        this.lives = lives;
        this.camera = camera;
        this.renderer = renderer;
        previousLifePoint = lives;
        this.screenShaker = screenShaker;
        this.mouthBombDelay = mouthBombDelay;
        this.bombSpeed = bombSpeed;
        this.stage = stage;

        this.explosionFrames = game.getAssetManager().get("boss_enemy_explosion/boss_enemy_explosion.atlas");
        atlas = game.getAssetManager().get(AssetDescriptors.DRAGON_BOSS_ENEMY);
        cometAtlas = game.getAssetManager().get(AssetDescriptors.MAIN_MENU_COMET);

        dragonHead = atlas.findRegion("dragon_head");

        // Read once here, so update and render keep this id even if GameManager changes later;
        // lightningHit reads it fresh each call.
        spaceShipId = GameManager.INSTANCE.getSpaceShipId();

        // every fifth volley is a radial burst instead of an aimed one
        bombTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // The counter is incremented before the test, so the first four runs are aimed and
                // the fifth is radial.
                counter++;
                if (counter % 5 == 0) {
                    createNewRadialBombs();
                } else {
                    createNewBombs();
                }
            }
        }, 3.0f, mouthBombDelay);
    }

    /**
     * Fires 20 shots at 18 degree steps (0, 18, ... 342) from the boss centre. Unlike
     * createNewBombs, it checks only that a boss exists, not victory or pause.
     */
    private void createNewRadialBombs() {
        if (enemyShips.size == 0) return;
        for (int i = 0; i < 360; i+=18) {
            DragonCometShot enemyBomb = new DragonCometShot();
            enemyBomb.init(true, bombSpeed);
            enemyBomb.setTexture(cometAtlas);
            enemyBomb.setDegree(i);
            enemyBomb.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - 4.5f,
                    enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - 17.985f);
            enemyBombs.add(enemyBomb);
            stage.addActor(enemyBomb);
        }

        // addActor puts the new shots on top of the stage, so the boss is raised again to stay
        // drawn above them.
        enemyShips.get(0).setZIndex(Integer.MAX_VALUE);
    }


    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;

        removePassedEnemyBombs();

        if (enemyShips.size != 0 && spaceShipId == 2){
            if (enemyShips.size != 0 && enemyShips.get(0).getLaserBeamLives() < previousLifePoint) {
                // A drop subtracts a fixed 176/2100 per detection, however many laser lives were
                // lost. Two lives lost in one frame still fade the colour only once.
                changeColor -= 176f / 2100f;
                previousLifePoint = enemyShips.get(0).getLaserBeamLives();
            }
        }else if (enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
            // For example, with lives 20 each detected drop takes 8.8 off the green value.
            changeColor -= 176f / lives;
            previousLifePoint = enemyShips.get(0).getLives();
        }

        this.victory = victory;
        this.isSpaceShipAlive = isSpaceShipAlive;

        // Starts counting only after removeEnemyObject empties the list, which gives the 4-second
        // tail before the wave ends.
        if (isEnemyObjectsEmpty()) {
            delayTime += delta;
        }

        updateZScore();
    }

    /**
     * Keeps the boss above every other stage actor; it is called from both update and render.
     */
    private void updateZScore() {
        for (DragonBossShip ship : enemyShips) {
            if (ship != null)
            ship.setZIndex(Integer.MAX_VALUE);
        }
    }

    /**
     * Fires twelve shots with the same speed, angle and spawn point at the boss's mouth. It does
     * nothing without a boss, after victory or while paused. The x offset is half the head width
     * times sin(degree): at degree 30 that is 12 × 0.5 = 6 units. Before the first render, degree
     * is 0, so the offset is 0.
     */
    private void createNewBombs() {
        if (enemyShips.size == 0 || victory || GameManager.INSTANCE.getGameState().isPaused()) return;
            DragonCometShot dragonBomb = new DragonCometShot();
            dragonBomb.init(false, bombSpeed);
            dragonBomb.setTexture(cometAtlas);
            dragonBomb.setDegree(degree);
            // Shots spawn 5 units above the boss's bottom edge, centred on it, using the first
            // shot's width for every copy.
            dragonBomb.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonBomb.getWidth() / 2 + (dragonHeadWidth / 2 * MathUtils.sinDeg(degree)),
                    enemyShips.get(0).getY() + 5);
            enemyBombs.add(dragonBomb);
            stage.addActor(dragonBomb);

        DragonCometShot dragonBomb1 = new DragonCometShot();
        dragonBomb1.init(false, bombSpeed);
        dragonBomb1.setTexture(cometAtlas);
        dragonBomb1.setDegree(degree);
        dragonBomb1.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonBomb.getWidth() / 2 + (dragonHeadWidth / 2 * MathUtils.sinDeg(degree)),
                enemyShips.get(0).getY() + 5);
        enemyBombs.add(dragonBomb1);
        stage.addActor(dragonBomb1);

        DragonCometShot dragonBomb2 = new DragonCometShot();
        dragonBomb2.init(false, bombSpeed);
        dragonBomb2.setTexture(cometAtlas);
        dragonBomb2.setDegree(degree);
        dragonBomb2.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonBomb.getWidth() / 2 + (dragonHeadWidth / 2 * MathUtils.sinDeg(degree)),
                enemyShips.get(0).getY() + 5);
        enemyBombs.add(dragonBomb2);
        stage.addActor(dragonBomb2);

        DragonCometShot dragonBomb3 = new DragonCometShot();
        dragonBomb3.init(false, bombSpeed);
        dragonBomb3.setTexture(cometAtlas);
        dragonBomb3.setDegree(degree);
        dragonBomb3.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonBomb.getWidth() / 2 + (dragonHeadWidth / 2 * MathUtils.sinDeg(degree)),
                enemyShips.get(0).getY() + 5);
        enemyBombs.add(dragonBomb3);
        stage.addActor(dragonBomb3);

        DragonCometShot dragonBomb4 = new DragonCometShot();
        dragonBomb4.init(false, bombSpeed);
        dragonBomb4.setTexture(cometAtlas);
        dragonBomb4.setDegree(degree);
        dragonBomb4.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonBomb.getWidth() / 2 + (dragonHeadWidth / 2 * MathUtils.sinDeg(degree)),
                enemyShips.get(0).getY() + 5);
        enemyBombs.add(dragonBomb4);
        stage.addActor(dragonBomb4);

        DragonCometShot dragonBomb5 = new DragonCometShot();
        dragonBomb5.init(false, bombSpeed);
        dragonBomb5.setTexture(cometAtlas);
        dragonBomb5.setDegree(degree);
        dragonBomb5.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonBomb.getWidth() / 2 + (dragonHeadWidth / 2 * MathUtils.sinDeg(degree)),
                enemyShips.get(0).getY() + 5);
        enemyBombs.add(dragonBomb5);
        stage.addActor(dragonBomb5);

        DragonCometShot dragonBomb6 = new DragonCometShot();
        dragonBomb6.init(false, bombSpeed);
        dragonBomb6.setTexture(cometAtlas);
        dragonBomb6.setDegree(degree);
        dragonBomb6.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonBomb.getWidth() / 2 + (dragonHeadWidth / 2 * MathUtils.sinDeg(degree)),
                enemyShips.get(0).getY() + 5);
        enemyBombs.add(dragonBomb6);
        stage.addActor(dragonBomb6);

        DragonCometShot dragonBomb7 = new DragonCometShot();
        dragonBomb7.init(false, bombSpeed);
        dragonBomb7.setTexture(cometAtlas);
        dragonBomb7.setDegree(degree);
        dragonBomb7.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonBomb.getWidth() / 2 + (dragonHeadWidth / 2 * MathUtils.sinDeg(degree)),
                enemyShips.get(0).getY() + 5);
        enemyBombs.add(dragonBomb7);
        stage.addActor(dragonBomb7);

        DragonCometShot dragonBomb8 = new DragonCometShot();
        dragonBomb8.init(false, bombSpeed);
        dragonBomb8.setTexture(cometAtlas);
        dragonBomb8.setDegree(degree);
        dragonBomb8.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonBomb.getWidth() / 2 + (dragonHeadWidth / 2 * MathUtils.sinDeg(degree)),
                enemyShips.get(0).getY() + 5);
        enemyBombs.add(dragonBomb8);
        stage.addActor(dragonBomb8);

        DragonCometShot dragonBomb9 = new DragonCometShot();
        dragonBomb9.init(false, bombSpeed);
        dragonBomb9.setTexture(cometAtlas);
        dragonBomb9.setDegree(degree);
        dragonBomb9.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonBomb.getWidth() / 2 + (dragonHeadWidth / 2 * MathUtils.sinDeg(degree)),
                enemyShips.get(0).getY() + 5);
        enemyBombs.add(dragonBomb9);
        stage.addActor(dragonBomb9);

        DragonCometShot dragonBomb10 = new DragonCometShot();
        dragonBomb10.init(false, bombSpeed);
        dragonBomb10.setTexture(cometAtlas);
        dragonBomb10.setDegree(degree);
        dragonBomb10.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonBomb.getWidth() / 2 + (dragonHeadWidth / 2 * MathUtils.sinDeg(degree)),
                enemyShips.get(0).getY() + 5);
        enemyBombs.add(dragonBomb10);
        stage.addActor(dragonBomb10);

        DragonCometShot dragonBomb11 = new DragonCometShot();
        dragonBomb11.init(false, bombSpeed);
        dragonBomb11.setTexture(cometAtlas);
        dragonBomb11.setDegree(degree);
        dragonBomb11.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonBomb.getWidth() / 2 + (dragonHeadWidth / 2 * MathUtils.sinDeg(degree)),
                enemyShips.get(0).getY() + 5);
        enemyBombs.add(dragonBomb11);
        stage.addActor(dragonBomb11);
    }


    private void removePassedEnemyBombs() {
        // Culls shots that leave the play area: fully below 0, above WORLD_HEIGHT, fully left of
        // 0, or past x 120.
        if (enemyBombs.size > 0) {
            for (DragonCometShot bomb : enemyBombs) {
                if (bomb.getY() + bomb.getHeight() < 0 || bomb.getY() > GameConfig.WORLD_HEIGHT ||
                        bomb.getX() < -bomb.getWidth() || bomb.getX() > 120) {
                    enemyBombs.removeValue(bomb, true);
                    // Removed from the stage as well as the list, so the stage stops drawing and
                    // updating the shot before it goes back to the pool.
                    bomb.remove();
                    enemyBombsPool.free(bomb);
                }
            }
        }
    }

    @Override
    public void removeBomb(MeteoraActor enemyBomb) {
        if (enemyBomb != null) {
            enemyBombs.removeValue((DragonCometShot) enemyBomb, true);
            enemyBombsPool.free((DragonCometShot) enemyBomb);
            enemyBomb.remove();
        }
    }

    @Override
    public void render(SpriteBatch batch, float delta) {
        for (BossEnemyExplosionAnimation bossEnemyExplosionAnimation : explosions) {
            bossEnemyExplosionAnimation.render(batch, delta);
        }

        updateZScore();

        if (enemyShips.size != 0 && renderer != null && camera != null) {
            float xPosition;
            if (spaceShipId == 2) {
                // The bar width is 50 scaled by remaining over total lives: 1050 of 2100 laser
                // lives gives 25.
                xPosition = (enemyShips.get(0).getLaserBeamLives() * 50) / 2100f;
            } else {
                // For example, 5 of 20 lives left gives 5 × 50 / 20 = 12.5.
                xPosition = (enemyShips.get(0).getLives() * 50) / (float) lives;
            }

            // Repeated fades can push the value below zero, so it is clamped before it becomes a
            // colour channel.
            if (changeColor <= 0) {
                changeColor = 0;
            }

            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(new Color(0.9843137f, changeColor/255.0f, 0.20392157f, 1));
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, xPosition, 2);
            renderer.end();

            renderer.setProjectionMatrix(camera.combined);
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.BLACK);
            // The outline uses the full width of 50, framing the filled bar at any health.
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, 50, 2);
            renderer.end();
        }

        if (enemyShips.size == 0) return;

        float xPosition, yPosition, currentLookValue;
        // Centres the head horizontally on the boss and sets it a small fraction of the boss
        // height above its bottom.
        xPosition = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - dragonHeadWidth / 2;
        yPosition = enemyShips.get(0).getY() + enemyShips.get(0).getHeight() * enemyShipCenterRatio;

        currentLookValue = xPosition - spaceShipX;
        // MathUtils.atan2 returns radians, so the result is converted to degrees. Subtracting 90
        // makes 0 mean a player straight below: dx 0 and dy positive give 90, then 0, then -2
        // after the extra tilt.
        degree = MathUtils.atan2(yPosition - spaceShipY, currentLookValue) *
                180.0f / 3.1415927f - 90;
        degree -= 2.0f;

        // SpriteBatch.begin throws if the batch is already drawing, so callers must call render
        // with the batch closed.
        batch.begin();

        // Rotates about the head's horizontal middle and the chosen fraction of its height.
        batch.draw(dragonHead, xPosition, yPosition,
                dragonHeadWidth / 2, dragonHeadHeight * dragonHeadCenterRatio,
                dragonHeadWidth, dragonHeadHeight, 1, 1,
                degree);
        batch.end();
    }

    @Override
    public void createEnemyObjects() {
        if (enemyShips.size == 0 && !isSpaceShipAlive) {
            DragonBossShip enemyShip = new DragonBossShip();
            enemyShip.setTexture(atlas);
            enemyShip.setLives(lives);
            enemyShip.setPosition(8.57143f,
                    GameConfig.WORLD_HEIGHT + 116);

            enemyShip.setOriginalX(8.57143f);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 58);

            enemyShips.add(enemyShip);
            stage.addActor(enemyShip);

            // Vibrates for 300 ms only if the player has vibration enabled.
            if (GameManager.INSTANCE.getVibration()) {
                Gdx.input.vibrate(300);
            }
            screenShaker.shake(0.5f);
        }
    }

    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if (explosions == null) return;
        for (BossEnemyExplosionAnimation dragonBossShipExplosion : explosions) {
            if (dragonBossShipExplosion.isAnimationFinished()) {
                explosionPool.free(dragonBossShipExplosion);
                explosions.removeValue(dragonBossShipExplosion, true);
            }
        }
    }

    @Override
    public boolean isEnemyObjectsEmpty() {
        return enemyShips.size == 0;
    }

    @Override
    public boolean isWaveFinished() {
        // Requires the boss to be gone and at least 4 seconds counted by update since then.
        return isEnemyObjectsEmpty() && delayTime > 4.0f;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return enemyShips;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyBombs() {
        return enemyBombs;
    }

    @Override
    public void removeEnemyObject(MeteoraActor actor) {
        if (actor != null) {
            enemyShips.removeValue((DragonBossShip) actor, false);
            actor.remove();
            generateEnemyExplosionEffect(actor);
        }
    }

    private void generateEnemyExplosionEffect(MeteoraActor actor) {
        // The explosion is centred on the actor by subtracting fixed offsets from its centre
        // point.
        BossEnemyExplosionAnimation explosion = explosionPool.obtain();

        explosion.setPosition(actor.getX() + actor.getWidth() / 2 - 210,
                actor.getY() + actor.getHeight() / 2 - 232);

        explosion.init(explosionFrames);
        explosions.add(explosion);

        if (GameManager.INSTANCE.getVibration()) {
            Gdx.input.vibrate(1000);
        }

        // Each boss removal adds 300 to the score and a 1.3 shake, stronger than the spawn shake.
        GameManager.INSTANCE.incrementScore(300);
        screenShaker.shake(1.3f);
    }

    @Override
    public void dispose() {
        bombTask.cancel();
        enemyShips.clear();
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();
    }

    /**
     * Returns true when there is no boss. Otherwise it takes one life from the counter that
     * matches the current ship id, re-reading the id from GameManager: 1 life left drops to 0 and
     * returns true.
     */
    public boolean lightningHit() {
        if (enemyShips == null || enemyShips.size == 0) return true;
        if (GameManager.INSTANCE.getSpaceShipId() == 2) {
            enemyShips.get(0).setLaserBeamLives(enemyShips.get(0).getLaserBeamLives() - 1);
        } else {
            enemyShips.get(0).setLives(enemyShips.get(0).getLives() - 1);
        }
        // The result is true when the lives that the hit reduced are zero or below.
        if (GameManager.INSTANCE.getSpaceShipId() == 2) {
            return enemyShips.get(0).getLaserBeamLives() <= 0;
        }
        return enemyShips.get(0).getLives() <= 0;
    }
}
