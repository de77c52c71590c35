/*
 * Pink enemy variant defined only by its 11 × 12.2 size and a ping-pong animation of 0.07-second
 * frames; all other behaviour is inherited from AbstractEnemyActor.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class PinkEnemyShip extends AbstractEnemyActor {

    @Override
    public  void setEnemyWaveType(EnemyArrivalType enemyWaveType){
        // Stores the arrival type in the inherited field unchanged.
        this.enemyWaveType = enemyWaveType;
    }

    @Override
    public void setActorSize() {
        setSize(11.0f, 12.2f);
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas){
        animation = new Animation<>(0.07f,
                textureAtlas.findRegions("pink_enemy_ship"), Animation.PlayMode.LOOP_PINGPONG);
    }
}
