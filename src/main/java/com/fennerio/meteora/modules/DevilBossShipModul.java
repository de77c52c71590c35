/*
 * Runs a wave with one boss ship that aims at the player, fires paired shots on a timer and shows
 * a health bar. A libGDX Timer calls createNewBombs every 0.7 s. That method reads the aim angles
 * that update last computed, so the shots follow the most recent player position. update also
 * stores the victory and alive flags that createEnemyObjects checks before it spawns the boss.
 * When the boss is removed, an explosion is queued and delayTime starts counting, and
 * isWaveFinished reports completion once that delay passes 4.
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
import com.fennerio.meteora.shots.DevilShot;
import com.fennerio.meteora.singleenemies.DevilBossShip;

public class DevilBossShipModul implements EnemyWave {

    /**
     * lives is the starting life count and also the health-bar maximum; previousLifePoint holds
     * the last counter value seen, so update can detect a drop.
     */
    private int lives, previousLifePoint, numberOfBombs;
    /**
     * degree is the boss body angle, clamped to [-40, 40]; the two spaceShip angles are unclamped
     * and measured from the left and right gun points.
     */
    private float bombSpeed, degree, delayTime, spaceShipLeftDegree, spaceShipRightDegree;
    private boolean victory;
    private boolean isSpaceShipAlive;
    private boolean secondEffect;
    private Array<DevilBossShip> enemyShips = new Array<>();
    private Array<DevilShot> enemyBombs = new Array<>();
    private ShapeRenderer renderer;
    private Pool<DevilShot> enemyBombsPool = Pools.get(DevilShot.class, 5);
    private Pool<BossEnemyExplosionAnimation> explosionPool = Pools.get(BossEnemyExplosionAnimation.class, 2);
    private Array<BossEnemyExplosionAnimation> explosions = new Array<>();
    /**
     * Green channel of the health bar on a 0–255 scale. With lives = 10, each lost life removes
     * 17.6, so it reaches 0 after 10 hits; for ship id 2 each laser hit removes 0.22, so 800 hits
     * take it from 176 to 0, matching the 800 maximum used in render.
     */
    private float changeColor = 176;
    private Stage stage;
    private OrthographicCamera camera;
    private ScreenShaker screenShaker;
    private TextureAtlas explosionFrames;
    private TextureAtlas atlas;

    private Timer.Task bombTask;
    private Timer.Task idleTask;

    public DevilBossShipModul(MeteoraGame game, Stage stage, int lives, int bombSpeed,
                              int numberOfBombs,
                              ShapeRenderer renderer,
                              OrthographicCamera camera,
                              ScreenShaker screenShaker
    ) {
        this.lives = lives;
        this.camera = camera;
        this.renderer = renderer;
        this.screenShaker = screenShaker;
        this.numberOfBombs = numberOfBombs;
        this.bombSpeed = bombSpeed;
        this.stage = stage;
        explosionFrames = game.getAssetManager().get("boss_enemy_explosion/boss_enemy_explosion.atlas");
        atlas = game.getAssetManager().get(AssetDescriptors.DEVIL_BOSS_SHIP);

        // Repeats until cancelled in dispose: the first volley fires after 5 s, then one every 0.7
        // s.
        bombTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                createNewBombs();
            }
        }, 5, 0.7f);
        idleTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
            }


        }, 4, 3);
    }

    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        // Off-screen shots are purged first so the lists below only hold live shots.
        removePassedEnemyBombs();
        if (enemyShips.size != 0) {
            // Gun points sit at 35% and 65% of the boss width on its top edge. Subtracting 90 from
            // the atan2 angle makes 0 mean the player is straight below: dx = 0 and dy > 0 give 90
            // - 90 = 0.
            float minusSpaceShipLeftX = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() * 0.35f - spaceShipX;
            float minusLeftSpaceShipY = enemyShips.get(0).getY() + enemyShips.get(0).getHeight() - spaceShipY;

            float minusSpaceShipRightX = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() * 0.65f - spaceShipX;
            float minusRightSpaceShipY = enemyShips.get(0).getY() + enemyShips.get(0).getHeight() - spaceShipY;

            spaceShipLeftDegree = (MathUtils.atan2(minusLeftSpaceShipY, minusSpaceShipLeftX) * 180 / MathUtils.PI) - 90;
            spaceShipRightDegree = (MathUtils.atan2(minusRightSpaceShipY, minusSpaceShipRightX) * 180 / MathUtils.PI) - 90;
        }
        // Ship id 2 damages a separate laser counter, so the colour fade tracks that counter
        // instead of the normal lives.
        if (enemyShips.size != 0 && GameManager.INSTANCE.getSpaceShipId() == 2) {
            if (enemyShips.size != 0 && enemyShips.get(0).getLaserBeamLives() < previousLifePoint) {
                changeColor -= 0.22f;
                previousLifePoint = enemyShips.get(0).getLaserBeamLives();
            }
        } else {
            if (enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
                changeColor -= 176f / lives;
                previousLifePoint = enemyShips.get(0).getLives();
            }
        }


        // The body stops turning once victory is set. Clamping keeps the tilt within 40 degrees
        // either side, so an angle of -65 becomes -40.
        if (enemyShips.size != 0 && !victory) {
            float minusX = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - spaceShipX;
            float minusY = enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - spaceShipY;
            degree = (MathUtils.atan2(minusY, minusX) * 180 / MathUtils.PI) - 90;
            System.out.println(degree);
            if (degree <= -40) {
                degree = -40;
            }

            if (degree >= 40) {
                degree = 40;
            }
            enemyShips.get(0).setDegree(degree);
        }


        // Kept so createEnemyObjects, which takes no arguments, can check them.
        this.victory = victory;
        this.isSpaceShipAlive = isSpaceShipAlive;

        // Counts only while no boss exists, giving the delay that isWaveFinished waits for.
        if (isEnemyObjectsEmpty()) {
            delayTime += delta;
        }

        updateZScore();
    }

    /**
     * Moves the boss to index 0 among its parent's children, so it is drawn behind the shots added
     * to the same stage later.
     */
    private void updateZScore() {
        if (enemyShips == null || enemyShips.size == 0) {
            return;
        }
        enemyShips.get(0).setZIndex(0);

    }

    private void createNewBombs() {
        // Nothing fires without a boss, after game over or while paused, but the boss is still
        // sent to the back.
        if (enemyShips.size == 0 || GameManager.INSTANCE.isGameOver() || GameManager.INSTANCE.getGameState().isPaused()) {
            updateZScore();
            return;
        }
        DevilShot enemyBomb = new DevilShot();
        enemyBomb.setTexture(atlas);
        enemyBomb.setSpeed(bombSpeed);

        // Near the centre, each shot aims at the player from its own gun point. Otherwise the
        // clamped angle is spread randomly: degree 30 gives a shot between 9 and 51 degrees.
        if (degree < 10 && degree > -10) {
            enemyBomb.setDegree(spaceShipLeftDegree);

        } else {
            enemyBomb.setDegree(degree * MathUtils.random(0.3f, 1.7f));
        }

        // The spawn point rotates with the body on a radius of a quarter of the boss width. At
        // degree 0, sin is 0 and cos is 1, so the shot starts a quarter width below 80% of the
        // boss height.
        enemyBomb.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() * 0.25f - enemyBomb.getWidth() / 2 + enemyShips.get(0).getWidth() * 0.25f * MathUtils.sinDeg(degree),
                enemyShips.get(0).getY() + enemyShips.get(0).getHeight() * 0.80f - enemyBomb.getHeight() / 2 - enemyShips.get(0).getWidth() * 0.25f * MathUtils.cosDeg(degree));
        enemyBombs.add(enemyBomb);
        stage.addActor(enemyBomb);


        // Second shot of the pair, from the 75% side, using the right gun angle.
        DevilShot enemyBomb1 = new DevilShot();
        enemyBomb1.setTexture(atlas);
        enemyBomb1.setSpeed(bombSpeed);
        if (degree < 10 && degree > -10) {
            enemyBomb1.setDegree(spaceShipRightDegree);

        } else {
            enemyBomb1.setDegree(degree * MathUtils.random(0.3f, 1.7f));
        }
        enemyBomb1.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() * 0.75f - enemyBomb.getWidth() / 2 + enemyShips.get(0).getWidth() * 0.25f * MathUtils.sinDeg(degree),
                enemyShips.get(0).getY() + enemyShips.get(0).getHeight() * 0.80f - enemyBomb.getHeight() / 2 - enemyShips.get(0).getWidth() * 0.25f * MathUtils.cosDeg(degree));

        enemyBombs.add(enemyBomb1);
        stage.addActor(enemyBomb1);
        // Re-sends the boss to the back after the two new actors were added.
        updateZScore();
    }

    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {
            for (DevilShot enemyBomb : enemyBombs) {
                // A shot counts as passed when it is fully below the bottom, above the world top,
                // or its x leaves the range -87.5 to 120.
                if (enemyBomb.getY() + enemyBomb.getHeight() < 0 ||
                        enemyBomb.getY() > GameConfig.WORLD_HEIGHT ||
                        enemyBomb.getX() < -87.5f ||
                        enemyBomb.getX() > 120f

                ) {
                    enemyBombs.removeValue(enemyBomb, true);
                    enemyBomb.remove();
                    enemyBombsPool.free(enemyBomb);
                }
            }
        }
    }

    @Override
    public void removeBomb(MeteoraActor enemyBomb) {
        // The cast means only DevilShot instances may be passed. The shot leaves the list, the
        // pool and the stage.
        if (enemyBomb != null) {
            enemyBombs.removeValue(((DevilShot) enemyBomb), true);
            enemyBombsPool.free(((DevilShot) enemyBomb));
            enemyBomb.remove();

        }
    }


    @Override
    public void render(SpriteBatch batch, float delta) {
        // Explosions are drawn before the boss check, so the death explosion keeps playing after
        // the boss is gone.
        for (BossEnemyExplosionAnimation explosion : explosions) {
            explosion.render(batch, delta);
        }
        updateZScore();
        if (enemyShips.size == 0) {
            return;
        }

        if (renderer != null && camera != null) {
            float width;
            float maxHealth;
            if (GameManager.INSTANCE.getSpaceShipId() == 2) {
                // The bar is 50 units wide at full health. For example, 4 of 10 lives gives 4 * 50
                // / 10 = 20; for ship id 2 the laser counter is divided by a fixed 800.
                width = enemyShips.get(0).getLaserBeamLives() * 50;
                maxHealth = 800;

            } else {
                width = enemyShips.get(0).getLives() * 50;
                maxHealth = lives;
            }

            float brownProgress = width / maxHealth;

            // The colour counter can go negative after repeated hits, so it is held at 0 here.
            if (changeColor <= 0) {
                changeColor = 0;
            }

            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(new Color(251 / 255f, changeColor / 255f, 52 / 255f, 1));
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, brownProgress, 2);
            renderer.end();

            // The outline is drawn with the camera projection as a 50 x 2 frame around the filled
            // part.
            renderer.setProjectionMatrix(camera.combined);
            renderer.begin(ShapeRenderer.ShapeType.Line);

            renderer.setColor(Color.BLACK);
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, 50, 2);

            renderer.end();
        }
    }

    @Override
    public void createEnemyObjects() {
        // Spawns only when no boss exists and the alive flag stored by the last update is false.
        // The boss starts 78 units above the world top, with a target y 39 below it.
        if (enemyShips.size == 0 && !isSpaceShipAlive) {
            DevilBossShip enemyShip = new DevilBossShip();
            enemyShip.setTexture(atlas);
            enemyShip.setLives(lives);
            // Starts the comparison from whichever counter this ship id damages.
            previousLifePoint = GameManager.INSTANCE.getSpaceShipId() == 2 ? enemyShip.getLaserBeamLives() : lives;
            enemyShip.setPosition(16.25f, GameConfig.WORLD_HEIGHT + 78);
            enemyShip.setOriginalX(16.25f);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT - 39);
            enemyShips.add(enemyShip);

            stage.addActor(enemyShip);
            if (GameManager.INSTANCE.getVibration()) {
                Gdx.input.vibrate(300);
            }

            // The boss arrival awards 300 points, shakes the screen and vibrates for 300 ms if
            // vibration is on.
            GameManager.INSTANCE.incrementScore(300);
            screenShaker.shake(0.5f);

        }
    }

    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if (explosions == null) {
            return;
        }
        // Finished animations go back to the pool and leave the draw list.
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
        // Cancelling both tasks keeps createNewBombs from firing after disposal. The explosions
        // are freed to the pool before their list is cleared, because clearing first would leave
        // nothing to free.
        bombTask.cancel();
        idleTask.cancel();
        enemyShips.clear();
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();
    }


    @Override
    public void removeEnemyObject(MeteoraActor enemyObject) {
        if (enemyObject != null) {
            // Passing false compares with equals instead of identity. The explosion is placed at
            // the boss's last position.
            this.enemyShips.removeValue(((DevilBossShip) enemyObject), false);
            enemyObject.remove();
            generateEnemyExplosionEffect(enemyObject);
        }
    }

    private void generateEnemyExplosionEffect(MeteoraActor enemyObject) {
        BossEnemyExplosionAnimation enemyExplosion = explosionPool.obtain();
        // The explosion is placed relative to the boss centre, shifted by fixed amounts of 210 and
        // 232.
        enemyExplosion.setPosition(enemyObject.getX() + (enemyObject.getWidth() / 2) - 210,
                enemyObject.getY() + (enemyObject.getHeight() / 2) - 232);
        enemyExplosion.init(explosionFrames);
        explosions.add(enemyExplosion);

        if (GameManager.INSTANCE.getVibration()) {
            Gdx.input.vibrate(1000);
        }

        screenShaker.shake(1.3f);
    }

    @Override
    public boolean isWaveFinished() {

        // delta accumulates in update, so the wave ends more than 4 time units after the boss
        // disappears.
        return isEnemyObjectsEmpty() && delayTime > 4;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        // Returns the internal array itself, so the caller sees later additions and removals.
        return enemyShips;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyBombs() {
        return enemyBombs;
    }

    /**
     * Returns true when there is no boss; for ship id 2 only the laser counter drops, and the
     * result is based on that counter.
     */
    public boolean lightningHit() {
        if (enemyShips == null || enemyShips.size == 0) {
            return true;
        }
        if (GameManager.INSTANCE.getSpaceShipId() == 2) {
            enemyShips.get(0).setLaserBeamLives(enemyShips.get(0).getLaserBeamLives() - 1);
        } else {
            enemyShips.get(0).setLives(enemyShips.get(0).getLives() - 1);
        }
        // The returned counter matches the one just decremented. For example, 1 remaining drops to
        // 0 and the method returns true.
        return (GameManager.INSTANCE.getSpaceShipId() == 2 ? enemyShips.get(0).getLaserBeamLives() : enemyShips.get(0).getLives()) <= 0;
    }
}
