/*
 * Wasp enemy variant defined by its 13.75 × 8.9375 size and a ping-pong animation whose
 * 0.04-second frames run faster than the 0.07 used by the other enemies.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class WaspEnemyShip extends AbstractEnemyActor {
    private float time;

    @Override
    public  void setEnemyWaveType(EnemyArrivalType enemyWaveType){
        // Stores the arrival type in the inherited field unchanged.
        this.enemyWaveType = enemyWaveType;
    }

    @Override
    public void setActorSize() {
        setSize(13.75f, 8.9375f);
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas){
        animation = new Animation<>(0.04f,
                textureAtlas.findRegions("wasp_enemy_ship"), Animation.PlayMode.LOOP_PINGPONG);
    }
}
