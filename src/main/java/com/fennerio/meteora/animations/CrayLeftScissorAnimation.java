/*
 * Draws the crayfish's looping left claw sprite, centred on a point the owner updates. setTexture
 * must load the frames before act runs. act advances a frame clock that freezes while the game is
 * paused. draw then renders the current frame, shifted by half its 22 by 22 size.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class CrayLeftScissorAnimation extends MeteoraActor {

    private Animation<TextureRegion> auraAnimation;
    private TextureRegion currentRegion;
    private float time;

    public CrayLeftScissorAnimation() {
        time = 0;
        setActorSize();
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // Frames last 0.1 s each and play forward then back, so the claw opens and closes
        // smoothly.
        auraAnimation = new Animation<>(0.1f, atlas.findRegions("crayfish_left_scissor"), Animation.PlayMode.LOOP_PINGPONG);
    }

    /**
     * The point given here is the claw's centre, because draw shifts back by 11 on each axis.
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

        // Zeroing delta holds the current frame during a pause.
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0;
        }
        time += delta;
        currentRegion = auraAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) return;
        // 11 is half of the 22 unit size, so a position of (100, 50) draws from (89, 39) to (111,
        // 61).
        batch.draw(currentRegion, getX() - 11f, getY() - 11f, getWidth(), getHeight());
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }
}
