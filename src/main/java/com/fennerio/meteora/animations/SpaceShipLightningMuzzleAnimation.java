/*
 * Draws a lightning muzzle centred on the actor position, at the size set in setActorSize.
 * setTexture must run before the first act. act adds unpaused time and picks a frame, and draw
 * paints nothing until a frame is picked. The frames repeat because getKeyFrame is asked to loop.
 * isAnimationFinished cuts off once more than five seconds have passed.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

/** class for drawing lightning muzzle animation at a specified position **/
public class SpaceShipLightningMuzzleAnimation extends MeteoraActor {


    ///////////////
    // VARIABLES //
    ///////////////

    private Animation<TextureRegion> shieldAnimation;
    private float time=0;
    private TextureRegion currentRegion;


    ////////////////////
    // CONSTRUCTORS //
    ////////////////////

    public SpaceShipLightningMuzzleAnimation() {
        super();
        setActorSize();
    }

    @Override
    public void setActorSize() {
        // The drawn size; draw centres the region using these values.
        this.setSize(31, 31.75f);
    }


    ////////////////////
    // PUBLIC METHODS //
    ////////////////////

    @Override
    public void setTexture(TextureAtlas atlas) {
        shieldAnimation = new Animation<>(0.05f, atlas.findRegions("lighning_muzzle"), Animation.PlayMode.NORMAL);
    }

    public boolean isAnimationFinished() {
        // Timed cutoff, because the looped frames never finish on their own.
        return time > 5;
    }

    @Override
    public boolean decrementLife() {
        return false;
    }

    @Override
    public boolean decrementLaserBeamLife() {
        return false;
    }

    public void update(float x,float y) {
        this.setPosition(x,y);
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        float deltaTime = GameManager.INSTANCE.getGameState().isPaused() ? 0 : dt;
        time += deltaTime;
        // Looping on turns the NORMAL play mode into a repeating one for this lookup.
        currentRegion = shieldAnimation.getKeyFrame(time, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) {
            return;
        }

        // Subtracting half of each side centres the image; a position of (100, 100) draws from
        // (84.5, 84.125).
        batch.draw(currentRegion,
                getX() - getWidth() / 2,
                getY() - getHeight() / 2,
                getWidth(),
                getHeight());
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {

    }
}
