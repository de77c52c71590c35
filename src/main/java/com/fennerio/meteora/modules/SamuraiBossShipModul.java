/*
 * Runs a single boss wave: one boss is spawned above the screen, and on a timer it fires a pair of
 * ray animations from its center. When the red ray ends, fourteen shuriken shots scatter at random
 * angles and bounce off the screen edges until decrementSurikenLives reports true. update advances
 * the timers, ray lifecycles and bomb pruning, and render draws pooled explosions and a health bar
 * whose color shifts as the boss loses life. lightningHit damages the boss and removeEnemyObject
 * destroys it. Which life counter is used depends on the spaceship id in GameManager: id 2 uses
 * laser-beam lives, any other id uses regular lives.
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
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.BossEnemyExplosionAnimation;
import com.fennerio.meteora.animations.EnergyRayAnimation;
import com.fennerio.meteora.animations.RedEnergyRayAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.SurikenShot;
import com.fennerio.meteora.singleenemies.SamuraiBossShip;

public class SamuraiBossShipModul implements EnemyWave {
    /**
     * Only index 0 is ever read, and createEnemyObjects adds only while this is empty, so it holds
     * at most one boss.
     */
    private Array<SamuraiBossShip> enemyShips = new Array<>();
    private Array<SurikenShot> enemyBombs = new Array<>();
    /**
     * Shots removed in removePassedEnemyBombs or removeBomb are freed into this pool.
     */
    private Pool<SurikenShot> enemyBombsPool = Pools.get(SurikenShot.class, 30);
    private Pool<BossEnemyExplosionAnimation> explosionPool = Pools.get(BossEnemyExplosionAnimation.class, 2);
    private Array<BossEnemyExplosionAnimation> explosions = new Array<>();
    private EnergyRayAnimation energyRayAnimation;
    private RedEnergyRayAnimation redEnergyRayAnimation;
    private int lives;
    /**
     * Starts at the constructor argument and then accumulates delta; createRayAnimation fires at 4
     * or more and resets it to 0.
     */
    private float waitingTimeBetweenShots;
    private float bombSpeed;
    private Stage stage;
    private float degree;
    private TextureAtlas explosionFrames;
    private TextureAtlas boss1Atlas;
    private TextureAtlas gamePlayAtlas;
    /**
     * Accumulates delta on every update from the start of the wave; it gates the first ray (7 or
     * more) and the end of the wave (10 or more).
     */
    private float enemyWaitingTime;
    /**
     * Green channel of the health bar on a 0–255 scale with red 251 and blue 52, so lowering it
     * from 176 shifts the bar from orange toward red; render clamps it at 0.
     */
    private float changeColor=176;
    private boolean secondEffect;
    private ShapeRenderer renderer;
    private OrthographicCamera camera;
    /**
     * Last seen value of the active life counter; update compares against it so that each drop
     * lowers changeColor once.
     */
    private int previousLifePoint;
    /**
     * Grows only while no boss exists; isWaveFinished needs it above 4.
     */
    private float delayTime;
    private ScreenShaker screenShaker;

    private final TextureAtlas redRayTexture;
    private final TextureAtlas energyRayTexture;
    /**
     * The int speed is stored as a float and becomes each shuriken's speed.
     */
    public SamuraiBossShipModul(MeteoraGame game, Stage stage, int lives, int speed, float waitingTimeBetweenShots, ShapeRenderer renderer, OrthographicCamera camera, ScreenShaker screenShaker) {
        this.lives = lives;
        this.screenShaker = screenShaker;
        this.renderer = renderer;
        this.camera = camera;
        this.waitingTimeBetweenShots = (float)waitingTimeBetweenShots;
        this.bombSpeed = speed;
        this.stage = stage;
        this.explosionFrames = game.getAssetManager().get("boss_enemy_explosion/boss_enemy_explosion.atlas");
        this.boss1Atlas = game.getAssetManager().get(AssetDescriptors.SAMURAI_BOSS_ENEMY);
        this.gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        redRayTexture =  game.getAssetManager().get(AssetDescriptors.DEEP_RED_ENERGY_RAY);
        energyRayTexture = game.getAssetManager().get(AssetDescriptors.ENERGY_RAY);
    }

    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        // Bombs are pruned first, so shots that left the screen on the previous frame are bounced
        // or removed before anything new spawns.
        removePassedEnemyBombs();
        // In laser mode each detected drop costs a fixed 0.44, no matter how many laser lives were
        // lost in that frame.
        if (enemyShips.size != 0 && GameManager.INSTANCE.getSpaceShipId() == 2) {
            if (enemyShips.size != 0 && enemyShips.get(0).getLaserBeamLives() < previousLifePoint) {
                changeColor -= 0.44f;
                previousLifePoint = enemyShips.get(0).getLaserBeamLives();
            }
        } else {
            if (enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
                // One step is 176 divided by starting lives. With lives 40, each drop lowers green
                // by 4.4, so it reaches 0 after 40 single-life drops.
                changeColor -= 176f / lives;
                previousLifePoint = enemyShips.get(0).getLives();
            }
        }

        // Time only counts up while the boss is absent, before it spawns or after it is destroyed.
        if (isEnemyObjectsEmpty()) { // initial delay
            this.delayTime += delta;
        }

        if (!victory) {
            this.waitingTimeBetweenShots += delta;
        }

        if (!victory && enemyShips.size != 0 && !GameManager.INSTANCE.isGameOver()) {
            createRayAnimation(delta);
        }

        // Keeps the boss drawn above other actors added to the stage.
        updateZScore();

        // When the red ray ends it is detached and the shuriken burst is spawned. Until then it
        // follows the boss center and stays topmost.
        if (redEnergyRayAnimation != null && enemyShips.size != 0 && !GameManager.INSTANCE.isGameOver()) {
            if(redEnergyRayAnimation.isFinished()) {
                redEnergyRayAnimation.remove();
                redEnergyRayAnimation = null;

                createBombs();
            } else if (!victory && enemyShips.size != 0) {
                redEnergyRayAnimation.setZIndex(Integer.MAX_VALUE);

                redEnergyRayAnimation.update(
                        enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2,
                        enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2
                );
            }
        }

        // The energy ray is simply detached when it finishes and spawns nothing.
        if (energyRayAnimation != null && enemyShips.size != 0 && !GameManager.INSTANCE.isGameOver()) {
            if(energyRayAnimation.isFinished()) {
                energyRayAnimation.remove();
                energyRayAnimation = null;
            } else if (!victory && enemyShips.size != 0) {
                energyRayAnimation.setZIndex(Integer.MAX_VALUE);

                energyRayAnimation.update(
                        enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2,
                        enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2
                );
            }
        }

        // The boss is held still for as long as the energy ray exists and may move again once it
        // is cleared.
        if (energyRayAnimation != null) {
            if (enemyShips.size != 0) {
                enemyShips.get(0).setStopMoving(true);
            }
        } else {
            if (enemyShips.size != 0) {
                enemyShips.get(0).setStopMoving(false);
            }
        }

        this.enemyWaitingTime += delta;
    }

    private void createBombs() {

        // No burst is created while paused or after game over. Such a red ray is still discarded,
        // so that volley is lost.
        if (enemyShips.size != 0 && !GameManager.INSTANCE.isGameOver() && !GameManager.INSTANCE.getGameState().isPaused()) {
            for (int i = 0; i < 14; i++) {
                // Each of the 14 shots gets an independent whole-degree angle from 0 to 359
                // inclusive.
                int srand = MathUtils.random(0, 359);

                SurikenShot surikenShot = new SurikenShot();
                surikenShot.setTexture(this.boss1Atlas);
                surikenShot.setSpeed(this.bombSpeed);
                surikenShot.setDegree(srand);
                // Spawned at the boss center, shifted 4 units left and down.
                surikenShot.setPosition(
                        enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - 4,//-width
                        enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - 4
                );

                enemyBombs.add(surikenShot);
                stage.addActor(surikenShot);
            }

            // Raises the boss above the shots that were just added to the stage.
            enemyShips.get(0).setZIndex(Integer.MAX_VALUE);
        }
    }

    private void createRayAnimation(float delta) {
        // Both gates must hold. With a starting waiting time of 0, the first volley fires at about
        // 7 seconds, and later volleys follow 4 seconds apart.
        if (waitingTimeBetweenShots >= 4 && enemyWaitingTime >= 7) {
            SamuraiBossShip samuraiBossShip = enemyShips.get(0);

            //red ray
            this.redEnergyRayAnimation = new RedEnergyRayAnimation();
            this.redEnergyRayAnimation.setTexture(redRayTexture);
            this.redEnergyRayAnimation.update(
                    samuraiBossShip.getX() + samuraiBossShip.getWidth() / 2,
                    samuraiBossShip.getY() + samuraiBossShip.getHeight() / 2
            );
            stage.addActor(this.redEnergyRayAnimation);

            //energy ray
            this.energyRayAnimation = new EnergyRayAnimation();
            this.energyRayAnimation.setTexture(energyRayTexture);
            this.energyRayAnimation.update(
                    samuraiBossShip.getX() + samuraiBossShip.getWidth() / 2,
                    samuraiBossShip.getY() + samuraiBossShip.getHeight() / 2
            );
            stage.addActor(this.energyRayAnimation);

            // Resetting here starts the 4-second spacing from the moment of firing.
            waitingTimeBetweenShots = 0;
        }
    }

    private void updateZScore() {
        for (SamuraiBossShip enemyShip : enemyShips) {
            enemyShip.setZIndex(Integer.MAX_VALUE);
        }
    }

    private void removePassedEnemyBombs() {
        if (this.enemyBombs.size > 0) {
            for (SurikenShot surikenShot : this.enemyBombs) {
                // A shot is out vertically when it lies wholly below 0 or starts above
                // WORLD_HEIGHT. If it still has lives left, it reverses its vertical direction
                // instead of being removed.
                if (surikenShot.getY() + surikenShot.getHeight() < 0 || surikenShot.getY() > GameConfig.WORLD_HEIGHT) {
                    if (surikenShot.decrementSurikenLives()) {
                        this.enemyBombs.removeValue(surikenShot, true);
                        surikenShot.remove();
                        this.enemyBombsPool.free(surikenShot);
                    } else {
                        surikenShot.flipDirectionY();
                    }
                }

                // Horizontal bounds are fixed at -6 and 120. A shot outside both vertically and
                // horizontally in one frame is decremented twice.
                if (surikenShot.getX() < -6 || surikenShot.getX() > 120) {
                    if (surikenShot.decrementSurikenLives()) {
                        this.enemyBombs.removeValue(surikenShot, true);
                        surikenShot.remove();
                        this.enemyBombsPool.free(surikenShot);
                    } else {
                        surikenShot.flipDirectionX();
                    }
                }
            }
        }
    }

    @Override
    public void removeBomb(MeteoraActor actor) {
        if (actor != null) {
            // Removal matches by identity, and the shot is returned to the pool and detached from
            // the stage.
            this.enemyBombs.removeValue((SurikenShot)actor, true);
            this.enemyBombsPool.free((SurikenShot) actor);
            actor.remove();
        }
    }

    @Override
    public void render(SpriteBatch batch, float delta) {
        if (enemyWaitingTime <= 2) {
            batch.begin();
            batch.end();
        }

        for (BossEnemyExplosionAnimation explosion : explosions) {
            explosion.render(batch, delta);
        }

        if (enemyShips.size != 0 && renderer != null && camera != null) {
            float start;
            float end;
            if (GameManager.INSTANCE.getSpaceShipId() == 2) {
                // In laser mode the bar width is laser-beam lives times 50 divided by 400, so 8
                // laser lives give a width of 1.
                start = enemyShips.get(0).getLaserBeamLives() * 50;
                end = 8 * 50;
            } else {
                // Here end equals starting lives. With 40 lives and 20 left the width is 20*50/40
                // = 25, half of the 50-unit outline drawn below.
                start = enemyShips.get(0).getLives() * 50;
                end = lives;
            }
            float percentage = start / end;

            // Clamped so the color component never goes negative after repeated drops.
            if (changeColor <=0) {
                changeColor =0;
            }
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(new Color(251/255f, changeColor/255f, 52/255f, 1));
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, percentage, 2);
            renderer.end();

            renderer.setProjectionMatrix(camera.combined);
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.BLACK);
            // The outline is always 50 units wide, matching the filled bar at full regular health.
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, 200/4, 2);
            renderer.end();
        }
    }

    @Override
    public void createEnemyObjects() {
        if (this.enemyShips.size == 0) {
            SamuraiBossShip samuraiBossShip = new SamuraiBossShip();
            samuraiBossShip.setTexture(boss1Atlas);
            samuraiBossShip.setLives(this.lives);
            // Seeding from the active counter means the first update after spawning sees no drop
            // and leaves the color unchanged.
            previousLifePoint = GameManager.INSTANCE.getSpaceShipId() == 2 ? samuraiBossShip.getLaserBeamLives() : this.lives;
            // Spawns 112 units above the top edge, with a target of 84 units below it.
            samuraiBossShip.setPosition(
                    23f,
                    GameConfig.WORLD_HEIGHT + 56 * 2);
            samuraiBossShip.setOriginalX(23f);
            samuraiBossShip.setTargetY(GameConfig.WORLD_HEIGHT - (56 * 1.5f));
            enemyShips.add(samuraiBossShip);
            stage.addActor(samuraiBossShip);

            // Vibration runs only when the game setting allows it.
            if (GameManager.INSTANCE.getVibration()) {
                Gdx.input.vibrate(300);
            }

            this.screenShaker.shake(0.5f);
        }
    }

    @Override
    public void removeFinishedEnemyObjectExplosions() {
        Array<BossEnemyExplosionAnimation> explosions = this.explosions;

        if (explosions == null) {
            return;
        }

        // Finished explosions go back to the pool and leave the render list.
        for(BossEnemyExplosionAnimation bossEnemyExplosionAnimation : explosions) {
            if (bossEnemyExplosionAnimation.isAnimationFinished()) {
                this.explosionPool.free(bossEnemyExplosionAnimation);
                this.explosions.removeValue(bossEnemyExplosionAnimation, true);
            }
        }
    }

    @Override
    public boolean isEnemyObjectsEmpty() {
        return this.enemyShips.size == 0;
    }

    @Override
    public void dispose() {
        enemyShips.clear();
        // Explosions are freed to the pool before the list is cleared, because clearing first
        // would leave nothing to free.
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();
    }

    @Override
    public void removeEnemyObject(MeteoraActor enemyObject) {
        if (enemyObject != null) {
            // Uses equals rather than identity to find the boss.
            this.enemyShips.removeValue((SamuraiBossShip) enemyObject, false);
            enemyObject.remove();

            // Both rays are discarded, so a pending red ray can no longer spawn a burst after the
            // boss is gone.
            if (this.energyRayAnimation != null) {
                this.energyRayAnimation.remove();
                this.energyRayAnimation = null;
            }

            if (this.redEnergyRayAnimation != null) {
                this.redEnergyRayAnimation.remove();
                this.redEnergyRayAnimation = null;
            }

            // The explosion is placed using the boss's position before removal from the stage.
            generateEnemyExplosionEffect(enemyObject);
        }
    }

    private void generateEnemyExplosionEffect(MeteoraActor enemyObject) {
        BossEnemyExplosionAnimation bossEnemyExplosion = explosionPool.obtain();

        // Centers a 420 by 464 explosion on the boss: x is the center minus 210 and y is the
        // center minus 232.
        bossEnemyExplosion.setPosition(
                enemyObject.getX() + enemyObject.getWidth() / 2 - 420/2,
                enemyObject.getY() + enemyObject.getHeight() / 2 - 464/2
        );

        bossEnemyExplosion.init(explosionFrames);

        explosions.add(bossEnemyExplosion);

        if (GameManager.INSTANCE.getVibration()) {
            Gdx.input.vibrate(1000);
        }

        // Destroying the boss adds 300 to the score.
        GameManager.INSTANCE.incrementScore(300);

        this.screenShaker.shake(1.3f);
    }

    @Override
    public boolean isWaveFinished() {
        // The wave ends only after 10 seconds in total, with no boss present and more than 4
        // seconds spent without one.
        return (enemyWaitingTime >= 10) && isEnemyObjectsEmpty() && this.delayTime > 4;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return this.enemyShips;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyBombs() {
        return this.enemyBombs;
    }

    /**
     * Deals one point of damage to the active counter and reports whether it has reached 0 or
     * less; it returns true when there is no boss. For example, with 1 regular life left, the
     * counter becomes 0 and the method returns true.
     */
    public boolean lightningHit() {
        Array<SamuraiBossShip> samuraiBossShips = this.enemyShips;
        if (samuraiBossShips == null || samuraiBossShips.size == 0) {
            return true;
        }

        if (GameManager.INSTANCE.getSpaceShipId() == 2) {
            this.enemyShips.get(0).setLaserBeamLives(this.enemyShips.get(0).getLaserBeamLives() - 1);
        } else {
            this.enemyShips.get(0).setLives(this.enemyShips.get(0).getLives() - 1);
        }
        // The result checks the same counter that was decremented.
        if (GameManager.INSTANCE.getSpaceShipId() == 2) {
            return this.enemyShips.get(0).getLaserBeamLives() <= 0;
        }
        return this.enemyShips.get(0).getLives() <= 0;
    }
}
