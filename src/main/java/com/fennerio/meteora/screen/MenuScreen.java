/*
 * Main menu screen: a scene2d Stage holds the HUD counters, the buttons, the floating spaceship
 * and the rotating circles, while render() draws the background, scrolling smoke, aura animation
 * and rotating ring by hand with the shared SpriteBatch before drawing the stage on top. show()
 * builds everything in a fixed order, and render() and refresh() rely on that having happened. The
 * static label and sound flag let refresh() update the coin count and queue the reward sound
 * without holding an instance. Randomly spawned comets are taken from a pool, updated each frame
 * and returned once they pass the bottom. hide() disposes the screen.
 */
package com.fennerio.meteora.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.fennerio.meteora.animations.MenuCircleAuraAnimation;
import com.fennerio.meteora.animations.MenuRotatingCirclesAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.entity.Comet;
import com.fennerio.meteora.parallax.ParallaxDirection;
import com.fennerio.meteora.parallax.ParallaxLayer;
import com.fennerio.meteora.utils.GdxUtils;

public class MenuScreen extends ScreenAdapter {
    private final MeteoraGame game;
    private final AssetManager assetManager;
    /**
     * One-shot flag set by refresh() and cleared by the next render(), which plays the coin sound
     * once, on the render thread.
     */
    private static boolean playRewardedAdSound;

    private SpriteBatch spriteBatch;
    private FitViewport viewport;
    private Stage stage;
    private TextureAtlas textureAtlas;
    private Music menuSound;
    private MenuRotatingCirclesAnimation circlesAnimation;
    private Array<Comet> comets = new Array<>();
    /**
     * Pool shared through Pools for the Comet class, keeping at most 10 freed comets for reuse.
     */
    private Pool<Comet> cometsPool = Pools.get(Comet.class, 10);

    private ParallaxLayer smokeBackground;
    /**
     * Static so refresh() can reach it; it holds the label built by the most recent show().
     */
    private static Label coinsLabel;
    private Image coinIcon, spaceShipImage;
    private Image shieldsIcon;
    private Label shieldsLabel;
    private ImageButton menuPlayButton, settingsButton, watchAdImage, upgradeButton;
    private Texture background, smoke, auraRing;
    private MenuCircleAuraAnimation menuCircleAuraAnimation;
    private TextureRegion auraRingDrawable;
    /**
     * Rotation angle in degrees for the aura ring, counted down from 360 to 1 and wrapped in
     * render().
     */
    private int degree = 360;
    /**
     * Reused to measure text height so the coin and shield labels can be vertically centred on
     * their icons.
     */
    private GlyphLayout glyphLayout;

    public MenuScreen(MeteoraGame game) {
        this.game = game;
        this.glyphLayout = new GlyphLayout();
        assetManager = game.getAssetManager();

        //to avoid blurred text :
        BitmapFont menuLabelFont = assetManager.get(AssetDescriptors.UI_SKIN).getFont("default-font");
        // Linear filtering on the skin font's texture, combined with the 0.4 scale below, keeps
        // scaled text smooth; both change the skin's font object itself, so every user of that
        // font sees them.
        Texture menuLabelFontTexture = menuLabelFont.getRegion().getTexture();
        menuLabelFontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        assetManager.get(AssetDescriptors.UI_SKIN).getFont("default-font").getData().setScale(0.4f);

        // Read in the constructor, so the MENU atlas must already be loaded when the screen is
        // created.
        textureAtlas = assetManager.get(AssetDescriptors.MENU);
    }

    @Override
    public void show() {

        // Each time the screen is shown it switches to fullscreen at the current display mode.
        Graphics.DisplayMode currentMode = Gdx.graphics.getDisplayMode();
        Gdx.graphics.setFullscreenMode(currentMode);

        // Used for rendering contents on Screen
        initializeGameBasics();

        // Images initialization
        initializeImages();

        // Sound and Music initialization
        initializeMusic();

        // Top panel stage
        initializeTopPanel();

        // Kept outside the stage and drawn manually in render(), centred at the same point (x 240,
        // 0.63 of HUD height) as the spaceship, circles and ring.
        menuCircleAuraAnimation = new MenuCircleAuraAnimation();
        menuCircleAuraAnimation.setTexture(assetManager.get(AssetDescriptors.MENU_CIRCLE_AURA));
        menuCircleAuraAnimation.setPosition(240f, GameConfig.HUD_HEIGHT * 0.63f);

        // Center buttons: play, settings, upgrade
        initializeCenterMenu();

        //Spaceship floating movement :
        initializeAction();

        //Click Button Listener Configuration :
        handleClickListeners();
    }

    /**
     * The four steps cancel out: x moves 8-5-5+2 = 0, y 8-3-7+2 = 0 and rotation 4-4.5+3.5-3 = 0
     * over 3 seconds, so the endless loop never drifts.
     */
    private void initializeAction() {
        spaceShipImage.addAction(Actions.forever(Actions.sequence(
                Actions.parallel(Actions.moveBy(8, 8, 1.0f), Actions.rotateBy(4, 1.0f)),
                Actions.parallel(Actions.moveBy(-5, -3, 0.5f), Actions.rotateBy(-4.5f, 0.5f)),
                Actions.parallel(Actions.moveBy(-5, -7, 1.0f), Actions.rotateBy(3.5f, 1.0f)),
                Actions.parallel(Actions.moveBy(2, 2, 0.5f), Actions.rotateBy(-3, 0.5f))
        )));
    }

    private void initializeTopPanel() {
        //watch ads button
        watchAdImage = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("menu_watch_ads")));
        watchAdImage.setSize(112, 112.22401f);
        // Centred horizontally (240 - 56 = 184) and touching the top edge of the world.
        watchAdImage.setPosition(240 - watchAdImage.getWidth() / 2f, GameConfig.HUD_HEIGHT - watchAdImage.getHeight());

        String str = String.valueOf(GameManager.INSTANCE.getAllScore()); //set text to score
        // This height is used only to vertically centre the coins label below.
        glyphLayout.setText(assetManager.get(AssetDescriptors.FONT), str);

        // Coins HUD
        coinIcon = new Image(textureAtlas.findRegion("coins_icon"));
        coinIcon.setSize(35, 43);
        coinIcon.setPosition(48, GameConfig.HUD_HEIGHT - coinIcon.getHeight() - 10f);

        coinsLabel = new Label(str, assetManager.get(AssetDescriptors.UI_SKIN));
        coinsLabel.setFontScale(0.5f);
        // With the 35x43 icon at x 48 the label starts at 48 + 17.5 + 30 = 95.5, and its y puts
        // the text's middle on the icon's middle.
        coinsLabel.setPosition(coinIcon.getX() + coinIcon.getWidth() / 2f + 30, GameConfig.HUD_HEIGHT - 10f - coinIcon.getHeight() / 2f - glyphLayout.height / 2);

        // Shields HUD
        shieldsIcon = new Image(textureAtlas.findRegion("lives_icon"));
        String str2 = String.valueOf(GameManager.INSTANCE.getNumOfShields());
        glyphLayout.setText(assetManager.get(AssetDescriptors.FONT), str2);

        shieldsIcon.setSize(35, 43);
        // x = 56 + 240 + 48 = 344, to the right of the ad button, which ends at 296.
        shieldsIcon.setPosition(watchAdImage.getWidth() / 2 + 240 + 48,
                GameConfig.HUD_HEIGHT - shieldsIcon.getHeight() - 10f);

        shieldsLabel = new Label(GameManager.INSTANCE.getNumOfShields() + "", assetManager.get(AssetDescriptors.UI_SKIN));
        shieldsLabel.setFontScale(0.5f);
        shieldsLabel.setPosition(shieldsIcon.getX() + shieldsIcon.getWidth() / 2f + 30, GameConfig.HUD_HEIGHT - 10f - shieldsIcon.getHeight() / 2f - glyphLayout.height / 2);

        // Adding actors to stage:
        stage.addActor(watchAdImage);
        stage.addActor(coinIcon);
        stage.addActor(coinsLabel);
        stage.addActor(shieldsIcon);
        stage.addActor(shieldsLabel);
    }

    private void initializeCenterMenu() {
        // settings button:
        settingsButton = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("menu_settings_button")));
        settingsButton.setSize(200f, 124.8f);
        // x = 240 - 220 = 20, so this button spans 20-220 and the upgrade button (240 + 20) spans
        // 260-460, leaving a 40-unit gap around the centre line.
        settingsButton.setPosition(240 - settingsButton.getWidth() * 1.1f, GameConfig.HUD_HEIGHT * 0.25f);
        stage.addActor(settingsButton);

        //upgrade button:
        upgradeButton = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("menu_upgrade_button")));
        upgradeButton.setSize(200f, 124.8f);
        upgradeButton.setPosition(240 + settingsButton.getWidth() * 0.1f, GameConfig.HUD_HEIGHT * 0.25f);
        stage.addActor(upgradeButton);

        //menu play button:
        menuPlayButton = new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("menu_play_button")));
        // Height keeps a 30:17 aspect ratio, 180 × 17/30 = 102, and x = 240 - 90 = 150 centres it.
        menuPlayButton.setSize(180, 180f * (17f / 30f));
        menuPlayButton.setPosition(240 - menuPlayButton.getWidth() / 2, GameConfig.HUD_HEIGHT * 0.07f);
        stage.addActor(menuPlayButton);

        circlesAnimation = new MenuRotatingCirclesAnimation();
        circlesAnimation.setCircleTexture(textureAtlas);
        circlesAnimation.setPosition(240f, GameConfig.HUD_HEIGHT * 0.63f);
        stage.addActor(circlesAnimation);
    }

    /**
     * All four listeners play the click at volume 0.3 only when sound is enabled, then act; the
     * first three replace this screen with a new one.
     */
    private void handleClickListeners() {
        menuPlayButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameManager.INSTANCE.getSound())
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                play();
            }
        });
        upgradeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameManager.INSTANCE.getSound())
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                upgrade();
            }
        });
        settingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameManager.INSTANCE.getSound())
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                settings();
            }
        });
        // The ad button only asks the ad controller to show an ad; any reward reaches the screen
        // later through refresh().
        watchAdImage.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameManager.INSTANCE.getSound())
                    assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);
                showRewardedAd();
            }
        });
    }

    private void initializeImages() {
        // Aura ring
        auraRing = new Texture(Gdx.files.internal("backgrounds/aura_ring.png"));
        // Wrapped as a TextureRegion so render() can use SpriteBatch's overload with origin, scale
        // and rotation.
        auraRingDrawable = new TextureRegion(new TextureRegion(auraRing));

        //Smoke background
        smokeBackground = game.getEntityFactory().createBackground(ParallaxDirection.DOWN, 50);
        // Its two region bounds are read every frame in render() to place two copies of the smoke
        // texture.
        smokeBackground.setSize(480f, GameConfig.HUD_HEIGHT);

        // Spaceship image
        spaceShipImage = new Image(textureAtlas.findRegion("menu_spaceship"));
        spaceShipImage.setSize(140, 90.299995f);
        // Centres the ship 5 units left of and 5 units above the shared centre point, inside the
        // rotating circles.
        spaceShipImage.setPosition(240 - spaceShipImage.getWidth() / 2 - 5, GameConfig.HUD_HEIGHT * 0.63f - spaceShipImage.getHeight() / 2 + 5);
        stage.addActor(spaceShipImage);

        // Background
        if (GameConfig.isScreenLarge)
            background = new Texture(Gdx.files.internal("backgrounds/planet_background_large.png"));
        else
            background = new Texture(Gdx.files.internal("backgrounds/planet_background.png"));

        smoke = new Texture(Gdx.files.internal("backgrounds/main_menu_smoke.png"));
    }

    private void initializeMusic() {
        // With music off, menuSound stays null, which is why dispose() checks it before stopping.
        if (!GameManager.INSTANCE.getMusic()) return;
        menuSound = game.getAssetManager().get(AssetDescriptors.MENU_MUSIC);
        menuSound.setLooping(true);
        menuSound.setVolume(0.1f);
        menuSound.play();
    }

    private void initializeGameBasics() {
        this.spriteBatch = game.getSpriteBatch();
        // Fixed world of 480 by HUD_HEIGHT; every hard-coded position in this class is in these
        // units.
        viewport = new FitViewport(480f, GameConfig.HUD_HEIGHT);
        // Must run before the other initializers in show(), since they all add actors to this
        // stage.
        stage = new Stage(viewport, game.getSpriteBatch());
        // Without this the stage gets no touch events and none of the ChangeListeners would fire.
        Gdx.input.setInputProcessor(stage); // setting input processor on menu Screen so it will receive event call backs.
    }

    @Override
    public void render(float delta) {
        GdxUtils.clearScreen();
        // The manual draws below set no projection on the batch; they use whatever matrix was last
        // set on the shared batch, which the stage sets in its draw().
        viewport.apply();

        if (playRewardedAdSound) {
            playRewardedAdSound = false;
            assetManager.get(AssetDescriptors.REWARDED_VIDEO_COIN_SOUND).play(1);
        }

        // All state is updated before anything is drawn, so this frame shows positions after the
        // update.
        updateBackgrounds(delta);
        createNewComets(delta);
        updateMeteors(delta);
        removePassedComets();
        updateCircleAura(delta);

        // One degree per frame, so one full turn takes 360 frames (6 s at 60 fps) and speed
        // depends on frame rate.
        degree--;
        if (degree <= 0) degree = 360;

        spriteBatch.begin();
        // Drawn first and stretched over the whole world so every later draw lands on top of it.
        spriteBatch.draw(background, 0, 0, 480f, GameConfig.HUD_HEIGHT);
        spriteBatch.end();

        spriteBatch.begin();
        // Drawing the smoke in both parallax region bounds gives continuous scrolling as one copy
        // leaves and the other follows.
        spriteBatch.draw(smoke, smokeBackground.getFirstRegionBounds().x, smokeBackground.getFirstRegionBounds().y,
                smokeBackground.getFirstRegionBounds().width,
                smokeBackground.getFirstRegionBounds().height);
        spriteBatch.draw(smoke, smokeBackground.getSecondRegionBounds().x, smokeBackground.getSecondRegionBounds().y,
                smokeBackground.getSecondRegionBounds().width,
                smokeBackground.getSecondRegionBounds().height);
        spriteBatch.end();

        if (menuCircleAuraAnimation != null)
            menuCircleAuraAnimation.draw(spriteBatch, delta);

        // Stage.act() with no argument uses the frame delta capped at 1/30 s.
        stage.act();

        //Draw aura ring with TextureRegion:
        spriteBatch.begin();
        // Origin 162 inside a 325×325 quad at x 77.5 rotates the ring about x 240 and y 0.63 of
        // HUD height, the same centre as the ship and circles.
        spriteBatch.draw(auraRingDrawable, 77.5f, GameConfig.HUD_HEIGHT * 0.63f - 162.5f, 162f, 162f, 325f, 325f, 1, 1, degree);
        spriteBatch.end();

        // Setting max priority to actors:
        shieldsLabel.setZIndex(Integer.MAX_VALUE);
        coinsLabel.setZIndex(Integer.MAX_VALUE);
        shieldsIcon.setZIndex(Integer.MAX_VALUE);
        coinIcon.setZIndex(Integer.MAX_VALUE);
        settingsButton.setZIndex(Integer.MAX_VALUE);
        upgradeButton.setZIndex(Integer.MAX_VALUE);
        menuPlayButton.setZIndex(Integer.MAX_VALUE);
        circlesAnimation.setZIndex(Integer.MAX_VALUE);
        spaceShipImage.setZIndex(Integer.MAX_VALUE);

        // Drawn last, so all actors appear over the hand-drawn layers.
        stage.draw();
    }

    private void updateCircleAura(float delta) {
        if (menuCircleAuraAnimation != null)
            menuCircleAuraAnimation.update(delta);
    }

    /**
     * Checks only the oldest comet, so at most one comet leaves per frame, once its y falls below
     * -24.08.
     */
    private void removePassedComets() {
        if (comets.size > 0) {
            Comet comet = comets.first();
            if (comet.getY() < -24.08f) {
                // Removed from the update list and the stage before being freed, so a pooled comet
                // is neither updated nor drawn.
                comets.removeValue(comet, true);
                comet.remove();
                cometsPool.free(comet);
            }
        }
    }

    private void updateMeteors(float delta) {
        for (Comet comet : comets) {
            comet.update(delta);
        }
    }

    private void createNewComets(float delta) {
        // About a 1% chance per frame, roughly 0.6 new comets per second at 60 fps.
        if (MathUtils.random() < 0.01) {
            // Spawns at the right edge (x 480) at any height up to 1.5 times the world height, so
            // some start above the screen.
            float y = MathUtils.random(0, 1.5f * GameConfig.HUD_HEIGHT);
            Comet comet = cometsPool.obtain();
            // Size, texture and position are set again on every obtain because the pool can return
            // a used comet.
            comet.setActorSize();
            comet.setTexture(textureAtlas);
            comet.setPosition(480, y);
            comets.add(comet);
            stage.addActor(comet);
        }
    }

    private void updateBackgrounds(float delta) {
        smokeBackground.update(delta);
    }

    /**
     * coinsLabel is created in show(), so this must only be called after a menu has been shown;
     * the sound is only flagged here and played by render().
     */
    public static void refresh() {
        playRewardedAdSound = true;
        coinsLabel.setText(GameManager.INSTANCE.getAllScore() + "");
    }

    private void showRewardedAd() {
        game.getAdController().showErn500CoinsAd();
    }

    private void play() {
        game.setScreen(new RoadMapScreen(game));
    }

    private void settings() {
        game.setScreen(new SettingsScreen(game));
    }

    private void upgrade() {
        game.setScreen(new UpgradeScreen(game));
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void resize(int width, int height) {
        // true re-centres the camera on the 480-wide world after every resize.
        viewport.update(width, height, true);
    }

    @Override
    public void hide() {
        // Hiding disposes the stage and textures; show() creates new ones when called again.
        dispose();
    }

    @Override
    public void dispose() {
        // Only the textures built with new in initializeImages are disposed; music and atlas
        // assets belong to the AssetManager, so the music is only stopped.
        stage.dispose();
        background.dispose();
        smoke.dispose();
        auraRing.dispose();
        if (menuSound != null) menuSound.stop();
        // Returns every live comet to the shared pool before the list is emptied.
        if (cometsPool != null) cometsPool.freeAll(comets);
        if (comets != null && comets.size != 0) comets.clear();
    }
}
