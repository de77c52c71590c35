/*
 * A pooled bomb that falls straight down at a set speed, 40 units per second by default, using the
 * "enemy_bomb2" region. isNotHit reports the opposite of the hit flag, which reset() sets back to
 * false. speed is not reset, so a reused bomb keeps its last speed. Movement freezes while the
 * game is paused.
 */
package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class EnemyBomb extends MeteoraActor implements Pool.Poolable {

    private float speed = 40f;
    private boolean hit;

    public EnemyBomb() {
        setActorSize();
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public void setActorSize() {
        setSize(4, 4);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setTexture(TextureAtlas asset) {
        setRegion(asset.findRegion("enemy_bomb2"));
    }

    @Override
    public void update(float delta) {
        // With speed 40 and delta 0.25, the bomb falls 10 units.
        setY(getY() - speed * delta);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        update(GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta);
    }

    public boolean isNotHit() {
        return !hit;
    }

    @Override
    public void reset() {
        setRegion(null);
        hit = false;
    }
}
