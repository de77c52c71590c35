/*
 * Shows a vertically scrolling map of 55 level nodes zigzagging through three horizontal bands,
 * joins consecutive nodes with rotated laser sprites and marks the current node with an aura.
 * show() must keep its order: stage and input first, then backgrounds, then the nodes, which
 * record their heights in yCoordinates and the current node's corner in actualLevelX/Y, then the
 * aura animation placed from that corner, and only then the initial scroll, since shifting also
 * moves the aura animation. Scrolling never moves the camera: RoadMapGestureListener calls
 * updateCamera and startDecreasingScrollSpeed, and each shift subtracts one amount from the Y of
 * every node, skull and aura.
 */
package com.fennerio.meteora.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fennerio.meteora.animations.LevelAuraAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.game.RoadMapGestureListener;
import com.fennerio.meteora.parallax.ParallaxDirection;
import com.fennerio.meteora.parallax.ParallaxLayer;
import com.fennerio.meteora.utils.GdxUtils;

public class RoadMapScreen extends ScreenAdapter {

    private final MeteoraGame game;
    private final AssetManager assetManager;

    private Stage stage;
    private OrthographicCamera camera;
    private Viewport viewport;
    private SpriteBatch spriteBatch;

    private TextureAtlas roadMapAtlas;
    private TextureRegion laserLine;
    private TextureRegion levelAura;
    private TextureRegion leftOrnament;
    private TextureRegion rightOrnament;

    private ShapeRenderer shapeRenderer;

    private InputMultiplexer inputMultiplexer;

    private RoadMapGestureListener listener;
    /**
     * Vertical spacing in world units between successive node rows; node index n gets a base
     * height of n * 24.
     */
    private static final int ROW_HEIGHT = 24;

    /**
     * Unscrolled Y of each node, filled by generateRandomRow and read by moveScreen to center the
     * current node; its length matches the 55 nodes built in initializeRoadMap.
     */
    private float[] yCoordinates = new float[55];

    private BitmapFont font;
    private GlyphLayout glyphLayout;

    /**
     * Last swipe shift kept as inertia; updateImagesAfterSwipe decays it toward zero while
     * doSlowingDown is set.
     */
    private float swipeSpeedY;
    private boolean doSlowingDown;


    private Texture background;
    private Texture smoke;
    private ParallaxLayer smokeBackground;

    /**
     * Lower-left corner of the rotating aura sprite, i.e. the current node's center minus half the
     * 24 x 21.92 aura size; only the Y is shifted when scrolling.
     */
    private float actualLevelX, actualLevelY;
    /**
     * Aura rotation in degrees, advanced once per rendered frame, so its turning speed follows the
     * frame rate.
     */
    private int degree;

    private Array<Image> levelImages;
    private Array<Image> skullImages;

    private LevelAuraAnimation levelAuraAnimation;

    private Music menuSound;

    public RoadMapScreen(MeteoraGame game) {
        this.game = game;

        assetManager = this.game.getAssetManager();
    }

    private void initializeGameBasics() {
        levelImages = new Array<Image>();
        skullImages = new Array<Image>();

        spriteBatch = game.getSpriteBatch();
        camera = new OrthographicCamera();
        // The world is 120 units wide; the stage shares this viewport, so actor positions and the
        // batch draws in render use the same units.
        viewport = new FitViewport(120f, GameConfig.WORLD_HEIGHT, camera);
        stage = new Stage(viewport, game.getSpriteBatch());
        shapeRenderer = new ShapeRenderer();


        listener = new RoadMapGestureListener(this);

        roadMapAtlas = assetManager.get(AssetDescriptors.ROADMAP);

        // The stage gets events first, so node taps reach the click listeners; events the stage
        // leaves unhandled go on to the gesture listener.
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(listener);

        font = assetManager.get(AssetDescriptors.FONT);
        // Linear filtering and a 0.16 scale let the numbers fit inside 16-unit nodes; integer
        // positions are disabled because rounding to whole world units would visibly shift text at
        // this scale.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.getData().setScale(0.16f);
        font.setUseIntegerPositions(false);

        glyphLayout = new GlyphLayout();

        laserLine = roadMapAtlas.findRegion("roadmap_laser");

        levelAura = roadMapAtlas.findRegion("level_aura");

        leftOrnament = roadMapAtlas.findRegion("left_side_panel");
        rightOrnament = roadMapAtlas.findRegion("right_side_panel");

        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void show() {
        initializeGameBasics();
        initializeImages();
        initializeRoadMap();
        initializeAuraAnimation();
        moveScreen();
        initializeMusic();
    }

    private void moveScreen() {
        // getLevel() is the zero-based index of the current node, so level is its one-based
        // number, capped at 55 so level - 1 stays inside yCoordinates.
        int level = GameManager.INSTANCE.getLevel() + 1;

        if (level >= 55) level = 55;

        // Levels 1 to 5 need no shift; otherwise everything moves down by the current node's
        // height minus half the world height, which puts that node at the vertical center.
        if (level > 5) {
            float actualY = yCoordinates[level - 1] - ((GameConfig.WORLD_HEIGHT / 2));

            System.out.println("actualY=" + actualY);
            updateImagesPosition(actualY);
        }
    }

    private void initializeMusic() {

        // Menu music plays, looped, only when the music setting is on; otherwise menuSound stays
        // null, which dispose checks.
        if (!GameManager.INSTANCE.getMusic()) return;

        menuSound = game.getAssetManager().get(AssetDescriptors.MENU_MUSIC);
        menuSound.setLooping(true);
        menuSound.play();
    }

    private void initializeAuraAnimation() {
        levelAuraAnimation = new LevelAuraAnimation();
        levelAuraAnimation.setTexture(roadMapAtlas);
        // Adding back the half-size offsets gives the current node's center.
        levelAuraAnimation.setPosition(actualLevelX + 12f,
                actualLevelY + 10.96f);

        stage.addActor(levelAuraAnimation);
    }

    private void initializeRoadMap() {
        for (int index = 0; index < 55; index++) {

            // Nodes up to and including the current index show as absolved; later ones stay
            // locked.
            Image levelImage = new Image(assetManager.get(AssetDescriptors.ROADMAP).findRegion("locked_level"));

            if (index <= GameManager.INSTANCE.getLevel()) {
                levelImage = new Image(assetManager.get(AssetDescriptors.ROADMAP).findRegion("absolved_level"));
            }

            levelImage.setSize(16f, 16f);
            float[] xy = generateRandomRow(index); //12f - 31.2f, 84f - 93.6f, 48f -- 62.4f,
            levelImage.setPosition(xy[0], xy[1]);

            levelImages.add(levelImage);

            stage.addActor(levelImage);

            if (index == GameManager.INSTANCE.getLevel()) {
                // Corner from which the aura, 24 x 21.92 and rotated around its center, sits
                // centered on this 16 x 16 node.
                actualLevelX = xy[0] + levelImage.getWidth() / 2f - 12f;
                actualLevelY = xy[1] + levelImage.getHeight() / 2f - 10.96f;
            }


            int levelIndex = index;

            // touchDown returns false, so the event is left unhandled and the gesture listener
            // still sees the touch; the level number passed is one-based.
            levelImage.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    navigateToLevel(levelIndex + 1);
                    return false;
                }
            });


            //create skull images on every fifth level
            if (index > 3) {
                // Matches indices 4, 9, 14 ... 54, so every fifth node gets a skull, centered
                // horizontally (node center 8 minus half its 6 width) and resting on the node's
                // top edge.
                if ((index + 1) % 5 == 0) {
                    Image skullImage = new Image(roadMapAtlas.findRegion("skull"));
                    skullImage.setSize(6f, 4.95f);
                    skullImage.setPosition(xy[0] + 8f - 3f, xy[1] + 16f);
                    skullImages.add(skullImage);

                    stage.addActor(skullImage);
                }
            }
        }
    }

    private void initializeImages() {
        smokeBackground = game.getEntityFactory().createBackground(ParallaxDirection.DOWN, 13);
        smokeBackground.setSize(120f, GameConfig.WORLD_HEIGHT);

        if (GameConfig.isScreenLarge) background = new Texture(Gdx.files.internal("backgrounds/planet_background_large.png"));
        else background = new Texture(Gdx.files.internal("backgrounds/planet_background.png"));

        smoke = new Texture(Gdx.files.internal("backgrounds/main_menu_smoke.png"));
    }

    private void update(float delta) {
        updateBackgrounds(delta);

        // Keeps moving the map after a fling until the decaying speed falls within plus or minus
        // 1.
        updateImagesAfterSwipe();

        levelAuraAnimation.update(delta);
        camera.update();
    }

    @Override
    public void render(float delta) {
        update(delta);

        GdxUtils.clearScreen();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        viewport.apply();
        spriteBatch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);

        // render the background images
        spriteBatch.begin();
        // Background and smoke use fixed world coordinates, so they do not scroll with the map.
        spriteBatch.draw(background, 0, 0, 120f, GameConfig.WORLD_HEIGHT);
        spriteBatch.end();

        spriteBatch.begin();
        // The parallax layer keeps two smoke regions that it moves in update; drawing both keeps
        // the screen covered while one scrolls off.
        spriteBatch.draw(smoke, smokeBackground.getFirstRegionBounds().x, smokeBackground.getFirstRegionBounds().y, smokeBackground.getFirstRegionBounds().width, smokeBackground.getFirstRegionBounds().height);
        spriteBatch.draw(smoke, smokeBackground.getSecondRegionBounds().x, smokeBackground.getSecondRegionBounds().y, smokeBackground.getSecondRegionBounds().width, smokeBackground.getSecondRegionBounds().height);
        spriteBatch.end();

        //render the lasers
        spriteBatch.begin();
        // Lasers are drawn before the stage so the node images cover the line ends.
        for (int i = 0; i < levelImages.size - 1; i++) {
            Image current = levelImages.get(i);
            Image next = levelImages.get(i + 1);

            // determine the direction of the laser beam
            float deltaX = Math.abs(next.getX() - current.getX());
            float deltaY = Math.abs(next.getY() - current.getY());
            // Converts the slope between the nodes to degrees and subtracts 90 because the laser
            // region is drawn upright and batch rotation is counter-clockwise; a negative angle
            // tilts it toward a node on the right. For dx = 36 and dy = 24 the slope is about 33.7
            // degrees, giving -56.3.
            float angle = MathUtils.atan2(deltaY, deltaX) * 180f / MathUtils.PI - 90f;

            // flip the angle if needed
            if (i % 3 == 2) {
                // Index i % 3 == 2 is the right-band node whose successor is back in the left
                // band, so the tilt is mirrored to point up-left.
                angle *= -1;
            }

            // Distance between the two nodes' lower-left corners, which equals the
            // center-to-center distance since both nodes are 16 x 16.
            float laserWidth = (float) Math.sqrt(((next.getX() - current.getX()) * (next.getX() - current.getX())) + ((next.getY() - current.getY()) * (next.getY() - current.getY())));

            // Drawn from the current node's center, offset by half the 2-unit width, and rotated
            // about that corner.
            spriteBatch.draw(laserLine, current.getX() + current.getWidth() / 2f - 1, current.getY() + current.getHeight() / 2f - 1, 0f, 0f, 2, laserWidth, 1f, 1f, angle);
        }
        spriteBatch.end();

        stage.act();
        stage.draw();

        // render text for level images on top
        spriteBatch.begin();

        int actualLevel = GameManager.INSTANCE.getLevel();
        // Capped at 54, the last index in levelImages, so the loop below never reads past the 55
        // nodes.
        if (actualLevel >= 54) actualLevel = 54;

        int number = 0;
        // Numbers are drawn only on unlocked nodes, indices 0 to the current one; each string is
        // measured so it is centered on the node, with y raised by half its height because
        // font.draw takes the text's top.
        for (int i = 0; i < actualLevel + 1; i++) {
            glyphLayout.setText(font, "" + (number + 1));

            font.draw(spriteBatch, "" + (number + 1), (levelImages.get(i).getX() + 8f) - glyphLayout.width / 2f, (levelImages.get(i).getY() + 8f) + glyphLayout.height / 2f);
            number++;
        }
        spriteBatch.end();

        degree++;

        // Wraps the counter after each full turn so it stays small.
        if (degree % 360 == 0) degree = 0;
        //render AURA around actual level
        spriteBatch.begin();
        // Origin (12, 10.96) is the aura's center, and the negative angle turns it clockwise.
        spriteBatch.draw(levelAura, actualLevelX, actualLevelY, 12f, 10.96f, 24f, 21.92f, 1, 1, -degree);
        spriteBatch.end();


        //render ORNAMENTS -- side panels
        spriteBatch.begin();
        // Side panels are drawn last, fixed to the world's left and right edges and centered
        // vertically, so they overlap anything scrolling beneath.
        spriteBatch.draw(leftOrnament, 0, GameConfig.WORLD_HEIGHT / 2f - (GameConfig.ROADMAP_SIDE_PANEL_HEIGHT / 2f), GameConfig.ROADMAP_SIDE_PANEL_WIDTH, GameConfig.ROADMAP_SIDE_PANEL_HEIGHT);
        spriteBatch.draw(rightOrnament, 120f - GameConfig.ROADMAP_SIDE_PANEL_WIDTH, GameConfig.WORLD_HEIGHT / 2f - (GameConfig.ROADMAP_SIDE_PANEL_HEIGHT / 2f), GameConfig.ROADMAP_SIDE_PANEL_WIDTH, GameConfig.ROADMAP_SIDE_PANEL_HEIGHT);
        spriteBatch.end();

    }

    private void updateImagesAfterSwipe() {
        if (doSlowingDown) {
            // Each frame moves the speed 0.1 toward zero and then shifts the content by it; motion
            // stops once the speed lies within plus or minus 1. A speed of 3 gives shifts of 2.9,
            // 2.8 and so on for about 20 frames.
            if (swipeSpeedY > 1f) {
                swipeSpeedY -= 0.1f;
                updateImagesPosition(swipeSpeedY);
            } else if (swipeSpeedY < -1f) {
                swipeSpeedY += 0.1f;
                updateImagesPosition(swipeSpeedY);
            }

        }
    }

    private float[] generateRandomRow(int index) {
        // index % 3 picks the band: 0 places the node at x 12 to 31.2, 1 at 48 to 62.4, 2 at 84 to
        // 93.6, so each three nodes form a left-middle-right zigzag. The y adds a random jitter
        // within the row to index * 24; index 4, for example, lands in the middle band with y
        // between 96 and 120.
        float x = 0, y = 0;

        if (index % 3 == 0) {
            x = MathUtils.random(12f, 31.2f);
            y = index * ROW_HEIGHT + MathUtils.random(2f, (float) ROW_HEIGHT);
        } else if (index % 3 == 1) {
            x = MathUtils.random(48f, 62.4f);
            y = index * ROW_HEIGHT + MathUtils.random(0f, (float) ROW_HEIGHT);
        } else {
            x = MathUtils.random(84f, 93.6f);
            y = index * ROW_HEIGHT + MathUtils.random(0f, (float) ROW_HEIGHT);
        }

        // Stored before any scrolling, so moveScreen works with unshifted heights.
        yCoordinates[index] = y;

        return new float[]{x, y};
    }


    public void updateCamera(float swipeSpeedY) {
        // A new swipe cancels any inertia still running.
        doSlowingDown = false;

        // The gesture value is passed through the camera's unprojection as a screen x, and the
        // resulting world x is used as the shift.
        Vector3 newSwipe = camera.unproject(new Vector3(swipeSpeedY, 0, 0));

        // only remember swipes outside of (-0.5, 0.5) as scroll speed
        double swipeThreshold = 0.5f;

        // Only shifts outside plus or minus 0.5 are remembered as inertia speed, but every shift
        // is applied at once below.
        if (newSwipe.x > swipeThreshold || newSwipe.x < -swipeThreshold)
            this.swipeSpeedY = newSwipe.x;

        updateImagesPosition(newSwipe.x);
    }

    /**
     * Positive values move content down; actualLevelY is shifted too so the rotating aura drawn in
     * render follows its node, and the aura animation moves by the same amount.
     */
    private void updateImagesPosition(float actualY) {
        for (Image image : levelImages) {
            image.setY(image.getY() - actualY);
        }

        for (Image image : skullImages) {
            image.setY(image.getY() - actualY);
        }

        actualLevelY -= actualY;
        levelAuraAnimation.setY(levelAuraAnimation.getY() - actualY);
    }


    private void navigateToLevel(int level) {

        // level is one-based, so nodes up to the current index (current + 1) can be opened; taps
        // on locked nodes do nothing.
        if (level > GameManager.INSTANCE.getLevel() + 1) return;

        if (GameManager.INSTANCE.getSound()) assetManager.get(AssetDescriptors.BUTTON_CLICK_SOUND).play(0.3f);

        GameManager.INSTANCE.setSelectedLevel(level);
        // setScreen hides this screen and hide disposes it, so returning here needs a new
        // RoadMapScreen.
        game.setScreen(new SpaceShipSelectScreen(game));
    }

    private void updateBackgrounds(float delta) {
        smokeBackground.update(delta);
    }

    public void startDecreasingScrollSpeed() {
        doSlowingDown = true;
    }

    @Override
    public void resize(int width, int height) {
        // Recentering does not disturb the map because scrolling moves actors, never the camera.
        viewport.update(width, height, true);
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        // Only textures created here are disposed; atlas, font and music come from the
        // AssetManager, so the music is only stopped.
        background.dispose();
        smoke.dispose();

        levelImages.clear();
        skullImages.clear();

        shapeRenderer.dispose();

        if (menuSound != null) menuSound.stop();
    }
}
