/*
 * Draws the crayfish's looping right claw sprite, centred on a point the owner supplies.
 * setTexture must load the crayfish_right_scissor frames before act. act advances a frame clock
 * that stops while paused, and draw renders the current frame shifted by half its fixed 22 by 22
 * size. It follows the left claw class step for step, apart from the region name.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class CrayRightScissorAnimation extends MeteoraActor {

    private Animation<TextureRegion> auraAnimation;
    private TextureRegion currentRegion;
    private float time;

    public CrayRightScissorAnimation() {
        time = 0;
        setActorSize();
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // Each frame shows for 0.1 s, then the sequence reverses, giving a steady open-close
        // cycle.
        auraAnimation = new Animation<>(0.1f, atlas.findRegions("crayfish_right_scissor"), Animation.PlayMode.LOOP_PINGPONG);
    }

    /**
     * Treat the point as the claw centre; draw subtracts 11 from each axis.
     */
    public void update(float x, float y) {
        setPosition(x, y);
    }

    @Override
    public void setActorSize() {
        setSize(22F, 22F);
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

        // With delta zeroed while paused, the claw freezes on its current frame.
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0;
        }
        time += delta;
        currentRegion = auraAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) return;
        // Subtracting 11, half the 22 unit width and height, centres the sprite: a position of
        // (40, 40) covers (29, 29) to (51, 51).
        batch.draw(currentRegion, getX() - 11f, getY() - 11f, getWidth(), getHeight());
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }
}
