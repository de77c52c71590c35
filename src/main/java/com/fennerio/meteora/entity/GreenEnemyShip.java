/*
 * An enemy ship sized 12.941176 by 10.411765 units that animates its green_enemy_ship frames;
 * AbstractEnemyActor provides the rest.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class GreenEnemyShip extends AbstractEnemyActor {

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {
        this.enemyWaveType = enemyWaveType;
    }

    @Override
    public void setActorSize() {
        setSize(12.941176f, 10.411765f);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // Each frame lasts 0.1 s, which is slower than the 0.07 s used by the other ship classes
        // here.
        animation = new Animation<TextureRegion>(0.1f, atlas.findRegions("green_enemy_ship"));
    }
}
