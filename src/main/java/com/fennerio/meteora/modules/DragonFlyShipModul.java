/*
 * Runs one boss fight against a single DragonFlyBossShip. createEnemyObjects spawns the boss above
 * the screen and adds it to the stage. A repeating libGDX timer then fires volleys of four laser
 * spheres from it. update prunes spheres that leave the play area and tracks lost lives, so render
 * can draw a shrinking, reddening health bar. Callers report hits through removeBomb,
 * removeEnemyObject and lightningHit, which change the shared lists enemyShips and enemyBombs.
 * Once the boss is removed, a pooled explosion plays, and isWaveFinished turns true after four
 * more seconds of update calls.
 */
package com.fennerio.meteora.modules;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyLaserSphere;
import com.fennerio.meteora.singleenemies.DragonFlyBossShip;

public class DragonFlyShipModul implements EnemyWave {

    /**
     * Holds at most one boss, because createEnemyObjects adds only to an empty list; every method
     * that touches the boss reads index 0.
     */
    private Array<DragonFlyBossShip> enemyShips = new Array<>();
    private Array<EnemyLaserSphere> enemyBombs = new Array<>();
    /**
     * Shared libGDX pool for this shot class, keeping up to 5 free objects; createNewBombs builds
     * shots with new, while the removal paths free them into this pool.
     */
    private Pool<EnemyLaserSphere> enemyBombsPool = Pools.get(EnemyLaserSphere.class, 5);
    /**
     * Shared libGDX pool of explosions, keeping up to 10 free objects; explosions obtained here
     * return through removeFinishedEnemyObjectExplosions or dispose.
     */
    private Pool<BossEnemyExplosionAnimation> explosionPool = Pools.get(BossEnemyExplosionAnimation.class, 10);
    private Array<BossEnemyExplosionAnimation> explosions = new Array<>();
    /**
     * Copies of the flags last passed to update; the timer callback and createEnemyObjects read
     * them between frames.
     */
    private boolean victory;
    private boolean isSpaceShipAlive;
    private float degree;
    /**
     * Green channel of the health bar on a 0 to 255 scale, starting at 176 and lowered per lost
     * life; render clamps it at 0.
     */
    private float changeColor = 176f;
    /**
     * lives is the boss's starting count and also the bar's divisor; previousLifePoint is the last
     * count seen, so update can detect a drop.
     */
    private int lives, previousLifePoint;
    private ShapeRenderer renderer;
    private OrthographicCamera camera;
    private ScreenShaker screenShaker;
    private float enemyWaitingTime;
    private float bombProbability;
    private float bombSpeed;
    private Stage stage;
    /**
     * Seconds accumulated by update while no boss is in the list; isWaveFinished compares it with
     * 4.
     */
    private float delayTime;
    private TextureAtlas explosionFrames;
    private TextureAtlas boss1Atlas;
    private TextureAtlas gamePlayAtlas;
    private boolean secondEffect;

    private Timer.Task bombTask;

    public DragonFlyShipModul(MeteoraGame game, Stage stage,
                              int lives, int speed, float bombProbability,
                              ShapeRenderer renderer, OrthographicCamera camera, ScreenShaker screenShaker) {
        this.lives = lives;
        this.camera = camera;
        this.screenShaker = screenShaker;
        this.renderer = renderer;
        this.bombProbability = bombProbability;
        this.bombSpeed = speed;
        this.stage = stage;
        explosionFrames = game.getAssetManager().get("boss_enemy_explosion/boss_enemy_explosion.atlas");
        boss1Atlas = game.getAssetManager().get(AssetDescriptors.DRAGONFLY);
        gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        // libGDX Timer tasks run on the render thread, so createNewBombs never races update or
        // render. The first volley comes after 6 seconds, then one every second, until dispose()
        // cancels the task. After the boss is gone it relies on the size and victory checks
        // inside.
        bombTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                createNewBombs();
            }
        }, 6, 1);
    }

    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        removePassedEnemyBombs();
        this.victory = victory;
        this.isSpaceShipAlive = isSpaceShipAlive;

        // The normal-lives branch runs unless a boss exists and ship id 2 is chosen; with ship id
        // 2 the boss's laser beam lives are tracked instead.
        if (!(enemyShips.size != 0 && GameManager.INSTANCE.getSpaceShipId() == 2)) {
            if (enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
                // Each lost life takes an equal share of the 176 green units. For example, with 10
                // lives each hit takes 17.6, and after the tenth hit the green channel is 0,
                // leaving the bar reddish. previousLifePoint starts at the boss's full count when
                // it spawns.
                changeColor -= 176f / lives;
                // Only one color step is taken per update, however many lives fell since the
                // previous frame.
                previousLifePoint = enemyShips.get(0).getLives();
            }
        } else {
            //spaceShipId == 2
            if (enemyShips.size != 0 && enemyShips.get(0).getLaserBeamLives() < previousLifePoint) {
                // Laser beam lives are measured against 300 here and in render, so each drop takes
                // about 0.59 off the green channel.
                changeColor -= 176f / 300f;
                previousLifePoint = enemyShips.get(0).getLaserBeamLives();
            }
        }


        enemyWaitingTime += delta;
        // The delay counter grows only after the boss is gone and is never reset, so the wave can
        // end about four seconds of frames after removal.
        if (isEnemyObjectsEmpty()) {
            this.delayTime += delta;
        }
        updateZScore();
    }

    /**
     * Moves each boss to the top of its parent's draw order, because scene2d clamps an index past
     * the end to the last slot. Shots added to the stage after the boss are pushed beneath it
     * again on the next call, which is why both update and render call this.
     */
    private void updateZScore() {
        for (DragonFlyBossShip bossEnemyShip : enemyShips) {
            if (bossEnemyShip != null) {
                bossEnemyShip.setZIndex(Integer.MAX_VALUE);
            }
        }
    }

    private void createNewBombs() {
        // Skipped once the boss is gone or victory was reported, so later runs of the timer do
        // nothing.
        if (enemyShips.size != 0 && !victory) {

            // Each volley has four spheres. Two aim near 10 degrees either way (8 to 12 after the
            // random factor) and two near 35 degrees either way (28 to 42). Most start 4 units
            // left of and below the boss's center.
            EnemyLaserSphere enemyLaserSphere1 = new EnemyLaserSphere();
            enemyLaserSphere1.setTexture(gamePlayAtlas);
            enemyLaserSphere1.setSpeed(bombSpeed);
            enemyLaserSphere1.setDegree(10 * MathUtils.random(.8f, 1.2f));
            enemyLaserSphere1.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2f - 4, enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2f - 4);
            enemyBombs.add(enemyLaserSphere1);

            EnemyLaserSphere enemyLaserSphere2= new EnemyLaserSphere(); //-degree
            enemyLaserSphere2.setTexture(gamePlayAtlas);
            enemyLaserSphere2.setSpeed(bombSpeed);
            enemyLaserSphere2.setDegree(-10 * MathUtils.random(.8f, 1.2f));
            enemyLaserSphere2.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2f - 4, enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2f - 4);
            enemyBombs.add(enemyLaserSphere2);

            EnemyLaserSphere enemyLaserSphere3 = new EnemyLaserSphere();
            enemyLaserSphere3.setTexture(gamePlayAtlas);
            enemyLaserSphere3.setSpeed(bombSpeed);
            enemyLaserSphere3.setDegree(-MathUtils.random(.8f, 1.2f) * 35);
            // This shot starts 4 units above the boss's bottom edge instead of at its middle.
            enemyLaserSphere3.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2f - 4, enemyShips.get(0).getY() + 4);
            enemyBombs.add(enemyLaserSphere3);

            EnemyLaserSphere enemyLaserSphere4 = new EnemyLaserSphere();
            enemyLaserSphere4.setTexture(gamePlayAtlas);
            enemyLaserSphere4.setSpeed(bombSpeed);
            enemyLaserSphere4.setDegree(MathUtils.random(.8f, 1.2f) * 35);
            enemyLaserSphere4.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2f - 4, enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2f - 4);
            enemyBombs.add(enemyLaserSphere4);

            // The stage draws and acts the shots, while enemyBombs is the list callers get from
            // getEnemyBombs and the one pruning walks.
            stage.addActor(enemyLaserSphere1);
            stage.addActor(enemyLaserSphere3);
            stage.addActor(enemyLaserSphere4);
            stage.addActor(enemyLaserSphere2);
        }
    }

    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {
            if (enemyBombs.size > 0) {
                for (EnemyLaserSphere enemyBomb : enemyBombs) {
                    // A shot is pruned once it is wholly below the bottom, above WORLD_HEIGHT,
                    // left of x -8 or right of x 120; it then leaves the list and the stage and is
                    // freed into the pool.
                    if (enemyBomb.getY() + enemyBomb.getHeight() < 0
                            || enemyBomb.getY() > GameConfig.WORLD_HEIGHT
                            || enemyBomb.getX() < -8
                            || enemyBomb.getX() > 120f) {
                        enemyBombs.removeValue(enemyBomb, true);
                        enemyBomb.remove();
                        enemyBombsPool.free(enemyBomb);
                    }
                }
            }
        }
    }

    @Override
    public void removeBomb(MeteoraActor bomb) {
        // Null is ignored; otherwise the shot leaves enemyBombs and the stage and is freed into
        // the pool for reuse.
        if (bomb != null) {
            enemyBombs.removeValue((EnemyLaserSphere)bomb, true);
            enemyBombsPool.free((EnemyLaserSphere)bomb);
            bomb.remove();
        }
    }

    @Override
    public void render(SpriteBatch batch, float delta) {

        // Explosions are drawn directly with the batch, not through the stage, until
        // removeFinishedEnemyObjectExplosions frees them.
        for (BossEnemyExplosionAnimation explosion : explosions) {
            explosion.render(batch, delta);
        }

        updateZScore();

        if (enemyShips.size != 0 && renderer != null && camera != null) {

            // Bar width is the remaining share of 50 units. With 10 starting lives and 4 left it
            // is 4*50/10 = 20; with ship id 2 and 150 of 300 laser beam lives it is 25.
            float barWidth, total;
            if (GameManager.INSTANCE.getSpaceShipId() == 2) {
                barWidth = enemyShips.get(0).getLaserBeamLives() * 50;
                total = 300f;
            } else {
                barWidth = enemyShips.get(0).getLives() * 50;
                total = lives;
            }

            barWidth = (barWidth) / total;

            if (changeColor <= 0) changeColor = 0;
            // The filled bar uses whatever projection the renderer already holds; the camera
            // matrix is set only before the outline below and stays on the renderer afterwards.
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            // Red stays at 251 and blue at 52 while green falls from 176 toward 0, so the bar
            // turns from orange to reddish as the boss is hurt.
            renderer.setColor(new Color((float)251 / (float)255, changeColor / (float)255, (float)52 / (float)255, 1));
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, barWidth, 2);
            renderer.end();

            renderer.setProjectionMatrix(camera.combined);
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.BLACK);
            // A black 50 by 2 outline marks the full-health size around the filled part.
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, 50, 2);
            renderer.end();


        }
    }

    @Override
    public void createEnemyObjects() {
        // Spawns only with an empty list and when the alive flag last given to update was false;
        // the boss starts 120 units above the top with a target y 60 below it.
        if (enemyShips.size == 0 && !isSpaceShipAlive) {
                DragonFlyBossShip enemyShip = new DragonFlyBossShip();
                enemyShip.setTexture(boss1Atlas);
                enemyShip.setLives(lives);
                // The color tracker starts at the boss's full count, in whichever measure update
                // will compare.
                previousLifePoint = GameManager.INSTANCE.getSpaceShipId() == 2 ? enemyShip.getLaserBeamLives() : lives;
                enemyShip.setPosition(30f, GameConfig.WORLD_HEIGHT + 120);
                enemyShip.setOriginalX(30f);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 60f);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
            if (GameManager.INSTANCE.getVibration()) Gdx.input.vibrate(300);
            screenShaker.shake(.5f);
        }
    }

    /**
     * Returns explosions whose animation has ended to the pool and drops them from the list, so
     * render stops drawing them.
     */
    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if (explosions == null)
            return;
        for (BossEnemyExplosionAnimation explosionAnimation : explosions) {
            if (explosionAnimation.isAnimationFinished()) {
                explosionPool.free(explosionAnimation);
                explosions.removeValue(explosionAnimation, true);
            }
        }
    }

    @Override
    public boolean isEnemyObjectsEmpty() {
        return enemyShips.size == 0;
    }

    /**
     * Cancels the volley timer first, so no shots are created after the lists are cleared;
     * explosions are freed to the pool before the list that tracks them is emptied.
     */
    @Override
    public void dispose() {
        bombTask.cancel();
        enemyShips.clear();
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();
    }

    /**
     * Removing the boss empties the list, which makes isEnemyObjectsEmpty true and starts the
     * delay counter; the boss also leaves the stage and an explosion plays at its spot. The list
     * match uses equals rather than identity.
     */
    @Override
    public void removeEnemyObject(MeteoraActor enemyShip) {
        if (enemyShip != null) {
            enemyShips.removeValue((DragonFlyBossShip) enemyShip, false);
            ((DragonFlyBossShip)enemyShip).remove();
            generateEnemyExplosionEffect(enemyShip);
        }
    }

    /**
     * Places a pooled explosion at fixed offsets from the boss's middle, adds 300 to the score,
     * vibrates for one second when enabled and shakes the screen.
     */
    private void generateEnemyExplosionEffect(MeteoraActor enemy) {
        BossEnemyExplosionAnimation explosion = explosionPool.obtain();
        explosion.setPosition(
                enemy.getX() + (enemy.getWidth() / 2f) - 210,
                enemy.getY() + (enemy.getHeight() / 2f) - 232);
        explosion.init(explosionFrames);
        explosions.add(explosion);
        if (GameManager.INSTANCE.getVibration()) Gdx.input.vibrate(1000);
        GameManager.INSTANCE.incrementScore(300);
        screenShaker.shake(1.3f);
    }

    /**
     * True once the boss is gone and more than 4 seconds of update deltas have piled up, for
     * example 250 frames at 1/60 s.
     */
    @Override
    public boolean isWaveFinished() {
        return isEnemyObjectsEmpty() && delayTime > 4f;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return enemyShips;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyBombs() {
        return enemyBombs;
    }

    public boolean lightningHit() {
        // If there is no boss, this reports it as destroyed. With ship id 2 only laser beam lives
        // drop, so the return value checks those instead.
        if (enemyShips == null || enemyShips.size == 0) return true;
        // Each call takes exactly one life from the matching counter; this method never removes
        // the boss from the list.
        if (GameManager.INSTANCE.getSpaceShipId() == 2) {
            enemyShips.get(0).setLaserBeamLives(enemyShips.get(0).getLaserBeamLives() - 1);
        } else {
            enemyShips.get(0).setLives(enemyShips.get(0).getLives() - 1);
        }
        return (GameManager.INSTANCE.getSpaceShipId() == 2 ? enemyShips.get(0).getLaserBeamLives() : enemyShips.get(0).getLives()) <= 0;
    }
}
