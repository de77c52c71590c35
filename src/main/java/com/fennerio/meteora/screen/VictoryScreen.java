/*
 * Runs the end-of-level victory panel over a picture background with scrolling smoke, and shows
 * the player's coin total. The constructor passes the selected level to updateLevel and resets the
 * shared ad counter. show() first builds the viewport, stage and input, then the textures, music,
 * UI table and font; initializeStage needs the stage from initializeGameBasics to already exist.
 * Each frame, render draws the background and smoke with the shared sprite batch, then the stage,
 * then the coin total over the coin image. NEXT goes to the road map and MENU goes to the menu;
 * both first add the level's actual score to the total score.
 */
package com.fennerio.meteora.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.parallax.ParallaxDirection;
import com.fennerio.meteora.parallax.ParallaxLayer;
import com.fennerio.meteora.utils.GdxUtils;

public class VictoryScreen extends ScreenAdapter {

    /**
     * Static, so it is shared by every instance, and readable from refresh() without an instance.
     * It starts at 1, and the bonus shown is (adCounter - 1) * 500; after two refresh() calls it
     * is 3, which adds 1000. The constructor and dispose both set it back to 1.
     */
    private static volatile int adCounter = 1;
    private final MeteoraGame game;
    private final AssetManager assetManager;
    private Texture smoke;
    private Viewport viewport;
    private BitmapFont font;
    private GlyphLayout glyphLayout;
    private Stage stage;
    private SpriteBatch spriteBatch;
    private ParallaxLayer parallaxBackground, smokeBackground;
    private Texture background;
    private Texture watchAdTexture, coinsTexture;
    private Music menuSound;
    private Table table, coinsTable;
    private ImageButton watchAdImage, coinsImage;

    public VictoryScreen(MeteoraGame game) {
        GameManager.INSTANCE.updateLevel(GameManager.INSTANCE.getSelectedLevel());
        this.game = game;
        // Clears any bonus left over from an earlier victory screen before this one is shown.
        adCounter = 1;
        assetManager = this.game.getAssetManager();
    }

    public static void refresh() {
        // render reads adCounter every frame, so each call raises the shown total by 500 on the
        // next frame.
        ++adCounter;
    }

    @Override
    public void show() {
        initializeGameBasics();
        initializeImages();
        initializeMusic();
        initializeStage();
        initializeFont();
    }

    private void initializeFont() {
        glyphLayout = new GlyphLayout();
        font = assetManager.get(AssetDescriptors.FONT);
        // AssetManager.get returns the instance the manager holds, so this filter and the 0.7
        // scale also apply wherever else that font asset is used.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.getData().setScale(0.7f);
    }

    private void initializeStage() {
        // The field is the outer full-screen table. The local "table" declared further down hides
        // this field and holds the panel contents, which is why the field is always written as
        // this.table here.
        table = new Table();
        table.defaults().pad(10f);
        final Skin skin = assetManager.get(AssetDescriptors.UI_SKIN);
        final TextureAtlas ui = assetManager.get(AssetDescriptors.MENU_UI);
        final Label victoryLabel = new Label("VICTORY!", skin);
        final Label completedLabel = new Label("You have completed the level!", skin);
        final Label eliminatedLabel = new Label("Eliminated all enemy objects!", skin);
        // These two textures are created directly rather than loaded through the AssetManager, so
        // this screen owns them and releases them in dispose().
        watchAdTexture = new Texture(Gdx.files.internal("ui/watch_ad_reward.png"));
        coinsTexture = new Texture(Gdx.files.internal("backgrounds/victory_panel_coins.png"));
        watchAdImage = new ImageButton(new TextureRegionDrawable(new TextureRegion(watchAdTexture)));
        coinsImage = new ImageButton(new TextureRegionDrawable(new TextureRegion(coinsTexture)));
        coinsImage.setWidth(60f);
        coinsImage.setHeight(60f);
        watchAdImage.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // This only asks the ad controller to show the ad. The shown total changes only
                // when refresh() is called.
                game.getAdController().showErn500CoinsAd();
            }
        });
        final Image starsImage = new Image(ui.findRegion("victory_stars"));
        starsImage.setWidth(20f);
        starsImage.setHeight(6.5f);
        final TextButton nextButton = new TextButton("NEXT", skin);
        nextButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameManager.INSTANCE.getSound()) {
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                }
                // NEXT adds the actual score to the total but does not reset it, unlike MENU.
                GameManager.INSTANCE.addActualToAllScore();
                playNext();
            }
        });
        final TextButton menuButton = new TextButton("MENU", skin);
        menuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameManager.INSTANCE.getSound()) {
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                }
                GameManager.INSTANCE.addActualToAllScore();
                GameManager.INSTANCE.resetActualScore();
                game.setScreen(new MenuScreen(game));
            }
        });
        coinsTable = new Table();
        // The coin image sits on the left and the ad button on the right. Both cells use expandX,
        // so they split any extra width evenly.
        coinsTable.add(coinsImage).size(60f, 60f).padRight(15f).left().expandX();
        coinsTable.add(watchAdImage).size(195f, 44.85f).right().padLeft(15f).expandX();
        final Table table = new Table(skin);
        table.defaults().pad(10f);
        table.setBackground("panel");
        table.add(victoryLabel).row();
        table.add(starsImage).row();
        table.add(completedLabel).row();
        table.add(eliminatedLabel).padBottom(5f).row();
        table.add(coinsTable).row();
        table.add(menuButton).padTop(5f).size(150f, 105f).row();
        table.add(nextButton).size(150f, 105f).row();
        this.table.add(table);
        this.table.center();
        this.table.setFillParent(true);
        this.table.pack();
        stage.addActor(this.table);
        // The four elements start fully transparent and each fades in over 0.2 s. Their delays are
        // 0, 0.2, 0.4 and 0.6 s, so the last one is fully visible at 0.8 s.
        victoryLabel.setColor(1f, 1f, 1f, 0);
        victoryLabel.addAction(Actions.fadeIn(.2f));
        starsImage.setColor(1f, 1f, 1f, 0);
        starsImage.addAction(Actions.sequence(Actions.delay(.2f), Actions.fadeIn(.2f)));
        completedLabel.setColor(1f, 1f, 1f, 0);
        completedLabel.addAction(Actions.sequence(Actions.delay(.4f), Actions.fadeIn(.2f)));
        eliminatedLabel.setColor(1f, 1f, 1f, 0);
        eliminatedLabel.addAction(Actions.sequence(Actions.delay(.6f), Actions.fadeIn(.2f)));
    }

    private void playNext() {
        game.setScreen(new RoadMapScreen(game));
    }

    private void initializeImages() {
        parallaxBackground = this.game.getEntityFactory().createBackground(ParallaxDirection.DOWN, 8);
        // Both layers are sized to the 480-unit-wide virtual screen used by the viewport. render
        // uses the two region bounds of smokeBackground to place the smoke texture.
        parallaxBackground.setSize(480f, GameConfig.HUD_HEIGHT);
        smokeBackground = this.game.getEntityFactory().createBackground(ParallaxDirection.DOWN, 50);
        smokeBackground.setSize(480f, GameConfig.HUD_HEIGHT);
        if (GameConfig.isScreenLarge) {
            background = new Texture(Gdx.files.internal("backgrounds/planet_background_large.png"));
        } else {
            background = new Texture(Gdx.files.internal("backgrounds/planet_background.png"));
        }
        smoke = new Texture(Gdx.files.internal("backgrounds/main_menu_smoke.png"));
    }

    private void initializeMusic() {
        // With music turned off, menuSound stays null, which is why dispose() checks it before
        // stopping.
        if (!GameManager.INSTANCE.getMusic()) {
            return;
        }
        menuSound = this.game.getAssetManager().get(AssetDescriptors.MENU_MUSIC);
        menuSound.setLooping(true);
        menuSound.play();
    }

    private void initializeGameBasics() {
        spriteBatch = this.game.getSpriteBatch();
        viewport = new FitViewport(480f, GameConfig.HUD_HEIGHT);
        // The stage shares the game's sprite batch. It becomes the input processor so the buttons
        // receive touches.
        stage = new Stage(viewport, this.game.getSpriteBatch());
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        // The layers move before drawing, so the smoke is placed at this frame's position.
        updateBackgrounds(delta);
        GdxUtils.clearScreen();
        spriteBatch.begin();
        spriteBatch.draw(background, 0, 0, 480f, GameConfig.HUD_HEIGHT);
        spriteBatch.draw(smoke, smokeBackground.getFirstRegionBounds().x, smokeBackground.getFirstRegionBounds().y, smokeBackground.getFirstRegionBounds().width, smokeBackground.getFirstRegionBounds().height);
        spriteBatch.draw(smoke, smokeBackground.getSecondRegionBounds().x, smokeBackground.getSecondRegionBounds().y, smokeBackground.getSecondRegionBounds().width, smokeBackground.getSecondRegionBounds().height);
        // The manual batch pass must end before stage.draw(), because the stage begins and ends
        // the same shared batch itself.
        spriteBatch.end();
        stage.act();
        stage.draw();
        // This is the anchor point for the coin total. The text is centred on a point 30 units
        // right of and 48 units above it; a 90-unit-wide string therefore starts 15 units left of
        // the anchor.
        Vector2 labelCoords =
                coinsImage.localToStageCoordinates(new Vector2(coinsImage.getX()
                        , coinsImage.getY()));
        spriteBatch.begin();
        // The total is the score plus the ad bonus; for example, score 1200 with adCounter 2 shows
        // "1700". glyphLayout measures the same string so the text can be centred.
        glyphLayout.setText(font, "" + (GameManager.INSTANCE.getScore() + (adCounter - 1) * 500));
        font.draw(spriteBatch, "" + (GameManager.INSTANCE.getScore() + (adCounter - 1) * 500), labelCoords.x + 30f - glyphLayout.width / 2f, labelCoords.y + 48f - glyphLayout.height / 2f);
        spriteBatch.end();
    }

    private void updateBackgrounds(float delta) {
        parallaxBackground.update(delta);
        smokeBackground.update(delta);
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the 480-wide virtual area after each resize.
        viewport.update(width, height, true);
    }

    @Override
    public void hide() {
        // hide releases all of the screen's resources. show() recreates them all, so the screen
        // can be shown again.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        smoke.dispose();
        // The font, skin, atlas, sound and music belong to the AssetManager and are not disposed
        // here. Only the textures built with new are, and the music is only stopped.
        adCounter = 1;
        background.dispose();
        coinsTexture.dispose();
        watchAdTexture.dispose();
        if (menuSound != null) {
            menuSound.stop();
        }
    }
}
