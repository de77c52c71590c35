/*
 * An enemy ship sized 13.75 by 7.25 world units that cycles its ant_enemy_ship frames at 0.07 s
 * each; everything else comes from AbstractEnemyActor.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.AbstractEnemyActor;
import com.fennerio.meteora.common.EnemyArrivalType;

public class AntEnemyShip extends AbstractEnemyActor {

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyWaveType) {
        this.enemyWaveType = enemyWaveType;
    }

    @Override
    public void setActorSize() {
        setSize(13.75f, 7.25f);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // Ping-pong runs the frames forward and then back, so a strip of 4 frames repeats every 6
        // steps, which is 0.42 s.
        animation = new Animation<TextureRegion>(0.07f,atlas.findRegions("ant_enemy_ship"), Animation.PlayMode.LOOP_PINGPONG);
    }
}
