/*
 * An enemy ship sized 10 by 12.45 units that animates its dumbbell_enemy_ship frames at 0.07 s
 * each; AbstractEnemyActor provides the rest.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class DumbbellEnemyShip extends AbstractEnemyActor {

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {
        this.enemyWaveType = enemyWaveType;
    }

    @Override
    public void setActorSize() {
        setSize(10f, 12.45f);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // Uses the default NORMAL play mode, since no mode is passed.
        animation = new Animation<TextureRegion>(0.07f,atlas.findRegions("dumbbell_enemy_ship"));
    }
}
