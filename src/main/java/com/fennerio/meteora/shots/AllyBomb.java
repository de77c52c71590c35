/*
 * A projectile that flies straight up at a speed chosen at random once, in the constructor. Both
 * decrement methods return false, and setEnemyWaveType does nothing. act still runs the actor's
 * actions, but passes zero delta to update while the game is paused, so the bomb stops moving.
 */
package com.fennerio.meteora.shots;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class AllyBomb extends MeteoraActor {

    private float ySpeed;

    public AllyBomb() {
        // The speed ranges from 80 to 240 units per second; a random value of 1.5 gives 150.
        ySpeed = MathUtils.random(0.8f, 2.4f) * 100;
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
    public void update(float delta) {
        setY(getY() + ySpeed * delta);
    }

    @Override
    public void setActorSize() {
        setSize(2f, 5.65f);
    }

    @Override
    public void setTexture(TextureAtlas asset) {
        setRegion(asset.findRegion("ally_bomb"));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        update(GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta);
    }
}
