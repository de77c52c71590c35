/*
 * Builds a pause panel with two image buttons and puts them on the given stage. The buttons don't
 * close the panel themselves: they only play a click sound and set flags on GameManager, leaving
 * other code to react. init must run before handleZScore or hide, because both use the actors and
 * textures that init creates. hide removes the three actors and disposes the two button textures
 * loaded in init, so the dialog needs a new init before it is shown again.
 */
package com.fennerio.meteora.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.game.GameState;

public class GameSettingsDialog extends Actor {
    private Image panelImage;

    private ImageButton resumeButton;
    private ImageButton menuButton;

    private Texture resumeTexture;
    private Texture menuTexture;

    private Skin skin;
    private AssetManager assetManager;
    private Stage stage;

    /**
     * The skin is fetched at construction, so UI_SKIN must already be loaded in the AssetManager
     * or get throws.
     */
    public GameSettingsDialog(AssetManager assetManager, Stage stage) {
        skin = assetManager.get(AssetDescriptors.UI_SKIN);
        this.assetManager = assetManager;
        this.stage = stage;
    }

    public void init(){
        panelImage = new Image(skin.getRegion("panel"));
        // A 96-wide panel at x 12, centred vertically: its bottom sits half a panel height below
        // the world's middle.
        panelImage.setSize(96, GameConfig.PANEL_HEIGHT);
        panelImage.setPosition(12, GameConfig.WORLD_HEIGHT/2f - GameConfig.PANEL_HEIGHT/2f);

        resumeTexture = new Texture(Gdx.files.internal("ui/resume_button.png"));
        resumeButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(resumeTexture)));
        resumeButton.setSize(50 , 25);
        // Centres the 50x25 button on x 60 (60 - 25 = 35) and raises it 15 units above the
        // vertical middle.
        resumeButton.setPosition(60 - resumeButton.getWidth()/2,GameConfig.WORLD_HEIGHT/2f - resumeButton.getHeight()/2 + 15);

        menuTexture = new Texture(Gdx.files.internal("ui/menu_button.png"));
        menuButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(menuTexture)));
        menuButton.setSize(50, 25);
        // Same x as the resume button but 15 units below the middle, so the two buttons' bottoms
        // are 30 units apart.
        menuButton.setPosition(60 - resumeButton.getWidth()/2,GameConfig.WORLD_HEIGHT/2f - resumeButton.getHeight()/2 - 15);

        // Resuming sets the state to RUNNING and clears the show-dialog flag; the panel's actors
        // stay on the stage until hide is called.
        resumeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(GameManager.INSTANCE.getSound()){
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                }
                GameManager.INSTANCE.setGameState(GameState.RUNNING);
                GameManager.INSTANCE.setShowDialog(false);
            }
        });

        // Returning to the menu also sets RUNNING, raises the return-to-menu flag and leaves the
        // show-dialog flag unchanged.
        menuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(GameManager.INSTANCE.getSound()){
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                }
                GameManager.INSTANCE.setGameState(GameState.RUNNING);
                GameManager.INSTANCE.setReturnToMenu(true);
            }
        });

        stage.addActor(panelImage);
        stage.addActor(resumeButton);
        stage.addActor(menuButton);

    }

    /**
     * setZIndex clamps a too-large index to the last slot, so each call moves the actor to the
     * front. The panel goes first so that the two buttons end up drawn above it. Call this after
     * other actors have been added to the stage.
     */
    public void handleZScore(){
        panelImage.setZIndex(Integer.MAX_VALUE);
        resumeButton.setZIndex(Integer.MAX_VALUE);
        menuButton.setZIndex(Integer.MAX_VALUE);
    }

    public void hide(){
        panelImage.remove();
        resumeButton .remove();
        resumeTexture.dispose();
        menuTexture.dispose();
        menuButton.remove();
    }
}
