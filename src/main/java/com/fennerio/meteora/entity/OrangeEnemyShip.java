/*
 * Orange enemy variant defined by its 13 × 12.61 size and a ping-pong animation of 0.07-second
 * frames from its atlas regions; everything else is inherited from AbstractEnemyActor.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class OrangeEnemyShip extends AbstractEnemyActor {
    private float time;

    @Override
    public  void setEnemyWaveType(EnemyArrivalType enemyWaveType){
        // Stores the arrival type in the inherited field as given, with no checks.
        this.enemyWaveType = enemyWaveType;
    }

    @Override
    public void setActorSize() {
        setSize(13.0f, 12.61f);
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas){
        animation = new Animation<>(0.07f,
                textureAtlas.findRegions("orange_enemy_ship"), Animation.PlayMode.LOOP_PINGPONG);
    }
}
