/*
 * A stage actor that loops the atlas's "actual_level_aura" frames forward and back at 0.05 s each,
 * in a 32 by 32 box centred on its position. Its clock stops while the game is paused, and it has
 * no end condition of its own. setTexture must be called before act, and draw skips until act has
 * produced a frame.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class LevelAuraAnimation extends MeteoraActor {
    private Animation<TextureRegion> auraAnimation;
    private float time = 0;
    private TextureRegion currentRegion;

    public LevelAuraAnimation(){
        setActorSize();
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {
        auraAnimation = new Animation<TextureRegion>(0.05f, textureAtlas.findRegions("actual_level_aura"), Animation.PlayMode.LOOP_PINGPONG);
    }

    public void update(float x, float y){
        setPosition(x,y);
    }

    @Override
    public void act(float delta) {
        // Actions attached to the actor still advance with the real delta even while paused.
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

        // 16 is half of the 32 size from setActorSize, which centres the aura on the position.
        batch.draw(currentRegion, getX() -16, getY() -16 , getWidth(), getHeight());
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
        // This size is drawn as given; draw's −16 offset assumes 32 and must change with it.
        setSize(32,32);
    }
}
