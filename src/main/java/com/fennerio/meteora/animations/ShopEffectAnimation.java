/*
 * Draws a looping shop effect centred on the actor position, with no end condition. setTexture
 * must supply the frames before the first act. act adds unpaused time and picks a frame with
 * looping on, and draw paints a 350 × 350 square once a frame exists.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

/** class for drawing shop effect animation at a specified position **/
public class ShopEffectAnimation extends MeteoraActor {


    ///////////////
    // VARIABLES //
    ///////////////

    private Animation<TextureRegion> auraAnimation;
    private float time=0;
    private TextureRegion currentRegion;


    ////////////////////
    // CONSTRUCTORS //
    ////////////////////

    public ShopEffectAnimation() {
        super();
        setActorSize();
    }

    @Override
    public void setActorSize() {
        this.setSize(350f, 350f);
    }


    ////////////////////
    // PUBLIC METHODS //
    ////////////////////

    @Override
    public void setTexture(TextureAtlas atlas) {
        auraAnimation = new Animation<>(0.05f, atlas.findRegions("shop_effect"));
    }

    public void update(float x,float y) {
        this.setPosition(x,y);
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
    public void act(float dt) {
        super.act(dt);
        float deltaTime = GameManager.INSTANCE.getGameState().isPaused() ? 0 : dt;
        time += deltaTime;
        // Looping on repeats the frames, 0.05 s each, for as long as the actor acts.
        currentRegion = auraAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) {
            return;
        }

        // 175 is half the 350 size, so a position of (200, 200) draws from (25, 25).
        batch.draw(currentRegion, getX() - 175, getY() - 175, getWidth(), getHeight());
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {
        // Ignores the argument and only restores the 350 × 350 size, undoing any resize made
        // elsewhere.
        setActorSize();
    }
}
