/*
 * An enemy ship sized 13.75 by 12.687499 units that animates its bee_enemy_ship frames at 0.07 s
 * each; the rest comes from AbstractEnemyActor.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class BeeEnemyShip extends AbstractEnemyActor {

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {
        this.enemyWaveType = enemyWaveType;
    }

    @Override
    public void setActorSize() {
        setSize(13.75f, 12.687499f);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // No play mode is given, so libGDX's NORMAL mode applies; whether the frames repeat
        // depends on how the frames are requested.
        animation = new Animation<TextureRegion>(0.07f,atlas.findRegions("bee_enemy_ship"));
    }
}
