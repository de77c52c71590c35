/*
 * A square 12.5-unit enemy ship whose frames come from the ear_small_enemy regions at 0.07 s each;
 * AbstractEnemyActor provides the rest.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class EarEnemyShip extends AbstractEnemyActor {

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {
        this.enemyWaveType = enemyWaveType;
    }

    @Override
    public void setActorSize() {
        setSize(12.5f, 12.5f);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // The region name differs from the "_enemy_ship" pattern the sibling ship classes use.
        animation = new Animation<TextureRegion>(0.07f,atlas.findRegions("ear_small_enemy"));
    }
}
