/*
 * A stage actor that plays the atlas's "energy_ray" frames in a 100 by 100 box centred on its
 * position. setTexture must be called before the first act, because act reads the animation. Time
 * stops while the game is paused. isFinished reports true after one pass through the frames, even
 * though act keeps picking frames in a loop. The other MeteoraActor overrides do nothing or return
 * false.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class EnergyRayAnimation extends MeteoraActor {
    private Animation<TextureRegion> auraAnimation;
    private float time = 0;
    private TextureRegion currentRegion;

    public EnergyRayAnimation(){
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {
        // The mode is NORMAL, but act asks for looping frames, which makes the lookup wrap around
        // every n × 0.05 s for n frames.
        auraAnimation = new Animation<TextureRegion>(0.05f, textureAtlas.findRegions("energy_ray"), Animation.PlayMode.NORMAL);
    }

    public void update(float x, float y){
        setPosition(x,y);
    }

    @Override
    public void act(float delta) {
        // super.act runs before the pause check, so any actions attached to the actor still
        // advance with the real delta.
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

        // Subtracting 50, half of the 100 size set in setActorSize, centres the ray on the actor's
        // position; the two values must change together.
        batch.draw(currentRegion, getX() - 50, getY() - 50, getWidth(), getHeight());
    }

    public boolean isFinished(){
        // (int)(time / 0.05) is compared with the last frame index, so with n frames this becomes
        // true once time ≥ n × 0.05 s.
        return auraAnimation.isAnimationFinished(time);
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
        setSize(100f, 100f);
    }
}
