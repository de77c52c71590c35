/*
 * A stage actor that plays the atlas's "green_energy_ray" frames in a loop, in a 175 by 175 box
 * centred on its position. It ends after three seconds of accumulated unpaused time, checked by
 * isFinished, however many frames the atlas holds. setTexture must be called before act, and draw
 * skips until act has produced a frame.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class GreenEnergyRayAnimation extends MeteoraActor {
    private Animation<TextureRegion> auraAnimation;
    private float time = 0;
    private TextureRegion currentRegion;

    public GreenEnergyRayAnimation() {
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {
        // The mode is NORMAL, but act requests looping frames, so with n frames the sequence
        // repeats every n × 0.05 s.
        auraAnimation = new Animation<TextureRegion>(0.05f, textureAtlas.findRegions("green_energy_ray"), Animation.PlayMode.NORMAL);
    }

    public void update(float x, float y) {
        setPosition(x, y);
    }

    @Override
    public void act(float delta) {
        // Actions still get the real delta; only the frame clock stops while paused.
        super.act(delta);

        if (GameManager.INSTANCE.getGameState().isPaused()){
            delta = 0;
        }

        time += delta;
        currentRegion = auraAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) return;

        // 87.5 is half of the 175 size from setActorSize, which centres the ray on the position;
        // change the two together.
        batch.draw(currentRegion, getX() - 87.5f, getY() - 87.5f, getWidth(), getHeight());
    }

    public boolean isFinished() {
        // The test uses >=, so exactly 3.0 s already counts as finished.
        return time >= 3;
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType type) {

    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public void setActorSize() {
        setSize(175, 175);
    }
}
