/*
 * A poolable comet that slides down and to the left at a speed fixed for each instance. It is
 * drawn turned by -45 degrees and scaled by a random factor. setTexture must be called before the
 * first act, because the animation starts out null. Both life counters return false, so hits never
 * report it destroyed. Motion and animation both stop while the game state is paused.
 */
package com.fennerio.meteora.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class Comet extends MeteoraActor implements Pool.Poolable {
    private float time = 0;
    /**
     * Rolled once at construction, from 35 to 175 units per second; reset does not roll it again.
     */
    private float speed = MathUtils.random(0.5f,2.5f)*70;
    /**
     * A size factor from 0.8 to 1.2, multiplied into the actor's own scale when drawing.
     */
    private float randomScale = MathUtils.random(0.8f,1.2f);
    private float randomDegree = -45;
    private Animation<TextureRegion> animation;
    private TextureRegion currentRegion;

    public Comet() {
        setActorSize();

    }

    @Override
    public void setActorSize() {
        setSize(30, 119.9f);
    }

    @Override
    public void setTexture(TextureAtlas atlas) {
        animation = new Animation<TextureRegion>(0.03f,atlas.findRegions("main_menu_comet"));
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
    public void setEnemyWaveType(EnemyArrivalType EnemyArrivalType) {

    }

    @Override
    public void update(float deltaTime){
        // Equal steps on both axes give a 45-degree path: at speed 70 and delta 0.5 it moves 35
        // left and 35 down.
        this.setY(this.getY()-(speed*deltaTime));
        this.setX(this.getX()-(speed*deltaTime));
    }

    @Override
    public void act(float deltaTime){
        // super.act gets the real delta, so actions attached to the actor still run during a
        // pause; only the comet's own clock and motion stop.
        super.act(deltaTime);
        float delta = deltaTime;
        if(GameManager.INSTANCE.getGameState().isPaused()){
            delta = 0;
        }
        time += delta;

        currentRegion = animation.getKeyFrame(time, true);
        update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha){
        // Nothing is drawn until act has picked a frame, or after reset has cleared it.
        if(currentRegion == null){
            return;
        }
        batch.draw(currentRegion, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX()*randomScale, this.getScaleY()*randomScale, randomDegree);
    }

    @Override
    public void reset() {
        // Only the regions are cleared; time, speed, scale and position carry over to the next
        // use.
        this.setRegion(null);
        this.currentRegion = null;
    }
}
