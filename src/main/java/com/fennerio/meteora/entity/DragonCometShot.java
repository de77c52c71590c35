/*
 * A poolable comet-shaped shot that travels along a heading in degrees, where 0 points straight
 * down and positive angles turn toward +x. init must come before setDegree, because setDegree
 * reads the radial flag that init stores. Non-radial shots get a random speed, size and angle;
 * radial shots keep the exact values given. Motion and animation stop while paused, and the sprite
 * is drawn rotated by the same heading it moves along.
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

public class DragonCometShot extends MeteoraActor implements Pool.Poolable {
    private float time = 0;
    private Animation<TextureRegion> animation;
    private float speed;
    private float degree;
    private float randomScale = 1;
    private TextureRegion currentRegion;
    private boolean isRadial;

    public DragonCometShot(){
        setActorSize();
    }

     /**
      * Non-radial speed is the base times 0.9 to 2.5, so a base of 100 gives 90 to 250, with a
      * scale of 1 to 1.3. A radial shot uses the base as is and leaves randomScale unchanged.
      */
     public void init(boolean isRadial, float baseSpeed){
        this.isRadial = isRadial;
        if(!this.isRadial){
            this.speed = baseSpeed*MathUtils.random(0.9f,2.5f);

            this.randomScale = MathUtils.random(1f,1.3f);
        }else{
            this.speed = baseSpeed;
        }
     }

     public void setDegree(float degree){
        if(isRadial){
            this.degree = degree;
        }else{
            // Non-radial headings are spread by a factor of 0.4 to 1.6: 30 degrees becomes
            // anything from 12 to 48.
            this.degree = degree*MathUtils.random(0.4f,1.6f);
        }
     }

    @Override
    public void setEnemyWaveType(EnemyArrivalType EnemyArrivalType) {

    }

    @Override
    public void setActorSize() {
        setSize(9f,35.97f);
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
    public void update(float delta){
        // At degree 0 only y drops. At speed 100, degree 90 and delta 0.1, x grows by 10 and y
        // stays put.
        this.setY(this.getY()-(speed*delta*MathUtils.cosDeg(degree)));
        this.setX(this.getX()+(speed*delta*MathUtils.sinDeg(degree)));
    }

    @Override
    public void act(float deltaTime){
        // The real delta goes to super.act, so attached actions keep running; the paused delta is
        // only for the shot's own clock and motion.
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
        if(currentRegion == null){
            return;
        }

        batch.draw(currentRegion, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX()*randomScale, this.getScaleY()*randomScale, degree);
    }

    @Override
    public void reset() {
        this.setRegion(null);
        // After reset the shot has zero size, and it stays that way until setActorSize is called
        // again.
        this.setSize(0,0);
        this.currentRegion = null;
        this.speed = 0;
        this.degree = 0;
    }
}
