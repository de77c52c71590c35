/*
 * Static helper that fills the screen's color buffer with opaque black; it is never instantiated.
 */
package com.fennerio.meteora.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class GdxUtils {

    private GdxUtils() {}

    public static void clearScreen() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }
}
