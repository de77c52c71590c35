/*
 * A stage actor that shows the atlas's "flame" frames in a 48.435 by 198.5835 box whose bottom
 * edge sits at the actor's y. Its lifetime is fixed at three seconds of unpaused time rather than
 * set by the frame count. isAnimationFinished compares the accumulated time against 3. setTexture
 * must come before act, and draw does nothing until act has picked a frame.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class FlameAnimation extends MeteoraActor {
    private Animation<TextureRegion> animation;
    private float time = 0;
    private TextureRegion currentRegion;

    public FlameAnimation(){
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {
        animation = new Animation<TextureRegion>(0.05f, textureAtlas.findRegions("flame"), Animation.PlayMode.LOOP_PINGPONG);
    }

    public boolean isAnimationFinished(){
        // Strictly greater, so at exactly 3.0 s the flame still counts as running.
        return time > 3f;
    }

    public void update(float x, float y){
        setPosition(x,y);
    }

    @Override
    public void act(float delta) {
        // Actions still run with the real delta; only the frame clock is frozen while paused.
        super.act(delta);

        if (GameManager.INSTANCE.getGameState().isPaused()){
            delta = 0;
        }

        time += delta;
        currentRegion = animation.getKeyFrame(time, false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (currentRegion == null) return;

        // The left edge is x + 16.142857 − width/2. For example, with x = 100 the left edge is 100
        // + 16.142857 − 24.2175 = 91.925357, so the flame's centre lands at 116.142857, 16.142857
        // to the right of x.
        batch.draw(currentRegion, (getX() + 16.142857f - (getWidth()/2)), getY(), getWidth(), getHeight());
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
        // draw uses these as both the drawn size and the half-width for centring.
        setSize(48.435f, 198.5835f);
    }
}
