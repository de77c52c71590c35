/*
 * Scales a maximum explosion size by a random factor from 0.7 to 1.3.
 */
package com.fennerio.meteora.common;

import com.badlogic.gdx.math.MathUtils;

public class RandomNumberGenerator {

    public static float randomExplosionSize(float maxSize){
        return MathUtils.random(0.7f * maxSize, 1.3f * maxSize);
    }
}
