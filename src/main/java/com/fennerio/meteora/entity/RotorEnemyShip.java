/*
 * Rotor enemy defined by its 13.75 × 12.062499 size and 0.07-second frames; with no play mode
 * given, libGDX Animation uses NORMAL and plays the frames once instead of ping-ponging.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class RotorEnemyShip extends AbstractEnemyActor {

    @Override
    public  void setEnemyWaveType(EnemyArrivalType enemyWaveType){
        this.enemyWaveType = enemyWaveType;
    }

    @Override
    public void setActorSize() {
        setSize(13.75f, 12.062499f);
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas){
        animation = new Animation<>(0.07f,
                textureAtlas.findRegions("rotor_enemy_ship"));
    }
}
