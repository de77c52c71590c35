/*
 * Runs a one-boss enemy wave: a red rotor ship comes down from above the screen, two repeating
 * timers start a lightning charge and then a lightning strike tied to the ship, and a health bar
 * is drawn at the top of the world. Each frame, the game loop calls update to store the player
 * position, clear or move the lightning actors and track damage. The same damage tracking fades
 * the bar's colour, and render draws pooled explosions and the bar. createEnemyObjects spawns the
 * ship, removeEnemyObject destroys it with explosion, vibration and screen shake, and
 * isWaveFinished reports the end. dispose cancels both timers.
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
import com.badlogic.gdx.utils.Timer;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.BossExplosionAnimation;
import com.fennerio.meteora.animations.LightningChargeAnimation;
import com.fennerio.meteora.animations.LightningCoreAnimation;
import com.fennerio.meteora.animations.LightningEffectAnimation;
import com.fennerio.meteora.animations.LightningMuzzleAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyLaserSphere;
import com.fennerio.meteora.singleenemies.RotorMediumEnemyShip;

public class RotorRedMediumShipModul implements EnemyWave {

    /**
     * createEnemyObjects adds a ship only when this array is empty, so it holds at most one ship.
     * All lightning placement, damage tracking and the health bar read index 0.
     */
    private Array<RotorMediumEnemyShip> enemyShips = new Array<>();
    private Array<EnemyLaserSphere> enemyBombs = new Array<>();
    private Pool<EnemyLaserSphere> enemyBombsPool = Pools.get(EnemyLaserSphere.class, 5);
    /**
     * Explosions taken from this pool stay in the explosions array until their animation finishes.
     * They are then freed back to the pool.
     */
    private Pool<BossExplosionAnimation> explosionPool = Pools.get(BossExplosionAnimation.class, 10);
    private Array<BossExplosionAnimation> explosions = new Array<>();
    private float enemyWaitingTime;
    private boolean isSpaceShipAlive;
    private boolean victory;
    /**
     * Seconds added up in update while no ship is present, including before the first spawn.
     * isWaveFinished compares it with 4.
     */
    private float delayTime;
    /**
     * Starting life count given to the ship. It is also the bar's maximum in normal mode and the
     * divisor for the colour fade.
     */
    private int lives;
    private OrthographicCamera camera;
    private ScreenShaker screenShaker;
    private float bombSpeed;
    private float bombProbability;
    private ShapeRenderer renderer;
    private float spaceShipX;
    private float spaceShipY;
    /**
     * Green channel of the bar colour, out of 255. It starts at 176 and drops with each detected
     * hit until render clamps it at 0, moving the bar from (251,176,52) toward (251,0,52).
     */
    private float changeColor = 176;
    /**
     * Last life count seen, used to detect a hit. When spaceShipId is 2 it holds laser-beam lives
     * instead.
     */
    private int previousLifePoint;
    private Stage stage;
    private TextureAtlas explosionFrames;
    private TextureAtlas boss1Atlas;
    private TextureAtlas gamePlayAtlas;
    private LightningChargeAnimation lightningChargeAnimation;
    private LightningEffectAnimation lightningEffectAnimation;
    private LightningMuzzleAnimation lightningMuzzleAnimation;
    private LightningCoreAnimation lightningCoreAnimation;
    private TextureAtlas lightningEffectAtlas;
    /**
     * Read once at construction. The value 2 switches damage tracking and the health bar to
     * laser-beam lives, with a fixed maximum of 200.
     */
    private int spaceShipId;

    /**
     * Both tasks are kept so dispose can cancel them; otherwise they would keep firing after the
     * wave ends.
     */
    private Timer.Task bombTask;
    private Timer.Task chargeTask;

    public RotorRedMediumShipModul(MeteoraGame game, Stage stage, int lives, int bombSpeed, float bombProbability,
                                   ShapeRenderer renderer, OrthographicCamera camera, ScreenShaker screenShaker) {
        this.lives = lives;
        this.camera = camera;
        this.screenShaker = screenShaker;
        this.renderer = renderer;
        this.bombProbability = bombProbability;
        this.bombSpeed = bombSpeed;
        this.stage = stage;
        explosionFrames = game.getAssetManager().get("boss_explosion/boss_explosion.atlas");
        boss1Atlas = game.getAssetManager().get(AssetDescriptors.ROTOR_MEDIUM_ENEMY_SHIP_RED);
        gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        lightningEffectAtlas = game.getAssetManager().get(AssetDescriptors.LIGHTNING_EFFECT_RED);
        spaceShipId = GameManager.INSTANCE.getSpaceShipId();
        // The strike task first fires at 6 seconds and the charge task at 5 seconds, both
        // repeating every 5 seconds. Each charge therefore starts one second before its strike.
        bombTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                createNewBombs();
            }
        }, 6, 5);
        chargeTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                createCharge();
            }
        }, 5, 5);
    }

    /**
     * Skipped if a charge is already playing, no ship exists, victory was reached or the game is
     * paused. The charge is placed at the ship's centre, 2 units lower.
     */
    private void createCharge() {
        if (lightningChargeAnimation == null && enemyShips.size != 0 && !victory &&
        !GameManager.INSTANCE.getGameState().isPaused()) {
            lightningChargeAnimation = new LightningChargeAnimation();
            lightningChargeAnimation.setTexture(lightningEffectAtlas);
            lightningChargeAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2,
                    enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - 2);
            stage.addActor(lightningChargeAnimation);
        }
    }

    /**
     * Order matters here. All lightning is cleared first on game over or victory. Each finished
     * animation is removed before any survivor is moved, so remaining actors follow the moving
     * ship. The victory parameter is used directly before the field is updated.
     */
    @Override
    public void update(float deltaTime, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        removePassedEnemyBombs();
        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;
        if (GameManager.INSTANCE.isGameOver() || victory) {
            if (lightningChargeAnimation != null) {
                lightningChargeAnimation.remove();
                lightningChargeAnimation = null;
            }
            if (lightningEffectAnimation != null) {
                lightningEffectAnimation.remove();
                lightningEffectAnimation = null;
            }
            if (lightningCoreAnimation != null) {
                lightningCoreAnimation.remove();
                lightningCoreAnimation = null;
            }
            if (lightningMuzzleAnimation != null) {
                lightningMuzzleAnimation.remove();
                lightningMuzzleAnimation = null;
            }
        }
        if (lightningChargeAnimation != null && lightningChargeAnimation.isAnimationFinished()) {
            lightningChargeAnimation.remove();
            lightningChargeAnimation = null;
        }
        if (lightningChargeAnimation != null && enemyShips.size != 0) {
            lightningChargeAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2,
                    enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - 2);
        }
        if (lightningEffectAnimation != null && lightningEffectAnimation.isAnimationFinished()) {
            lightningEffectAnimation.remove();
            lightningEffectAnimation = null;
        }
        if (lightningEffectAnimation != null && enemyShips.size != 0) {
            lightningEffectAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 + 2,
                    enemyShips.get(0).getY() + 5);
        }
        if (lightningMuzzleAnimation != null && lightningMuzzleAnimation.isAnimationFinished()) {
            lightningMuzzleAnimation.remove();
            lightningMuzzleAnimation = null;
        }
        if (lightningMuzzleAnimation != null && enemyShips.size != 0) {
            lightningMuzzleAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2,
                    enemyShips.get(0).getY());
        }
        if (lightningCoreAnimation != null && lightningCoreAnimation.isAnimationFinished()) {
            lightningCoreAnimation.remove();
            lightningCoreAnimation = null;
        }
        if (lightningCoreAnimation != null && enemyShips.size != 0) {
            lightningCoreAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2,
                    enemyShips.get(0).getY());
        }
        this.victory = victory;
        this.isSpaceShipAlive = isSpaceShipAlive;
        // Colour fade per frame in which a drop is seen, whatever its size. With lives = 10, each
        // drop subtracts 17.6, so ten single hits reach 0. In laser mode each drop subtracts 0.88,
        // so 200 single drops remove 176.
        if (enemyShips.size != 0 && spaceShipId != 2) {
            if (enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
                changeColor -= 176f / lives;
                previousLifePoint = enemyShips.get(0).getLives();
            }
        } else if (enemyShips.size != 0 && enemyShips.get(0).getLaserBeamLives() < previousLifePoint) {
            changeColor -= 0.88f;
            previousLifePoint = enemyShips.get(0).getLaserBeamLives();
        }
        enemyWaitingTime += deltaTime;
        // The wave-end delay only counts while no ship exists.
        if (isEnemyObjectsEmpty()) {
            delayTime += deltaTime;
        }
        updateZScore();
    }

    /**
     * Called from both update and render. setZIndex(Integer.MAX_VALUE) moves each ship to the end
     * of its parent's children, so it draws above lightning actors added to the stage later.
     */
    private void updateZScore() {
        for (RotorMediumEnemyShip enemyShip : enemyShips) {
            if (enemyShip != null) {
                enemyShip.setZIndex(Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Starts the lightning strike by adding the effect, muzzle and core actors at once. Only the
     * effect actor gates it, and it is blocked by the same no-ship, victory and pause conditions
     * as the charge. The effect sits 2 units right of centre and 5 units above the ship's y.
     */
    private void createNewBombs() {
        if (lightningEffectAnimation == null && enemyShips.size != 0 && !victory &&
        !GameManager.INSTANCE.getGameState().isPaused()) {
            lightningEffectAnimation = new LightningEffectAnimation();
            lightningEffectAnimation.setTexture(lightningEffectAtlas);
            lightningEffectAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 + 2,
                    enemyShips.get(0).getY() + 5);
            stage.addActor(lightningEffectAnimation);
            lightningMuzzleAnimation = new LightningMuzzleAnimation();
            lightningMuzzleAnimation.setTexture(lightningEffectAtlas);
            lightningMuzzleAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2,
                    enemyShips.get(0).getY());
            stage.addActor(lightningMuzzleAnimation);
            lightningCoreAnimation = new LightningCoreAnimation();
            lightningCoreAnimation.setTexture(lightningEffectAtlas);
            lightningCoreAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2,
                    enemyShips.get(0).getY());
            stage.addActor(lightningCoreAnimation);
        }
    }

    private void removePassedEnemyBombs() {
    }


    /**
     * Explosions are drawn with the sprite batch. The health bar is then drawn with the shape
     * renderer, but only when a ship, renderer and camera are all present.
     */
    @Override
    public void render(SpriteBatch batch, float delta) {
        for (BossExplosionAnimation explosion : explosions) {
            explosion.render(batch, delta);
        }
        updateZScore();

        if (enemyShips.size != 0 && renderer != null && camera != null) {
            float lives = 0.0f;
            float maxHealth = 0.0f;
            if (spaceShipId != 2) {
                lives = enemyShips.get(0).getLives() * 50;
                maxHealth = this.lives;
            } else {
                lives = enemyShips.get(0).getLaserBeamLives() * 50;
                maxHealth = 200;
            }
            // The bar scales to 50 units at full health, matching the outline width. For example,
            // lives = 10 with 4 left gives 4*50/10 = 20 units, and laser mode with 100 left gives
            // 5000/200 = 25 units.
            float width = (lives / maxHealth);
            if (changeColor <= 0) {
                changeColor = 0;
            }
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(new Color((float) 251 / 255, (float) changeColor / 255, (float) 52 / 255, 1));  // Set the color for the lives bar
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, width, 2);
            renderer.end();

            // The projection matrix is set just before the outline pass. The filled pass uses
            // whatever matrix the renderer already held.
            renderer.setProjectionMatrix(camera.combined);
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.BLACK);  // Set the color for the lives bar outline
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, 50, 2);
            renderer.end();
        }
    }

    @Override
    public void createEnemyObjects() {
        // Spawns only when no ship exists and the alive flag stored by the last update is false.
        if (enemyShips.size == 0 && !isSpaceShipAlive) {
            RotorMediumEnemyShip rotorMediumEnemyShip = new RotorMediumEnemyShip();
            rotorMediumEnemyShip.setTexture(boss1Atlas);
            rotorMediumEnemyShip.setLives(lives);
            // The ship starts 93.3 units above the top edge and targets a y half that distance
            // below it.
            rotorMediumEnemyShip.setPosition(37.5f, GameConfig.WORLD_HEIGHT + 93.3f);
            rotorMediumEnemyShip.setOriginalX(37.5f);
            rotorMediumEnemyShip.setTargetY(GameConfig.WORLD_HEIGHT - (93.3f / 2));
            rotorMediumEnemyShip.setLaserBeamLives(200);
            // Seeds the hit detector with the counter that update will compare against.
            previousLifePoint = spaceShipId == 2 ? 200 : lives;
            enemyShips.add(rotorMediumEnemyShip);
            stage.addActor(rotorMediumEnemyShip);
        }
    }

    /**
     * Each finished explosion is freed to the pool and dropped from the list within the same pass.
     */
    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if (explosions == null) {
           return;
        }
        for (BossExplosionAnimation explosion : explosions) {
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

    /**
     * Explosions are returned to the pool before the list is cleared; clearing first would leave
     * nothing to free.
     */
    @Override
    public void dispose() {
        bombTask.cancel();
        chargeTask.cancel();
        enemyShips.clear();
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();
    }


    /**
     * Returns true when the player is at or below the ship's y and inside a band as wide as the
     * beam, centred on the ship. For example, a ship centre of 62.5 and a beam width of 20 give a
     * band from 52.5 to 72.5. It is always false when no strike is active.
     */
    public boolean collideWithEnemyLightning() {
        if (enemyShips.size != 0 && lightningEffectAnimation != null) {
            float leftSide = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 -
                    lightningEffectAnimation.getWidth() / 2;
            float rightSide = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 +
                    lightningEffectAnimation.getWidth() / 2;
            if (spaceShipY <= enemyShips.get(0).getY() && spaceShipX >= leftSide && spaceShipX <= rightSide) {
                return true;
            }
        }
        return false;
    }

    /**
     * The actor is cast to RotorMediumEnemyShip, so passing any other MeteoraActor throws
     * ClassCastException. All lightning actors are removed so none stay on screen after the ship
     * is gone.
     */
    @Override
    public void removeEnemyObject(MeteoraActor meteoraActor) {
        if (meteoraActor != null) {
            enemyShips.removeValue((RotorMediumEnemyShip) meteoraActor, false);
            meteoraActor.remove();
            generateEnemyExplosionEffect(meteoraActor);
            if (lightningChargeAnimation != null) {
                lightningChargeAnimation.remove();
                lightningChargeAnimation = null;
            }
            if (lightningEffectAnimation != null) {
                lightningEffectAnimation.remove();
                lightningEffectAnimation = null;
            }
            if (lightningCoreAnimation != null) {
                lightningCoreAnimation.remove();
                lightningCoreAnimation = null;
            }
            if (lightningMuzzleAnimation != null) {
                lightningMuzzleAnimation.remove();
                lightningMuzzleAnimation = null;
            }
        }
    }


    /**
     * The explosion is placed 81 units left of and below the ship's centre. The device vibrates
     * for 1000 milliseconds and the screen shakes with strength 1.3.
     */
    private void generateEnemyExplosionEffect(MeteoraActor meteoraActor) {
        BossExplosionAnimation explosion = explosionPool.obtain();
        explosion.setPosition(meteoraActor.getX() + meteoraActor.getWidth() / 2 - 81,
                meteoraActor.getY() + meteoraActor.getHeight() / 2 - 81);
        explosion.init(explosionFrames);
        explosions.add(explosion);
        Gdx.input.vibrate(1000);
        screenShaker.shake(1.3f);
    }

    @Override
    public void removeBomb(MeteoraActor meteoraActor) {
        // this wave has no bombs to remove
    }

    /**
     * True only after the ship is gone and more than 4 seconds of update time have passed with no
     * ship present.
     */
    @Override
    public boolean isWaveFinished() {
        return isEnemyObjectsEmpty() && delayTime > 4;
    }


    /**
     * Returns the live array itself, so callers see additions and removals as they happen.
     */
    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return enemyShips;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyBombs() {
        return enemyBombs;
    }
}
