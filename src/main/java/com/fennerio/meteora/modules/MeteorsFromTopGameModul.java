/*
 * Spawns meteors along the top of the world during the first 20 seconds of the wave, moves them
 * each frame, and returns meteors and explosion animations to their pools when they leave the play
 * area or are destroyed. update drives the flow: it advances elapsed time, moves meteors, culls
 * out-of-bounds ones, counts idle time while none are alive, and spawns new ones unless the wave
 * is won. Each meteor is held both in the meteors list and on the stage, so removal detaches it
 * from the stage, the list and the pool together. Explosions are drawn by render and return to
 * their pool only when the caller invokes removeFinishedEnemyObjectExplosions.
 */
package com.fennerio.meteora.modules;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.MeteorExplosionAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.common.MeteorColor;
import com.fennerio.meteora.common.MeteorType;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.entity.Meteor;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.shots.EnemyBomb;

public class MeteorsFromTopGameModul implements EnemyWave {

	/**
	 * Live meteors, each also added to the stage as an actor and taken from meteorsPool.
	 */
	private Array<Meteor> meteors = new Array<>();
	private Pool<Meteor> meteorsPool = Pools.get(Meteor.class, 50);
	private Pool<MeteorExplosionAnimation> meteorExplosionPool = Pools.get(MeteorExplosionAnimation.class, 30);
	private Array<MeteorExplosionAnimation> meteorExplosions = new Array<>();
	private int speedOfMeteor;
	private int hitCounter;
	private boolean randomizeColor;
	private Stage stage;
	private MeteorColor meteorColor;
	private float meteorProbability;
	/**
	 * Seconds since the wave began; spawning stops once it passes 20.
	 */
	private float gameDuration;
	private TextureAtlas meteorExplosionFrames;
	private TextureAtlas meteorGamePlayAtlas;
	private TextureAtlas meteorRedGamePlayAtlas;
	private TextureAtlas meteorBlueGamePlayAtlas;
	/**
	 * Total seconds with no live meteors; it is never reset, so separate empty gaps add up.
	 */
	private float delayTime;

	public MeteorsFromTopGameModul(MeteoraGame game, Stage stage, int speedOfMeteor, float meteorProbability, int hitCounter,
								   MeteorColor meteorColor, boolean randomizeColor) {
		this.speedOfMeteor = speedOfMeteor;
		this.hitCounter = hitCounter;
		this.randomizeColor = randomizeColor;
		this.stage = stage;
		this.meteorColor = meteorColor;
		this.meteorProbability = meteorProbability;
		// AssetManager.get throws if the atlas is not already loaded, so loading must finish
		// before construction.
		meteorExplosionFrames = game.getAssetManager().get("meteor_explosion/meteor_explosion.atlas");
		meteorGamePlayAtlas = game.getAssetManager().get(AssetDescriptors.METEOR_GAMEPLAY);
		meteorRedGamePlayAtlas = game.getAssetManager().get(AssetDescriptors.METEOR_GAMEPLAY_RED);
		meteorBlueGamePlayAtlas = game.getAssetManager().get(AssetDescriptors.METEOR_GAMEPLAY_BLUE);
	}

	@Override
	public void update(float deltaTime, boolean victory, boolean isSpaceShipAlive, float spaceShipX, float spaceShipY) {
		gameDuration += deltaTime;
		updateMeteors(deltaTime);
		removePassedMeteors();
		if (isEnemyObjectsEmpty()) {
			delayTime += deltaTime;
		}
		// After victory, existing meteors still move and are culled, but no new ones appear.
		if (!victory) {
			createNewMeteors(deltaTime);
		}
	}

	private void updateMeteors(float deltaTime) {
		for (MeteoraActor meteor : meteors) {
			meteor.update(deltaTime);
		}
	}

	private void createNewMeteors(float deltaTime) {
		// One roll per frame, so the spawn rate depends on frame rate: with meteorProbability
		// 0.05, about one frame in twenty spawns a meteor.
		if (MathUtils.random() <= meteorProbability && gameDuration <= 20f && !GameManager.INSTANCE.getGameState().isPaused()) {
			float xPos = MathUtils.random(0f, 106f);
			float yPos = GameConfig.WORLD_HEIGHT;
			Meteor meteor = meteorsPool.obtain();
			meteor.setActorSize();
			// BLUE and RED force that atlas; otherwise randomizeColor picks red or the default
			// atlas with even odds, so blue never comes from randomizing.
			if (meteorColor == MeteorColor.BLUE) {
				meteor.setTexture(meteorBlueGamePlayAtlas);
			} else if (meteorColor == MeteorColor.RED) {
				meteor.setTexture(meteorRedGamePlayAtlas);
			} else if (randomizeColor) {
				if (MathUtils.random() < 0.5f) {
					meteor.setTexture(meteorRedGamePlayAtlas);
				} else {
					meteor.setTexture(meteorGamePlayAtlas);
				}
			} else {
				meteor.setTexture(meteorGamePlayAtlas);
			}
			meteor.setType(MeteorType.TOP);
			meteor.setPosition(xPos, yPos);
			meteor.setLives(hitCounter);
			meteor.setSpeed(speedOfMeteor);
			meteors.add(meteor);
			stage.addActor(meteor);
		}
	}

	private void removePassedMeteors() {
		if (meteors.size > 0) {
			for (Meteor meteor : meteors) {
				// A meteor is culled when its top is below 0, its bottom is above WORLD_HEIGHT,
				// its right edge is left of 0, or its x is past 120; a fresh spawn at y equal to
				// WORLD_HEIGHT is not culled.
				if (meteor.getY() + meteor.getHeight() < 0 || meteor.getY() > GameConfig.WORLD_HEIGHT ||
					meteor.getX() < -meteor.getWidth() || meteor.getX() > 120f) {
					meteors.removeValue(meteor, true);
					meteor.remove();
					meteorsPool.free(meteor);
				}
			}
		}
	}

	@Override
	public void render(SpriteBatch batch, float deltaTime) {
		for (MeteorExplosionAnimation meteorExplosion : meteorExplosions) {
			meteorExplosion.render(batch, deltaTime);
		}
	}

	@Override
	public Array<EnemyBomb> getEnemyBombs() {
		// Meteors drop no bombs, so each call returns a new empty typed array.
		return new Array<>(EnemyBomb.class);
	}

	@Override
	public Array<? extends MeteoraActor> getEnemyObjects() {
		// Returns the live list itself, so changes made through it affect this wave.
		return meteors;
	}

	@Override
	public void removeEnemyObject(MeteoraActor enemyObject) {
		if (enemyObject != null) {
			enemyObject.remove();
			meteorsPool.free((Meteor) enemyObject);
			meteors.removeValue((Meteor) enemyObject, true);
			generateEnemyExplosionEffect(enemyObject);
		}
	}

	private void generateEnemyExplosionEffect(MeteoraActor enemyObject) {
		if (enemyObject != null) {
			MeteorExplosionAnimation meteorExplosion = meteorExplosionPool.obtain();
			// The explosion is offset by half the meteor's size: a 10 by 10 meteor at (50, 80)
			// gives an explosion at (45, 75).
			meteorExplosion.setPosition(enemyObject.getX() - enemyObject.getWidth() / 2, enemyObject.getY() - enemyObject.getHeight() / 2);
			meteorExplosion.init(meteorExplosionFrames);
			meteorExplosions.add(meteorExplosion);
		}
	}

	@Override
	public void createEnemyObjects() {
	}

	@Override
	public void removeBomb(MeteoraActor shotObject) {
	}

	@Override
	public void removeFinishedEnemyObjectExplosions() {
		if (meteorExplosions == null) {
			return;
		}
		for (MeteorExplosionAnimation meteorExplosion : meteorExplosions) {
			if (meteorExplosion.isAnimationFinished()) {
				meteorExplosionPool.free(meteorExplosion);
				meteorExplosions.removeValue(meteorExplosion, true);
			}
		}
	}

	@Override
	public boolean isEnemyObjectsEmpty() {
		return meteors == null || meteors.size == 0;
	}

	@Override
	public boolean isWaveFinished() {
		// For example, at gameDuration 25 with no meteors and delayTime 4.5 this returns true.
		return !isMeteorFalling() && meteors.size == 0 && delayTime > 4f;
	}

	public boolean isMeteorFalling() {
		return gameDuration <= 20f;
	}

	@Override
	public void dispose() {
		// Meteors are returned to the pool and dropped from the list, but this method does not
		// call remove on them, so they stay on the stage.
		meteorsPool.freeAll(meteors);
		meteorExplosionPool.freeAll(meteorExplosions);
		meteors.clear();
		meteorExplosions.clear();
	}
}
