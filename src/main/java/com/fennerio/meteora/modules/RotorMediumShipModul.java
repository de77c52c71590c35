/*
 * Runs a single boss encounter: it spawns one rotor ship above the screen, drives its timed
 * lightning attack, draws its health bar and plays its death explosion. Two repeating timers drive
 * the attack: the charge visual appears first, and one second later the lightning strike with its
 * muzzle and core visuals follows, each guarded so only one is live at a time. update, called each
 * frame, moves those visuals onto ship 0, drops finished ones and tracks lost lives to fade the
 * bar's colour, while render draws explosions and the bar. collideWithEnemyLightning tests the
 * player's stored position against the active strike, and removeEnemyObject ends the attack and
 * starts the explosion.
 */
package com.fennerio.meteora.modules;

import static com.fennerio.meteora.config.GameConfig.WORLD_HEIGHT;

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
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyLaserSphere;
import com.fennerio.meteora.singleenemies.RotorMediumEnemyShip;

public class RotorMediumShipModul implements EnemyWave {

    private Array<RotorMediumEnemyShip> enemyShips;
    private Array<EnemyLaserSphere> enemyBombs;
    private Pool<EnemyLaserSphere> enemyBombsPool;
    private Pool<BossExplosionAnimation> explosionPool;
    private Array<BossExplosionAnimation> explosions;
    private float bombProbability;
    private float bombSpeed;
    private TextureAtlas explosionFrames;
    private Stage stage;
    private float enemyWaitingTime;
    /**
     * Green channel, on a 0–255 scale, of the health bar fill; it starts at 176, falls with each
     * observed life loss and is clamped at 0 in render.
     */
    private float changeColor = 176;
    private int lives;
    /**
     * Life count seen at the last observed drop: laser-beam lives when spaceShipId is 2, normal
     * lives otherwise. It is reset when the ship spawns so the first hit is detected.
     */
    private int previousLifePoint;
    private ShapeRenderer renderer;
    private OrthographicCamera camera;
    private ScreenShaker screenShaker;
    /**
     * Latest player state handed in by update. collideWithEnemyLightning reads the position, the
     * timer callbacks read victory, and createEnemyObjects reads isSpaceShipAlive.
     */
    private float spaceShipX;
    private float spaceShipY;
    private boolean isSpaceShipAlive;
    private boolean victory;
    private TextureAtlas boss1Atlas;
    private LightningChargeAnimation lightningChargeAnimation;
    private LightningEffectAnimation lightningEffectAnimation;
    private LightningMuzzleAnimation lightningMuzzleAnimation;
    private LightningCoreAnimation lightningCoreAnimation;
    private TextureAtlas gamePlayAtlas;
    private TextureAtlas lightningEffectAtlas;
    /**
     * Read once at construction; the value 2 switches update, render and createEnemyObjects to the
     * laser-beam life pool.
     */
    private final int spaceShipId;

    /**
     * Kept so dispose can cancel the two repeating schedules.
     */
    private Timer.Task bombTask;
    private Timer.Task chargeTask;

    public RotorMediumShipModul(MeteoraGame game, Stage stage, int lives, int bombSpeed, float bombProbability,
                                  ShapeRenderer renderer, OrthographicCamera camera, ScreenShaker screenShaker) {
        this.enemyShips = new Array<RotorMediumEnemyShip>();
        this.enemyBombs = new Array<EnemyLaserSphere>();
        // Pools.get returns the pool shared game-wide for that class; the second argument caps how
        // many freed objects it retains.
        this.enemyBombsPool = Pools.get(EnemyLaserSphere.class, 5);
        this.explosionPool = Pools.get(BossExplosionAnimation.class, 10);
        this.explosions = new Array<BossExplosionAnimation>();
        this.lives = lives;
        this.camera = camera;
        this.screenShaker = screenShaker;
        this.renderer = renderer;
        this.bombProbability = bombProbability;
        this.bombSpeed = bombSpeed;
        this.stage = stage;
        this.explosionFrames = game.getAssetManager().get("boss_explosion/boss_explosion.atlas");
        this.boss1Atlas = game.getAssetManager().get(AssetDescriptors.ROTOR_MEDIUM_ENEMY_SHIP);
        this.gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        this.lightningEffectAtlas = game.getAssetManager().get(AssetDescriptors.LIGHTNING_EFFECT);
        this.spaceShipId = GameManager.INSTANCE.getSpaceShipId();

        // First strike after 6 seconds, then every 7; the charge task below starts at 5 with the
        // same period, so the charge visual leads each strike by one second.
        bombTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                createNewBombs();
            }
        }, 6, 7);

        chargeTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                createCharge();
            }
        }, 5, 7);
    }

    /**
     * Timer callback that starts the charge visual at the ship's centre, 2 units lower. It does
     * nothing if a charge is already playing, no ship exists, the victory flag last stored by
     * update is set, or the game is paused.
     */
    private void createCharge() {

        if(lightningChargeAnimation == null && enemyShips.size != 0 && !victory
                && !GameManager.INSTANCE.getGameState().isPaused()) {
            lightningChargeAnimation = new LightningChargeAnimation();
            lightningChargeAnimation.setTexture(lightningEffectAtlas);
            lightningChargeAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2,
                    enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - 2);
            stage.addActor(lightningChargeAnimation);
        }
    }

    /**
     * Game over or victory detaches all four lightning visuals first. Each remaining visual is
     * then dropped if finished, or otherwise moved to follow ship 0. victory and isSpaceShipAlive
     * are stored only after this, for the timer callbacks and createEnemyObjects to read later.
     */
    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {

        removePassedEnemyBombs();
        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;

        if(GameManager.INSTANCE.isGameOver() || victory) {
            if(lightningChargeAnimation != null) {
                lightningChargeAnimation.remove();
                lightningChargeAnimation = null;
            }

            if(lightningEffectAnimation != null) {
                lightningEffectAnimation.remove();
                lightningEffectAnimation = null;
            }

            if(lightningCoreAnimation != null) {
                lightningCoreAnimation.remove();
                lightningCoreAnimation = null;
            }

            if(lightningMuzzleAnimation != null) {
                lightningMuzzleAnimation.remove();
                lightningMuzzleAnimation = null;
            }
        }

        // Nulling a finished charge is what lets createCharge start the next one.
        if(lightningChargeAnimation != null && lightningChargeAnimation.isAnimationFinished()) {
            lightningChargeAnimation.remove();
            lightningChargeAnimation = null;
        }

        if(lightningChargeAnimation != null && enemyShips.size != 0) {
            lightningChargeAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2,
                    enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - 2);
        }

        // Nulling the finished strike re-arms createNewBombs and stops collideWithEnemyLightning
        // from reporting hits.
        if(lightningEffectAnimation != null && lightningEffectAnimation.isAnimationFinished()) {
            lightningEffectAnimation.remove();
            lightningEffectAnimation = null;
        }

        if(lightningEffectAnimation != null && enemyShips.size != 0) {
            lightningEffectAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 + 2,
                    enemyShips.get(0).getY() + 5);
        }

        if(lightningMuzzleAnimation != null && lightningMuzzleAnimation.isAnimationFinished()) {
            lightningMuzzleAnimation.remove();
            lightningMuzzleAnimation = null;
        }

        if(lightningMuzzleAnimation != null && enemyShips.size != 0) {
            lightningMuzzleAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2,
                    enemyShips.get(0).getY());
        }

        if(lightningCoreAnimation != null && lightningCoreAnimation.isAnimationFinished()) {
            lightningCoreAnimation.remove();
            lightningCoreAnimation = null;
        }

        if(lightningCoreAnimation != null && enemyShips.size != 0) {
            lightningCoreAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2,
                    enemyShips.get(0).getY());
        }

        this.victory = victory;
        this.isSpaceShipAlive = isSpaceShipAlive;

        // Each detected drop lowers the green channel by a fixed step sized so a full pool reaches
        // 0: 200 laser lives × 0.88 = 176, or with lives 8 each step is 176 / 8 = 22. Only one
        // step is taken per frame, however many lives were lost.
        if(enemyShips.size != 0 && spaceShipId == 2) {
            if(enemyShips.size != 0 && enemyShips.get(0).getLaserBeamLives() < previousLifePoint) {
                changeColor -= 0.88F;
                previousLifePoint = enemyShips.get(0).getLaserBeamLives();
            }
        } else
            if(enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
            changeColor -= (176f / lives);
            previousLifePoint = enemyShips.get(0).getLives();
        }

        enemyWaitingTime += delta;

        // delayTime grows only while no ship exists; isWaveFinished waits for it to pass 4
        // seconds.
        if(isEnemyObjectsEmpty())
            delayTime += delta;

        updateZScore();

    }

    /**
     * Setting Integer.MAX_VALUE moves each ship to the end of its parent's children, so it draws
     * above lightning actors added to the stage after it. It runs from both update and render, so
     * visuals added later are overtaken each frame.
     */
    private void updateZScore() {
        for(RotorMediumEnemyShip rotorMediumShip : enemyShips) {
            if(rotorMediumShip != null) {
                rotorMediumShip.setZIndex(Integer.MAX_VALUE);
            }
        }
    }

    private float degree;
    private boolean secondEffect;

    /**
     * Timer callback for the lightning strike, under the same guards as createCharge. It adds the
     * effect, muzzle and core visuals together at the ship's bottom centre; the effect is placed 2
     * units right and 5 up.
     */
    private void createNewBombs() {

        if(lightningEffectAnimation == null && enemyShips.size != 0 && !victory
                && !GameManager.INSTANCE.getGameState().isPaused()) {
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

    /**
     * Frees each laser sphere that has left the play area back to the pool and detaches it from
     * the stage. It counts as gone when y minus height is below 0, y is above WORLD_HEIGHT, x is
     * left of -8, or its right edge is past 120.
     */
    private void removePassedEnemyBombs() {
        if(enemyBombs.size > 0) {
            if(enemyBombs.size > 0) {
                for (EnemyLaserSphere enemyBomb : enemyBombs) {
                    if(enemyBomb.getY() - enemyBomb.getHeight() < 0 || enemyBomb.getY() > WORLD_HEIGHT || enemyBomb.getX() < -8 || enemyBomb.getX() + enemyBomb.getWidth() > 120) {
                        enemyBombs.removeValue(enemyBomb, true);
                        enemyBomb.remove();
                        enemyBombsPool.free(enemyBomb);
                    }
                }
            }
        }
    }

    /**
     * The cast requires actor to be an EnemyLaserSphere; null is ignored.
     */
    @Override
    public void removeBomb(MeteoraActor actor) {
        if(actor != null) {
            enemyBombs.removeValue((EnemyLaserSphere) actor, true);
            enemyBombsPool.free((EnemyLaserSphere) actor);
            actor.remove();
        }
    }

    /**
     * Explosions are drawn directly with the batch rather than by the stage, because
     * generateEnemyExplosionEffect never adds them as actors.
     */
    @Override
    public void render(SpriteBatch batch, float delta) {
        for(BossExplosionAnimation bossExplosionAnimation : explosions) {
            bossExplosionAnimation.render(batch, delta);
        }

        updateZScore();

        if(enemyShips.size != 0 && renderer != null && camera != null) {

            float currentHP;
            float allHP;
            float result;

            // Both branches scale to a bar 50 units wide at full health: 200 × 50 / 200 = 50. With
            // lives 8 and 3 left, the width is 3 × 50 / 8 = 18.75.
            if(spaceShipId == 2) {
                currentHP = enemyShips.get(0).getLaserBeamLives() * 50;
                allHP = 200;
            } else {
                currentHP = enemyShips.get(0).getLives() * 50;
                allHP = lives;
            }

            result = currentHP / allHP;

            // Keeps the green component from going negative once the steps run past the full pool.
            if(changeColor <= 0) {
                changeColor = 0;
            }

            // The filled bar is drawn first, then a 50 × 2 black outline at the same spot 6 units
            // below the top, so lost health shows as empty space inside the outline.
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(new Color(251f / 255, changeColor / 255, 52f / 255, 1f));
            renderer.rect(35, WORLD_HEIGHT - 6, result, 2);
            renderer.end();

            renderer.setProjectionMatrix(camera.combined);
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.BLACK);
            renderer.rect(35, WORLD_HEIGHT - 6, 50, 2);
            renderer.end();
        }
    }

    private float delayTime;

    @Override
    public void createEnemyObjects() {
        if(enemyShips.size == 0 && !isSpaceShipAlive) {
            RotorMediumEnemyShip rotorMediumEnemyShip = new RotorMediumEnemyShip();
            rotorMediumEnemyShip.setTexture(boss1Atlas);
            rotorMediumEnemyShip.setLives(lives);
            rotorMediumEnemyShip.setPosition(37.5f, WORLD_HEIGHT + 93.30F);
            rotorMediumEnemyShip.setOriginalX(37.5f);
            rotorMediumEnemyShip.setTargetY(WORLD_HEIGHT - 46.65F);

            rotorMediumEnemyShip.setLaserBeamLives(200);
            previousLifePoint = spaceShipId == 2 ? 200 : lives;

            enemyShips.add(rotorMediumEnemyShip);
            stage.addActor(rotorMediumEnemyShip);
        }
    }

    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if(explosions == null)
            return;

        for(BossExplosionAnimation bossExplosionAnimation : explosions) {
            if(bossExplosionAnimation.isAnimationFinished()) {
                explosionPool.free(bossExplosionAnimation);
                explosions.removeValue(bossExplosionAnimation, true);
            }
        }
    }

    @Override
    public boolean isEnemyObjectsEmpty() {
        return enemyShips.size == 0;
    }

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
     * Hit test against the active strike: the player's stored x must lie within a band as wide as
     * the effect animation and centred on the ship, and its y must be at or below the ship's y.
     * For a ship at x 30 and 40 wide with an effect 10 wide, the band runs from 45 to 55.
     */
    public boolean collideWithEnemyLightning() {
        if(enemyShips.size != 0 && lightningEffectAnimation != null) {
            float leftLightningPosition = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - lightningEffectAnimation.getWidth() / 2;
            float rightLightningPosition = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 + lightningEffectAnimation.getWidth() / 2;

            if(spaceShipY <= enemyShips.get(0).getY() && spaceShipX >= leftLightningPosition && spaceShipX <= rightLightningPosition)
                return true;
        }
        return false;
    }

    @Override
    public void removeEnemyObject(MeteoraActor actor) {
        if(actor != null) {
            enemyShips.removeValue((RotorMediumEnemyShip) actor, false);
            actor.remove();
            generateEnemyExplosionEffect(actor);

            if(lightningChargeAnimation != null) {
                lightningChargeAnimation.remove();
                lightningChargeAnimation = null;
            }

            if(lightningEffectAnimation != null) {
                lightningEffectAnimation.remove();
                lightningEffectAnimation = null;
            }

            if(lightningCoreAnimation != null) {
                lightningCoreAnimation.remove();
                lightningCoreAnimation = null;
            }

            if(lightningMuzzleAnimation != null) {
                lightningMuzzleAnimation.remove();
                lightningMuzzleAnimation = null;
            }
        }
    }

    /**
     * Places the pooled explosion so the point 81 units right of and above its origin sits on the
     * actor's centre. It then vibrates the device for 1000 ms and calls shake with 1.3.
     */
    private void generateEnemyExplosionEffect(MeteoraActor actor) {
        BossExplosionAnimation bossExplosionAnimation = explosionPool.obtain();
        bossExplosionAnimation.setPosition(actor.getX() + actor.getWidth() / 2 - 81,
                actor.getY() + actor.getHeight() / 2 - 81);
        bossExplosionAnimation.init(explosionFrames);
        explosions.add(bossExplosionAnimation);
        Gdx.input.vibrate(1000);
        screenShaker.shake(1.3f);
    }

    @Override
    public boolean isWaveFinished() {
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

}
