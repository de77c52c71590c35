/*
 * An enemy ship sized 11 by 8.05 units that animates its blue_enemy_ship frames at 0.07 s each;
 * AbstractEnemyActor provides the rest.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class BlueEnemyShip extends AbstractEnemyActor {

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {
        this.enemyWaveType = enemyWaveType;
    }

    @Override
    public void setActorSize() {
        setSize(11f, 8.05f);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // The animation stays unset until an atlas is passed in here.
        animation = new Animation<TextureRegion>(0.07f,atlas.findRegions("blue_enemy_ship"));
    }
}
