/*
 * Handles the shield power-up: tapping the icon spends a shield charge from GameManager, places a
 * shield animation on the player ship, plays the shield sound and shows a disabled icon for a
 * reload of at least six seconds. initImages must run before initializeListener. Each frame,
 * updateLoadingBars enables the icon again after reloading, and updateShield keeps the shield on
 * the ship and removes it when its animation ends.
 */
package com.fennerio.meteora.gameplaymodules;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.ShieldAnimation;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.common.MeteoraActorFactory;
import com.fennerio.meteora.common.SoundManager;
import com.fennerio.meteora.playerships.AbstractSpaceShip;

public class ShieldModule {

    /**
     * True while reloading; taps are ignored in that state.
     */
    private boolean loadShieldBar;
    private float loadingBarTimer;
    private Image shieldImage;
    private TextureAtlas textureAtlas;
    /**
     * The active shield on the stage, or null when no shield is up.
     */
    private ShieldAnimation shieldAnimation;
    private SoundManager soundManager;

    public ShieldModule(final TextureAtlas atlas, final SoundManager soundManager){
        this.textureAtlas = atlas;
        this.soundManager = soundManager;
    }

    public void initImages(final Stage stage) {
        //initialize shield icon image
        if(GameManager.INSTANCE.getNumOfShields() <= 0){
            shieldImage = new Image(textureAtlas.findRegion("shield_icon_disabled"));
        } else {
            shieldImage = new Image(textureAtlas.findRegion("shield_icon"));
        }
        shieldImage.setSize(17f, 24.5f);
        shieldImage.setPosition(1, 28);
        stage.addActor(shieldImage);
    }

    public void initializeListener(final Stage stage, final MeteoraActorFactory meteoraActorFactory, final AbstractSpaceShip spaceShip) {

        shieldImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // if the shield is ready, use one and activate it around the space ship
                if(!loadShieldBar && GameManager.INSTANCE.getNumOfShields() > 0 && !GameManager.INSTANCE.getGameState().isPaused()) {
                    GameManager.INSTANCE.decrementNumOfShields();

                    shieldAnimation = meteoraActorFactory.createShieldAnimation(textureAtlas);
                    // Placed on the ship at once, so it does not appear at a default position
                    // before updateShield first runs.
                    shieldAnimation.update(spaceShip.getSpaceShip().getX(), spaceShip.getSpaceShip().getY());
                    stage.addActor(shieldAnimation);
                    soundManager.shield();

                    shieldImage.remove();
                    // The replacement icon has no listener, so taps are ignored until
                    // updateLoadingBars installs one on the enabled icon.
                    shieldImage = null;
                    //change shield image to disabled (loading) icon
                    shieldImage = new Image(textureAtlas.findRegion("shield_icon_disabled"));
                    shieldImage.setSize(17f, 24.5f);
                    shieldImage.setPosition(1, 28);
                    loadShieldBar = true;
                    stage.addActor(shieldImage);
                }
                return true;
            }
        });
    }

    public void updateLoadingBars(final float delta, final Stage stage, final MeteoraActorFactory meteoraActorFactory, final AbstractSpaceShip spaceShip) {
        // if shield bar is still loading
        if(loadShieldBar){
            loadingBarTimer += delta;
            // The reload takes at least six seconds, and the icon stays disabled while no shields
            // remain.
            if(loadingBarTimer >= 6 && GameManager.INSTANCE.getNumOfShields() > 0){
                loadingBarTimer = 0;
                shieldImage.remove();
                shieldImage = null;
                //change shield image to enabled icon (ready to use)
                shieldImage = new Image(textureAtlas.findRegion("shield_icon"));
                // The new handler captures the factory and ship passed here, so callers must pass
                // the current ones.
                initializeListener(stage, meteoraActorFactory, spaceShip);
                shieldImage.setSize(17f, 24.5f);
                shieldImage.setPosition(1, 28);
                stage.addActor(shieldImage);
                loadShieldBar = false;
            }
        }
    }

    public void updateShield(final float delta, final MeteoraActor actor){

        // if shield was activated and space ship was not destroyed update shield position by space ship position
        if(shieldAnimation != null && actor != null){
            shieldAnimation.update(actor.getX(), actor.getY());
        }

        // if shield animation is finished remove shield
        if(shieldAnimation != null && shieldAnimation.isAnimationFinished()){
            shieldAnimation.remove();
            shieldAnimation = null;
        }

    }

    public ShieldAnimation getShieldAnimation(){ return this.shieldAnimation; }

    public void handleZIndex(){
        shieldImage.setZIndex(Integer.MAX_VALUE);
    }
}
