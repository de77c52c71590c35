/*
 * A 12 by 12 actor showing the "laser_beam_icon" atlas region and sliding down the screen at 20
 * units per second. act runs the base actor first, replaces delta with zero during a pause, and
 * then calls update to move the icon. draw uses the region loaded by setTexture, which must be
 * called beforehand. The life and laser-beam life hooks both return false.
 */
package com.fennerio.meteora.upgradeicons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class LaserBeamIcon extends MeteoraActor {
    private float speed = 20f;

    public LaserBeamIcon() {
        setActorSize();
    }

    @Override
    public void update(float delta) {
        // Y decreases by speed times delta, so after one second of play the icon is 20 units
        // lower.
        setY(getY() - (speed * delta));
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType type) {

    }

    @Override
    public void setActorSize() {
        setSize(12, 12);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        setRegion(atlas.findRegion("laser_beam_icon"));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Zeroing delta makes update a no-op while paused, yet the base act above still receives
        // the real time.
        delta = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;

        this.update(delta);
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(region, getX(), getY(), getWidth(), getHeight());
    }
}
