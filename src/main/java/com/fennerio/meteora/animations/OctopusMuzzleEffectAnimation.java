/*
 * Plays the ping-pong octopus_muzzle frames as a 42.75 by 40 stage actor drawn with its
 * bottom-left corner at its position. setTexture loads the frames at 0.05 s each and must run
 * before act. act advances a clock that freezes during pause and chooses the frame for draw.
 * update(delta) does nothing, so timing comes only from act.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class OctopusMuzzleEffectAnimation extends MeteoraActor {

    private Animation<TextureRegion> auraAnimation;
    private float time = 0;
    private TextureRegion currentRegion;

    public OctopusMuzzleEffectAnimation() {
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {

        auraAnimation = new Animation<>(0.05f,
            textureAtlas.findRegions("octopus_muzzle"), Animation.PlayMode.LOOP_PINGPONG);
    }


    @Override
    public void setEnemyWaveType(EnemyArrivalType enemyArrivalType) {
        // The type is ignored, but assigning one restores the 42.75 by 40 size, so any size set
        // elsewhere is undone at that point.
        setActorSize();
    }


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
        // Null until the first act, so early draws are skipped.
        if (currentRegion == null) {
            return;
        }

        // Not centred like the lightning actors: the actor's x and y are the lower-left corner of
        // the frame.
        batch.draw(currentRegion, getX(), getY(),
            getWidth(), getHeight());
    }

    @Override
    public void update(float delta) {
        //not being used
    }

    @Override
    public void setActorSize() {
        super.setSize(42.75f, 40f);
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
