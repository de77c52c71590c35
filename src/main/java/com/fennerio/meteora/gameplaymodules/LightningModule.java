/*
 * Drives the lightning power-up: a tappable icon that spends one lightning charge from
 * GameManager, starts a lightning line animation, then shows a disabled icon for a reload of at
 * least six seconds. initImages must run before initializeListener. updateLoadingBars, called each
 * frame, removes a finished animation and enables the icon again once reloading ends.
 */
package com.fennerio.meteora.gameplaymodules;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fennerio.meteora.animations.AllyLightningLineAnimation;
import com.fennerio.meteora.common.GameManager;

public class LightningModule {

    /**
     * True while reloading; the tap handler does nothing in that state.
     */
    private boolean loadBombBar;
    private float loadingBarTimer;
    private Image allyBombImage;
    private TextureAtlas textureAtlas;
    private TextureAtlas lightningAtlas;
    /**
     * The lightning animation currently on the stage, or null when none is playing.
     */
    private AllyLightningLineAnimation lightningLineAnimation;

    public LightningModule(final TextureAtlas atlas, final TextureAtlas lightningAtlas) {
        this.textureAtlas = atlas;
        this.lightningAtlas = lightningAtlas;
    }

    public void initImages(final Stage stage) {

        //initialize lightning icon image
        if(GameManager.INSTANCE.getNumOfLightnings() <= 0){
            allyBombImage = new Image(textureAtlas.findRegion("lightning_icon_disabled"));
        } else {
            allyBombImage = new Image(textureAtlas.findRegion("lightning_icon"));
        }
        allyBombImage.setSize(17f, 24.5f);
        allyBombImage.setPosition(1, 74);
        stage.addActor(allyBombImage);
    }

    public void initializeListener(final Stage stage) {

        allyBombImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // if the lightning is ready, use one and fire it
                if(!loadBombBar && GameManager.INSTANCE.getNumOfLightnings() > 0 && !GameManager.INSTANCE.getGameState().isPaused()) {
                    GameManager.INSTANCE.decrementNumOfLightning();
                    allyBombImage.remove();
                    allyBombImage = null;
                    //change lightning image to disabled (loading) icon
                    allyBombImage = new Image(textureAtlas.findRegion("lightning_icon_disabled"));
                    allyBombImage.setSize(17f, 24.5f);
                    allyBombImage.setPosition(1, 74);
                    loadBombBar = true;

                    //create and start lightning animation
                    if(lightningLineAnimation == null) {
                        lightningLineAnimation = new AllyLightningLineAnimation();
                        lightningLineAnimation.init(lightningAtlas);
                        lightningLineAnimation.setPosition(50f + 10, -12.6f);
                        stage.addActor(lightningLineAnimation);
                    }

                    // The disabled icon is added after the animation, so it is drawn above it. It
                    // has no listener until the reload finishes.
                    stage.addActor(allyBombImage);
                }
                return true;
            }
        });
    }

    public AllyLightningLineAnimation getLightningLineAnimation(){
        return this.lightningLineAnimation;
    }

    public void updateLoadingBars(final float delta, final Stage stage) {

        //remove lightning animation once it has finished
        if(lightningLineAnimation != null && lightningLineAnimation.isAnimationFinished()){
            lightningLineAnimation.remove();
            lightningLineAnimation = null;
        }

        // if lightning bar is still loading
        if(loadBombBar){
            loadingBarTimer += delta;
            // While no charges remain, the icon stays disabled and the timer keeps growing.
            if(loadingBarTimer >= 6 && GameManager.INSTANCE.getNumOfLightnings() > 0){
                loadingBarTimer = 0;
                allyBombImage.remove();
                allyBombImage = null;
                //change lightning image to enabled icon (ready to shoot)
                allyBombImage = new Image(textureAtlas.findRegion("lightning_icon"));
                // The new icon needs its own tap handler, because the handler belonged to the icon
                // that was removed.
                initializeListener(stage);
                allyBombImage.setSize(17f, 24.5f);
                allyBombImage.setPosition(1, 74);
                stage.addActor(allyBombImage);
                loadBombBar = false;
            }
        }

    }

    /**
     * Moves both actors to the top of the draw order, the icon last so it ends up above the
     * lightning.
     */
    public void handleZIndex(){
        if(lightningLineAnimation != null) lightningLineAnimation.setZIndex(Integer.MAX_VALUE);
        allyBombImage.setZIndex(Integer.MAX_VALUE);
    }
}
