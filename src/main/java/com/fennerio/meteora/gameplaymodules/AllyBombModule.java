/*
 * Manages the ally bomb power-up: an on-screen icon that, when tapped while charges remain, spends
 * one charge and releases a wave of bombs, then shows a disabled icon during a reload. initImages
 * must run before initializeListener, which attaches the tap handler to whatever icon is current.
 * Each frame, updateLoadingBars advances the reload and updateAllyBomb drops bombs that have
 * reached the top of the world. The charge count and pause state come from the shared GameManager.
 */
package com.fennerio.meteora.gameplaymodules;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.shots.AllyBomb;

public class AllyBombModule {

    /**
     * True while reloading; taps do nothing until updateLoadingBars clears it.
     */
    private boolean loadBombBar;
    /**
     * Seconds counted since reloading began; reset to zero when the icon is enabled again.
     */
    private float loadingBarTimer;
    private Image allyBombImage;
    /**
     * Bombs currently on the stage, handed to callers as the same list through getAllyBombs.
     */
    private Array<AllyBomb> allyBombs = new Array<AllyBomb>();
    private TextureAtlas textureAtlas;

    public AllyBombModule(final TextureAtlas atlas){ this.textureAtlas = atlas; }

    public void initImages(final Stage stage) {
        //initialize bomb icon image
        if(GameManager.INSTANCE.getNumOfAllyBombing() <= 0){
            allyBombImage = new Image(textureAtlas.findRegion("ally_bomb_icon_disables"));
        } else {
            allyBombImage = new Image(textureAtlas.findRegion("ally_bmb_icon"));
        }
        allyBombImage.setSize(23.8f, 16.66f);
        allyBombImage.setPosition(1, 54);
        stage.addActor(allyBombImage);
    }

    public void initializeListener(final Stage stage) {

        allyBombImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // if the bomb is ready, use one and spawn a wave of bombs
                if(!loadBombBar && GameManager.INSTANCE.getNumOfAllyBombing() > 0 && !GameManager.INSTANCE.getGameState().isPaused()) {
                    GameManager.INSTANCE.decrementAllyBombing();

                    // Ten bombs start at a random x between 2 and 116, below the world's bottom
                    // edge at a y between -5.65 and -56.5.
                    for (int i = 0; i < 10; i++) {
                        AllyBomb allyBomb = new AllyBomb();
                        allyBomb.setTexture(textureAtlas);
                        allyBomb.setPosition(MathUtils.random(2f, 116f), MathUtils.random(-5.65f, -56.5f));
                        stage.addActor(allyBomb);
                        allyBombs.add(allyBomb);
                    }

                    // The new disabled icon gets no listener, so further taps do nothing until
                    // updateLoadingBars swaps in an enabled icon with its own handler.
                    allyBombImage.remove();
                    allyBombImage = null;
                    //change bomb image to disabled (loading) icon
                    allyBombImage = new Image(textureAtlas.findRegion("ally_bomb_icon_disables"));
                    allyBombImage.setSize(23.8f, 16.66f);
                    allyBombImage.setPosition(1, 54);
                    loadBombBar = true;
                    stage.addActor(allyBombImage);
                }
                return true;
            }
        });
    }

    public void updateLoadingBars(final float delta, final Stage stage) {
        // if load bomb bar is still loading
        if(loadBombBar){
            loadingBarTimer += delta;
            // The reload takes at least six seconds, and the icon stays disabled for as long as no
            // charges remain.
            if(loadingBarTimer >= 6 && GameManager.INSTANCE.getNumOfAllyBombing() > 0){
                loadingBarTimer = 0;
                allyBombImage.remove();
                allyBombImage = null;
                //change bomb image to enabled icon (ready to shoot)
                allyBombImage = new Image(textureAtlas.findRegion("ally_bmb_icon"));
                // Attaches a tap handler to the new icon, because the handler belonged to the icon
                // that was just removed.
                initializeListener(stage);
                allyBombImage.setSize(23.8f, 16.66f);
                allyBombImage.setPosition(1, 54);
                stage.addActor(allyBombImage);
                loadBombBar = false;
            }
        }

    }

    public void updateAllyBomb(final float delta){
        // if bomb go off screen
        for(AllyBomb bomb : allyBombs) {
            if (bomb.getY() >= GameConfig.WORLD_HEIGHT) {
                bomb.remove();
                allyBombs.removeValue(bomb, true);
            }
        }
    }

    public Array<AllyBomb> getAllyBombs(){
        return this.allyBombs;
    }

    /**
     * Moves the icon to the top of the draw order; call it after adding other actors so the icon
     * stays visible.
     */
    public void handleZIndex(){
        allyBombImage.setZIndex(Integer.MAX_VALUE);
    }

    public void dispose(final Stage stage){
        if(stage != null){
            for(AllyBomb bomb : allyBombs){
                if(bomb.getStage() != null) bomb.remove();
            }
        }
        // After dispose the list is null, so getAllyBombs returns null and updateAllyBomb must not
        // run again.
        allyBombs.clear();
        allyBombs = null;
    }
}
