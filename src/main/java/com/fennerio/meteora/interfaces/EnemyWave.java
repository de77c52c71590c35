/*
 * Contract for one wave of enemies that a level screen drives: the screen creates its enemies,
 * updates and renders it each frame until it reports finished, then disposes it.
 */
package com.fennerio.meteora.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.fennerio.meteora.abstraction.MeteoraActor;

public interface EnemyWave {
    void createEnemyObjects();
    void render(SpriteBatch batch, float deltaTime);
    void dispose();
    void removeFinishedEnemyObjectExplosions();
    boolean isWaveFinished();
    Array<? extends MeteoraActor> getEnemyObjects();
    void removeEnemyObject(MeteoraActor meteoraActor);
    boolean isEnemyObjectsEmpty();
    Array<? extends MeteoraActor> getEnemyBombs();
    void removeBomb(MeteoraActor meteoraActor);
    void update(float delta, boolean isVictory, boolean spaceShipExists, float shipX, float shipY);
}
