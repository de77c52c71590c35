/*
 * Shows a loading screen while the game's shared AssetManager finishes its queue, then opens the
 * gameplay screen for the level chosen in GameManager. Each frame, render first calls update,
 * which scrolls the smoke layer, reads the loading progress and sets changeScreen once the manager
 * reports it is done. render then draws the layers in a fixed order (planet background, two smoke
 * tiles, gray overlay, icon, progress bar) in a 480-wide world. When changeScreen is set, the
 * level id selects one of 55 level screens. Switching screens calls hide, which disposes this
 * screen's textures and ShapeRenderer.
 */
package com.fennerio.meteora.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fennerio.meteora.animations.GenericLoadingRotatingCirclesAnimation;
import com.fennerio.meteora.app.MeteoraGame;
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

/**
 * A libGDX screen that draws everything in world units, 480 wide and GameConfig.HUD_HEIGHT tall,
 * through a FitViewport, so the layout keeps its aspect ratio on any window size.
 */
public class GenericLoadingScreen extends ScreenAdapter {

    /**
     * The outer width of the bar in world units; with the bar at x = 60, this leaves 60 units on
     * each side of the 480-unit world (60 + 360 + 60 = 480), so the bar is centred.
     */
    private final static int PROGRESS_BAR_WIDTH = 360;
    private final static int PROGRESS_BAR_HEIGHT = 30;

    private Viewport viewport;
    private Stage stage;
    private Texture background;
    private Texture grayOpacityBackground;
    private ShapeRenderer renderer;
    private AssetManager assetManager;
    /**
     * Set by update once loading is complete; render checks it to start the level switch.
     */
    private boolean changeScreen;
    /**
     * Loading fraction from AssetManager.getProgress, from 0 to 1; drawProgressBar multiplies it
     * by PROGRESS_BAR_WIDTH.
     */
    private float progress;
    /**
     * Starts at 0 and is not assigned anywhere else in this class, so the first frame that sees
     * assetManager.update() return true drives it below zero and sets changeScreen.
     */
    private float waitTime;
    private ParallaxLayer smokeBackground;
    private Texture smoke;
    private final MeteoraGame game;
    private OrthographicCamera camera;
    private SpriteBatch spriteBatch;
    private GenericLoadingRotatingCirclesAnimation circlesAnimation;
    private Texture meteoraIconTexture;

    public GenericLoadingScreen(MeteoraGame game) {
        this.game = game;
        // The manager is the game's shared one, so this screen only polls what has been queued on
        // it; load and unload add nothing.
        assetManager = game.getAssetManager();
    }

    @Override
    public void show() {
        // Setup order: the asset hooks run first, then the camera and viewport, then the textures,
        // which are drawn with that camera in render.
        unload();
        load();
        initializeStage();
        initializeImages();
    }

    private void initializeStage() {
        camera = new OrthographicCamera();
        spriteBatch = game.getSpriteBatch();
        // The camera is not set up by hand; the viewport sets its projection when resize calls
        // viewport.update.
        viewport = new FitViewport(480, GameConfig.HUD_HEIGHT, camera);
        // The stage shares the game's SpriteBatch, so this screen must not dispose that batch;
        // dispose leaves it alone.
        stage = new Stage(viewport, game.getSpriteBatch());
        renderer = new ShapeRenderer();
        Gdx.input.setInputProcessor(stage);
    }

    private void initializeImages() {
        // A new texture is created on each show and released in dispose, which hide calls.
        meteoraIconTexture = new Texture(Gdx.files.internal("ui/meteora_loading_image.png"));
        // A parallax layer that scrolls the smoke downward; update advances it every frame, and
        // render reads its two region bounds to draw two copies of the same texture that together
        // cover the screen as it scrolls.
        smokeBackground = game.getEntityFactory().createBackground(ParallaxDirection.DOWN, 30);
        smokeBackground.setSize(480, GameConfig.HUD_HEIGHT);
        // The large-screen flag picks a pair of background and overlay textures; both branches
        // draw to the same 480 by HUD_HEIGHT rectangle, so only the source image resolution
        // changes.
        if(GameConfig.isScreenLarge) {
            grayOpacityBackground = new Texture(Gdx.files.internal("backgrounds/gray_opacity_background_large.png"));
            background = new Texture(Gdx.files.internal("backgrounds/planet_background_large.png"));
        } else {
            background = new Texture(Gdx.files.internal("backgrounds/planet_background.png"));
            grayOpacityBackground = new Texture(Gdx.files.internal("backgrounds/gray_opacity_background.png"));
        }
        smoke = new Texture(Gdx.files.internal("backgrounds/main_menu_smoke.png"));
    }

    @Override
    public void render(float delta) {
        // update runs before drawing so that this frame's progress and smoke positions are used,
        // and so that changeScreen is known before the check at the end of this method.
        update(delta);
        Gdx.gl.glClearColor(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, Color.BLACK.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The batch belongs to the game and may still hold another screen's projection, so it is
        // set to this camera before each frame's drawing.
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();
        spriteBatch.draw(background, 0, 0, 480, GameConfig.HUD_HEIGHT);
        spriteBatch.end();
        spriteBatch.begin();
        // The two smoke draws are the two tiles of the scrolling layer; drawing only one would
        // leave a gap as the first tile moves off screen.
        spriteBatch.draw(
            smoke,
            smokeBackground.getFirstRegionBounds().x, smokeBackground.getFirstRegionBounds().y,
            smokeBackground.getFirstRegionBounds().width, smokeBackground.getFirstRegionBounds().height
        );
        spriteBatch.draw(
            smoke,
            smokeBackground.getSecondRegionBounds().x, smokeBackground.getSecondRegionBounds().y,
            smokeBackground.getSecondRegionBounds().width, smokeBackground.getSecondRegionBounds().height
        );
        spriteBatch.end();
        spriteBatch.begin();
        // The gray overlay is drawn after the smoke so that it dims both background layers, and
        // before the icon and bar so that those stay at full brightness.
        spriteBatch.draw(grayOpacityBackground, 0, 0, 480, GameConfig.HUD_HEIGHT);
        spriteBatch.end();
        viewport.apply();
        renderer.setProjectionMatrix(camera.combined);
        // The renderer is begun in Filled mode here because drawProgressBar draws the fill first
        // and expects Filled; the sprite batch begin and end between them only draw the icon.
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        spriteBatch.begin();
        // The icon is centred horizontally (120 + 240 + 120 = 480) with its bottom edge at 40% of
        // the world height.
        spriteBatch.draw(meteoraIconTexture,  120, GameConfig.HUD_HEIGHT * 0.4f, 240, 239.6f);
        spriteBatch.end();
        drawProgressBar();
        // This ends the Line pass that drawProgressBar began for the outline, not the Filled pass
        // begun above.
        renderer.end();
        if (changeScreen) {
            // changeScreen is only set after update() has returned true, so this call normally
            // returns at once; it makes sure nothing is still loading when the level screen is
            // built.
            assetManager.finishLoading();
            // Each check compares against the same level id, so at most one setScreen runs.
            // setScreen calls hide here, which disposes this screen's resources, and the remaining
            // checks touch none of them. An id outside 1 to 55 matches no branch, so changeScreen
            // stays true and this screen keeps rendering and re-checking every frame.
            if (GameManager.INSTANCE.getLevelId() == 1) {
                game.setScreen(new GameScreenLevel1(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 2) {
                game.setScreen(new GameScreenLevel2(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 3) {
                game.setScreen(new GameScreenLevel3(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 4) {
                game.setScreen(new GameScreenLevel4(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 5) {
                game.setScreen(new GameScreenLevel5(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 6) {
                game.setScreen(new GameScreenLevel6(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 7) {
                game.setScreen(new GameScreenLevel7(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 8) {
                game.setScreen(new GameScreenLevel8(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 9) {
                game.setScreen(new GameScreenLevel9(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 10) {
                game.setScreen(new GameScreenLevel10(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 11) {
                game.setScreen(new GameScreenLevel11(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 12) {
                game.setScreen(new GameScreenLevel12(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 13) {
                game.setScreen(new GameScreenLevel13(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 14) {
                game.setScreen(new GameScreenLevel14(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 15) {
                game.setScreen(new GameScreenLevel15(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 16) {
                game.setScreen(new GameScreenLevel16(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 17) {
                game.setScreen(new GameScreenLevel17(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 18) {
                game.setScreen(new GameScreenLevel18(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 19) {
                game.setScreen(new GameScreenLevel19(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 20) {
                game.setScreen(new GameScreenLevel20(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 21) {
                game.setScreen(new GameScreenLevel21(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 22) {
                game.setScreen(new GameScreenLevel22(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 23) {
                game.setScreen(new GameScreenLevel23(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 24) {
                game.setScreen(new GameScreenLevel24(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 25) {
                game.setScreen(new GameScreenLevel25(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 26) {
                game.setScreen(new GameScreenLevel26(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 27) {
                game.setScreen(new GameScreenLevel27(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 28) {
                game.setScreen(new GameScreenLevel28(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 29) {
                game.setScreen(new GameScreenLevel29(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 30) {
                game.setScreen(new GameScreenLevel30(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 31) {
                game.setScreen(new GameScreenLevel31(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 32) {
                game.setScreen(new GameScreenLevel32(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 33) {
                game.setScreen(new GameScreenLevel33(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 34) {
                game.setScreen(new GameScreenLevel34(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 35) {
                game.setScreen(new GameScreenLevel35(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 36) {
                game.setScreen(new GameScreenLevel36(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 37) {
                game.setScreen(new GameScreenLevel37(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 38) {
                game.setScreen(new GameScreenLevel38(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 39) {
                game.setScreen(new GameScreenLevel39(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 40) {
                game.setScreen(new GameScreenLevel40(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 41) {
                game.setScreen(new GameScreenLevel41(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 42) {
                game.setScreen(new GameScreenLevel42(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 43) {
                game.setScreen(new GameScreenLevel43(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 44) {
                game.setScreen(new GameScreenLevel44(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 45) {
                game.setScreen(new GameScreenLevel45(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 46) {
                game.setScreen(new GameScreenLevel46(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 47) {
                game.setScreen(new GameScreenLevel47(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 48) {
                game.setScreen(new GameScreenLevel48(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 49) {
                game.setScreen(new GameScreenLevel49(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 50) {
                game.setScreen(new GameScreenLevel50(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 51) {
                game.setScreen(new GameScreenLevel51(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 52) {
                game.setScreen(new GameScreenLevel52(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 53) {
                game.setScreen(new GameScreenLevel53(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 54) {
                game.setScreen(new GameScreenLevel54(game));
            }
            if(GameManager.INSTANCE.getLevelId() == 55) {
                game.setScreen(new GameScreenLevel55(game));
            }
        }
    }

    /**
     * Draws the progress bar. It requires the renderer to be begun in Filled mode, and it leaves
     * the renderer in Line mode for the caller to end.
     */
    private void drawProgressBar() {
        // The two terms reduce to (HUD_HEIGHT - 30) / 4; for example, a height of 830 gives 400 -
        // 200 = 200 units from the bottom, well below the icon at 0.4 of the height.
        float barY = ((GameConfig.HUD_HEIGHT - PROGRESS_BAR_HEIGHT) / 2f) - ((GameConfig.HUD_HEIGHT - PROGRESS_BAR_HEIGHT) / 4f);
        Color old = renderer.getColor();
        renderer.setColor(new Color(0.96470588235f, 0.55294117647f, 0.13333333333f, 1));
        // The four corner colours run bottom-left, bottom-right, top-right, top-left, so the fill
        // fades from black on its left edge to the set colour on its right; its width grows with
        // progress, e.g. 0.5 gives 180 of 360 units.
        renderer.rect(
            (float) 60,
            barY,
            progress * PROGRESS_BAR_WIDTH,
            (float) PROGRESS_BAR_HEIGHT,
            Color.BLACK,
            renderer.getColor(),
            renderer.getColor(),
            Color.BLACK
        );
        renderer.setColor(Color.BLACK);
        // ShapeRenderer cannot change its shape type mid-batch, so the Filled pass is ended here
        // and a Line pass is begun for the outline.
        renderer.end();
        renderer.begin(ShapeRenderer.ShapeType.Line);
        // The outline width is set through global GL state, so it stays in effect for any later
        // line drawing until something changes it.
        Gdx.gl.glLineWidth(5);
        // The black outline always spans the full 360 units, framing the partly filled bar.
        renderer.rect(
            (float) 60,
            barY,
            (float) PROGRESS_BAR_WIDTH,
            (float) PROGRESS_BAR_HEIGHT
        );
        renderer.setColor(old);
    }

    private void update(float delta) {
        // The smoke scrolls using the frame delta, so it keeps moving even when nothing is
        // loading.
        smokeBackground.update(delta);
        // Progress is read before update() loads more, so the bar shows the fraction as it was at
        // the start of this frame.
        progress = assetManager.getProgress();
        // AssetManager.update() loads a step of the queue and returns true once the queue is
        // empty; only after that does the wait countdown start.
        if (assetManager.update()) {
            waitTime -= delta;
            if (waitTime <= 0) {
                changeScreen = true;
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera on the world, so the fixed coordinates used in render
        // map onto the fitted area after each resize.
        viewport.update(width, height, true);
    }

    @Override
    public void hide() {
        // Resources are released as soon as the game switches away, so a screen that has been
        // hidden cannot be shown again without running show, which creates new textures.
        dispose();
    }

    @Override
    public void dispose() {
        // Only objects this screen created are released; the sprite batch and asset manager are
        // owned by the game and stay alive.
        smoke.dispose();
        meteoraIconTexture.dispose();
        renderer.dispose();
        // Setting the camera to null makes any later render on this instance fail instead of
        // drawing with released textures.
        camera = null;
        grayOpacityBackground.dispose();
        background.dispose();
    }

    /**
     * Empty; show calls it before load, so the progress bar only reflects assets already queued on
     * the shared manager.
     */
    private void unload() {
    }

    /**
     * Empty and public; any assets queued on the shared manager are what update polls and the
     * progress bar shows.
     */
    public void load() {
    }

}
