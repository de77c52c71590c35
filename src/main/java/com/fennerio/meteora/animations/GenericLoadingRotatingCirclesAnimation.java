/*
 * Draws a loading indicator of three stacked rings centred on the actor's position. The outer ring
 * turns one degree per act call one way, an inner ring from the same texture turns the other way,
 * and a middle ring stays still. setCircleTexture loads both textures from internal files and must
 * be called before dispose, which frees them; the atlas-based setTexture does nothing. Rotation
 * advances by a fixed step per act call rather than by elapsed time, so its speed follows the call
 * rate.
 */
package com.fennerio.meteora.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.common.EnemyArrivalType;
import com.fennerio.meteora.common.GameManager;

public class GenericLoadingRotatingCirclesAnimation extends MeteoraActor {
    private TextureRegion outerCircle;
    private TextureRegion middleCircle;
    private TextureRegion innerCircle;
    /**
     * Both textures are created in setCircleTexture and freed only in dispose.
     */
    private Texture middleCircleTexture;
    private Texture outerCircleTexture;

    /**
     * Ring sizes are in world units. Each ring is centred by subtracting half its size from the
     * actor's position.
     */
    private float OUTER_CIRCLE_WIDTH = 78.25f;
    private float OUTER_CIRCLE_HEIGHT = 78.25f;
    private float MIDDLE_CIRCLE_WIDTH = 65f;
    private float MIDDLE_CIRCLE_HEIGHT = 65f;
    private float INNER_CIRCLE_WIDTH = 64.5f;
    private float INNER_CIRCLE_HEIGHT = 64.5f;

    /**
     * The starting angles in degrees are 180 apart, so the two rotating rings begin half a turn
     * out of phase.
     */
    private float outerCircleDegree = 56;
    private float innerCircleDegree = 236;

    public GenericLoadingRotatingCirclesAnimation(){
        setActorSize();
    }

    public void setCircleTexture(){
        outerCircleTexture = new Texture(Gdx.files.internal("backgrounds/menu_circle.png"));
        middleCircleTexture = new Texture(Gdx.files.internal("backgrounds/menu_middle_circle.png"));
        outerCircle = new TextureRegion(outerCircleTexture);
        // The inner ring shares the outer ring's region but is drawn at 64.5 instead of 78.25 and
        // turned the opposite way.
        innerCircle = outerCircle;
        middleCircle = new TextureRegion(middleCircleTexture);
    }

    @Override
    public void setTexture(TextureAtlas textureAtlas) {

    }

    public void update(float x, float y){
        setPosition(x,y);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (GameManager.INSTANCE.getGameState().isPaused()){
            delta = 0;
        }

        // At one degree per call, 60 calls a second would make a full turn take six seconds.
        outerCircleDegree += 1;
        innerCircleDegree -= 1;

        // The outer angle goes from 359 to 360 and is reset to 0, keeping it within one turn.
        if (outerCircleDegree >= 360){
            outerCircleDegree = 0;
        }

        // The inner angle goes from 1 to 0 and jumps to 360, which gives the same orientation, so
        // there is no visible skip.
        if (innerCircleDegree <= 0){
            innerCircleDegree = 360;
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // These null checks let draw run before setCircleTexture without failing.
        if (outerCircle!= null){
            // The origin at half the width and height makes the ring pivot about its own centre,
            // which is the actor's position; the scale stays at 1.
            batch.draw(outerCircle, getX() - OUTER_CIRCLE_WIDTH/2, getY() - OUTER_CIRCLE_HEIGHT/2, OUTER_CIRCLE_WIDTH/2, OUTER_CIRCLE_HEIGHT/2, OUTER_CIRCLE_WIDTH, OUTER_CIRCLE_HEIGHT, 1, 1, outerCircleDegree);
        }

        if (innerCircle!= null){
            batch.draw(innerCircle, getX() - INNER_CIRCLE_WIDTH/2, getY() - INNER_CIRCLE_HEIGHT/2, INNER_CIRCLE_WIDTH/2, INNER_CIRCLE_HEIGHT/2, INNER_CIRCLE_WIDTH, INNER_CIRCLE_HEIGHT, 1, 1, innerCircleDegree);
        }

        if (middleCircle != null){
            // The middle ring uses the plain draw with no rotation and comes last, so it is drawn
            // on top of the other two.
            batch.draw(middleCircle, getX() - MIDDLE_CIRCLE_WIDTH/2, getY() - MIDDLE_CIRCLE_HEIGHT/2 , MIDDLE_CIRCLE_WIDTH, MIDDLE_CIRCLE_HEIGHT);
        }
    }

    public void dispose(){
        // Both textures must have been created by setCircleTexture, otherwise this throws a
        // NullPointerException.
        middleCircleTexture.dispose();
        outerCircleTexture.dispose();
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

    }
}
