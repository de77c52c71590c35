/*
 * Runs the spaceship selection screen shown before a level starts, where the player steps through
 * the unlocked ships, reads each ship's two-line description and presses play. The show method
 * must build the stage first, because the later steps add actors to it; it must also build the
 * ship images and description labels before the central table that uses them. The arrow handlers
 * move a shared index through the list of unlocked ships. Pressing play converts that index into a
 * ship id, stores it in GameManager and opens the screen class matching the current level id. Each
 * frame draws the background layers with the sprite batch and then the stage on top.
 */
package com.fennerio.meteora.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fennerio.meteora.animations.ShopEffectAnimation;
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

public class SpaceShipSelectScreen extends ScreenAdapter {

    /**
     * Static so that the static refresh method can reach it without an instance; it holds the
     * label built by the most recent call to initializeTopPanel and is null before any screen has
     * been shown.
     */
    private static Label coinsLabel;
    private final MeteoraGame game;
    private final AssetManager assetManager;
    private Skin uiSkin;
    /**
     * Webshop atlas, the source of the ship images and arrow buttons; the three atlases below
     * belong to the asset manager and are never disposed here.
     */
    private final TextureAtlas textureAtlas;
    private final TextureAtlas roadMapAtlas;
    private final TextureAtlas menuAtlas;
    /**
     * Position in spaceShipArray of the ship on display, kept between 0 and size - 1 by the arrow
     * handlers; it is not a ship id until navigateToGameScreen maps it.
     */
    private int actualItemIndex;
    private Image actualItemImage;
    /**
     * Standard ship always at 0, then the multishot ship and the laser ship, each only if
     * unlocked, so its size ranges from one to three.
     */
    private Array<Image> spaceShipArray = new Array<>();
    /**
     * Stage coordinates and size of the first ship image after table layout, reused by changeImage
     * to place each swapped-in image at the same spot.
     */
    private Vector2 position;
    private float imageWidth;
    private float imageHeight;
    /**
     * Each ship's description is split over two labels, one string per line.
     */
    private CharSequence standardSpaceShipDescription1 = "Let's use the standard spaceship";
    private CharSequence standardSpaceShipDescription2 = "with just single shots!";
    private CharSequence laserSpaceShipDescription1 = "Check out this spaceship with laser";
    private CharSequence laserSpaceShipDescription2 = "weapon and higher damage rate!";
    private CharSequence multiShotSpaceShipDescription1 = "Check out this spaceship with multiple shots";
    private CharSequence multiShotSpaceShipDescription2 = "and of course higher damage rate!";
    private Label actualDescription1;
    private Label actualDescription2;
    private Texture backButtonTexture;
    private Table table;
    private Texture background;
    private Texture grayOpacityBackground;
    private ParallaxLayer smokeBackground;
    private Texture smoke;
    private Music menuSound;
    private ShopEffectAnimation shopEffectAnimation;
    private SpriteBatch spriteBatch;
    private Viewport viewport;
    private Stage stage;
    private ImageButton watchAdImage;
    private Image coinIcon;
    private Image livesIcon;
    /**
     * Reused to measure the coin text and then the lives text, so each label's vertical centring
     * uses the height of the text measured just before it.
     */
    private GlyphLayout glyphLayout;
    private Label livesLabel;
    private TextureRegion leftOrnament;
    private TextureRegion rightOrnament;

    /**
     * Only fetches already loaded assets and atlas regions; every actor is built in show, after
     * the stage exists.
     */
    public SpaceShipSelectScreen(MeteoraGame game) {
        this.game = game;
        glyphLayout = new GlyphLayout();
        assetManager = this.game.getAssetManager();
        uiSkin = assetManager.get (AssetDescriptors.UI_SKIN);
        textureAtlas = assetManager.get (AssetDescriptors.WEBSHOP);
        roadMapAtlas = assetManager.get (AssetDescriptors.ROADMAP);
        menuAtlas = assetManager.get (AssetDescriptors.MENU);
        leftOrnament = roadMapAtlas.findRegion("left_side_panel");
        rightOrnament = roadMapAtlas.findRegion("right_side_panel");
    }

    @Override
    public void show() {
        // Must come first: creates the stage that initializeImages and initializeTopPanel add
        // actors to.
        initializeGameBasics();
        // Must precede initializeStage, which reads spaceShipArray.get(0) and the description
        // labels made here.
        initializeImages();
        initializeMusic();
        initializeShopEffect();
        initializeStage();
        initializeTopPanel();
    }

    private void initializeShopEffect() {
        shopEffectAnimation = new ShopEffectAnimation();
        shopEffectAnimation.setTexture(assetManager.get(AssetDescriptors.SHOP_EFFECT));
        // x 240 is the horizontal centre of the 480-wide viewport; y sits 90 units above the
        // vertical middle.
        shopEffectAnimation.setPosition(240, GameConfig.HUD_HEIGHT / 2 + 90);
    }

    /**
     * Builds the top row: a watch-ad button centred at the top edge, the coin counter on its left
     * and the shield counter on its right.
     */
    private void initializeTopPanel() {
        watchAdImage = new ImageButton(new TextureRegionDrawable(menuAtlas.findRegion("menu_watch_ads")));
        watchAdImage.setSize(104, 104.208f);

        // Centres the button and aligns its top with the top edge, e.g. width 104 gives x = 240 -
        // 52 = 188.
        watchAdImage.setPosition(240 - (watchAdImage.getWidth() / 2), GameConfig.HUD_HEIGHT - watchAdImage.getHeight());
        watchAdImage.addListener (new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                showRewardedAd();
            }
        });

        // The coin total is read once here; later changes appear only through refresh.
        String coinsAmount = String.valueOf(GameManager.INSTANCE.getAllScore());
        glyphLayout.setText(assetManager.get(AssetDescriptors.FONT), coinsAmount);

        coinIcon = new Image(menuAtlas.findRegion("coins_icon"));
        coinIcon.setSize(35, 43);
        coinIcon.setPosition(48, GameConfig.HUD_HEIGHT - coinIcon.getHeight() - 10);

        coinsLabel = new Label(coinsAmount, assetManager.get(AssetDescriptors.UI_SKIN));
        coinsLabel.setFontScale(0.5f);
        // x = 48 + 17.5 + 30 = 95.5, just right of the icon; y puts the middle of the measured
        // text level with the middle of the icon, 10 units below the top edge.
        coinsLabel.setPosition(coinIcon.getX() + ((coinIcon.getWidth() / 2) + 30), GameConfig.HUD_HEIGHT - 10 - coinIcon.getHeight() / 2 - glyphLayout.height / 2);

        livesIcon = new Image(menuAtlas.findRegion("lives_icon"));

        String livesAmount = String.valueOf(GameManager.INSTANCE.getNumOfShields());
        glyphLayout.setText(assetManager.get(AssetDescriptors.FONT), livesAmount);

        livesIcon.setSize(35, 43);
        // x = 240 + 52 + 48 = 340, mirroring the coin icon's 48-unit gap on the other side of the
        // watch-ad button.
        livesIcon.setPosition(240 + watchAdImage.getWidth() / 2 + 48, GameConfig.HUD_HEIGHT - livesIcon.getHeight() - 10);

        livesLabel = new Label("" + GameManager.INSTANCE.getNumOfShields(), assetManager.get(AssetDescriptors.UI_SKIN));
        livesLabel.setFontScale(0.5f);
        // Same layout rule as the coin label: x = 340 + 17.5 + 30 = 387.5, vertically centred on
        // the lives icon using the lives text height measured above.
        livesLabel.setPosition(livesIcon.getX() + ((livesIcon.getWidth() / 2) + 30), GameConfig.HUD_HEIGHT - 10 - livesIcon.getHeight() / 2 - glyphLayout.height / 2);

        stage.addActor(watchAdImage);
        stage.addActor(coinIcon);
        stage.addActor(coinsLabel);
        stage.addActor(livesIcon);
        stage.addActor(livesLabel);
    }

    private void initializeImages() {
        // Loaded directly from file rather than through the asset manager, so this screen owns it
        // and releases it in dispose.
        backButtonTexture = new Texture(Gdx.files.internal("ui/back_button.png"));
        ImageButton backButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(backButtonTexture)));

        backButton.setSize(64f, 25.6f);
        backButton.setPosition(20,20);

        backButton.addListener (new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (GameManager.INSTANCE.getSound()) {
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                }

                // A new RoadMapScreen is built on each press rather than reused.
                game.setScreen(new RoadMapScreen(game));
            }
        });

        stage.addActor(backButton);

        // Order here sets the meaning of each index: with only the laser ship unlocked it lands at
        // index 1, which navigateToGameScreen and changeImage both handle.
        spaceShipArray.add(new Image(textureAtlas.findRegion("webshop_standard_ship")));
        if (GameManager.INSTANCE.isMultiShotSpaceShipAvailable()) {
            spaceShipArray.add(new Image(textureAtlas.findRegion("webshop_multishot_ship")));
        }
        if (GameManager.INSTANCE.isLaserBeamSpaceShipAvailable()) {
            spaceShipArray.add(new Image(textureAtlas.findRegion("webshop_laser_ship")));
        }

        // Downward scrolling layer whose two region bounds position the two smoke copies drawn in
        // render.
        smokeBackground = game.getEntityFactory().createBackground(ParallaxDirection.DOWN, 30);
        smokeBackground.setSize(480, GameConfig.HUD_HEIGHT);

        // The large background variant is chosen only when GameConfig marks the screen as large;
        // either texture is stretched to 480 by HUD_HEIGHT in render.
        if (GameConfig.isScreenLarge) {
            background = new Texture(Gdx.files.internal("backgrounds/planet_background_large.png"));
        } else {
            background = new Texture(Gdx.files.internal("backgrounds/planet_background.png"));
        }

        smoke = new Texture(Gdx.files.internal("backgrounds/main_menu_smoke.png"));
        grayOpacityBackground = new Texture(Gdx.files.internal("backgrounds/gray_opacity_background.png"));

        actualDescription1 = new Label("", uiSkin);
        actualDescription2 = new Label("", uiSkin);
        // Starts with the standard ship's text because the display starts at index 0.
        actualDescription1.setText(standardSpaceShipDescription1);
        actualDescription2.setText(standardSpaceShipDescription2);

        actualDescription1.setFontScale(0.5f);
        actualDescription2.setFontScale(0.5f);
    }

    /**
     * Updates the coin label with the current total; it relies on initializeTopPanel having run,
     * since coinsLabel is null until then.
     */
    public static void refresh() {
        coinsLabel.setText("" + GameManager.INSTANCE.getAllScore());
    }

    private void showRewardedAd() {
        game.getAdController().showErn500CoinsAd();
    }

    /**
     * Lays out the central column: an arrow, ship, arrow row, then the two description lines, then
     * the play button. Afterwards it records where the ship image ended up.
     */
    private void initializeStage() {
        table = new Table();
        Table buttonTable = new Table(uiSkin);
        buttonTable.defaults().pad(5);

        // The standard ship is always present, so index 0 exists even when no other ship is
        // unlocked.
        actualItemImage = spaceShipArray.get(0);

        ImageButton arrowLeft = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("button_arrow_left")));
        ImageButton arrowRight = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("button_arrow_right")));

        Table imageTable = new Table();
        imageTable.add(arrowLeft).size(40, 80).padRight(50).left().expandX();
        imageTable.add(actualItemImage).size(120, 120).center().expandX();
        imageTable.add(arrowRight).size(40, 80).right().padLeft(50).expandX().row();

        arrowLeft.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (GameManager.INSTANCE.getSound()) {
                    assetManager.get(AssetDescriptors.CLICK_SOUND).play(0.3f);
                }

                // Clamped at the first ship; changeImage still runs at the edge and redraws the
                // same ship.
                if (actualItemIndex > 0) {
                    actualItemIndex--;
                }
                changeImage();
            }
        });

        arrowRight.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (GameManager.INSTANCE.getSound()) {
                    assetManager.get(AssetDescriptors.CLICK_SOUND).play(0.3f);
                }

                // Clamped at the last unlocked ship, e.g. with two ships the index stops at 1.
                if (actualItemIndex < spaceShipArray.size - 1){
                    actualItemIndex++;
                }
                changeImage();
            }
        });

        Table descriptionTable = new Table();
        descriptionTable.add(actualDescription1).center().row();
        descriptionTable.add(actualDescription2).center().row();

        Table startButtonTable = new Table(uiSkin);

        ImageButton playButton = new ImageButton (new TextureRegionDrawable(menuAtlas.findRegion("menu_play_button")));

        playButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                navigateToGameScreen();
            }
        });

        startButtonTable.add(playButton).size(210, 147).center().row();

        buttonTable.add(imageTable).padTop(190f).padBottom(60f).row();
        buttonTable.add(descriptionTable).pad(40f).padBottom(15f).row();
        buttonTable.add(startButtonTable).padTop(40f).row();

        table.add(buttonTable);
        table.center();
        // Fills the stage so that center() places the column in the middle of the viewport.
        table.setFillParent(true);
        table.pack();
        stage.addActor(table);

        // Lays the table out now, so the ship image has its final position and size before they
        // are read below; reading them before layout would give the image's unplaced values.
        table.validate();

        // Captured once; every later ship image is placed from these values instead of going back
        // into the table cell.
        position = actualItemImage.localToStageCoordinates(new Vector2(actualItemImage.getX(), actualItemImage.getY()));
        imageWidth = actualItemImage.getWidth();
        imageHeight = actualItemImage.getHeight();
    }

    /**
     * Plays the click sound, stores the chosen ship id in GameManager and opens the screen for the
     * current level id. An id outside 1 to 55 matches no branch, and the screen stays where it is.
     */
    private void navigateToGameScreen() {

        if (GameManager.INSTANCE.getSound()) {
            assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
        }

        GameManager.INSTANCE.getLevelId();

        // without the multishot ship, index 1 shows the laser ship
        if (actualItemIndex == 1) {
            if (!GameManager.INSTANCE.isMultiShotSpaceShipAvailable()) {
                actualItemIndex = 2;
            }

        }
        GameManager.INSTANCE.setSpaceShipId(actualItemIndex);

        // Each branch tests the level id again; the ids are distinct, so at most one branch opens
        // a screen.
        if (GameManager.INSTANCE.getLevelId() == 1) {
            game.setScreen(new GameScreenLevel1(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 2) {
            game.setScreen(new GameScreenLevel2(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 3) {
            game.setScreen(new GameScreenLevel3(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 4) {
            game.setScreen(new GameScreenLevel4(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 5) {
            game.setScreen(new GameScreenLevel5(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 6) {
            game.setScreen(new GameScreenLevel6(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 7) {
            game.setScreen(new GameScreenLevel7(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 8) {
            game.setScreen(new GameScreenLevel8(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 9) {
            game.setScreen(new GameScreenLevel9(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 10) {
            game.setScreen(new GameScreenLevel10(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 11) {
            game.setScreen(new GameScreenLevel11(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 12) {
            game.setScreen(new GameScreenLevel12(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 13) {
            game.setScreen(new GameScreenLevel13(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 14) {
            game.setScreen(new GameScreenLevel14(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 15) {
            game.setScreen(new GameScreenLevel15(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 16) {
            game.setScreen(new GameScreenLevel16(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 17) {
            game.setScreen(new GameScreenLevel17(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 18) {
            game.setScreen(new GameScreenLevel18(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 19) {
            game.setScreen(new GameScreenLevel19(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 20) {
            game.setScreen(new GameScreenLevel20(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 21) {
            game.setScreen(new GameScreenLevel21(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 22) {
            game.setScreen(new GameScreenLevel22(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 23) {
            game.setScreen(new GameScreenLevel23(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 24) {
            game.setScreen(new GameScreenLevel24(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 25) {
            game.setScreen(new GameScreenLevel25(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 26) {
            game.setScreen(new GameScreenLevel26(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 27) {
            game.setScreen(new GameScreenLevel27(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 28) {
            game.setScreen(new GameScreenLevel28(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 29) {
            game.setScreen(new GameScreenLevel29(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 30) {
            game.setScreen(new GameScreenLevel30(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 31) {
            game.setScreen(new GameScreenLevel31(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 32) {
            game.setScreen(new GameScreenLevel32(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 33) {
            game.setScreen(new GameScreenLevel33(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 34) {
            game.setScreen(new GameScreenLevel34(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 35) {
            game.setScreen(new GameScreenLevel35(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 36) {
            game.setScreen(new GameScreenLevel36(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 37) {
            game.setScreen(new GameScreenLevel37(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 38) {
            game.setScreen(new GameScreenLevel38(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 39) {
            game.setScreen(new GameScreenLevel39(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 40) {
            game.setScreen(new GameScreenLevel40(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 41) {
            game.setScreen(new GameScreenLevel41(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 42) {
            game.setScreen(new GameScreenLevel42(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 43) {
            game.setScreen(new GameScreenLevel43(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 44) {
            game.setScreen(new GameScreenLevel44(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 45) {
            game.setScreen(new GameScreenLevel45(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 46) {
            game.setScreen(new GameScreenLevel46(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 47) {
            game.setScreen(new GameScreenLevel47(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 48) {
            game.setScreen(new GameScreenLevel48(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 49) {
            game.setScreen(new GameScreenLevel49(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 50) {
            game.setScreen(new GameScreenLevel50(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 51) {
            game.setScreen(new GameScreenLevel51(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 52) {
            game.setScreen(new GameScreenLevel52(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 53) {
            game.setScreen(new GameScreenLevel53(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 54) {
            game.setScreen(new GameScreenLevel54(game));
        }

        if (GameManager.INSTANCE.getLevelId() == 55) {
            game.setScreen(new GameScreenLevel55(game));
        }
    }

    /**
     * Swaps the displayed ship for the one at actualItemIndex and updates the two description
     * lines to match.
     */
    private void changeImage() {
        // Detaches the current image from its parent, at first the table cell and later the stage,
        // so only one ship is shown at a time.
        actualItemImage.remove();
        actualItemImage = spaceShipArray.get(actualItemIndex);
        // The new image goes onto the stage directly at the recorded spot shifted 90 units left,
        // e.g. a recorded x of 200 gives x 110; it does not return to the table.
        actualItemImage.setPosition(position.x - 90, position.y);
        actualItemImage.setSize(imageWidth, imageHeight);
        stage.addActor(actualItemImage);

        // Index 2 exists only when both extra ships are unlocked, so it is always the laser ship.
        if (actualItemIndex == 2) {
            actualDescription1.setText(laserSpaceShipDescription1);
            actualDescription2.setText(laserSpaceShipDescription2);
        }

        // Index 1 is the multishot ship when that ship is unlocked; otherwise it is the laser
        // ship, as the next block handles, matching the mapping in navigateToGameScreen.
        if (actualItemIndex == 1) {
            if (GameManager.INSTANCE.isMultiShotSpaceShipAvailable()) {
                actualDescription1.setText(multiShotSpaceShipDescription1);
                actualDescription2.setText(multiShotSpaceShipDescription2);
            }
        }

        if (actualItemIndex == 1) {
            if (!GameManager.INSTANCE.isMultiShotSpaceShipAvailable()) {
                actualDescription1.setText(laserSpaceShipDescription1);
                actualDescription2.setText(laserSpaceShipDescription2);
            }
        }

        if (actualItemIndex == 0) {
            actualDescription1.setText(standardSpaceShipDescription1);
            actualDescription2.setText(standardSpaceShipDescription2);
        }
    }

    private void initializeMusic() {

        // With music turned off menuSound stays null, which dispose checks before stopping it.
        if (!GameManager.INSTANCE.getMusic()) {
            return;
        }

        // The music belongs to the asset manager, so dispose only stops it and never disposes it.
        menuSound = game.getAssetManager().get (AssetDescriptors.MENU_MUSIC);
        menuSound.setLooping(true);
        menuSound.play();
    }

    private void initializeGameBasics() {
        spriteBatch = game.getSpriteBatch();
        // Fixed 480 by HUD_HEIGHT world; the layout figures in this class, such as the centre x of
        // 240, assume this width.
        viewport = new FitViewport(480, GameConfig.HUD_HEIGHT);
        // The stage shares the game's sprite batch, so the batch must be closed by the time
        // stage.draw runs, as render ensures.
        stage = new Stage(viewport, game.getSpriteBatch());
        // Routes touches to the stage so that the back, arrow, play and watch-ad buttons receive
        // them.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {

        // Advances the scroll before drawing, so both smoke copies below use this frame's
        // positions.
        smokeBackground.update(delta);

        GdxUtils.clearScreen();

        // Layers are drawn back to front: background, scrolling smoke, shop effect, gray overlay,
        // side ornaments, and finally the stage with all buttons and labels.
        spriteBatch.begin();
        spriteBatch.draw(background, 0, 0, 480, GameConfig.HUD_HEIGHT);
        spriteBatch.end();

        spriteBatch.begin();
        // Two copies of the smoke texture at the layer's two region bounds together cover the
        // scrolling area.
        spriteBatch.draw(smoke,
                smokeBackground.getFirstRegionBounds().x,
                smokeBackground.getFirstRegionBounds().y,
                smokeBackground.getFirstRegionBounds().width,
                smokeBackground.getFirstRegionBounds().height);

        spriteBatch.draw(smoke,
                smokeBackground.getSecondRegionBounds().x,
                smokeBackground.getSecondRegionBounds().y,
                smokeBackground.getSecondRegionBounds().width,
                smokeBackground.getSecondRegionBounds().height);
        spriteBatch.end();

        shopEffectAnimation.act(delta);
        spriteBatch.begin();
        shopEffectAnimation.draw(spriteBatch, delta);
        spriteBatch.end();

        spriteBatch.begin();
        // Semi-transparent overlay stretched over the whole view, drawn above the effect and below
        // the ornaments and stage.
        spriteBatch.draw(grayOpacityBackground, 0, 0, 480, GameConfig.HUD_HEIGHT);
        spriteBatch.end();

        // roadmap ornaments
        spriteBatch.begin();
        // Drawn at four times the configured panel size and centred vertically: y = HUD_HEIGHT / 2
        // minus half of the scaled height.
        spriteBatch.draw(leftOrnament, 0,GameConfig.HUD_HEIGHT / 2 - (GameConfig.ROADMAP_SIDE_PANEL_HEIGHT * 2), GameConfig.ROADMAP_SIDE_PANEL_WIDTH * 4, GameConfig.ROADMAP_SIDE_PANEL_HEIGHT * 4);
        // Mirror of the left ornament, flush with the right edge at x = 480 minus its scaled
        // width.
        spriteBatch.draw(rightOrnament, 480 - (GameConfig.ROADMAP_SIDE_PANEL_WIDTH * 4),GameConfig.HUD_HEIGHT / 2 - (GameConfig.ROADMAP_SIDE_PANEL_HEIGHT * 2), GameConfig.ROADMAP_SIDE_PANEL_WIDTH * 4, GameConfig.ROADMAP_SIDE_PANEL_HEIGHT * 4);
        spriteBatch.end();

        // Runs just before the stage draws, so the ordering holds even after changeImage adds a
        // ship to the stage.
        handleZIndexes();

        stage.act();
        stage.draw();
    }

    private void handleZIndexes() {
        // An index beyond the child count moves each ship to the end of its parent's children, so
        // the displayed ship is drawn after its siblings.
        for (int i = 0; i < spaceShipArray.size; i++) {
            spaceShipArray.get(i).setZIndex(Integer.MAX_VALUE);
        }
        shopEffectAnimation.setZIndex(0);
    }

    @Override
    public void resize(int width, int height) {
        // Centering the camera keeps the 480-wide world centred, with bars where the window's
        // shape differs.
        viewport.update(width, height, true);
    }

    @Override
    public void hide() {
        // Leaving the screen releases its resources at once, so this instance should not be shown
        // again.
        dispose();
    }

    @Override
    public void dispose() {
        // Releases the stage and the textures this screen loaded from file; atlases, skin, fonts
        // and sounds from the asset manager stay loaded.
        stage.dispose();
        background.dispose();
        grayOpacityBackground.dispose();
        backButtonTexture.dispose();
        smoke.dispose();

        if (menuSound != null) {
            menuSound.stop();
        }
    }
}
