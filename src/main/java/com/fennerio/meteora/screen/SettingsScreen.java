/*
 * Lets the player toggle sound, music and vibration over the planet background with drifting
 * smoke. show() creates the stage and makes it the input processor before initializeStage fills it
 * with a centered panel whose check boxes start from the GameManager settings. Settings change
 * only when SAVE is pressed, which writes the three box states back to GameManager and returns to
 * MenuScreen.
 */
package com.fennerio.meteora.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.parallax.ParallaxDirection;
import com.fennerio.meteora.parallax.ParallaxLayer;
import com.fennerio.meteora.utils.GdxUtils;

public class SettingsScreen extends ScreenAdapter {

    private final AssetManager assetManager;
    private final MeteoraGame game;

    private Stage stage;
    private Viewport viewport;
    private Table table;

    private SpriteBatch spriteBatch;

    private ParallaxLayer smokeBackground;

    private Texture smoke;
    private Texture background;

    private CheckBox musicCheckBox;
    private CheckBox soundCheckBox;
    private CheckBox vibrationCheckBox;

    private Music menuSound;

    public SettingsScreen(MeteoraGame game) {
        this.game = game;
        assetManager = this.game.getAssetManager();
    }

    @Override
    public void show() {
        initializeGameBasics();
        initializeImages();
        initializeMusic();
        initializeStage();
    }

    private void initializeStage() {
        table = new Table();
        // The outer table fills the stage and only centers the inner panel; its default cell
        // padding is 15.
        table.defaults().pad(15);

        Skin skin = assetManager.get(AssetDescriptors.UI_SKIN);

        final Label title = new Label("MUSIC & SOUNDS SETTINGS", skin);

        soundCheckBox = checkBox("SOUND  ", skin);
        musicCheckBox = checkBox("MUSIC  ", skin);
        vibrationCheckBox = checkBox("VIBRATE ", skin);

        soundCheckBox.setChecked(GameManager.INSTANCE.getSound());
        musicCheckBox.setChecked(GameManager.INSTANCE.getMusic());
        vibrationCheckBox.setChecked(GameManager.INSTANCE.getVibration());

        TextButton save = new TextButton("SAVE", skin);
        save.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // The click sound follows the setting stored before this save, not the box just
                // toggled.
                if (GameManager.INSTANCE.getSound()) {
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                }

                boolean sound = soundCheckBox.isChecked();
                boolean music = musicCheckBox.isChecked();
                boolean vibration = vibrationCheckBox.isChecked();

                // Values are read from the boxes and stored before setScreen, which hides and so
                // disposes this screen.
                GameManager.INSTANCE.updateMusic(music);
                GameManager.INSTANCE.updateSound(sound);
                GameManager.INSTANCE.updateVibration(vibration);

                game.setScreen(new MenuScreen(game));
            }
        });


        Table inner = new Table(skin);
        inner.defaults().pad(10);
        // The skin's panel drawable backs the inner table, so title, boxes and button sit on one
        // panel.
        inner.setBackground("panel");

        inner.add(title).padTop(20f).padBottom(30f).row();

        inner.add(soundCheckBox).padTop(20f).padBottom(20f).row();
        inner.add(musicCheckBox).padTop(20f).padBottom(30f).row();
        inner.add(vibrationCheckBox).padTop(20f).padBottom(30f).row();
        inner.add(save);

        table.add(inner);
        table.center();
        table.setFillParent(true);
        table.pack();

        stage.addActor(table);
    }

    private void initializeImages() {
        // The smoke layer is sized to the 480-wide world so it spans the screen.
        smokeBackground = game.getEntityFactory().createBackground(ParallaxDirection.DOWN, 50);
        smokeBackground.setSize(480f, GameConfig.HUD_HEIGHT);

        if (GameConfig.isScreenLarge)
            background = new Texture(Gdx.files.internal("backgrounds/planet_background_large.png"));
        else background = new Texture(Gdx.files.internal("backgrounds/planet_background.png"));
        smoke = new Texture(Gdx.files.internal("backgrounds/main_menu_smoke.png"));
    }

    private void initializeMusic() {

        // Music plays, looped, only when enabled; otherwise menuSound stays null, which dispose
        // checks.
        if (!GameManager.INSTANCE.getMusic()) return;

        menuSound = game.getAssetManager().get(AssetDescriptors.MENU_MUSIC);
        menuSound.setLooping(true);
        menuSound.play();
    }

    private void initializeGameBasics() {
        spriteBatch = game.getSpriteBatch();
        // The world is 480 units wide by HUD_HEIGHT; resize recenters its camera.
        viewport = new FitViewport(480f, GameConfig.HUD_HEIGHT);
        stage = new Stage(viewport, game.getSpriteBatch());

        // The stage alone receives input, so its widgets handle every touch.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        updateBackgrounds(delta);

        GdxUtils.clearScreen();

        // Background and both smoke copies are drawn in one batch pass before the stage, so the
        // panel appears on top.
        spriteBatch.begin();
        spriteBatch.draw(background, 0, 0, 480f, GameConfig.HUD_HEIGHT);
        spriteBatch.draw(smoke, smokeBackground.getFirstRegionBounds().x, smokeBackground.getFirstRegionBounds().y, smokeBackground.getFirstRegionBounds().width, smokeBackground.getFirstRegionBounds().height);
        spriteBatch.draw(smoke, smokeBackground.getSecondRegionBounds().x, smokeBackground.getSecondRegionBounds().y, smokeBackground.getSecondRegionBounds().width, smokeBackground.getSecondRegionBounds().height);
        spriteBatch.end();

        stage.act();
        stage.draw();
    }

    private void updateBackgrounds(float delta) {
        smokeBackground.update(delta);
    }

    private static CheckBox checkBox(String name, Skin skin) {
        CheckBox checkBox = new CheckBox(name, skin);
        // Later calls on the label cell override earlier ones: pad(8) is replaced by pad(5, 0, 0,
        // 0), then padLeft(20) and padTop(5) leave the label with 5 top, 20 left and no bottom or
        // right padding.
        checkBox.left().pad(8);
        checkBox.getLabelCell().pad(8);
        checkBox.getLabelCell().pad(5, 0, 0, 0);
        checkBox.getLabelCell().padLeft(20);

        // The check image is scaled to 0.2 while its cell is fixed at 20 x 20.
        checkBox.getImage().setScale(0.2f);

        checkBox.getLabelCell().padTop(5);

        checkBox.getImageCell().size(20, 20);

        return checkBox;
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);
    }

    @Override
    public void hide() {
        // Hiding disposes the screen, so a new SettingsScreen is needed each time it is shown.
        dispose();
    }

    @Override
    public void dispose() {
        // Textures created here are disposed; skin, click sound and music come from the
        // AssetManager, so the music is only stopped.
        stage.dispose();

        smoke.dispose();
        background.dispose();

        if (menuSound != null) menuSound.stop();
    }
}
