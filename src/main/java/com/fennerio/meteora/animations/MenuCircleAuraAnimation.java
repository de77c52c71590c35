/*
 * Shows a looping menu_circle_aura animation as a 470 square stage actor centred on its position.
 * Frames last 0.09 s, and the clock stops while the game is paused. act or update advances the
 * clock and chooses the frame. draw opens and closes the batch itself around a single draw call.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class MenuCircleAuraAnimation extends MeteoraActor {

    private Animation<TextureRegion> auraAnimation;
    private float time = 0;
    private TextureRegion currentRegion;

    public MenuCircleAuraAnimation() {
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {

        // The looping flag used in act and update makes the NORMAL mode repeat.
        auraAnimation = new Animation<>(0.09f,
            textureAtlas.findRegions("menu_circle_aura"), Animation.PlayMode.NORMAL);
    }


    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {}

    public void update(float posX, float posY) {
        super.setPosition(posX, posY);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float dt = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        time += dt;

        currentRegion = auraAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) {
            return;
        }

        // This method begins its own batch pass, so the Batch it receives must not already be
        // drawing. A SpriteBatch that has begun throws IllegalStateException if begin is called
        // again.
        batch.begin();

        // 235 is half of the 470 size set in setActorSize, which centres the square on the actor's
        // position. This offset must change whenever that size changes.
        batch.draw(currentRegion, getX() - 235, getY() - 235,
            getWidth(), getHeight());

        batch.end();
    }

    /**
     * Advances the same clock and frame as act does. If both run in the same frame, the aura plays
     * at double speed.
     */
    @Override
    public void update(float delta) {
        float dt = GameManager.INSTANCE.getGameState().isPaused() ? 0 : delta;
        time += dt;
        currentRegion = auraAnimation.getKeyFrame(time, true);
    }

    @Override
    public void setActorSize() {
        super.setSize(470, 470);
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    @Override
    public boolean decrementLife() {
        return false;
    }
}
