/*
 * Draws the glowing core of a laser ship as a fast cycling sprite centred on a point the owner
 * updates. setTexture must load the laser_spaceship_core frames before act. act advances a frame
 * clock that stops while the game is paused, and draw renders the current frame centred on the
 * actor position.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class DoubleSpaceShipLaserCoreAnimation extends MeteoraActor {

    private Animation<TextureRegion> shieldAnimation;
    private TextureRegion currentRegion;
    private float time;

    public DoubleSpaceShipLaserCoreAnimation() {
        time = 0;
        setActorSize();
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // 0.01 s per frame is a fast flicker; NORMAL mode still repeats, because act passes
        // looping true, which makes libGDX wrap the time.
        shieldAnimation = new Animation<>(0.01f, atlas.findRegions("laser_spaceship_core"), Animation.PlayMode.NORMAL);
    }

    /**
     * The point is the core centre, since draw subtracts half the width and height.
     */
    public void update(float x, float y) {
        setPosition(x, y);
    }

    @Override
    public void setActorSize() {
        setSize(23.920000F, 24.179998F);
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // While paused delta is zeroed, so the flicker stops on its current frame.
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0;
        }
        time += delta;
        currentRegion = shieldAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) return;
        // Offsets are half the 23.92 by 24.18 size, so a position of (100, 100) draws from about
        // (88.04, 87.91).
        batch.draw(currentRegion, getX() - getWidth() / 2 , getY() - getHeight() / 2, getWidth(), getHeight());
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }
}
