/*
 * Draws a muzzle flash at the mouth of a double laser, centred on a point the owner updates.
 * setTexture must load the double_laser_muzzle frames before act. act advances a frame clock that
 * stops during a pause, and draw renders the current frame centred on the actor position.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class DoubleLaserMuzzleAnimation extends MeteoraActor {

    private Animation<TextureRegion> shieldAnimation;
    private TextureRegion currentRegion;
    private float time;

    public DoubleLaserMuzzleAnimation() {
        time = 0;
        setActorSize();
    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        // The mode is NORMAL, but act asks for frames with looping true, and libGDX then wraps the
        // time, so the flash repeats rather than holding its last frame.
        shieldAnimation = new Animation<>(0.05f, atlas.findRegions("double_laser_muzzle"), Animation.PlayMode.NORMAL);
    }

    /**
     * The point is the flash centre, since draw offsets by half the size.
     */
    public void update(float x, float y) {
        setPosition(x, y);
    }

    @Override
    public void setActorSize() {
        setSize(19.05F, 19.2F);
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

        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0;
        }
        time += delta;
        // Looping lookup: at 0.05 s per frame, time wraps after frame count × 0.05 s.
        currentRegion = shieldAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) return;
        // Half-size offsets centre the sprite: a position of (60, 80) draws from about (50.5,
        // 70.4).
        batch.draw(currentRegion, getX() - getWidth() / 2 , getY() - getHeight() / 2, getWidth(), getHeight());
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }
}
