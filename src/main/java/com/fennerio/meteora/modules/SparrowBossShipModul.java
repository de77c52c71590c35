/*
 * Runs a single-boss wave in which one SparrowBossShip is spawned, aims a rotating cannon at the
 * player, fires volleys of six bombs and periodically attaches a green energy ray to itself. Two
 * libGDX Timer tasks created in the constructor drive the volleys and rays, while update, render
 * and the wave callbacks share the boss list, the bomb list, the cannon angle and the health-bar
 * colour. The caller is expected to call createEnemyObjects to spawn the boss, update and render
 * each frame, and dispose at the end so the timers stop. The wave counts as finished only after
 * the boss is gone and the wait times have passed.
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
import com.fennerio.meteora.animations.GreenEnergyRayAnimation;
import com.fennerio.meteora.animations.MuzzleAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.CrayFishShot;
import com.fennerio.meteora.singleenemies.SparrowBossShip;

public class SparrowBossShipModul implements EnemyWave {

    private Array<SparrowBossShip> enemyShips;
    private Array<CrayFishShot> enemyBombs;
    private Pool<CrayFishShot> enemyBombsPool;
    private Pool<BossEnemyExplosionAnimation> explosionPool;
    private Array<BossEnemyExplosionAnimation> explosions;
    private TextureAtlas explosionFrames;
    private TextureAtlas boss1Atlas;
    private TextureAtlas gamePlayAtlas;
    private TextureAtlas greenRayAtlas;
    private TextureRegion canon;
    private MuzzleAnimation muzzleAnimation;
    private Stage stage;
    private float enemyWaitingTime;
    private float waitingTimeBetweenShots;
    private float delayTime;
    private float bombSpeed;
    private float timer;
    private float muzzleTimer;
    private ShapeRenderer renderer;
    private OrthographicCamera camera;
    /**
     * The cannon's drawn size in world units. The rotation pivot sits canonCenterRatio of the way
     * up its height, so the barrel swings around that point.
     */
    private final float canonWidth = 18.75f;
    private final float canonHeight = 40.375f;
    private float canonCenterRatio = 0.7368421f;
    private float enemyShipCenterRatio = 264 / 460f;
    /**
     * Green channel of the health bar, from 0 to 255. It starts at 176 and drops as the boss loses
     * lives, so the bar shifts toward red as the boss weakens.
     */
    private float changeColor = 176;
    private int lives;
    private float spaceShipX;
    private float spaceShipY;
    private float degree;
    /**
     * Last life count seen for the boss. Used to detect a drop since the previous frame so that
     * changeColor is lowered once per change.
     */
    private int previousLifePoint;
    private boolean secondEffect;
    private ScreenShaker screenShaker;
    private GreenEnergyRayAnimation greenEnergyRayAnimation;
    private Timer.Task bombTask;
    private Timer.Task rayTask;

    public SparrowBossShipModul(MeteoraGame game, Stage stage, int lives, int bombSpeed, float waitingTimeBetweenBombs,
                                ShapeRenderer renderer, OrthographicCamera camera, ScreenShaker screenShaker) {
        enemyShips = new Array<SparrowBossShip>();
        enemyBombs = new Array<CrayFishShot>();
        enemyBombsPool = Pools.get(CrayFishShot.class, 20);
        explosionPool = Pools.get(BossEnemyExplosionAnimation.class, 2);
        explosions = new Array<BossEnemyExplosionAnimation>();
        this.lives = lives;
        previousLifePoint = lives;
        this.screenShaker = screenShaker;
        this.renderer = renderer;
        this.camera = camera;
        // The renderer passed in is replaced by a new ShapeRenderer, which this class disposes in
        // dispose.
        this.renderer = new ShapeRenderer();
        waitingTimeBetweenShots = waitingTimeBetweenBombs;
        this.bombSpeed = bombSpeed;
        this.stage = stage;
        explosionFrames = game.getAssetManager().get("boss_enemy_explosion/boss_enemy_explosion.atlas");
        boss1Atlas = game.getAssetManager().get(AssetDescriptors.SPARROW_BOSS_ENEMY);
        gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        greenRayAtlas = game.getAssetManager().get(AssetDescriptors.GREEN_ENERGY_RAY);
        canon = boss1Atlas.findRegion("canon");
        muzzleAnimation = new MuzzleAnimation();
        muzzleAnimation.init(boss1Atlas);
        // Parked off-screen until update first places it on the cannon tip.
        muzzleAnimation.setPosition(-50, -50);

        // Fires a bomb volley after 4 seconds, then every 3 seconds
        bombTask = Timer.schedule(new Timer.Task() {
                           @Override
                           public void run() {
                               // Resetting muzzleTimer opens the 0.5-second window in which render
                               // shows the muzzle flash for this volley.
                               muzzleTimer = 0;
                               createBombs();

                           }
                       }, 4, 3
        );
        // Sends a green energy ray every 10 seconds
        rayTask = Timer.schedule(new Timer.Task() {
                           @Override
                           public void run() {
                               slowSpaceShip();

                           }
                       }, 10, 10
        );
    }

    /**
     * Creates a new ray at the boss centre and keeps only the latest one in
     * greenEnergyRayAnimation. Z index 0 puts it beneath the other stage actors. Does nothing when
     * no boss exists.
     */
    private void slowSpaceShip() {
        if (enemyShips.size != 0) {
            greenEnergyRayAnimation = new GreenEnergyRayAnimation();
            greenEnergyRayAnimation.setTexture(greenRayAtlas);
            greenEnergyRayAnimation.setPosition(
                    enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2, enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2);
            greenEnergyRayAnimation.setZIndex(0);
            stage.addActor(greenEnergyRayAnimation);
        }
    }

    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        // Once the boss is gone or the game is over, the muzzle is dropped for good and any active
        // ray is taken off the stage.
        if (enemyShips.size == 0 || GameManager.INSTANCE.isGameOver()) {
            muzzleAnimation = null;
            if (greenEnergyRayAnimation != null) {
                greenEnergyRayAnimation.remove();
                greenEnergyRayAnimation = null;
            }

        }
        // Keeps the ray on the boss centre while the boss moves, and releases it when its
        // animation ends.
        if (enemyShips.size != 0 && greenEnergyRayAnimation != null) {
            greenEnergyRayAnimation.setPosition(
                    enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2, enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2);
            if (greenEnergyRayAnimation.isFinished()) {
                greenEnergyRayAnimation.remove();
                greenEnergyRayAnimation = null;
            }
        }
        // With ship id 2 the bar follows laser lives, losing 0.352 green per detected drop.
        // Otherwise it follows normal lives, losing 176/lives, for example 8.8 per drop when lives
        // is 20, so green reaches 0 at zero lives. A drop of several lives within one frame still
        // counts as one step.
        if (enemyShips.size != 0 && GameManager.INSTANCE.getSpaceShipId() == 2) {
            if (enemyShips.size != 0 && enemyShips.get(0).getLaserBeamLives() < previousLifePoint) {
                changeColor -= 176 * .002f;
                previousLifePoint = enemyShips.get(0).getLaserBeamLives();
            }
        } else if (enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
            changeColor -= 176f / lives;
            previousLifePoint = enemyShips.get(0).getLives();
        }
        // The colour bookkeeping above runs even while paused. Timers, positions and bomb cleanup
        // below do not.
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            return;
        }
        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;
        removePassedEnemyBombs();
        muzzleTimer += delta;
        if (muzzleAnimation != null && enemyShips.size != 0) {
            // Places the muzzle flash at the cannon tip by rotating the pivot-to-tip distance by
            // the current cannon angle. The sin term shifts x and the cos term shifts y, matching
            // the rotation used when the cannon is drawn.
            float xPos = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - 12.714286f + canonCenterRatio * canonHeight * MathUtils.sinDeg(degree);
            float yPos = enemyShips.get(0).getY() + enemyShips.get(0).getHeight() * enemyShipCenterRatio - 58.57143f * canonCenterRatio - canonCenterRatio * canonHeight * MathUtils.cosDeg(degree);
            muzzleAnimation.setPosition(xPos, yPos);
            muzzleAnimation.setDegree((int) degree);
        }
        // delayTime only grows after the boss is gone, which gives isWaveFinished its 2-second
        // grace period for the explosion.
        if (isEnemyObjectsEmpty()) {
            delayTime += delta;
        }
        if (victory == false) {
            waitingTimeBetweenShots += delta;
        }
        updateZScore();
        enemyWaitingTime += delta;

    }

    /**
     * Does nothing when there is no boss, the game is over or the game is paused, because the
     * Timer keeps firing regardless of game state. Each of the six bombs starts just under the
     * boss centre. Its angle is the cannon angle scaled by a random factor from 0.6 to 1.4, and
     * its speed is a random value from 96 to 224, which replaces the bombSpeed set earlier.
     */
    private void createBombs() {
        if (enemyShips.size != 0 && !GameManager.INSTANCE.isGameOver() && !GameManager.INSTANCE.getGameState().isPaused()) {
            for (int i = 0; i < 6; i++) {
                CrayFishShot enemyBomb = new CrayFishShot();
                enemyBomb.setTexture(gamePlayAtlas);
                enemyBomb.setSpeed(bombSpeed);
                float xPos = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - enemyBomb.getWidth() / 2;
                float yPos = enemyShips.get(0).getY() + enemyShips.get(0).getHeight() * enemyShipCenterRatio - enemyBomb.getHeight();
                enemyBomb.setDegree(degree * MathUtils.random(0.6f, 1.4f));
                enemyBomb.setX(enemyBomb.getX()*MathUtils.random(0.8f,1.2f));
                enemyBomb.setY(enemyBomb.getY() * MathUtils.random(0.0f,1.1f));
                enemyBomb.setPosition(xPos, yPos);
                enemyBomb.setSpeed(MathUtils.random(0.6f, 1.4f) * 160);
                enemyBombs.add(enemyBomb);
                stage.addActor(enemyBomb);

            }
            // Raises the boss above the bombs just added to the stage, so they appear to come from
            // underneath it.
            enemyShips.get(0).setZIndex(Integer.MAX_VALUE);
        }
    }

    private boolean spaceShipAlive() {
        if (enemyShips.size != 0) {
            return true;
        }
        return false;
    }

    private void updateZScore() {
        for (SparrowBossShip enemyShip : enemyShips) {
            enemyShip.setZIndex(Integer.MAX_VALUE);
        }
    }

    /**
     * Drops bombs that are fully below the screen, above WORLD_HEIGHT, or outside x from -6 to
     * 120. Each one leaves the list and the stage and is returned to the pool.
     */
    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {
            for (CrayFishShot impBomb : enemyBombs) {
                if (impBomb.getY() + impBomb.getHeight() < 0 || impBomb.getY() > GameConfig.WORLD_HEIGHT || impBomb.getX() < -6 || impBomb.getX() > 120) {
                    enemyBombs.removeValue(impBomb, true);
                    impBomb.remove();
                    enemyBombsPool.free(impBomb);
                }
            }
        }
    }

    @Override
    public void removeBomb(MeteoraActor bomb) {
        if (bomb != null) {
            enemyBombs.removeValue((CrayFishShot) bomb, true);
            enemyBombsPool.free((CrayFishShot) bomb);
            bomb.remove();
        }

    }

    @Override
    public void render(SpriteBatch batch, float delta) {
        if (enemyWaitingTime <= 2) {
            batch.begin();

            batch.end();
        }
        // Explosions are drawn even after the boss is gone, so the death explosion remains
        // visible.
        for (BossEnemyExplosionAnimation explosion : explosions) {
            explosion.render(batch, delta);
        }
        if (enemyShips.size == 0) {
            return;
        }
        float xPos = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - canonWidth / 2;
        float yPos = enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - canonCenterRatio * canonHeight;
        float x = xPos - spaceShipX;
        float y = yPos - spaceShipY;
        // Angle of the vector from the player to the cannon pivot, converted to degrees and offset
        // by -90. For example, a player straight below the pivot gives atan2(positive, 0) = 90
        // degrees, which becomes 0, so the cannon is drawn unrotated. The value is also read by
        // update and createBombs.
        degree = MathUtils.atan2(y, x) * 180 / 3.1415926f - 90f;
        batch.begin();
        batch.draw(canon, xPos, yPos, canonWidth / 2, canonCenterRatio * canonHeight, canonWidth, canonHeight, 1, 1, degree);
        // Here is texture width and height and not ratio height and width
        batch.end();
        // The flash shows only during the first 0.5 seconds after a volley and only while bombs
        // are in flight.
        if (muzzleAnimation != null && enemyBombs.size != 0 && muzzleTimer <= 0.5f) {
            muzzleAnimation.render(batch, delta);
        }
        float enemyLP;
        float enemyMaxLP;
        // The bar's width in world units is lives times 50 divided by the maximum, so a full
        // normal-lives boss fills the 50-wide outline. For example, 10 of 20 lives gives 25. In
        // laser mode the maximum is fixed at 500.
        if (GameManager.INSTANCE.getSpaceShipId() == 2) {
            enemyLP = enemyShips.get(0).getLaserBeamLives() * 50;
            enemyMaxLP = 500;
        } else {
            enemyLP = enemyShips.get(0).getLives() * 50;
            enemyMaxLP = lives;
        }
        float enemyHealthPoint = (enemyLP / enemyMaxLP);

        if (enemyShips.size != 0 && renderer != null && camera != null) {
            // Clamps the green channel, since repeated decrements can push it below 0.
            if (changeColor <= 0) {
                changeColor = 0;
            }
            //Draw the healthbar using the shape renderer
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(new Color(251f / 255f, changeColor / 255f, 52f / 255f, 1));
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, enemyHealthPoint, 2);
            renderer.end();

            // Draw the outline of the healthbar using the shape renderer
            renderer.setProjectionMatrix(camera.combined);
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.BLACK);
            renderer.rect(35, -6 + GameConfig.WORLD_HEIGHT, 50, 2);
            renderer.end();
        }
    }

    @Override
    public void createEnemyObjects() {
        if (enemyShips.size == 0) {
            SparrowBossShip enemyShip = new SparrowBossShip();
            enemyShip.setTexture(boss1Atlas);
            enemyShip.setLives(lives);
            float xPos1 = 16.25f;
            float yPos = GameConfig.WORLD_HEIGHT + 107f;
            enemyShip.setPosition(xPos1, yPos);
            enemyShip.setOriginalX(xPos1);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 64.200005f);

            enemyShips.add(enemyShip);
            stage.addActor(enemyShip);

            if (GameManager.INSTANCE.getVibration()) {
                Gdx.input.vibrate(300);
            }
            screenShaker.shake(0.5f);


        }
    }

    @Override
    public void removeFinishedEnemyObjectExplosions() {
        // Finished explosions go back to the explosion pool and leave the render list.
        if (explosions == null) {
            return;
        }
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
        // Cancels both timers first so no volley or ray fires into a disposed wave.
        bombTask.cancel();
        rayTask.cancel();
        if (renderer != null) {
            renderer.dispose();
            renderer = null;
        }
        enemyShips.clear();
        // Returns active explosions to the pool before the list itself is cleared.
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();
    }


    @Override
    public void removeEnemyObject(MeteoraActor removeParamObject) {
        if (removeParamObject != null) {
            enemyShips.removeValue((SparrowBossShip) removeParamObject, false);
            removeParamObject.remove();
            generateEnemyExplosionEffect(removeParamObject);
        }
    }

    private void generateEnemyExplosionEffect(MeteoraActor removeParamObject) {
        BossEnemyExplosionAnimation enemyExplosion = explosionPool.obtain();
        // Offsets the explosion from the boss centre by fixed amounts before initialising its
        // frames. The effect adds 300 points, a 1-second vibration if enabled, and a 1.3-second
        // screen shake.
        enemyExplosion.setPosition(removeParamObject.getX() + removeParamObject.getWidth() / 2 - 210, removeParamObject.getY() + removeParamObject.getHeight() / 2 - 232);
        enemyExplosion.init(explosionFrames);
        explosions.add(enemyExplosion);
        if (GameManager.INSTANCE.getVibration()) {
            Gdx.input.vibrate(1000);
        }
        GameManager.INSTANCE.incrementScore(300);
        screenShaker.shake(1.3f);
    }

    @Override
    public boolean isWaveFinished() {
        // Requires at least 10 seconds since the wave began, no boss left, and more than 2 seconds
        // since the boss disappeared.
        return enemyWaitingTime >= 10 && isEnemyObjectsEmpty() && delayTime > 2;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        // Returns the live internal lists, not copies, so callers see and affect the same arrays
        // this wave uses.
        return enemyShips;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyBombs() {
        return enemyBombs;
    }

    /**
     * Applies one lightning hit to the boss. Returns true when no boss exists or the lives that the
     * hit lowered have reached 0: the laser lives with ship id 2, the normal lives otherwise.
     */
    public boolean lightningHit() {
        if (enemyShips != null && enemyShips.size != 0) {
            if (GameManager.INSTANCE.getSpaceShipId() == 2) {
                enemyShips.get(0).setLaserBeamLives(enemyShips.get(0).getLaserBeamLives() - 1);
            } else {
                enemyShips.get(0).setLives(enemyShips.get(0).getLives() - 1);
            }

            if ((GameManager.INSTANCE.getSpaceShipId() == 2 ? enemyShips.get(0).getLaserBeamLives() : enemyShips.get(0).getLives()) <= 0) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }
}
