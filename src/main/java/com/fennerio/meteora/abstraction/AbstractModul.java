/*
 * Holds the shared state of one enemy wave: the ship array typed by T, bombs and explosions with
 * their pools, arrival, movement and topology types, timers, grid size, bombing and charging
 * probabilities, and the player ship position.
 */
package com.fennerio.meteora.abstraction;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.fennerio.meteora.animations.EnemyExplosionAnimation;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.MovementType;
import com.fennerio.meteora.common.TopologyType;
import com.fennerio.meteora.shots.EnemyBomb;

/**
 * State of an enemy wave: ships, bombs, explosions and their pools.
 */
public abstract class AbstractModul<T> {
    private EnemyArrivalType enemyWaveType;
    private float timer;
    private float delayTime;
    private boolean isRotationStopped;
    private int lives;
    private Stage stage;
    private TextureAtlas enemyAtlas;
    private TextureAtlas explosionFrames;
    private Array<T> enemyShips = new Array<>();
    private Array<EnemyBomb> enemyBombs = new Array<>();
    private boolean isEnemyShipsExplode;
    private float bombProbability;
    private int enemyShipRow;
    private int enemyShipCol;
    /**
     * Pools.get returns one pool shared per class, so any other code that fetches the EnemyBomb
     * pool uses this same one; 20 is the most free objects it keeps.
     */
    private Pool<EnemyBomb> enemyBombsPool = Pools.get(EnemyBomb.class, 20);
    private Action countFinishedEnemyAnimation; // not used
    private Action chargeFinishedEnemyAnimation;
    private boolean enemyShipsExplodeAnimationInProgress;
    private int animatedShipsCounter;
    private float chargeProbability;
    /**
     * Same shared per-class pool for explosion animations, keeping at most 10 free instances.
     */
    private Pool<EnemyExplosionAnimation> explosionPool = Pools.get(EnemyExplosionAnimation.class, 10);
    private Array<EnemyExplosionAnimation> explosions = new Array<>();
    private MovementType movementType;
    private float yBombSpeed;
    private TextureAtlas gamePlayAtlas;
    private float spaceShipX;
    private float spaceShipY;
    private TopologyType topologyType;

}
