/*
 * Shows the screen after the player loses a level: a scrolling smoke layer over a planet
 * background, and a centred panel with a message, an ad button and two buttons, MENU and RETRY.
 * show() builds everything in a fixed order: stage and input first, then textures and the ad
 * button, then the optional menu music, and last the widget tree that needs the stage and the ad
 * button. render() advances the smoke layer, draws the background and two smoke copies with the
 * game's shared SpriteBatch, then draws the stage on top. Both buttons change the game's score
 * state through GameManager and then switch screens. hide() releases the resources this screen
 * created.
 */
package com.fennerio.meteora.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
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
import com.fennerio.meteora.levels.GameScreenLevel1;
import com.fennerio.meteora.levels.GameScreenLevel10;
import com.fennerio.meteora.levels.GameScreenLevel11;
import com.fennerio.meteora.levels.GameScreenLevel12;
import com.fennerio.meteora.levels.GameScreenLevel13;
import com.fennerio.meteora.levels.GameScreenLevel14;
import com.fennerio.meteora.levels.GameScreenLevel15;
import com.fennerio.meteora.levels.GameScreenLevel16;
import com.fennerio.meteora.levels.GameScreenLevel17;
import com.fennerio.meteora.levels.GameScreenLevel18;
import com.fennerio.meteora.levels.GameScreenLevel19;
import com.fennerio.meteora.levels.GameScreenLevel2;
import com.fennerio.meteora.levels.GameScreenLevel20;
import com.fennerio.meteora.levels.GameScreenLevel21;
import com.fennerio.meteora.levels.GameScreenLevel22;
import com.fennerio.meteora.levels.GameScreenLevel23;
import com.fennerio.meteora.levels.GameScreenLevel24;
import com.fennerio.meteora.levels.GameScreenLevel25;
import com.fennerio.meteora.levels.GameScreenLevel26;
import com.fennerio.meteora.levels.GameScreenLevel27;
import com.fennerio.meteora.levels.GameScreenLevel28;
import com.fennerio.meteora.levels.GameScreenLevel29;
import com.fennerio.meteora.levels.GameScreenLevel3;
import com.fennerio.meteora.levels.GameScreenLevel30;
import com.fennerio.meteora.levels.GameScreenLevel31;
import com.fennerio.meteora.levels.GameScreenLevel32;
import com.fennerio.meteora.levels.GameScreenLevel33;
import com.fennerio.meteora.levels.GameScreenLevel34;
import com.fennerio.meteora.levels.GameScreenLevel35;
import com.fennerio.meteora.levels.GameScreenLevel36;
import com.fennerio.meteora.levels.GameScreenLevel37;
import com.fennerio.meteora.levels.GameScreenLevel38;
import com.fennerio.meteora.levels.GameScreenLevel39;
import com.fennerio.meteora.levels.GameScreenLevel4;
import com.fennerio.meteora.levels.GameScreenLevel40;
import com.fennerio.meteora.levels.GameScreenLevel41;
import com.fennerio.meteora.levels.GameScreenLevel42;
import com.fennerio.meteora.levels.GameScreenLevel43;
import com.fennerio.meteora.levels.GameScreenLevel44;
import com.fennerio.meteora.levels.GameScreenLevel45;
import com.fennerio.meteora.levels.GameScreenLevel46;
import com.fennerio.meteora.levels.GameScreenLevel47;
import com.fennerio.meteora.levels.GameScreenLevel48;
import com.fennerio.meteora.levels.GameScreenLevel49;
import com.fennerio.meteora.levels.GameScreenLevel5;
import com.fennerio.meteora.levels.GameScreenLevel50;
import com.fennerio.meteora.levels.GameScreenLevel51;
import com.fennerio.meteora.levels.GameScreenLevel52;
import com.fennerio.meteora.levels.GameScreenLevel53;
import com.fennerio.meteora.levels.GameScreenLevel54;
import com.fennerio.meteora.levels.GameScreenLevel55;
import com.fennerio.meteora.levels.GameScreenLevel6;
import com.fennerio.meteora.levels.GameScreenLevel7;
import com.fennerio.meteora.levels.GameScreenLevel8;
import com.fennerio.meteora.levels.GameScreenLevel9;
import com.fennerio.meteora.parallax.ParallaxDirection;
import com.fennerio.meteora.parallax.ParallaxLayer;
import com.fennerio.meteora.utils.GdxUtils;

/**
 * A libGDX screen whose resources are created in show() rather than in the constructor, so every
 * field except game and assetManager stays null until show() runs.
 */
public class DefeatScreen extends ScreenAdapter {
    /**
     * The owning game supplies the shared SpriteBatch, the AssetManager, the entity factory, the
     * ad controller and setScreen for moving to other screens.
     */
    private final MeteoraGame game;
    private final AssetManager assetManager;

    /**
     * A FitViewport keeps the 480-wide by GameConfig.HUD_HEIGHT world at a fixed aspect ratio,
     * adding bars on screens of another shape.
     */
    private Viewport viewport;
    private Stage stage;
    /**
     * The game's batch, not created here, so dispose() leaves it alone.
     */
    private SpriteBatch spriteBatch;
    private BitmapFont font;
    private Texture background;
    private Texture smoke;
    /**
     * Loaded directly from a file instead of through the AssetManager, so this screen owns it and
     * must dispose it.
     */
    private Texture watchAdTexture;
    private ImageButton watchAdImage;
    /**
     * Stays null when music is turned off, which is why dispose() checks it before stopping.
     */
    private Music menuSound;

    private Table table;

    /**
     * Provides the two rectangles where the smoke texture is drawn each frame; its positions move
     * only through update(delta).
     */
    private ParallaxLayer smokeBackground;

    /**
     * Only stores references; nothing is loaded until show(), so a constructed but never shown
     * screen holds no textures.
     */
    public DefeatScreen(MeteoraGame game) {
        this.game = game;
        assetManager = this.game.getAssetManager();
    }

    @Override
    public void show() {
        // Must come first: it creates the stage that initializeStage() later adds the table to.
        initializeGameBasics();
        // Must come before initializeStage(), which puts watchAdImage into the panel; with the
        // order swapped, the panel would receive a null actor.
        initializeImages();
        initializeMusic();
        initializeStage();
    }

    /**
     * Sets linear filtering on the font's texture so it stays smooth when scaled by 1.6.
     */
    private void initializeFonts() {
        font = assetManager.get(AssetDescriptors.FONT);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.getData().setScale(1.6f);
    }

    /**
     * Builds a full-screen outer table holding one inner panel; the panel stacks the widgets top
     * to bottom, one per row, with 10 pixels of padding by default.
     */
    private void initializeStage() {

        table = new Table();
        // Default padding for cells of the outer table; the inner panel sets its own.
        table.defaults().pad(15);

        // The skin comes from the AssetManager, so it must already be loaded and is not disposed
        // here.
        Skin skin = assetManager.get(AssetDescriptors.UI_SKIN);
        Label titleLabel = new Label("DEFEATED", skin);
        // The message is split over two labels, each on its own row of the panel.
        Label missingMoneyLabel = new Label("Check out the shield package in the", skin);
        Label watchAdLabel2 = new Label("webshop to save your spaceship next time!", skin);

        TextButton goToMainMenuButton = new TextButton("MENU", skin);
        goToMainMenuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The click sound plays at volume 0.3, and only while the sound setting is on.
                if (GameManager.INSTANCE.getSound()) {
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                }
                // Both buttons make the same two GameManager score calls in the same order, add
                // then reset, so leaving by MENU or by RETRY changes the score state the same way.
                GameManager.INSTANCE.addActualToAllScore();
                GameManager.INSTANCE.resetActualScore();
                // Switching screens triggers hide() on this screen, which disposes its textures
                // and stage.
                game.setScreen(new MenuScreen(game));
            }
        });

        // The RETRY button restarts the level whose id GameManager holds.
        TextButton levelMenuButton = new TextButton("RETRY", skin);
        levelMenuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameManager.INSTANCE.getSound()) {
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                }
                GameManager.INSTANCE.addActualToAllScore();
                GameManager.INSTANCE.resetActualScore();
                retryLevel();
            }
        });

        Table defeatNotificationTable = new Table(skin);
        defeatNotificationTable.defaults().pad(10);
        // "panel" must name a drawable in the skin, or setting the background fails.
        defeatNotificationTable.setBackground("panel");
        defeatNotificationTable.add(titleLabel).row();
        defeatNotificationTable.add(missingMoneyLabel).row();
        defeatNotificationTable.add(watchAdLabel2).row();
        // The ad image gets a fixed size of 195 by 44.85, and its pad of 20 replaces the panel
        // default of 10 for this cell only.
        defeatNotificationTable.add(watchAdImage).size(195f, 44.85f).pad(20).row();
        defeatNotificationTable.add(goToMainMenuButton).row();
        defeatNotificationTable.add(levelMenuButton).row();

        table.add(defeatNotificationTable);

        table.center();
        // setFillParent makes the outer table cover the whole stage, so center() places the panel
        // in the middle of the 480 by HUD_HEIGHT world.
        table.setFillParent(true);
        table.pack();
        stage.addActor(table);
    }

    /**
     * Maps the level id stored in GameManager to a new screen of that level, covering ids 1 to 55.
     * Each check is a separate if, but at most one can match; an id outside 1 to 55 matches none,
     * so no screen change happens and the defeat screen stays active. For example, id 12 builds a
     * new GameScreenLevel12 and hands it to setScreen.
     */
    private void retryLevel() {
        int currentLevelId = GameManager.INSTANCE.getLevelId();
        if (currentLevelId == 1) {
            game.setScreen(new GameScreenLevel1(game));
        }
        if (currentLevelId == 2) {
            game.setScreen(new GameScreenLevel2(game));
        }
        if (currentLevelId == 3) {
            game.setScreen(new GameScreenLevel3(game));
        }
        if (currentLevelId == 4) {
            game.setScreen(new GameScreenLevel4(game));
        }
        if (currentLevelId == 5) {
            game.setScreen(new GameScreenLevel5(game));
        }
        if (currentLevelId == 6) {
            game.setScreen(new GameScreenLevel6(game));
        }
        if (currentLevelId == 7) {
            game.setScreen(new GameScreenLevel7(game));
        }
        if (currentLevelId == 8) {
            game.setScreen(new GameScreenLevel8(game));
        }
        if (currentLevelId == 9) {
            game.setScreen(new GameScreenLevel9(game));
        }
        if (currentLevelId == 10) {
            game.setScreen(new GameScreenLevel10(game));
        }
        if (currentLevelId == 11) {
            game.setScreen(new GameScreenLevel11(game));
        }
        if (currentLevelId == 12) {
            game.setScreen(new GameScreenLevel12(game));
        }
        if (currentLevelId == 13) {
            game.setScreen(new GameScreenLevel13(game));
        }
        if (currentLevelId == 14) {
            game.setScreen(new GameScreenLevel14(game));
        }
        if (currentLevelId == 15) {
            game.setScreen(new GameScreenLevel15(game));
        }
        if (currentLevelId == 16) {
            game.setScreen(new GameScreenLevel16(game));
        }
        if (currentLevelId == 17) {
            game.setScreen(new GameScreenLevel17(game));
        }
        if (currentLevelId == 18) {
            game.setScreen(new GameScreenLevel18(game));
        }
        if (currentLevelId == 19) {
            game.setScreen(new GameScreenLevel19(game));
        }
        if (currentLevelId == 20) {
            game.setScreen(new GameScreenLevel20(game));
        }
        if (currentLevelId == 21) {
            game.setScreen(new GameScreenLevel21(game));
        }
        if (currentLevelId == 22) {
            game.setScreen(new GameScreenLevel22(game));
        }
        if (currentLevelId == 23) {
            game.setScreen(new GameScreenLevel23(game));
        }
        if (currentLevelId == 24) {
            game.setScreen(new GameScreenLevel24(game));
        }
        if (currentLevelId == 25) {
            game.setScreen(new GameScreenLevel25(game));
        }
        if (currentLevelId == 26) {
            game.setScreen(new GameScreenLevel26(game));
        }
        if (currentLevelId == 27) {
            game.setScreen(new GameScreenLevel27(game));
        }
        if (currentLevelId == 28) {
            game.setScreen(new GameScreenLevel28(game));
        }
        if (currentLevelId == 29) {
            game.setScreen(new GameScreenLevel29(game));
        }
        if (currentLevelId == 30) {
            game.setScreen(new GameScreenLevel30(game));
        }
        if (currentLevelId == 31) {
            game.setScreen(new GameScreenLevel31(game));
        }
        if (currentLevelId == 32) {
            game.setScreen(new GameScreenLevel32(game));
        }
        if (currentLevelId == 33) {
            game.setScreen(new GameScreenLevel33(game));
        }
        if (currentLevelId == 34) {
            game.setScreen(new GameScreenLevel34(game));
        }
        if (currentLevelId == 35) {
            game.setScreen(new GameScreenLevel35(game));
        }
        if (currentLevelId == 36) {
            game.setScreen(new GameScreenLevel36(game));
        }
        if (currentLevelId == 37) {
            game.setScreen(new GameScreenLevel37(game));
        }
        if (currentLevelId == 38) {
            game.setScreen(new GameScreenLevel38(game));
        }
        if (currentLevelId == 39) {
            game.setScreen(new GameScreenLevel39(game));
        }
        if (currentLevelId == 40) {
            game.setScreen(new GameScreenLevel40(game));
        }
        if (currentLevelId == 41) {
            game.setScreen(new GameScreenLevel41(game));
        }
        if (currentLevelId == 42) {
            game.setScreen(new GameScreenLevel42(game));
        }
        if (currentLevelId == 43) {
            game.setScreen(new GameScreenLevel43(game));
        }
        if (currentLevelId == 44) {
            game.setScreen(new GameScreenLevel44(game));
        }
        if (currentLevelId == 45) {
            game.setScreen(new GameScreenLevel45(game));
        }
        if (currentLevelId == 46) {
            game.setScreen(new GameScreenLevel46(game));
        }
        if (currentLevelId == 47) {
            game.setScreen(new GameScreenLevel47(game));
        }
        if (currentLevelId == 48) {
            game.setScreen(new GameScreenLevel48(game));
        }
        if (currentLevelId == 49) {
            game.setScreen(new GameScreenLevel49(game));
        }
        if (currentLevelId == 50) {
            game.setScreen(new GameScreenLevel50(game));
        }
        if (currentLevelId == 51) {
            game.setScreen(new GameScreenLevel51(game));
        }
        if (currentLevelId == 52) {
            game.setScreen(new GameScreenLevel52(game));
        }
        if (currentLevelId == 53) {
            game.setScreen(new GameScreenLevel53(game));
        }
        if (currentLevelId == 54) {
            game.setScreen(new GameScreenLevel54(game));
        }
        if (currentLevelId == 55) {
            game.setScreen(new GameScreenLevel55(game));
        }
    }

    private void initializeMusic() {
        // With music turned off, menuSound is never assigned and the method returns early.
        if (!GameManager.INSTANCE.getMusic()) return;
        menuSound = game.getAssetManager().get(AssetDescriptors.MENU_MUSIC);
        // Looping keeps the menu track playing until dispose() stops it.
        menuSound.setLooping(true);
        menuSound.play();
    }

    private void initializeGameBasics() {
        spriteBatch = game.getSpriteBatch();
        viewport = new FitViewport(480f, GameConfig.HUD_HEIGHT);
        // The stage draws with the game's shared batch instead of creating its own.
        stage = new Stage(viewport, game.getSpriteBatch());
        // Routes touch and mouse input to the stage so the buttons receive clicks; any earlier
        // input processor is replaced.
        Gdx.input.setInputProcessor(stage);
    }

    private void initializeImages() {
        watchAdTexture = new Texture(Gdx.files.internal("ui/watch_ad_reward.png"));
        watchAdImage = new ImageButton(new TextureRegionDrawable(new TextureRegion(watchAdTexture)));
        // Tapping the image only asks the game's ad controller to show the ad; this screen neither
        // waits for a result nor changes any state afterwards.
        watchAdImage.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getAdController().showErn500CoinsAd();
            }
        });

        // The layer scrolls downward and is sized to the full world, so the smoke covers the whole
        // screen.
        smokeBackground = game.getEntityFactory().createBackground(ParallaxDirection.DOWN, 50);
        smokeBackground.setSize(480f, GameConfig.HUD_HEIGHT);

        // GameConfig.isScreenLarge chooses which of the two background files to load.
        if (GameConfig.isScreenLarge) {
            background = new Texture(Gdx.files.internal("backgrounds/planet_background_large.png"));
        } else {
            background = new Texture(Gdx.files.internal("backgrounds/planet_background.png"));
        }

        smoke = new Texture(Gdx.files.internal("backgrounds/main_menu_smoke.png"));
    }

    @Override
    public void render(float delta) {
        // Updating before drawing means the smoke is drawn at this frame's positions.
        update(delta);
        GdxUtils.clearScreen();

        spriteBatch.begin();
        // The background fills the world rectangle from (0,0) to (480, HUD_HEIGHT) and is drawn
        // first, so everything else appears on top of it.
        spriteBatch.draw(background, 0, 0, 480f, GameConfig.HUD_HEIGHT);
        // The same smoke texture is drawn at both region bounds the layer reports; the two copies
        // are placed by the layer as it scrolls.
        spriteBatch.draw(smoke, smokeBackground.getFirstRegionBounds().x, smokeBackground.getFirstRegionBounds().y,
                smokeBackground.getFirstRegionBounds().width, smokeBackground.getFirstRegionBounds().height);
        spriteBatch.draw(smoke, smokeBackground.getSecondRegionBounds().x, smokeBackground.getSecondRegionBounds().y,
                smokeBackground.getSecondRegionBounds().width, smokeBackground.getSecondRegionBounds().height);
        // The batch must be ended before the stage draws, because the stage uses the same batch
        // and begins it itself.
        spriteBatch.end();

        // act() with no argument uses libGDX's own frame delta, so widget actions advance
        // separately from the delta passed into render.
        stage.act();
        stage.draw();
    }

    private void update(float delta) {
        smokeBackground.update(delta);
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the world, which keeps (0,0) at the bottom-left
        // corner where the background is drawn.
        viewport.update(width, height, true);
    }

    @Override
    public void hide() {
        // Resources are freed as soon as the screen is left; show() rebuilds them all, so showing
        // it again still works.
        dispose();
    }

    /**
     * Frees only what this screen created: the three textures and the stage. The skin, font, click
     * sound and music belong to the AssetManager, so the music is only stopped, not disposed.
     */
    @Override
    public void dispose() {
        watchAdTexture.dispose();
        stage.dispose();
        background.dispose();
        smoke.dispose();
        // The null check covers the case where music was off in show() and the track was never
        // fetched.
        if (menuSound != null) menuSound.stop();
    }
}
