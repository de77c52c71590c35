/*
 * Runs a single tank boss encounter: it spawns one boss actor, fires paired cannon shots on a
 * timer, aims two rotating cannons at the player's ship, and draws muzzle flashes, explosions and
 * a health bar that shifts colour. A libGDX Timer task calls createBombs, which reads the cannon
 * angle that render computes each frame from the player position stored by update. The boss is
 * always enemyShips.get(0), and shots, flashes and cannons are all placed at the same fractions
 * 0.21 and 0.79 of its width. The wave ends once the boss is gone, at least ten seconds of update
 * time have passed, and more than four of them passed with no boss present.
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
import com.fennerio.meteora.animations.TankMuzzleAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.TankBossShot;
import com.fennerio.meteora.singleenemies.TankBossShip;

public class TankBossShipModul implements EnemyWave {

    private Array<TankBossShip> enemyShips = new Array<>();
    private TankMuzzleAnimation leftMuzzleAnimation;
    private TankMuzzleAnimation rightMuzzleAnimation;
    private TextureAtlas muzzleAtlas;

    private Array<TankBossShot> enemyBombs = new Array<>();
    /**
     * Shots that leave the play area or are removed by removeBomb are freed into this pool.
     */
    private Pool<TankBossShot> enemyBombsPool = Pools.get(TankBossShot.class, 20);

    private Pool<BossEnemyExplosionAnimation> explosionPool = Pools.get(BossEnemyExplosionAnimation.class, 2);
    private Array<BossEnemyExplosionAnimation> explosions = new Array<>();
    /**
     * Cannon sprite size in world units; half the width is the x offset of the rotation pivot when
     * drawn.
     */
    private final float canonWidth = 9.375f;
    private final float canonHeight = 14.1875f;
    /**
     * Fraction of the cannon height at which it pivots, also used to lower shots below the mount
     * line.
     */
    private float canonCenterRatio = 0.6255507f;
    /**
     * Fraction of the boss height, measured from its bottom, where both cannons are mounted.
     */
    private float enemyShipCenterRatio = 0.25531915f;
    /**
     * Last life value seen by update, so the bar colour steps only when that value drops.
     */
    private int previousLifePoint;
    /**
     * Starting life count, used as the divisor for the colour step and the health bar width.
     */
    private int lives;
    private float bombSpeed;
    private float enemyWaitingTime;
    /**
     * Green channel of the health bar on a 0 to 255 scale; with red 251 and blue 52 fixed,
     * lowering it toward 0 turns the bar from orange toward red.
     */
    private float changeColor = 176f;

    private TextureAtlas gamePlayAtlas;
    private TextureAtlas explosionFrames;
    private TextureAtlas boss1Atlas;
    private TextureRegion leftCanon;
    private TextureRegion rightCanon;
    private Stage stage;
    private ShapeRenderer renderer;
    private OrthographicCamera camera;
    /**
     * Cannon angle in degrees, recomputed in render; update and createBombs read it, so they use
     * the value from the last drawn frame.
     */
    private float degree;
    private float muzzleTimer;
    private float spaceShipX;
    private float spaceShipY;
    private ScreenShaker screenShaker;
    /**
     * Seconds accumulated in update whenever no boss exists, including any time before it spawns.
     */
    private float delayTime;
    private Timer.Task bombTask;

    public TankBossShipModul(MeteoraGame game, Stage stage, int enemyShipLives, int initialBombSpeed, float bombInterval, ShapeRenderer renderer, OrthographicCamera camera, ScreenShaker screenShaker) {
        lives = enemyShipLives;
        this.bombSpeed = initialBombSpeed;
        this.camera = camera;
        this.renderer = renderer;
        this.screenShaker = screenShaker;
        this.stage = stage;
        explosionFrames = game.getAssetManager().get("boss_enemy_explosion/boss_enemy_explosion.atlas");
        boss1Atlas = game.getAssetManager().get(AssetDescriptors.TANK_BOSS_ENEMY);
        gamePlayAtlas = game.getAssetManager().get(AssetDescriptors.GAMEPLAY);
        muzzleAtlas = game.getAssetManager().get(AssetDescriptors.CANON_MUZZLE);

        leftCanon = boss1Atlas.findRegion("tank_canon");
        rightCanon = boss1Atlas.findRegion("tank_canon");

        // The first volley fires 4 seconds after construction and then every bombInterval seconds
        // until dispose cancels the task.
        bombTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                muzzleTimer = 0;
                createBombs();
            }
        }, 4f, bombInterval);
    }

    @Override
    public void update(float delta, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
        // Clearing the flashes lets createBombs build fresh ones at the next volley when a boss is
        // present again.
        if (enemyShips.size == 0 || GameManager.INSTANCE.isGameOver()) {
            leftMuzzleAnimation = null;
            rightMuzzleAnimation = null;
        }

        this.spaceShipX = spaceShipX;
        this.spaceShipY = spaceShipY;
        removePassedEnemyBombs();
        // Ship id 2 damages the boss's separate laser-beam counter, and the colour step assumes it
        // starts at 900; each drop lowers the green by 176/900, about 0.196, once per frame
        // however large the drop.
        if (enemyShips.size != 0 && GameManager.INSTANCE.getSpaceShipId() == 2) {
            if (enemyShips.size != 0 && enemyShips.get(0).getLaserBeamLives() < previousLifePoint) {
                changeColor -= 176f / 900f;
                previousLifePoint = enemyShips.get(0).getLaserBeamLives();
            }
        } else {
            // Other ships use the normal lives; with lives = 50 each step lowers the green by
            // 3.52, reaching 0 when the boss reaches 0.
            if (enemyShips.size != 0 && enemyShips.get(0).getLives() < previousLifePoint) {
                changeColor -= (176f / (float) lives);
                previousLifePoint = enemyShips.get(0).getLives();
            }
        }

        // Places the left flash at the rotated tip of the left cannon: the tip offset
        // canonCenterRatio * canonHeight is turned by degree, moving x with sin and y with cos.
        if (leftMuzzleAnimation != null && enemyShips.size != 0) {
            float muzzleX = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() * 0.21f - 4.9125f + (canonCenterRatio * canonHeight) * MathUtils.sinDeg(degree);
            float muzzleY = enemyShips.get(0).getY() + (enemyShips.get(0).getHeight() * enemyShipCenterRatio) - canonCenterRatio * 17.099998f - (canonCenterRatio * canonHeight) * MathUtils.cosDeg(degree) - 3;
            leftMuzzleAnimation.setPosition(muzzleX, muzzleY);
            leftMuzzleAnimation.setDegree((int) degree);
        }

        if (rightMuzzleAnimation != null && enemyShips.size != 0) {

            float muzzleX = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() * 0.79f - 4.9125f + (canonCenterRatio * canonHeight) * MathUtils.sinDeg(degree);
            float muzzleY = enemyShips.get(0).getY() + (enemyShips.get(0).getHeight() * enemyShipCenterRatio) - canonCenterRatio * 17.099998f - (canonCenterRatio * canonHeight) * MathUtils.cosDeg(degree) - 3;
            rightMuzzleAnimation.setPosition(muzzleX, muzzleY);
            rightMuzzleAnimation.setDegree((int) degree);
        }

        // delayTime grows only while the boss list is empty, which feeds the end-of-wave check.
        if (isEnemyObjectsEmpty())
            delayTime += delta;
        updateZScore();
        enemyWaitingTime += delta;
    }

    /**
     * Skips the volley when there is no boss, the game is over or it is paused; otherwise adds one
     * shot per cannon to both the list and the stage, each carrying the current cannon angle.
     */
    private void createBombs() {
        if (enemyShips.size != 0 && !GameManager.INSTANCE.isGameOver() && !GameManager.INSTANCE.getGameState().isPaused()) {
            TankBossShot leftBomb = new TankBossShot();
            leftBomb.setTexture(gamePlayAtlas);
            leftBomb.setSize(4, 4);
            leftBomb.setSpeed(bombSpeed);

            float leftBombX = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() * 0.21f - leftBomb.getWidth() / 2 + (canonCenterRatio * canonHeight) * MathUtils.sinDeg(degree);

            // Both shots share this height: the mount line minus canonCenterRatio of the 4-unit
            // shot height, about 2.5 units.
            final float bombY = enemyShips.get(0).getY() + (enemyShips.get(0).getHeight() * enemyShipCenterRatio) - leftBomb.getHeight() * canonCenterRatio;

            leftBomb.setDegree(degree);
            leftBomb.setPosition(leftBombX, bombY);
            enemyBombs.add(leftBomb);
            stage.addActor(leftBomb);


            TankBossShot rightBomb = new TankBossShot();
            rightBomb.setTexture(gamePlayAtlas);
            rightBomb.setSize(4, 4);
            rightBomb.setSpeed(bombSpeed);

            float rightBombX = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() * 0.79f - leftBomb.getWidth() / 2 + (canonCenterRatio * canonHeight) * MathUtils.sinDeg(degree);

            rightBomb.setDegree(degree);
            rightBomb.setPosition(rightBombX, bombY);
            enemyBombs.add(rightBomb);
            stage.addActor(rightBomb);

            // Flashes are created once and then repositioned every frame by update until update
            // clears them.
            if (leftMuzzleAnimation == null) {
                leftMuzzleAnimation = new TankMuzzleAnimation();
                leftMuzzleAnimation.init(muzzleAtlas);
                leftMuzzleAnimation.setPosition(leftBombX, bombY);
            }


            if (rightMuzzleAnimation == null) {
                rightMuzzleAnimation = new TankMuzzleAnimation();
                rightMuzzleAnimation.init(muzzleAtlas);
                rightMuzzleAnimation.setPosition(rightBombX, bombY);
            }

            enemyShips.get(0).setZIndex(Integer.MAX_VALUE);
        }
    }

    /**
     * True while a boss exists; render uses it to hide muzzle flashes once the boss is removed.
     */
    private boolean spaceShipAlive() {
        return enemyShips.size != 0;
    }

    private void updateZScore() {
        for (TankBossShip bs : enemyShips) {
            bs.setZIndex(Integer.MAX_VALUE);
        }
    }

    /**
     * Discards shots entirely below y 0, above the world height, or with x outside -6 to 120,
     * detaching them from the stage and freeing them to the pool.
     */
    private void removePassedEnemyBombs() {
        if (enemyBombs.size > 0) {

            for (TankBossShot bomb : enemyBombs) {
                if (bomb.getY() + bomb.getHeight() < 0 ||
                        bomb.getY() > GameConfig.WORLD_HEIGHT ||
                        bomb.getX() < -6f ||
                        bomb.getX() > 120f) {
                    enemyBombs.removeValue(bomb, true);
                    bomb.remove();
                    enemyBombsPool.free(bomb);
                }
            }
        }
    }

    /**
     * The caller must pass a TankBossShot, since the casts fail for any other actor type.
     */
    @Override
    public void removeBomb(MeteoraActor bomb) {
        if (bomb != null) {
            enemyBombs.removeValue((TankBossShot) bomb, true);
            enemyBombsPool.free((TankBossShot) bomb);
            bomb.remove();
        }
    }

    /**
     * Begins and ends the sprite batch around the cannon draws itself, so the batch must not
     * already be drawing when this is called.
     */
    @Override
    public void render(SpriteBatch batch, float delta) {

        for (BossEnemyExplosionAnimation e : explosions) {
            e.render(batch, delta);
        }

        if (leftMuzzleAnimation != null && enemyBombs.size != 0 && spaceShipAlive())
            leftMuzzleAnimation.render(batch, delta);
        if (rightMuzzleAnimation != null && enemyBombs.size != 0 && spaceShipAlive())
            rightMuzzleAnimation.render(batch, delta);

        if (enemyShips.size == 0)
            return;

        float leftCanonX = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() * 0.21f - 9.375f / 2;
        float rightCanonX = enemyShips.get(0).getX() + enemyShips.get(0).getWidth() * 0.79f - 9.375f / 2;
        // Pivot height of both cannons: the mount line lowered by the pivot offset.
        float canonY = enemyShips.get(0).getY() + (enemyShips.get(0).getHeight() * enemyShipCenterRatio) - (canonCenterRatio * canonHeight);

        // Both canons aim at the player's ship, using the left canon as reference
        float changeInX = leftCanonX - spaceShipX;
        float changeInY = canonY - spaceShipY;
        // atan2 of the vector from the player to the left cannon gives radians, converted to
        // degrees minus 100 in total; for a player straight below, atan2(positive, 0) is 90
        // degrees, so degree becomes -10.
        float atan = MathUtils.atan2(changeInY, changeInX);
        degree = atan * 180 / MathUtils.PI - 90;
        degree -= 10;
        batch.begin();

        // The origin argument is the pivot, so each cannon rotates by degree about the point
        // canonWidth / 2, canonCenterRatio * canonHeight.
        batch.draw(rightCanon,
                rightCanonX,
                canonY,
                canonWidth / 2,
                canonCenterRatio * canonHeight,
                canonWidth,
                canonHeight,
                1f,
                1f,
                degree);

        batch.draw(leftCanon,
                leftCanonX,
                canonY,
                canonWidth / 2,
                canonCenterRatio * canonHeight,
                canonWidth,
                canonHeight,
                1f,
                1f,
                degree);

        batch.end();

        if (enemyShips.size != 0 && renderer != null && camera != null) {
            float width;
            // Width scales remaining life to 50 units; 25 of 50 lives gives 25 * 50 / 50 = 25, and
            // a laser-beam count of 450 gives 450 * 50 / 900 = 25.
            if (GameManager.INSTANCE.getSpaceShipId() == 2) {
                width = (float) (enemyShips.get(0).getLaserBeamLives() * 50) / 900;
            } else {
                width = (float) (enemyShips.get(0).getLives() * 50) / (float) lives;
            }
            float height = 2f;
            float startX = 35;
            float startY = GameConfig.WORLD_HEIGHT - 6f;

            // Clamped because repeated colour steps can push the green below zero.
            if (changeColor <= 0) changeColor = 0;
            renderer.begin(ShapeRenderer.ShapeType.Filled);

            renderer.setColor(new Color(251 / 255f, changeColor / 255f, 52 / 255f, 1f));
            renderer.rect(startX, startY, width, height);

            renderer.end();
            renderer.setProjectionMatrix(camera.combined);

            // Black outline at the full 50-unit width, so the filled part shows how much life
            // remains.
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.BLACK);
            renderer.rect(startX, startY, 50, 2f);

            renderer.end();
        }
    }

    /**
     * Spawns the boss only when none exists, so repeated calls are ignored while it is alive.
     */
    @Override
    public void createEnemyObjects() {
        if (enemyShips.size == 0) {
            TankBossShip boss = new TankBossShip();
            boss.setTexture(boss1Atlas);
            boss.setLives(lives);
            previousLifePoint = GameManager.INSTANCE.getSpaceShipId() == 2 ? boss.getLaserBeamLives() : lives;
            // Starts 117.5 units above the top of the world, with its x recorded and a target
            // height at 70% of the world height.
            boss.setPosition(16.25f, GameConfig.WORLD_HEIGHT + 117.5f);
            boss.setOriginalX(16.25f);
            boss.setTargetY(GameConfig.WORLD_HEIGHT * 0.7f);
            enemyShips.add(boss);
            stage.addActor(boss);

            if (GameManager.INSTANCE.getVibration()) Gdx.input.vibrate(300);
            screenShaker.shake(0.5f);
        }
    }

    /**
     * Returns explosions whose animation has finished to their pool.
     */
    @Override
    public void removeFinishedEnemyObjectExplosions() {
        if (explosions == null)
            return;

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
     * Cancelling the task stops further volleys; explosions are freed to the pool before their
     * list is cleared.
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
     * Removes the boss by equals rather than identity, detaches it from the stage and starts its
     * explosion.
     */
    @Override
    public void removeEnemyObject(MeteoraActor enemyObject) {
        if (enemyObject != null) {
            enemyShips.removeValue((TankBossShip) enemyObject, false);
            enemyObject.remove();
            generateEnemyExplosionEffect(enemyObject);
        }
    }

    /**
     * Offsets the explosion 210 left and 232 down from the actor's centre, adds 300 to the score,
     * vibrates 1000 ms when vibration is enabled and shakes the screen with 1.3.
     */
    private void generateEnemyExplosionEffect(MeteoraActor enemyShip) {
        BossEnemyExplosionAnimation explosion = explosionPool.obtain();
        explosion.setPosition(enemyShip.getX() + enemyShip.getWidth() / 2 - 210, enemyShip.getY() + enemyShip.getHeight() / 2 - 58 * 4);
        explosion.init(explosionFrames);
        explosions.add(explosion);
        if (GameManager.INSTANCE.getVibration()) Gdx.input.vibrate(1000);
        GameManager.INSTANCE.incrementScore(300);
        screenShaker.shake(1.3f);
    }

    /**
     * All three conditions must hold together.
     */
    @Override
    public boolean isWaveFinished() {
        return enemyWaitingTime >= 10 && isEnemyObjectsEmpty() && delayTime > 4;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyObjects() {
        return enemyShips;
    }

    @Override
    public Array<? extends MeteoraActor> getEnemyBombs() {
        return enemyBombs;
    }

    /**
     * Takes one point from the life counter the current ship uses and returns true once it reaches
     * zero or below, or when no boss is present.
     */
    public boolean lightningHit() {
        if (enemyShips != null && enemyShips.size != 0) {
            if (GameManager.INSTANCE.getSpaceShipId() == 2) {
                enemyShips.get(0).setLaserBeamLives(enemyShips.get(0).getLaserBeamLives() - 1);
            } else {
                enemyShips.get(0).setLives(enemyShips.get(0).getLives() - 1);
            }

            if (GameManager.INSTANCE.getSpaceShipId() == 2) return enemyShips.get(0).getLaserBeamLives() <= 0;
            return enemyShips.get(0).getLives() <= 0;
        } else return true;
    }
}
