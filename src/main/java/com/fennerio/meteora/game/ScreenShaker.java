/*
 * Shakes a camera around a given point using a looping table of random offsets, read with linear
 * interpolation. shake sets how long the effect lasts. update must be called every frame with the
 * frame time, the camera and the rest position, and the timer advances even when no shake is
 * active.
 */
package com.fennerio.meteora.game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class ScreenShaker
{
    private float shakeDuration;
    private float internalTimer;
    int duration = 3;
    int frequency = 25;
    float amplitude = 10;
    boolean falloff = true;
    private Random rand = new Random();
    /**
     * This relies on duration and frequency being initialized before it; with 3 and 25 the table
     * holds 75 samples in the range -1 to 1.
     */
    int sampleCount = duration * frequency;
    private float[] samples = new float[sampleCount];

    public ScreenShaker()
    {

        for(int i = 0; i < sampleCount; i++)
        {
            samples[i] = (rand.nextFloat() * 2f) - 1f;
        }
    }

    public void update(final float delta, final Camera camera, final Vector2 position)
    {
        internalTimer += delta;
        if(internalTimer >= duration)
        {
            internalTimer %= duration;
        }

        if(shakeDuration > 0)
        {
            shakeDuration -= delta;

            // For a timer of 1.25 s this is 31.25, which blends samples 31 and 32 for x and
            // samples 32 and 33 for y.
            float _sample = internalTimer * frequency;
            int _s1 = (int)_sample;
            int _s2 = (_s1 + 1) % sampleCount;
            int _s3 = (_s2 + 1) % sampleCount;
            float _fract = _sample - (int) _sample;
            float _x = (samples[_s1] * _fract) + (samples[_s2] * (1f - _fract));
            float _y = (samples[_s2] * _fract) + (samples[_s3] * (1f - _fract));
            // With falloff on, the strength fades linearly during the last second of the shake.
            _x *=  amplitude * (falloff ? Math.min(shakeDuration, 1f) : 1f);
            _y *=  amplitude * (falloff ? Math.min(shakeDuration, 1f) : 1f);
            camera.position.x = position.x + _x;
            camera.position.y = position.y + _y;
            camera.update();
        }
    }

    public void shake(final float shakeDuration)
    {
        this.shakeDuration  = shakeDuration;
    }

}
