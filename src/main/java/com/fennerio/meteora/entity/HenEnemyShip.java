/*
 * An enemy ship sized 13.75 by 12.625 units that cycles its hen_enemy_ship frames at 0.07 s each;
 * AbstractEnemyActor provides the rest.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class HenEnemyShip extends AbstractEnemyActor {
    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {
        this.enemyWaveType = enemyWaveType;
    }

    @Override
    public void setActorSize() {
        setSize(13.75f, 12.625f);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // Ping-pong runs the frames forward and then back in a repeating cycle.
        animation = new Animation<TextureRegion>(0.07f,atlas.findRegions("hen_enemy_ship"), Animation.PlayMode.LOOP_PINGPONG);
    }
}
