/*
 * Runs a shop screen where the player steps through five items with arrow buttons and spends
 * in-game coins, held by the GameManager singleton, on the item shown. show() builds everything in
 * a fixed order: the stage must exist before any actor is added, and the item images and buy
 * buttons must exist before the layout and changeImage() use them. The shared actualItemIndex
 * drives both changeImage(), which swaps the displayed image, description and single buy button,
 * and buy(), which picks the item and its price. Static labels let refresh() update the coin and
 * shield counters from purchase and ad callbacks.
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
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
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
import com.fennerio.meteora.parallax.ParallaxDirection;
import com.fennerio.meteora.parallax.ParallaxLayer;
import com.fennerio.meteora.purchase.MeteoraPurchaseObserver;
import com.fennerio.meteora.utils.GdxUtils;

public class UpgradeScreen extends ScreenAdapter {

    // MAIN OBJECTS AND ACTORS

    private Stage stage;
    /**
     * table is the full-screen root holding the centred wrapper; lowerTable holds only the
     * back-to-menu button.
     */
    private Table table, lowerTable;
    private SpriteBatch spriteBatch;
    private Image actualItemImage;
    /**
     * Item images in browse order; a position in this array is the actualItemIndex that buy() and
     * changeImage() switch on, from 0 to 4.
     */
    private Array<Image> spaceShipArray = new Array<>();
    /**
     * Size the first item image gets from its table cell, reused so every swapped-in image matches
     * it.
     */
    private float imageWidth, imageHeight;
    private Viewport viewport;
    private Label actualDescription1, actualDescription2;
    /**
     * Index of the item on display; it starts at 0 and the arrow listeners clamp it to the array
     * bounds, so it never wraps.
     */
    private int actualItemIndex;
    /**
     * Stage coordinates read from the first item image after the table has laid it out;
     * changeImage() places every later image relative to this point.
     */
    private Vector2 position;
    private PurchaseManager purchaseManage;
    private Texture smoke, grayOpacityBackground, background;
    private ParallaxLayer smokeBackground;


    // STRINGS ABOUT THE ITEMS TO DISPLAY DESCRIPTIONS

    private CharSequence multiShotSpaceShipDescription1 = "Check out this spaceship with laser",
            multiShotSpaceShipDescription2 = "weapon and higher damage rate!",
            laserSpaceShipDescription1 = "Check out this spaceship with multiple shots",
            laserSpaceShipDescription2 = "and of course higher damage rate!",
            shieldDescription1 = "This shield protects your",
            shieldDescription2 = "spaceship from enemy bombs!",
            bombDescription1 = "Take the bombing package for",
            bombDescription2 = "ally bombing support!",
            lightningDescription1 = "You can use ally lightning with",
            lightningDescription2 = "the help of this lightning package!";


    // MAIN BUTTONS AND IMAGES

    private ImageButton ship15kButton, ship15kButtonDisabled,
            buyItems200Button, buyItems200ButtonDisabled,
            buyItems400Button, buyItems400ButtonDisabled, watchAdImage;
    private GlyphLayout glyphLayout;
    private static Label coinsLabel;        // STATIC, so it can be easily refreshed by callback methods
    private Image coinIcon;
    private Image shieldsIcon;
    private static Label shieldsLabel;      // STATIC, so it can be easily refreshed by callback methods
    private ShopEffectAnimation shopEffectAnimation;

    // OTHER STUFF

    private final MeteoraGame game;
    private final AssetManager assetManager;
    private Skin uiSkin;
    private TextureAtlas textureAtlas, menuAtlas;
    private Music menuSound;


    /**
     * Pulls the loaded skin and atlases from the game's asset manager, so those assets must
     * already be loaded when the screen is created. Scaling the skin's default font to half
     * changes the font object held by the asset manager, so every user of that skin sees the
     * smaller font.
     */
    public UpgradeScreen(MeteoraGame game) {
        this.game = game;
        assetManager = this.game.getAssetManager();
        uiSkin = assetManager.get(AssetDescriptors.UI_SKIN);
        uiSkin.getFont("default-font").getData().setScale(.5f);
        textureAtlas = assetManager.get(AssetDescriptors.WEBSHOP);
        menuAtlas = assetManager.get(AssetDescriptors.MENU);
        glyphLayout = new GlyphLayout();
    }

    @Override
    public void show() {
        // The purchase manager is taken from the game on each show and installed before the UI
        // exists, with this screen handed to the observer.
        purchaseManage = game.getPurchaseManager();
        initPurchaseManager();
        // Creates the stage that every later initializer adds actors to, so it has to run before
        // them.
        initializeGameBasics();
        // Images and buttons come first because initializeStage() puts spaceShipArray element 0
        // into the layout and changeImage() needs every buy button.
        initializeImages();
        initializeMusic();
        initializeShopEffect();
        initializeStage();
        // The top panel is added after the table, so its counters and ad button draw over the
        // table.
        initializeTopPanel();
        // showButton() adds a ship button that changeImage() on the next line removes again, since
        // changeImage() clears all six buy buttons before adding the one that matches the shown
        // item.
        showButton();
        changeImage();
    }

    /**
     * Chooses the enabled or disabled ship button from getScore(), while changeImage() compares
     * prices against getAllScore().
     */
    private void showButton() {
        if (GameManager.INSTANCE.getScore() >= 15000)
            stage.addActor(ship15kButton);
        else
            stage.addActor(ship15kButtonDisabled);
    }

    private void initializeShopEffect() {
        shopEffectAnimation = new ShopEffectAnimation();
        shopEffectAnimation.setTexture(assetManager.get(AssetDescriptors.SHOP_EFFECT));
        // x 240 is the horizontal centre of the 480-wide viewport; y is 160 above the vertical
        // centre.
        shopEffectAnimation.setPosition(240, (GameConfig.HUD_HEIGHT / 2f) + 160);
    }

    private void initPurchaseManager() {
        final PurchaseManagerConfig pmc = new PurchaseManagerConfig();
        pmc.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("meteora_entitlement_sku"));
        // Purchase results go to a MeteoraPurchaseObserver that holds this screen; the final true
        // asks the manager to fetch offer information automatically once installed.
        purchaseManage.install(new MeteoraPurchaseObserver(this), pmc, true);
    }

    private void initializeTopPanel() {
        watchAdImage = new ImageButton(new TextureRegionDrawable(menuAtlas.findRegion("menu_watch_ads")));
        watchAdImage.setSize(104, 104.208f);
        // Centred horizontally and flush with the top edge: x = 240 - 104/2 = 188, y = HUD_HEIGHT
        // - 104.208.
        watchAdImage.setPosition(240 - watchAdImage.getWidth() / 2, GameConfig.HUD_HEIGHT - watchAdImage.getHeight());
        watchAdImage.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameManager.INSTANCE.getSound())
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                // Plays the click only when sound is on, then asks the ad controller for a
                // rewarded ad; the counters are not touched here, refresh() is the static entry
                // point for that.
                showRewardedAd();
            }
        });
        // The coin text is measured with the FONT asset so the label can be centred vertically on
        // the icon.
        String s = String.valueOf(GameManager.INSTANCE.getAllScore());
        glyphLayout.setText(assetManager.get(AssetDescriptors.FONT), s);
        coinIcon = new Image(menuAtlas.findRegion("coins_icon"));
        coinIcon.setSize(35, 43);
        // The icon sits 48 from the left and 10 below the top edge.
        coinIcon.setPosition(48, GameConfig.HUD_HEIGHT - coinIcon.getHeight() - 10);
        coinsLabel = new Label(s, assetManager.get(AssetDescriptors.UI_SKIN));
        coinsLabel.setFontScale(0.5f);
        // x = 48 + 35/2 + 30 = 95.5; y puts the text's middle on the icon's middle, HUD_HEIGHT -
        // 10 - 21.5, minus half the measured text height.
        coinsLabel.setPosition(coinIcon.getX() + coinIcon.getWidth() / 2 + 30,
                GameConfig.HUD_HEIGHT - 10 - coinIcon.getHeight() / 2 - glyphLayout.height / 2);
        shieldsIcon = new Image(menuAtlas.findRegion("lives_icon"));
        String s1 = String.valueOf(GameManager.INSTANCE.getNumOfShields());
        // glyphLayout is shared, so it is measured again for the shield count before the shield
        // label is placed.
        glyphLayout.setText(assetManager.get(AssetDescriptors.FONT), s1);
        shieldsIcon.setSize(35, 43);
        // x = 104/2 + 240 + 48 = 340, which is 48 right of the ad button's right edge, mirroring
        // the coin icon's 48 from the left.
        shieldsIcon.setPosition(watchAdImage.getWidth() / 2 + 240 + 48, GameConfig.HUD_HEIGHT - shieldsIcon.getHeight() - 10);
        shieldsLabel = new Label("" + GameManager.INSTANCE.getNumOfShields(), assetManager.get(AssetDescriptors.UI_SKIN));
        shieldsLabel.setFontScale(0.5f);
        // Same centring as the coin label: x = 340 + 17.5 + 30 = 387.5.
        shieldsLabel.setPosition(shieldsIcon.getX() + shieldsIcon.getWidth() / 2 + 30,
                GameConfig.HUD_HEIGHT - 10 - shieldsIcon.getHeight() / 2 - glyphLayout.height / 2);
        stage.addActor(watchAdImage);
        stage.addActor(coinIcon);
        stage.addActor(coinsLabel);
        stage.addActor(shieldsIcon);
        stage.addActor(shieldsLabel);
    }

    private void initializeImages() {
        // The order here sets the indices: 0 multishot ship, 1 laser ship, 2 shield, 3 bomb, 4
        // lightning; buy() and changeImage() depend on it.
        spaceShipArray.add(new Image(textureAtlas.findRegion("webshop_multishot_ship")));
        spaceShipArray.add(new Image(textureAtlas.findRegion("webshop_laser_ship")));
        spaceShipArray.add(new Image(textureAtlas.findRegion("webshop_shield")));
        spaceShipArray.add(new Image(textureAtlas.findRegion("webshop_bomb")));
        spaceShipArray.add(new Image(textureAtlas.findRegion("webshop_lightning")));

        // Each buy button has an enabled and a disabled variant; only the enabled ones get
        // listeners, so a disabled one only shows that the item cannot be bought.
        ship15kButton = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("buy_ship")));
        ship15kButtonDisabled = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("buy_ship_disabled")));
        buyItems200Button = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("buy_small_items_two")));
        buyItems200ButtonDisabled = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("buy_small_items_two_disabled")));
        buyItems400Button = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("buy_small_items_four")));
        buyItems400ButtonDisabled = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("buy_small_items_four_disabled")));

        ship15kButton.setSize(245, 93.1f);
        ship15kButtonDisabled.setSize(245, 93.1f);
        buyItems200Button.setSize(245, 93.1f);
        buyItems200ButtonDisabled.setSize(245, 93.1f);
        buyItems400Button.setSize(245, 93.1f);
        buyItems400ButtonDisabled.setSize(245, 93.1f);

        // All six buttons share one spot, 240 - 245/2 = 117.5 across and a quarter of HUD_HEIGHT
        // up; after changeImage() exactly one of them is on the stage.
        ship15kButton.setPosition(240 - ship15kButton.getWidth() / 2, GameConfig.HUD_HEIGHT * 0.25f);
        ship15kButtonDisabled.setPosition(240 - ship15kButtonDisabled.getWidth() / 2, GameConfig.HUD_HEIGHT * 0.25f);
        buyItems200Button.setPosition(240 - buyItems200Button.getWidth() / 2, GameConfig.HUD_HEIGHT * 0.25f);
        buyItems200ButtonDisabled.setPosition(240 - buyItems200ButtonDisabled.getWidth() / 2, GameConfig.HUD_HEIGHT * 0.25f);
        buyItems400Button.setPosition(240 - buyItems200Button.getWidth() / 2, GameConfig.HUD_HEIGHT * 0.25f);
        buyItems400ButtonDisabled.setPosition(240 - buyItems200ButtonDisabled.getWidth() / 2, GameConfig.HUD_HEIGHT * 0.25f);

        // All three enabled buttons call the same buy(), which chooses the item from
        // actualItemIndex, not from the button pressed.
        ship15kButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                buy();
            }
        });

        buyItems200Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                buy();
            }
        });

        buyItems400Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                buy();
            }
        });

        Label label = new Label("Check out the laser spaceship with higher damage capability!", uiSkin);
        label.setWrap(true);
        label.pack();


        // Parallax layer moving downward; render() reads only its two region bounds to place the
        // smoke texture.
        smokeBackground = game.getEntityFactory().createBackground(ParallaxDirection.DOWN, 30);
        smokeBackground.setSize(480, GameConfig.HUD_HEIGHT);

        // Picks the large or normal variants of the two full-screen textures by the screen-size
        // flag in GameConfig; these textures are created here and freed in dispose().
        if (GameConfig.isScreenLarge) {
            grayOpacityBackground = new Texture(Gdx.files.internal("backgrounds/gray_opacity_background_large.png"));
            background = new Texture(Gdx.files.internal("backgrounds/planet_background_large.png"));
        } else {
            background = new Texture(Gdx.files.internal("backgrounds/planet_background.png"));
            grayOpacityBackground = new Texture(Gdx.files.internal("backgrounds/gray_opacity_background.png"));
        }
        smoke = new Texture(Gdx.files.internal("backgrounds/main_menu_smoke.png"));
    }

    private void upgrade() {
        if (GameManager.INSTANCE.getSound())
            assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
    }

    private void buy() {
        if (GameManager.INSTANCE.getSound()) {
            assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
        }
        // Prices by index: 4 costs 400, 3 and 2 cost 200, 1 and 0 cost 15000. For example, with
        // 450 coins on index 4, one lightning is added and 50 coins remain.
        if (actualItemIndex == 4) {
            GameManager.INSTANCE.incrementNumOfLightning();
            GameManager.INSTANCE.decrementAllCoins(400);
        }
        if (actualItemIndex == 3) {
            GameManager.INSTANCE.incrementAllyBombing();
            GameManager.INSTANCE.decrementAllCoins(200);
        }
        if (actualItemIndex == 2) {
            GameManager.INSTANCE.incrementNumOfShields();
            GameManager.INSTANCE.decrementAllCoins(200);
        }
        if (actualItemIndex == 1) {
            GameManager.INSTANCE.setLaserShipPurchased();
            GameManager.INSTANCE.decrementAllCoins(15000);
        }
        if (actualItemIndex == 0) {
            GameManager.INSTANCE.setMultiShotShipPurchased();
            GameManager.INSTANCE.decrementAllCoins(15000);
        }
        // Vibrates for 300 ms only when the vibration setting is on.
        if (GameManager.INSTANCE.getVibration())
            Gdx.input.vibrate(300);
        // refresh() updates the counters, then changeImage() decides again which button to show
        // from the new total; in the example above 50 is below 400, so the disabled 400 button
        // replaces the enabled one.
        refresh();
        changeImage();
    }

    private void initializeStage() {
        // initialize tables
        table = new Table();
        // wrapper holds the rows with 5 units of default padding and is the only child of table.
        Table wrapper = new Table(uiSkin);
        wrapper.defaults().pad(5);

        // middle panel objects
        actualItemImage = spaceShipArray.get(0);
        actualDescription1 = new Label("", uiSkin);
        actualDescription2 = new Label("", uiSkin);
        actualDescription1.setText(laserSpaceShipDescription1);
        actualDescription2.setText(laserSpaceShipDescription2);
        ImageButton arrowLeftButton = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("button_arrow_left")));
        ImageButton arrowRightButton = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("button_arrow_right")));

        // table for the middle panel
        Table contentPanelTable = new Table();
        // Arrows are 40 by 80 and the image 120 by 120; expandX spreads the three cells across the
        // row.
        contentPanelTable.add(arrowLeftButton).size(40, 80).padRight(50).left().expandX();
        contentPanelTable.add(actualItemImage).size(120, 120).center().expandX();
        contentPanelTable.add(arrowRightButton).size(40, 80).right().padLeft(50).expandX();

        // listeners to the two buttons
        arrowLeftButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Clamped at 0; pressing left on the first item keeps the index but still runs
                // changeImage(), replaying the click sound.
                if (actualItemIndex > 0) {
                    actualItemIndex--;
                }
                changeImage();
            }
        });

        arrowRightButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The upper bound is size - 1, which is 4 with five images.
                if (actualItemIndex < spaceShipArray.size - 1) {
                    actualItemIndex++;
                }
                changeImage();
            }
        });

        // back to menu button
        lowerTable = new Table(uiSkin);
        ImageButton backToMenuButton = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("menu_button")));
        backToMenuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameManager.INSTANCE.getSound())
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                game.setScreen(new MenuScreen(game));
            }
        });
        lowerTable.add(backToMenuButton).size(157.5f, 59.85f).padTop(150).row();

        // adding components to the wrapper table
        wrapper.add(contentPanelTable).padTop(90).padBottom(90).row();
        wrapper.add(actualDescription1).center().row();
        wrapper.add(actualDescription2).center().padBottom(70).row();
        wrapper.add(lowerTable);

        table.add(wrapper);
        table.center();
        table.setFillParent(true);
        // After pack(), adding the table and calling validate() lays it out at stage size, so the
        // image has its final coordinates and size before they are read below.
        table.pack();
        stage.addActor(table);
        table.validate();
        position = actualItemImage.localToStageCoordinates(new Vector2(actualItemImage.getX(), actualItemImage.getY()));
        imageWidth = actualItemImage.getWidth();
        imageHeight = actualItemImage.getHeight();
    }

    /**
     * Static so callbacks without a screen reference can call it; it works only after
     * initializeTopPanel() has assigned both labels, since the fields are null before that.
     */
    public static void refresh() {
        coinsLabel.setText("" + GameManager.INSTANCE.getAllScore());
        shieldsLabel.setText("" + GameManager.INSTANCE.getNumOfShields());
    }

    private void showRewardedAd() {
        game.getAdController().showErn500CoinsAd();
    }

    private void changeImage() {
        if (GameManager.INSTANCE.getSound()) {
            assetManager.get(AssetDescriptors.CLICK_SOUND).play(0.3f);
        }
        // remove() detaches the current image from whichever parent holds it, the table the first
        // time and the stage afterwards, before the new image is added.
        actualItemImage.remove();
        actualItemImage = spaceShipArray.get(actualItemIndex);
        // Placed 90 units left of the stored point at the saved size, so each item appears in the
        // same spot.
        actualItemImage.setPosition(position.x - 90, position.y);
        actualItemImage.setSize(imageWidth, imageHeight);
        stage.addActor(actualItemImage);
        // The coin total is read once here and compared against each item's price below.
        int actualScore = GameManager.INSTANCE.getAllScore();
        // Each branch first removes all six buy buttons, so whatever was shown before, only one
        // remains afterwards.
        if (actualItemIndex == 0) {
            actualDescription1.setText(laserSpaceShipDescription1);
            actualDescription2.setText(laserSpaceShipDescription2);
            buyItems200ButtonDisabled.remove();
            buyItems400ButtonDisabled.remove();
            buyItems200Button.remove();
            buyItems400Button.remove();
            ship15kButtonDisabled.remove();
            ship15kButton.remove();
            // Enabled only above 15000 coins and while the multishot ship is not yet available;
            // with exactly 15000 the disabled button shows.
            if (actualScore > 15000 && !GameManager.INSTANCE.isMultiShotSpaceShipAvailable()) {
                stage.addActor(ship15kButton);
            } else stage.addActor(ship15kButtonDisabled);
        }
        if (actualItemIndex == 1) {
            actualDescription1.setText(multiShotSpaceShipDescription1);
            actualDescription2.setText(multiShotSpaceShipDescription2);
            buyItems200ButtonDisabled.remove();
            buyItems400ButtonDisabled.remove();
            buyItems200Button.remove();
            buyItems400Button.remove();
            ship15kButtonDisabled.remove();
            ship15kButton.remove();
            // Same rule as index 0, checked against the laser beam ship's availability.
            if (actualScore > 15000 && !GameManager.INSTANCE.isLaserBeamSpaceShipAvailable()) {
                stage.addActor(ship15kButton);
            } else stage.addActor(ship15kButtonDisabled);
        }
        if (actualItemIndex == 2) {
            actualDescription1.setText(shieldDescription1);
            actualDescription2.setText(shieldDescription2);
            buyItems200ButtonDisabled.remove();
            buyItems400ButtonDisabled.remove();
            buyItems200Button.remove();
            buyItems400Button.remove();
            ship15kButtonDisabled.remove();
            ship15kButton.remove();
            // 200 or more coins enable the button: with 200 it is enabled, with 199 disabled.
            if (actualScore >= 200) {
                stage.addActor(buyItems200Button);
            } else stage.addActor(buyItems200ButtonDisabled);
        }
        if (actualItemIndex == 3) {
            actualDescription1.setText(bombDescription1);
            actualDescription2.setText(bombDescription2);
            buyItems200ButtonDisabled.remove();
            buyItems400ButtonDisabled.remove();
            buyItems200Button.remove();
            buyItems400Button.remove();
            ship15kButtonDisabled.remove();
            ship15kButton.remove();
            if (actualScore >= 200) {
                stage.addActor(buyItems200Button);
            } else stage.addActor(buyItems200ButtonDisabled);
        }
        if (actualItemIndex == 4) {
            actualDescription1.setText(lightningDescription1);
            actualDescription2.setText(lightningDescription2);
            buyItems200ButtonDisabled.remove();
            buyItems400ButtonDisabled.remove();
            buyItems200Button.remove();
            buyItems400Button.remove();
            ship15kButtonDisabled.remove();
            ship15kButton.remove();
            // Lightning needs at least 400 coins, matching its price in buy().
            if (actualScore >= 400) {
                stage.addActor(buyItems400Button);
            } else stage.addActor(buyItems400ButtonDisabled);
        }

    }

    private void initializeMusic() {
        // Returns early when music is off, leaving menuSound null, which dispose() checks.
        if (!GameManager.INSTANCE.getMusic()) {
            return;
        }
        menuSound = game.getAssetManager().get(AssetDescriptors.MENU_MUSIC);
        menuSound.setLooping(true);
        menuSound.play();
    }

    private void initializeGameBasics() {
        spriteBatch = game.getSpriteBatch(); // Use the SpriteBatch from MeteoraGame
        // 480 wide by HUD_HEIGHT in world units; every hard-coded 240 in this class is the
        // horizontal centre of that width.
        viewport = new FitViewport(480, GameConfig.HUD_HEIGHT);
        stage = new Stage(viewport, game.getSpriteBatch()); // Use the existing SpriteBatch
        // Routing input to the stage is what lets the button listeners fire.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        // The parallax layer advances before drawing so the smoke bounds read below are current
        // for this frame.
        smokeBackground.update(delta);
        GdxUtils.clearScreen();

        // Draw order sets the layering: planet background, the two smoke tiles, the shop effect,
        // then the gray overlay dimming all of them; the stage is drawn last so the UI is not
        // dimmed.
        spriteBatch.begin();
        spriteBatch.draw(background, 0, 0, 480, GameConfig.HUD_HEIGHT);
        spriteBatch.end();

        spriteBatch.begin();
        // The two smoke draws use the layer's first and second region bounds, so the texture
        // covers both moving regions.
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
        spriteBatch.draw(grayOpacityBackground, 0, 0, 480, GameConfig.HUD_HEIGHT);
        spriteBatch.end();

        // Runs every frame before the stage draws, since changeImage() can add new actors above
        // the item image.
        handleZIndexes();

        stage.act();
        stage.draw();
    }

    /**
     * A z-index of Integer.MAX_VALUE moves an image to the end of its parent's children, so the
     * item on display is drawn over the buy buttons and other actors added to the stage after it.
     */
    private void handleZIndexes() {
        for (int i = 0; i < spaceShipArray.size; i++) {
            spaceShipArray.get(i).setZIndex(Integer.MAX_VALUE);
        }
    }

    @Override
    public void resize(int width, int height) {
        // true recentres the camera so the 480-wide world stays centred after a resize.
        viewport.update(width, height, true);
    }

    @Override
    public void hide() {
        // Leaving the screen frees its resources at once.
        dispose();
    }

    @Override
    public void dispose() {
        // Frees the stage and the textures created in initializeImages(); the skin and atlases
        // belong to the asset manager and are left alone, and the music is only stopped.
        stage.dispose();
        background.dispose();
        grayOpacityBackground.dispose();
        smoke.dispose();
        if (menuSound != null) {
            menuSound.stop();
        }
    }
}
