/*
 * Runs one boss fight against a single EagleBossShip. createEnemyObjects spawns the boss above the
 * screen. A repeating libGDX timer starts a flame attack by switching the boss's animation and
 * adding a FlameAnimation actor at its position. update keeps that flame on the boss until the
 * boss stops flaming, and tracks lost lives so render can draw a shrinking, reddening health bar.
 * No code in this class adds to the DevilShot list. Removing the boss plays a pooled explosion and
 * removes the flame, and isWaveFinished turns true after four more seconds of update calls.
 */
package com.fennerio.meteora.modules;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.BossEnemyExplosionAnimation;
import com.fennerio.meteora.animations.FlameAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.DevilShot;
import com.fennerio.meteora.singleenemies.EagleBossShip;

public class EagleBossShipModul implements EnemyWave {

    /**
     * Holds at most one boss, because createEnemyObjects adds only to an empty list; every method
     * that touches the boss reads index 0.
     */
    private Array<EagleBossShip> enemyShips = new Array<>();
    /**
     * Shared libGDX pool for DevilShot with up to 5 free objects; this class only frees shots into
     * it through removeBomb.
     */
    private Array<DevilShot> enemyBombs = new Array<>();
    private Pool<DevilShot> enemyBombsPool = Pools.get(DevilShot.class, 5);
    /**
     * Shared explosion pool keeping at most 2 free objects.
     */
    private Pool<BossEnemyExplosionAnimation> explosionPool = Pools.get(BossEnemyExplosionAnimation.class, 2);
    private Array<BossEnemyExplosionAnimation> explosions = new Array<>();
    private boolean victory;
    private boolean isSpaceShipAlive;
    /**
     * Green channel of the bar on a 0 to 255 scale, lowered from 176 per lost life and clamped at
     * 0 in render.
     */
    private float changeColor = 176f;
    private int lives, previousLifePoint;
    private ShapeRenderer renderer;
    private OrthographicCamera camera;
    private int speed;
    private ScreenShaker screenShaker;
    /**
     * Seconds accumulated while no boss is present; isWaveFinished compares it with 4.
     */
    private float delayTime;
    private Stage stage;
    /**
     * The current flame actor, or null when no flame attack is showing.
     */
    private FlameAnimation flameAnimation;
    private TextureAtlas explosionFrames;
    private TextureAtlas atlas;
    private AssetManager assetManager;

    private Timer.Task bombTask;

    public EagleBossShipModul(MeteoraGame game, Stage stage,
                              int lives, int speed,
                              ShapeRenderer renderer, OrthographicCamera camera, ScreenShaker screenShaker) {
        this.lives = lives;
        this.camera = camera;
        this.speed = speed;
        this.renderer = renderer;
        assetManager = game.getAssetManager();
        this.screenShaker = screenShaker;
        this.stage = stage;
        explosionFrames = game.getAssetManager().get("boss_enemy_explosion/boss_enemy_explosion.atlas");
        atlas = game.getAssetManager().get(AssetDescriptors.EAGLE_BOSS_ENEMY);
        // The first flame attack comes after 3 seconds, then one every 8 seconds, until dispose()
        // cancels the task. It relies on the checks inside createNewBombs.
        bombTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                createNewBombs();
            }
        }, 3, 8);
    }

    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        removePassedEnemyBombs();

        // Normal lives are tracked unless a boss exists and ship id 2 is chosen. In that case
        // laser beam lives count out of 700, so each drop takes about 0.25 off green.
        if (!(enemyShips.size != 0 && GameManager.INSTANCE.getSpaceShipId() == 2)) {
            if (enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
                // Each lost life takes 176/lives off the green channel. previousLifePoint starts
                // at the boss's full count when it spawns.
                changeColor -= 176f / lives;
                // Only one color step is taken per update, however many lives fell since the
                // previous frame.
                previousLifePoint = enemyShips.get(0).getLives();
            }
        } else {
            //spaceShipId == 2
            if (enemyShips.size != 0 && enemyShips.get(0).getLaserBeamLives() < previousLifePoint) {
                changeColor -= 176f / 700f;
                previousLifePoint = enemyShips.get(0).getLaserBeamLives();
            }
        }


        this.victory = victory;
        this.isSpaceShipAlive = isSpaceShipAlive;
        if (isEnemyObjectsEmpty()) {
            this.delayTime += delta;
        }
        // The flame ends when the boss reports it is no longer flaming. This reads index 0 and
        // relies on removeEnemyObject clearing the flame when the boss leaves the list.
        if (flameAnimation != null) {
            if (!enemyShips.get(0).isFlaming()) {
                flameAnimation.remove();
                flameAnimation = null;
            }
        }
        // Otherwise the flame follows the boss's position each frame.
        if (flameAnimation != null && enemyShips.size != 0) {
            flameAnimation.setPosition(enemyShips.get(0).getX(), enemyShips.get(0).getY());
        }
        updateZScore();
    }

    private void updateZScore() {
        for (EagleBossShip eagleEnemyShip : enemyShips) {
            if (eagleEnemyShip != null) {
                eagleEnemyShip.setZIndex(Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Does nothing while the game is paused, after victory or with no boss, so timer runs at those
     * moments skip an attack rather than deferring it.
     */
    private void createNewBombs() {
        if (enemyShips.size != 0 && !victory) {
            if (GameManager.INSTANCE.getGameState().isPaused()) return;
            enemyShips.get(0).updateAnimation(true);
            flameAnimation = new FlameAnimation();
            flameAnimation.setTexture(assetManager.get(AssetDescriptors.FLAME));
            flameAnimation.setPosition(enemyShips.get(0).getX(), enemyShips.get(0).getY());
            stage.addActor(flameAnimation);
        }
    }

    /**
     * Kept empty because no shots are created in this class, so there is nothing off-screen to
     * prune.
     */
    private void removePassedEnemyBombs() {
    }

    @Override
    public void removeBomb(MeteoraActor bomb) {
        // Null is ignored; otherwise the shot leaves enemyBombs and the stage and is freed into
        // the pool.
        if (bomb != null) {
            enemyBombs.removeValue((DevilShot)bomb, true);
            enemyBombsPool.free((DevilShot)bomb);
            bomb.remove();
        }
    }

    @Override
    public void render(SpriteBatch batch, float delta) {

        for (BossEnemyExplosionAnimation explosion : explosions) {
            explosion.render(batch, delta);
        }

        updateZScore();

        if (enemyShips.size != 0 && renderer != null && camera != null) {

            // Bar width is the remaining share of 50 units. With ship id 2 and 350 of 700 laser
            // beam lives it is 25; with 8 starting lives and 2 left it is 12.5.
            float barWidth, total;
            if (GameManager.INSTANCE.getSpaceShipId() == 2) {
                barWidth = enemyShips.get(0).getLaserBeamLives() * 50;
                total = 700f;
            } else {
                barWidth = enemyShips.get(0).getLives() * 50;
                total = lives;
            }

            barWidth = (barWidth) / total;

            if (changeColor <= 0) changeColor = 0;
            // The filled bar uses whatever projection the renderer already holds; the camera
            // matrix is set only before the outline below.
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(new Color((float)251 / (float)255, changeColor / (float)255, (float)52 / (float)255, 1));
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, barWidth, 2);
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
        // Spawns only with an empty list and when the alive flag from the last update was false;
        // the boss gets its speed, starts above the top of the world and is given a target y below
        // it.
        if (enemyShips.size == 0 && !isSpaceShipAlive) {
                EagleBossShip enemyShip = new EagleBossShip();
                enemyShip.setTexture(atlas);
                enemyShip.setLives(lives);
                // Starts the color tracker at the full count, in the measure update will compare.
                previousLifePoint = GameManager.INSTANCE.getSpaceShipId() == 2 ? enemyShip.getLaserBeamLives() : lives;
                enemyShip.setShipSpeed(speed);
                enemyShip.setPosition(60f, GameConfig.WORLD_HEIGHT + 77.42857f);
                enemyShip.setOriginalX(43.857143f);
                enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 38.714287f);
                enemyShips.add(enemyShip);
                stage.addActor(enemyShip);
                if (GameManager.INSTANCE.getVibration()) Gdx.input.vibrate(300);
                screenShaker.shake(.5f);
        }
    }

    /**
     * Returns finished explosions to the pool and drops them from the list, so render stops
     * drawing them.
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
     * Cancels the flame timer before clearing, so no attack starts on a cleared list; explosions
     * are freed before their list is emptied.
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
     * Removing the boss also removes and clears the flame, which the flame checks in update depend
     * on, and then plays the explosion. The list match uses equals.
     */
    @Override
    public void removeEnemyObject(MeteoraActor enemyShip) {
        if (enemyShip != null) {
            enemyShips.removeValue((EagleBossShip) enemyShip, false);
            enemyShip.remove();
            if (flameAnimation != null) flameAnimation.remove();
            flameAnimation = null;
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
     * True once the boss is gone and more than 4 seconds of update deltas have accumulated.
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
        // If there is no boss, this reports it as destroyed. The kill check uses the same lives
        // count that was lowered, laser beam lives for ship id 2.
        if (enemyShips == null || enemyShips.size == 0) return true;
        // Each call takes exactly one life from the matching counter, and the boss is never
        // removed here.
        if (GameManager.INSTANCE.getSpaceShipId() == 2) {
            enemyShips.get(0).setLaserBeamLives(enemyShips.get(0).getLaserBeamLives() - 1);
        } else {
            enemyShips.get(0).setLives(enemyShips.get(0).getLives() - 1);
        }
        if (GameManager.INSTANCE.getSpaceShipId() == 2) {
            return enemyShips.get(0).getLaserBeamLives() <= 0;
        }
        return enemyShips.get(0).getLives() <= 0;
    }

}
