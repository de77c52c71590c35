/*
 * Runs a single-boss enemy wave. The wave spawns one octopus boss and attacks the player with
 * timed bomb volleys and pairs of sweeping laser beams. Two libGDX timer tasks are started in the
 * constructor and fire the attacks. Each frame, update moves the beams and then retires them,
 * caches the player position and flags, and fades the health-bar colour. Render draws the boss
 * explosions and the health bar. Only the first element of enemyShips is ever consulted. The wave
 * counts as finished once the boss is gone and more than four seconds have passed in update, and
 * dispose is what cancels the timers.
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
import com.fennerio.meteora.animations.OctopusLaserBeamAnimation;
import com.fennerio.meteora.animations.OctopusMuzzleEffectAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.OctopusShot;
import com.fennerio.meteora.singleenemies.OctopusBossShip;

public class OctopusBossShipModul implements EnemyWave {
    /**
     * Copies of the flags passed to the latest update call; the timer callbacks read victory to
     * skip firing, and createEnemyObjects reads isSpaceShipAlive.
     */
    private boolean victory;
    private boolean isSpaceShipAlive;
    /**
     * Holds at most one boss, because createEnemyObjects adds one only when the list is empty;
     * every method reads index 0.
     */
    private Array<OctopusBossShip> enemyShips = new Array<OctopusBossShip>();
    /**
     * Seconds accumulated by update while no boss is present; isWaveFinished requires more than 4.
     */
    private float delayTime;
    /**
     * Removed and out-of-bounds bombs are freed back into this pool.
     */
    private Pool<OctopusShot> enemyBombsPool = Pools.get(OctopusShot.class, 20);
    private Array<OctopusShot> enemyBombs = new Array<OctopusShot>();
    private Pool<BossEnemyExplosionAnimation> explosionPool = Pools.get(BossEnemyExplosionAnimation.class, 2);
    private Array<BossEnemyExplosionAnimation> explosions = new Array<BossEnemyExplosionAnimation>();
    private int lives;
    private OrthographicCamera camera;
    private ShapeRenderer renderer;
    /**
     * Green channel of the health bar on a 0–255 scale; it starts at 176, drops with each hit, and
     * is clamped at 0 in render.
     */
    private float changeColor = 176;
    private ScreenShaker screenShaker;
    /**
     * Last life count already charged to changeColor, so each drop in the boss's lives darkens the
     * bar once.
     */
    private int previousLifePoint;
    private float bombProbability;
    private float bombSpeed;
    private Stage stage;
    private TextureAtlas explosionFrames;
    private TextureAtlas atlas;
    private float degree;
    private float spaceShipX;
    private float spaceShipY;
    private OctopusLaserBeamAnimation leftLaser;
    private OctopusMuzzleEffectAnimation muzzleEffectAnimation;
    private OctopusLaserBeamAnimation rightLaser;
    private boolean secondEffect;

    /**
     * Read once here, while lightningHit and createEnemyObjects query GameManager again on every
     * call.
     */
    private final int spaceShipId;

    /**
     * Both tasks are kept so dispose can cancel them; otherwise they would keep firing after the
     * wave ends.
     */
    private Timer.Task laserBeamTask;
    private Timer.Task bombTask;

    public OctopusBossShipModul(MeteoraGame game,
                                Stage stage,
                                int lives,
                                int speed,
                                float bombProbability,
                                ShapeRenderer renderer,
                                OrthographicCamera camera,
                                ScreenShaker screenShaker) {

        this.lives = lives;
        this.camera = camera;
        this.renderer = renderer;
        this.screenShaker = screenShaker;
        this.bombProbability = bombProbability;
        this.bombSpeed = speed;
        this.stage = stage;
        explosionFrames = game.getAssetManager().get("boss_enemy_explosion/boss_enemy_explosion.atlas");

        atlas = game.getAssetManager().get(AssetDescriptors.OCTOPUS_BOSS_SHIP);
        spaceShipId = GameManager.INSTANCE.getSpaceShipId();

        // Timer.schedule(task, delay, interval) fires the first laser pair after 3 seconds, then
        // every 4 seconds.
        laserBeamTask = Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                createNewLaserBeams();

            }
        }, 3, 4);

        // First bomb volley after 6 seconds, then one volley every second.
        bombTask = Timer.schedule(new Timer.Task(){
            @Override
            public void run() {

                createNewBombs();
            }
        }, 6, 1);

    }

    /**
     * Each volley spawns four shots, each aimed at a random whole angle from -15 to 15. Three
     * start at the boss centre and one starts near its bottom edge. Nothing fires with no boss
     * present, nor during victory, game over or pause. Each shot goes into enemyBombs for bounds
     * and collision checks and onto the stage for acting and drawing.
     */
    private void createNewBombs() {
        if (enemyShips.size != 0) {
            if (victory || GameManager.INSTANCE.isGameOver() || GameManager.INSTANCE.getGameState().isPaused()) {
                return;
            }

            OctopusShot octopusShot = new OctopusShot();
            octopusShot.setTexture(atlas);
            octopusShot.setSpeed(bombSpeed);
            octopusShot.setDegree(MathUtils.random(-15, 15));
            octopusShot.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - 3, enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - 3);
            enemyBombs.add(octopusShot);

            OctopusShot octopusShot1 = new OctopusShot();
            octopusShot1.setTexture(atlas);
            octopusShot1.setSpeed(bombSpeed);
            octopusShot1.setDegree(MathUtils.random(-15, 15));
            octopusShot1.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - 3, enemyShips.get(0).getY() + 3);
            enemyBombs.add(octopusShot1);

            OctopusShot octopusShot2 = new OctopusShot();
            octopusShot2.setTexture(atlas);
            octopusShot2.setSpeed(bombSpeed);
            octopusShot2.setDegree(MathUtils.random(-15, 15));
            octopusShot2.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - 3, enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - 3);
            enemyBombs.add(octopusShot2);

            OctopusShot octopusShot3 = new OctopusShot();
            octopusShot3.setTexture(atlas);
            octopusShot3.setSpeed(bombSpeed);
            octopusShot3.setDegree(MathUtils.random(-15, 15));
            octopusShot3.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - 3, enemyShips.get(0).getY() + enemyShips.get(0).getHeight() / 2 - 3);
            enemyBombs.add(octopusShot3);

            stage.addActor(octopusShot);
            stage.addActor(octopusShot1);
            stage.addActor(octopusShot2);
            stage.addActor(octopusShot3);
        }
    }

    /**
     * Returns true when the player's angle from the beam origin has been passed by a beam. The
     * angle is atan2 in degrees plus 90, so a player straight below the origin gives 180. One 10
     * units left and 10 below gives atan2 of 45, so 135, and the left beam (70 rising) hits once
     * it reaches 135. The right beam (290 falling) hits at or below the angle. With no boss, or
     * before all three effects exist, it returns false.
     */
    public boolean collideWithEnemyLaserBeams() {
        if (enemyShips.size != 0) {
            if (muzzleEffectAnimation == null || leftLaser == null || rightLaser == null) {
                return false;
            }

            // Same origin used to position both beams in update and createNewLaserBeams, so the
            // angle is measured from where the beams are drawn.
            float nx = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - leftLaser.getWidth() / 2;
            float ny = enemyShips.get(0).getY() - 8;

            int degree = leftLaser.getDegree();
            int degree1 = rightLaser.getDegree();
            // angle from the laser origin to the player ship, in degrees
            float curDegree = ((MathUtils.atan2(ny - spaceShipY, nx - spaceShipX)*180.0f/MathUtils.PI) + 90);
            if (degree >= curDegree) {
                return true;
            }

            if (degree1 <= curDegree) {
                return true;
            }
        }

        return false;
    }

    /**
     * Ship id 2 damages a separate laserBeamLives counter, and the kill test below reads that
     * counter for it. An empty wave reports the boss as already dead.
     */
    public boolean lightningHit() {
        if (enemyShips != null && enemyShips.size != 0) {
            if (GameManager.INSTANCE.getSpaceShipId() == 2) {
                enemyShips.get(0).setLaserBeamLives(enemyShips.get(0).getLaserBeamLives() - 1);
            } else {
                enemyShips.get(0).setLives(enemyShips.get(0).getLives() - 1);
            }


            return (GameManager.INSTANCE.getSpaceShipId() == 2 ? enemyShips.get(0).getLaserBeamLives() : enemyShips.get(0).getLives()) <= 0;
        } else {
            return true;
        }
    }

    /**
     * Removes the bomb from tracking, returns it to the pool and detaches it from the stage; the
     * cast means any actor that is not an OctopusShot throws ClassCastException.
     */
    @Override
    public void removeBomb(MeteoraActor actor) {
        if (actor != null) {
            enemyBombs.removeValue((OctopusShot) actor, true);
            enemyBombsPool.free((OctopusShot) actor);
            actor.remove();
        }
    }

    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        removePassedEnemyBombs();
        collideWithEnemyLaserBeams();

        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;

        // This teardown must run before the repositioning below, which calls enemyShips.get(0)
        // whenever a beam exists and would fail on an empty list.
        if (enemyShips.size == 0 || GameManager.INSTANCE.isGameOver()) {
            if (leftLaser != null) {
                leftLaser.remove();
                leftLaser = null;
            }

            if (rightLaser != null) {
                rightLaser.remove();
                rightLaser = null;
            }

            if (muzzleEffectAnimation != null) {
                muzzleEffectAnimation.remove();
                muzzleEffectAnimation = null;
            }
        }


        // Health bar colour fades from 176 toward 0 as damage lands. For ship id 2 each lost
        // laser-beam point removes 0.088; otherwise each lost life removes 176/lives, e.g. lives =
        // 20 gives 8.8 per hit. previousLifePoint starts at the boss's full count when it spawns.
        if (enemyShips.size != 0 && spaceShipId == 2) {
            if (enemyShips.size != 0 && enemyShips.get(0).getLaserBeamLives() < previousLifePoint) {
                changeColor -= 0.088f;
                previousLifePoint = enemyShips.get(0).getLaserBeamLives();
            }
        } else {
            if (enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
                changeColor -= 176f / lives;
                previousLifePoint = enemyShips.get(0).getLives();
            }
        }

        if (muzzleEffectAnimation != null && enemyShips.size != 0
                && !GameManager.INSTANCE.isGameOver() && !GameManager.INSTANCE.getGameState().isPaused()) {
            muzzleEffectAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - muzzleEffectAnimation.getWidth() / 2 + 2, enemyShips.get(0).getY() - muzzleEffectAnimation.getHeight() / 2);
        }

        // Beams rotate one degree per unpaused frame, so a sweep depends on frame count, not time.
        // Left goes from 70 to 160 and right from 290 to 200, 90 frames each, so both are removed
        // on the same frame.
        if (leftLaser != null && !GameManager.INSTANCE.getGameState().isPaused()) {
            leftLaser.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - leftLaser.getWidth() / 2, enemyShips.get(0).getY() - 8);
            leftLaser.setDegree(leftLaser.getDegree() + 1);
        }

        if (rightLaser != null && !GameManager.INSTANCE.getGameState().isPaused()) {
            rightLaser.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - rightLaser.getWidth() / 2, enemyShips.get(0).getY() - 8);
            rightLaser.setDegree(rightLaser.getDegree() - 1);
        }

        if (leftLaser != null) {
            // The muzzle effect leaves with the left beam; once any of the three is null,
            // collideWithEnemyLaserBeams reports no hit.
            if (leftLaser.getDegree() >= 160 ) {
                leftLaser.remove();
                leftLaser = null;

                if (muzzleEffectAnimation != null) {
                    muzzleEffectAnimation.remove();
                    muzzleEffectAnimation = null;
                }
            }
        }

        if (rightLaser != null) {
            if (rightLaser.getDegree() <= 200 ) {
                rightLaser.remove();
                rightLaser = null;
            }
        }
        this.victory = victory;
        this.isSpaceShipAlive = isSpaceShipAlive;

        // Time only builds up while no boss exists, which gives the explosion a pause before
        // isWaveFinished turns true.
        if (isEnemyObjectsEmpty()) {
            delayTime += delta;
        }

        // setZIndex with Integer.MAX_VALUE moves an actor to the end of its parent's children.
        // Raising the boss first and the effects after draws the beams and muzzle above the boss.
        updateZScore();
        if (leftLaser != null) {
            leftLaser.setZIndex(Integer.MAX_VALUE);
        }
        if (rightLaser != null) {
            rightLaser.setZIndex(Integer.MAX_VALUE);
        }
        if (muzzleEffectAnimation != null) {
            muzzleEffectAnimation.setZIndex(Integer.MAX_VALUE);
        }
    }

    private void updateZScore() {
        for (OctopusBossShip enemyShip : enemyShips) {
            if (enemyShip != null) {
            enemyShip.setZIndex(Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Creates both beams and the muzzle at the boss's lower centre. The left beam starts at 70
     * degrees and the right at 290, and update then sweeps them toward each other. Fields are
     * overwritten, so each call replaces the previous references.
     */
    private void createNewLaserBeams() {
        if (enemyShips.size != 0) {
            if (victory || GameManager.INSTANCE.getGameState().isPaused() || GameManager.INSTANCE.isGameOver()) {
                return;
            }

            leftLaser = new OctopusLaserBeamAnimation();
            leftLaser.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - leftLaser.getWidth() / 2, enemyShips.get(0).getY() - 8);
            leftLaser.setTexture(atlas);
            leftLaser.setDegree(70);

            rightLaser = new OctopusLaserBeamAnimation();
            rightLaser.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - leftLaser.getWidth() / 2, enemyShips.get(0).getY() - 8);
            rightLaser.setTexture(atlas);
            rightLaser.setDegree(290);

            muzzleEffectAnimation = new OctopusMuzzleEffectAnimation();
            muzzleEffectAnimation.setTexture(atlas);
            muzzleEffectAnimation.setPosition(enemyShips.get(0).getX() + enemyShips.get(0).getWidth() / 2 - muzzleEffectAnimation.getWidth() / 2 + 2, enemyShips.get(0).getY() - muzzleEffectAnimation.getHeight() / 2);

            stage.addActor(muzzleEffectAnimation);
            stage.addActor(leftLaser);
            stage.addActor(rightLaser);
        }
    }

    /**
     * A bomb is dropped once it is wholly below 0, above the world height, or has x outside -6 to
     * 120. It is removed from the list, detached from the stage and returned to the pool.
     */
    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {
            for (OctopusShot bomb : enemyBombs) {
                if (bomb.getY() + bomb.getHeight() < 0 || bomb.getY() > GameConfig.WORLD_HEIGHT || bomb.getX() < -6  || bomb.getX() > 120) {
                    enemyBombs.removeValue(bomb, true);
                    bomb.remove();
                    enemyBombsPool.free(bomb);
                }
            }
        }
    }

    /**
     * Explosions draw through the sprite batch, while the health bar uses the shape renderer with
     * its own begin and end calls.
     */
    @Override
    public void render(SpriteBatch batch, float delta) {

        for (BossEnemyExplosionAnimation explosion: explosions) {
            explosion.render(batch, delta);
        }

        updateZScore();

        if (enemyShips.size != 0 && renderer != null && camera != null) {

            float health;

            // The bar is 50 units wide at full health. For ship id 2, 2000 laser-beam points fill
            // it. Otherwise the current lives are scaled against the starting count, so with 20
            // lives and 10 left the width is 25.
            if (spaceShipId == 2) {
                health = ((enemyShips.get(0).getLaserBeamLives() * 50) / 2000.0f );
            } else {
                health = ((enemyShips.get(0).getLives() * 50) / (float) lives );
            }

            if (changeColor <= 0) {
                changeColor = 0;
            }

            renderer.begin(ShapeRenderer.ShapeType.Filled);
            // Red and blue stay fixed while the green channel falls with changeColor, shifting the
            // bar's hue as the boss loses health.
            renderer.setColor(new Color(251/255.0f, changeColor/255.0f, 52 / 255.0f, 1));
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6, health, 2);
            renderer.end();

            renderer.setProjectionMatrix(camera.combined);
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.BLACK);
            // Black outline of the full 50-by-2 bar, drawn over the filled part so the lost
            // portion stays visible.
            renderer.rect(35, GameConfig.WORLD_HEIGHT - 6,50, 2);
            renderer.end();
        }
    }

    /**
     * Spawns only when no boss exists and the last alive flag given to update was false. The boss
     * starts 93 units above the world top and targets 46.5 below it. previousLifePoint is seeded
     * with the counter the health-bar fade will track.
     */
    @Override
    public void createEnemyObjects() {
        if (enemyShips.size == 0 && !isSpaceShipAlive) {
            OctopusBossShip enemyShip = new OctopusBossShip();
            enemyShip.setTexture(atlas);
            enemyShip.setLives(lives);
            previousLifePoint = GameManager.INSTANCE.getSpaceShipId() == 2 ? enemyShip.getLaserBeamLives() : lives;
            enemyShip.setPosition(12.5f, GameConfig.WORLD_HEIGHT + 279f / 3f);
            enemyShip.setOriginalX(12.5f);
            enemyShip.setTargetY(GameConfig.WORLD_HEIGHT -  46.5f);
            enemyShips.add(enemyShip);
            stage.addActor(enemyShip);
            if (GameManager.INSTANCE.getVibration()) {
                Gdx.input.vibrate(300);
            }
            screenShaker.shake(0.5f);

        }
    }

    /**
     * Finished explosions go back to the pool and out of the list, so render stops drawing them.
     */
    @Override
    public void removeFinishedEnemyObjectExplosions() {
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

    /**
     * Cancelling the timers first stops new volleys and beams from being created. Explosions are
     * freed to the pool before the list is cleared, so their instances can be reused.
     */
    @Override
    public void dispose() {
        laserBeamTask.cancel();
        bombTask.cancel();
        enemyShips.clear();
        explosionPool.freeAll(explosions);
        enemyBombs.clear();
        explosions.clear();
    }

    /**
     * Uses equals rather than identity to find the boss, then detaches it and starts the death
     * explosion.
     */
    @Override
    public void removeEnemyObject(MeteoraActor actor) {
        if (actor != null) {
            enemyShips.removeValue((OctopusBossShip) actor, false);
            actor.remove();
            generateEnemyExplosionEffect(actor);
        }
    }

    /**
     * The explosion is offset from the boss centre by fixed amounts. A kill also adds 300 to the
     * score, vibrates for 1000 ms when enabled, and shakes the screen for 1.3.
     */
    private void generateEnemyExplosionEffect(MeteoraActor actor) {
        BossEnemyExplosionAnimation explosionAnimation = explosionPool.obtain();
        explosionAnimation.setPosition(actor.getX() + actor.getWidth() / 2 - 210, actor.getY() + actor.getHeight() /2 - 232);
        explosionAnimation.init(explosionFrames);
        explosions.add(explosionAnimation);
        if (GameManager.INSTANCE.getVibration()) {
            Gdx.input.vibrate(1000);
        }
        GameManager.INSTANCE.incrementScore(300);
        screenShaker.shake(1.3f);
    }

    /**
     * Needs both an empty boss list and more than 4 seconds of delayTime, which only update
     * advances.
     */
    @Override
    public boolean isWaveFinished() {
        return isEnemyObjectsEmpty() && this.delayTime > 4;
    }

    /**
     * Returns the live internal array, so callers see later additions and removals.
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
