/*
 * A 12 by 12 actor showing the "advanced_multiple_shots_icon" atlas region that sinks at a steady
 * 20 units per second. Each frame, act runs the base actor logic, replaces delta with zero while
 * GameManager reports a pause, and passes it to update, which lowers Y. draw renders the region
 * set in setTexture, so setTexture must run before the first draw. Both life hooks return false
 * and change nothing.
 */
package com.fennerio.meteora.upgradeicons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class AdvancedMultiShotIcon extends MeteoraActor {
    private float speed = 20f;

    public AdvancedMultiShotIcon() {
        setActorSize();
    }

    @Override
    public void update(float delta) {
        // Movement is scaled by frame time, so at delta 0.016 the icon drops 0.32 units regardless
        // of frame rate.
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
        setRegion(atlas.findRegion("advanced_multiple_shots_icon"));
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
    public void act(float delta) {
        super.act(delta);

        // super.act has already run with the real delta, so only this icon's own movement freezes
        // during a pause.
        delta = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;

        this.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(region, getX(), getY(), getWidth(), getHeight());
    }
}
