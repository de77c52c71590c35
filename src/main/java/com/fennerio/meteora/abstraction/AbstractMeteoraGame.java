/*
 * Runs one level of the shooter as a libGDX screen. init builds the stage, the chosen player ship,
 * the ally-bomb, shield, lightning and score modules and the intro fly-in; after that, each frame
 * render calls update and then draws. Update scrolls the two background layers and times the
 * temporary multi-shot. Once the intro move has finished it also moves shots and beams, checks
 * collisions and spawns pickup icons, while the gesture listener moves the ship through
 * updateSpaceShipPosition. Collisions and pickups change shared fields and the GameManager
 * singleton's game-over flag, score and dialog flags, which render reads to switch screens. The
 * class itself never assigns actualEnemyWave or victory, and init must run before the first render
 * or dispose.
 */
package com.fennerio.meteora.abstraction;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fennerio.meteora.animations.LaserBeamAnimation;
import com.fennerio.meteora.animations.MultiShotMuzzleAnimation;
import com.fennerio.meteora.animations.ShieldAnimation;
import com.fennerio.meteora.animations.SpaceShipExplosionAnimation;
import com.fennerio.meteora.animations.SpaceShipLightningCoreAnimation;
import com.fennerio.meteora.animations.SpaceShipLightningMuzzleAnimation;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.common.CollisionDetector;
import com.fennerio.meteora.common.GameManager;
import com.fennerio.meteora.common.MeteoraActorFactory;
import com.fennerio.meteora.common.SoundManager;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.dialogs.GameSettingsDialog;
import com.fennerio.meteora.entity.Meteor;
import com.fennerio.meteora.game.GameState;
import com.fennerio.meteora.game.MeteoraGestureListener;
import com.fennerio.meteora.game.ScreenShaker;
import com.fennerio.meteora.gameplaymodules.AllyBombModule;
import com.fennerio.meteora.gameplaymodules.GameScoreModul;
import com.fennerio.meteora.gameplaymodules.LightningModule;
import com.fennerio.meteora.gameplaymodules.ShieldModule;
import com.fennerio.meteora.interfaces.EnemyWave;
import com.fennerio.meteora.interfaces.MeteoraSpaceShipTracker;
import com.fennerio.meteora.modules.BatBossShipModul;
import com.fennerio.meteora.modules.CrayFishBossShipModul;
import com.fennerio.meteora.modules.DevilBossShipModul;
import com.fennerio.meteora.modules.DragonBossShipModul;
import com.fennerio.meteora.modules.DragonFlyShipModul;
import com.fennerio.meteora.modules.EagleBossShipModul;
import com.fennerio.meteora.modules.OctopusBossShipModul;
import com.fennerio.meteora.modules.RotorMediumShipModul;
import com.fennerio.meteora.modules.RotorRedMediumShipModul;
import com.fennerio.meteora.modules.SamuraiBossShipModul;
import com.fennerio.meteora.modules.SeagullBossShipModul;
import com.fennerio.meteora.modules.SparrowBossShipModul;
import com.fennerio.meteora.modules.TankBossShipModul;
import com.fennerio.meteora.parallax.ParallaxDirection;
import com.fennerio.meteora.parallax.ParallaxLayer;
import com.fennerio.meteora.playerships.AbstractSpaceShip;
import com.fennerio.meteora.playerships.DoubleLaserSpaceShipModul;
import com.fennerio.meteora.playerships.MultiShotSpaceShipModul;
import com.fennerio.meteora.playerships.StandardSpaceShipModul;
import com.fennerio.meteora.screen.DefeatScreen;
import com.fennerio.meteora.screen.MenuScreen;
import com.fennerio.meteora.screen.VictoryScreen;
import com.fennerio.meteora.shots.AllyBomb;
import com.fennerio.meteora.shots.LargeLaserShot;
import com.fennerio.meteora.shots.Laser;
import com.fennerio.meteora.upgradeicons.AdvancedMultiShotIcon;
import com.fennerio.meteora.upgradeicons.IconLight;
import com.fennerio.meteora.upgradeicons.LaserBeamIcon;
import com.fennerio.meteora.upgradeicons.MultiShotIcon;
import com.fennerio.meteora.utils.GdxUtils;

/**
 * Implements MeteoraSpaceShipTracker so that the MeteoraGestureListener created in init can hand
 * drag positions back to updateSpaceShipPosition on this screen.
 */
public class AbstractMeteoraGame extends ScreenAdapter implements MeteoraSpaceShipTracker {

    /**
     * World width in world units. Together with GameConfig.WORLD_HEIGHT it sizes the FitViewport,
     * and every hard-coded position below (pause button, HUD text, intro target) is in these
     * units.
     */
    private static final float WORLD_WIDTH = 120;
    /**
     * Pools.get returns the library's shared pool for LargeLaserShot, which keeps at most 30 freed
     * instances for reuse.
     */
    protected Pool<LargeLaserShot> largeLaserShotsPool = Pools.get(LargeLaserShot.class, 30);

    protected final MeteoraGame game;
    protected final AssetManager assetManager;
    protected final SpriteBatch batch;
    protected ShapeRenderer renderer;
    protected ParallaxLayer parallaxBackground;
    protected MeteoraActorFactory entityFactory;
    protected OrthographicCamera camera;
    protected Viewport viewport;
    protected Stage stage;
    protected BitmapFont font;
    private AllyBombModule allyBombModule;
    protected EnemyWave actualEnemyWave;
    protected InputMultiplexer inputMultiplexer;
    private Texture smoke;
    private ParallaxLayer smokeBackground;
    protected MeteoraGestureListener meteoraGestureListener;
    protected Texture backgroundRegion;
    /**
     * Set while multi-shot is on. For the multi-shot ship it is set in init and update never
     * clears it; for other ships a pickup sets it and update clears it after five seconds.
     */
    private boolean isMultiShotActivated;
    /**
     * Seconds accumulated while isMultiShotActivated is set. Update resets it to 0 only when the
     * five-second limit expires for a ship that is not the multi-shot ship.
     */
    private float multiShotTimer;
    /**
     * Drawn straight onto the batch in renderGamePlay rather than through the stage, so setting
     * this field to null is enough to stop it being drawn.
     */
    private MultiShotMuzzleAnimation laserChargeAnimation;
    /**
     * Non-null only while a pickup-granted beam is running. updateLaserBeam, checkCollisions and
     * the victory path all tear it down by removing the actor and clearing the field.
     */
    private LaserBeamAnimation laserBeamAnimation;
    private SpaceShipLightningMuzzleAnimation lightningMuzzleAnimation;
    private SpaceShipLightningCoreAnimation lightningCoreAnimation;
    /**
     * Each falling pickup icon is paired with its own IconLight halo: laserBeamIcon with
     * iconLight2, multiShotIcon with iconLight3, advancedMultiShotIcon with iconLight. Each icon
     * and its halo are created, removed and nulled together.
     */
    private LaserBeamIcon laserBeamIcon;
    private IconLight iconLight2;
    private IconLight iconLight3;
    private MultiShotIcon multiShotIcon;
    private GlyphLayout glyphLayout;
    protected ScreenShaker screenShaker;
    protected SoundManager soundManager;
    private ShieldModule shieldModule;
    private LightningModule lightningModule;
    private IconLight iconLight;
    private AdvancedMultiShotIcon advancedMultiShotIcon;
    private Image pauseButtonImage;
    private GameSettingsDialog gameSettingsDialog;
    /**
     * Once true, input moves are ignored, no new pickup icons spawn, beam effects are cleared and
     * update starts the lift-off sequence.
     */
    protected boolean victory;
    protected AbstractSpaceShip spaceShip;
    /**
     * Set from the intro action queued in init, which runs on the stage's act step. Until it is
     * true, update skips shooting, collisions and module bars, and the multi-shot muzzle is not
     * drawn.
     */
    protected volatile boolean intoAnimationFinished;
    /**
     * Non-null from a fatal hit until its frames finish. While it is set, checkCollisions is
     * skipped and no new laser shots are fired. removeFinishedSpaceShipExplosion then drops the
     * ship.
     */
    private SpaceShipExplosionAnimation spaceShipExplosionAnimation;
    private TextureAtlas spaceShipExplosionFrames;
    // number of enemy lightning hits survived before the ship explodes
    private int lightningCounter;
    private GameScoreModul gameScoreModul;
    private TextureAtlas gamePlayAtlas;
    /**
     * Makes sure spaceShipLiftOffVictory queues its action sequence only once, even though the
     * victory branch in update runs every frame.
     */
    private boolean victoryLiftOffStarted;

    /**
     * Takes the shared asset manager and sprite batch from the game. The gameplay atlas, the ally
     * lightning line and the font must already be loaded, because AssetManager.get throws for
     * assets that are not loaded. Modules that need the sound manager are created later, in init.
     */
    public AbstractMeteoraGame(MeteoraGame game) {
        this.game = game;
        assetManager = game.getAssetManager();
        batch = game.getSpriteBatch();
        renderer = new ShapeRenderer();
        // Copies the batch's projection matrix as it is at construction time; it is not updated
        // when the camera changes later.
        renderer.setProjectionMatrix(batch.getProjectionMatrix());

        entityFactory = game.getEntityFactory();

        camera = new OrthographicCamera();
        viewport = new FitViewport(WORLD_WIDTH, GameConfig.WORLD_HEIGHT, camera);
        // The stage shares the game's SpriteBatch, so stage drawing and the manual batch.begin/end
        // blocks in renderGamePlay must not overlap.
        stage = new Stage(viewport, batch);

        allyBombModule = new AllyBombModule(game.getAssetManager().get(AssetDescriptors.GAMEPLAY));
        allyBombModule.initImages(stage);
        allyBombModule.initializeListener(stage);

        lightningModule = new LightningModule(game.getAssetManager().get(AssetDescriptors.GAMEPLAY), game.getAssetManager().get(AssetDescriptors.ALLY_LIGHTNING_LINE));

        font = assetManager.get(AssetDescriptors.FONT);

        screenShaker = new ScreenShaker();

        glyphLayout = new GlyphLayout();
    }

    /**
     * Prepares a new run. The sound manager is created before the shield module because the shield
     * module receives it. The ship is then created and placed in the stage before the intro action
     * is attached, and the input processor is replaced, so any earlier screen stops receiving
     * touches.
     */
    public void init() {
        // Clears the score before the score module created further down starts displaying
        // GameManager.INSTANCE.getScore().
        GameManager.INSTANCE.resetActualScore();
        // A level starts running, with no pause or open dialog left over from the last screen.
        GameManager.INSTANCE.setGameState(GameState.RUNNING);
        GameManager.INSTANCE.setShowDialog(false);
        inputMultiplexer = new InputMultiplexer();
        soundManager = new SoundManager(assetManager);
        shieldModule = new ShieldModule(game.getAssetManager().get(AssetDescriptors.GAMEPLAY), soundManager);
        soundManager.background();

        // INIT BACKGROUND
        parallaxBackground = entityFactory.createBackground(ParallaxDirection.DOWN, 8);

        inputMultiplexer = new InputMultiplexer();
        meteoraGestureListener = new MeteoraGestureListener(this);
        // The stage is added before the gesture listener. An InputMultiplexer stops at the first
        // processor that reports a touch as handled, so a touch on the pause button or a module
        // button never reaches the gesture listener and does not also drag the ship.
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(meteoraGestureListener);

        Gdx.input.setInputProcessor(inputMultiplexer);

        gamePlayAtlas = assetManager.get(AssetDescriptors.GAMEPLAY);
        spaceShipExplosionFrames = assetManager.get("spaceship_explosion/spaceship_explosion.atlas");
        pauseButtonImage = new Image(gamePlayAtlas.findRegion("pause_button"));
        // A ship id of 0 selects the standard ship, 1 selects the multi-shot ship, and any other
        // value falls through to the double-laser ship.
        final int spaceShipId = GameManager.INSTANCE.getSpaceShipId();
        if (spaceShipId == 0) {
            spaceShip = new StandardSpaceShipModul(entityFactory, assetManager.get(AssetDescriptors.STANDARD_SPACESHIP), assetManager.get(AssetDescriptors.GAMEPLAY));
        } else if (spaceShipId == 1) {
            spaceShip = new MultiShotSpaceShipModul(this.entityFactory, assetManager.get(AssetDescriptors.MULTISHOT_SPACESHIP), assetManager.get(AssetDescriptors.GAMEPLAY));
        } else {
            spaceShip = new DoubleLaserSpaceShipModul(this.entityFactory, assetManager.get(AssetDescriptors.DOUBLE_LASER_SPACESHIP), gamePlayAtlas);
        }

        // The multi-shot ship starts with the multi-shot flag on and its muzzle animation placed
        // at the ship's horizontal centre, 2 units below its top edge, matching where
        // renderGamePlay keeps it each frame.
        if (spaceShip instanceof MultiShotSpaceShipModul) {
            isMultiShotActivated = true;
            laserChargeAnimation = new MultiShotMuzzleAnimation();
            laserChargeAnimation.init(gamePlayAtlas);
            laserChargeAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() - 2);
        }

        spaceShip.init(stage);
        // A one-off action. Returning true ends it after its first act call, so it only flips
        // intoAnimationFinished once the preceding moveTo has completed.
        Action action = new Action() {
            @Override
            public boolean act(float delta) {
                intoAnimationFinished = true;
                return true;
            }
        };
        // Intro fly-in: the ship slides to (50.4, 28.614) over 1.4 seconds. Only after that does
        // the sequence reach the flag action that unlocks shooting and collisions.
        spaceShip.getSpaceShip().addAction(
                Actions.sequence(Actions.moveTo(50.4f, 28.614f, 1.4f), action)
        );
        // Places the pause button in the top-right corner. With x at 107 and width 8.568 + 3.432 =
        // 12, its right edge is at 119 of 120. Its top edge sits 1 unit below the world top, since
        // its y is WORLD_HEIGHT - 11.6 and its height is 10.6.
        pauseButtonImage.setPosition(107.0f, GameConfig.WORLD_HEIGHT - 10.6f - 1);
        pauseButtonImage.setSize(8.568f + 3.432f, 10.6f);
        stage.addActor(spaceShip.getSpaceShip());
        stage.addActor(pauseButtonImage);
        // Opens the settings dialog and pauses only when no dialog exists yet, so repeated taps do
        // not stack dialogs. Returning true still claims the touch, so the stage keeps consuming
        // it.
        pauseButtonImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (gameSettingsDialog == null) {
                    GameManager.INSTANCE.setGameState(GameState.PAUSED);
                    gameSettingsDialog = new GameSettingsDialog(assetManager, stage);
                    gameSettingsDialog.init();
                    GameManager.INSTANCE.setShowDialog(true);
                    event.handle();
                }
                return true;
            }
        });

        // A second scrolling layer drawn over the game background. Its texture is loaded here with
        // new Texture rather than through the asset manager, so dispose releases it.
        smokeBackground = game.getEntityFactory().createBackground(ParallaxDirection.DOWN, 13);
        smokeBackground.setSize(WORLD_WIDTH, GameConfig.WORLD_HEIGHT);
        smoke = new Texture(Gdx.files.internal("backgrounds/main_menu_smoke.png"));

        gameScoreModul = new GameScoreModul();
        gameScoreModul.init(gamePlayAtlas, stage, assetManager.get(AssetDescriptors.FONT));

        // The shield listener receives the factory and the chosen ship, so init has to create
        // spaceShip before this point.
        shieldModule.initImages(stage);
        shieldModule.initializeListener(stage, entityFactory, spaceShip);

        lightningModule.initImages(stage);
        lightningModule.initializeListener(stage);

        generateRandomBackground();
    }

    /**
     * MathUtils.random(0, 3) is inclusive, so it yields four values. 0 picks background 1 and 1
     * picks background 2, while both 2 and 3 fall to the else branch. Background 3 is therefore
     * chosen half the time. The texture is owned by this screen and released in dispose.
     */
    private void generateRandomBackground() {
        int random = MathUtils.random(0, 3);
        if (random == 0)
            backgroundRegion = new Texture(Gdx.files.internal("backgrounds/game_play_background1.jpg"));
        else if (random == 1)
            backgroundRegion = new Texture(Gdx.files.internal("backgrounds/game_play_background2.jpg"));
        else backgroundRegion = new Texture(Gdx.files.internal("backgrounds/game_play_background3.jpg"));
    }

    public boolean isGameOver() {
        return GameManager.INSTANCE.isGameOver();
    }

    /**
     * Keeps the pickup beam anchored to the ship, at its horizontal centre and 60% of its height.
     * When the beam's animation ends, it removes the actor, turns the ship's beam flag off, pauses
     * the beam sound and clears beam effects on every enemy. That last step expects
     * actualEnemyWave to be set.
     */
    private void updateLaserBeam(float delta) {
        if (laserBeamAnimation != null && spaceShip != null) {
            laserBeamAnimation.update(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2, spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.6f);
            if (laserBeamAnimation.isAnimationFinished()) {
                laserBeamAnimation.remove();
                laserBeamAnimation = null;
                spaceShip.setLaserBeamActivated(false);
                soundManager.pauseLaserBeam();
                for (MeteoraActor meteor : actualEnemyWave.getEnemyObjects()) {
                    meteor.removeLaserBeamInteraction();
                }
            }
        }
    }

    /**
     * Rolls a spawn chance for the laser-beam pickup on every call. At 0.0001 per frame and 60
     * frames per second, that averages about 10000 frames, roughly 167 seconds, between spawns.
     * The listed rotor, dragonfly, samurai, seagull and sparrow waves never get this icon, and
     * none spawns while a beam is already active.
     */
    private void createLaserBeamIcon(float delta) {
        if (laserBeamAnimation != null)
            return;
        if (actualEnemyWave != null && !(actualEnemyWave instanceof RotorMediumShipModul) &&
                !(actualEnemyWave instanceof RotorRedMediumShipModul) &&
                !(actualEnemyWave instanceof DragonFlyShipModul) &&
                !(actualEnemyWave instanceof SamuraiBossShipModul) &&
                !(actualEnemyWave instanceof SeagullBossShipModul) &&
                !(actualEnemyWave instanceof SparrowBossShipModul)) {
            if (laserBeamIcon == null && !victory && MathUtils.random() < 0.0001f) {
                laserBeamIcon = entityFactory.createLaserBeamIcon(gamePlayAtlas);
                // Spawns above the top edge at a random x in [0, WORLD_WIDTH - width], so the icon
                // is horizontally inside the world. For an icon 10 wide, x lies in [0, 110] and y
                // is WORLD_HEIGHT + 10.
                laserBeamIcon.setPosition(MathUtils.random(0.0f, WORLD_WIDTH - laserBeamIcon.getWidth()), GameConfig.WORLD_HEIGHT + laserBeamIcon.getHeight());
                // The halo is centred on the icon and added to the stage first, so the icon is
                // drawn over its own light.
                iconLight2 = entityFactory.createIconLight(gamePlayAtlas);
                iconLight2.setPosition(laserBeamIcon.getX() + laserBeamIcon.getWidth() / 2 - iconLight2.getWidth() / 2,
                        laserBeamIcon.getY() + laserBeamIcon.getHeight() / 2 - iconLight2.getHeight() / 2);
                stage.addActor(iconLight2);
                stage.addActor(laserBeamIcon);
            }
            // Despawns the icon and its halo once the icon's top edge has dropped below y = 0.
            // That frees the slot, so a new roll can spawn another icon.
            if (laserBeamIcon != null && laserBeamIcon.getY() + laserBeamIcon.getHeight() < 0) {
                laserBeamIcon.remove();
                iconLight2.remove();
                iconLight2 = null;
                laserBeamIcon = null;
            }
        }
    }

    /**
     * Same spawn-and-despawn cycle as the laser-beam icon, with the same 0.0001 chance per frame,
     * but without any wave filter or active-beam check. Update calls it only for the standard
     * ship.
     */
    private void createMultiShotIcon(float delta) {
        if (multiShotIcon == null && !victory && MathUtils.random() < 0.0001f) {
            multiShotIcon = entityFactory.createMultiShotIcon(gamePlayAtlas);
            multiShotIcon.setPosition(MathUtils.random(0.0f, WORLD_WIDTH - multiShotIcon.getWidth()), GameConfig.WORLD_HEIGHT + multiShotIcon.getHeight());
            iconLight3 = entityFactory.createIconLight(gamePlayAtlas);
            iconLight3.setPosition(multiShotIcon.getX() + multiShotIcon.getWidth() / 2 - iconLight3.getWidth() / 2,
                    multiShotIcon.getY() + multiShotIcon.getHeight() / 2 - iconLight3.getHeight() / 2);
            stage.addActor(iconLight3);
            stage.addActor(multiShotIcon);
        }
        if (multiShotIcon != null && multiShotIcon.getY() + multiShotIcon.getHeight() < 0.0f) {
            multiShotIcon.remove();
            iconLight3.remove();
            iconLight3 = null;
            multiShotIcon = null;
        }
    }

    /**
     * Spawns the combined pickup only for the waves not excluded by the filter. Update calls it
     * only for ships that are not the standard ship.
     */
    private void createAdvancedMultiShotIcon(float delta) {
        if (actualEnemyWave != null && !(actualEnemyWave instanceof RotorMediumShipModul) &&
                !(actualEnemyWave instanceof RotorRedMediumShipModul) &&
                !(actualEnemyWave instanceof DragonFlyShipModul) &&
                !(actualEnemyWave instanceof SamuraiBossShipModul) &&
                !(actualEnemyWave instanceof SeagullBossShipModul) &&
                !(actualEnemyWave instanceof SparrowBossShipModul)) {
            // While a double-laser ship's left rope animation exists, the method returns before
            // both the spawn roll and the despawn check.
            if (spaceShip instanceof DoubleLaserSpaceShipModul &&
                    ((DoubleLaserSpaceShipModul) spaceShip).getLeftOrangeLaserRopeAnimation() != null)
                return;
            if (advancedMultiShotIcon == null && !victory && MathUtils.random() < 0.0001f) {
                advancedMultiShotIcon = entityFactory.createAdvancedMultiShotIcon(gamePlayAtlas);
                advancedMultiShotIcon.setPosition(MathUtils.random(0.0f, WORLD_WIDTH - advancedMultiShotIcon.getWidth()), GameConfig.WORLD_HEIGHT + advancedMultiShotIcon.getHeight());
                iconLight = entityFactory.createIconLight(gamePlayAtlas);
                iconLight.setPosition(advancedMultiShotIcon.getX() + advancedMultiShotIcon.getWidth() / 2 - iconLight.getWidth() / 2,
                        advancedMultiShotIcon.getY() + advancedMultiShotIcon.getHeight() / 2 - iconLight.getHeight() / 2);
                stage.addActor(iconLight);
                stage.addActor(advancedMultiShotIcon);
            }
            if (advancedMultiShotIcon != null && advancedMultiShotIcon.getY() + advancedMultiShotIcon.getHeight() < 0.0f) {
                advancedMultiShotIcon.remove();
                iconLight.remove();
                iconLight = null;
                advancedMultiShotIcon = null;
            }
        }

    }

    /**
     * Starts the victory exit. The final action returns false, so scene2d never marks it complete;
     * setScreen replaces this screen, and this screen's hide then disposes the stage that holds
     * the action. The delta argument is not used.
     */
    private void spaceShipLiftOffVictory(float delta) {
        Action extiAction = new Action() {
            @Override
            public boolean act(float delta) {
                game.setScreen(new VictoryScreen(game));
                return false;
            }
        };
        // The ship waits one second, then flies straight up to twice the world height in one
        // second, and only after that does the victory screen appear. Update queues this
        // sequence only once.
        spaceShip.getSpaceShip().addAction(
                Actions.sequence(Actions.delay(1.0f), Actions.moveTo(spaceShip.getSpaceShip().getX(), GameConfig.WORLD_HEIGHT * 2, 1.0f), extiAction)
        );
    }

    /**
     * Runs after the death explosion has played out. It removes and disposes the ship and sets
     * spaceShip to null, which stops the intro-gated block in update from running on later frames.
     * The explosion itself is drawn with the batch, not the stage, so clearing the field is all it
     * takes to stop drawing it.
     */
    private void removeFinishedSpaceShipExplosion() {
        if (spaceShipExplosionAnimation != null && spaceShipExplosionAnimation.isAnimationFinished()) {
            spaceShip.getSpaceShip().remove();
            spaceShip.dispose();
            spaceShip = null;
            spaceShipExplosionAnimation = null;
        }

    }

    /**
     * One pass of hit handling. Order: the ally lightning line against enemies, enemy weapons
     * against the ship, ally bombs, pickups, continuous beams, enemy bodies, laser shots, then
     * enemy bombs. Update calls it only while actualEnemyWave is set and no ship explosion is
     * playing. Early returns further down can skip the later checks for the current frame.
     */
    private void checkCollisions() {
        // For each enemy the lightning line touches: on the listed boss-style waves, the wave's
        // lightningHit() decides whether the enemy dies, and only a true result removes it, adds
        // score and plays the explosion sound. On any other wave, a touch kills the enemy
        // outright.
        if (lightningModule.getLightningLineAnimation() != null) {
            for (MeteoraActor enemyObject : actualEnemyWave.getEnemyObjects()) {
                if (CollisionDetector.isSpritesCollide(enemyObject, lightningModule.getLightningLineAnimation())) {
                    if (actualEnemyWave instanceof DragonFlyShipModul) {
                        boolean boss = ((DragonFlyShipModul) actualEnemyWave).lightningHit();
                        if (boss) {
                            actualEnemyWave.removeEnemyObject(enemyObject);
                            GameManager.INSTANCE.incrementScore();
                            soundManager.explosion();
                        }
                    } else if (actualEnemyWave instanceof SamuraiBossShipModul) {
                        boolean boss = ((SamuraiBossShipModul) actualEnemyWave).lightningHit();
                        if (boss) {
                            actualEnemyWave.removeEnemyObject(enemyObject);
                            GameManager.INSTANCE.incrementScore();
                            soundManager.explosion();
                        }
                    } else if (actualEnemyWave instanceof SeagullBossShipModul) {
                        boolean boss = ((SeagullBossShipModul) actualEnemyWave).lightningHit();
                        if (boss) {
                            actualEnemyWave.removeEnemyObject(enemyObject);
                            GameManager.INSTANCE.incrementScore();
                            soundManager.explosion();
                        }
                    } else if (actualEnemyWave instanceof BatBossShipModul) {
                        boolean boss = ((BatBossShipModul) actualEnemyWave).lightningHit();
                        if (boss) {
                            actualEnemyWave.removeEnemyObject(enemyObject);
                            GameManager.INSTANCE.incrementScore();
                            soundManager.explosion();
                        }
                    } else if (actualEnemyWave instanceof CrayFishBossShipModul) {
                        boolean boss = ((CrayFishBossShipModul) actualEnemyWave).lightningHit();
                        if (boss) {
                            actualEnemyWave.removeEnemyObject(enemyObject);
                            GameManager.INSTANCE.incrementScore();
                            soundManager.explosion();
                        }
                    } else if (actualEnemyWave instanceof DevilBossShipModul) {
                        boolean boss = ((DevilBossShipModul) actualEnemyWave).lightningHit();
                        if (boss) {
                            actualEnemyWave.removeEnemyObject(enemyObject);
                            GameManager.INSTANCE.incrementScore();
                            soundManager.explosion();
                        }
                    } else if (actualEnemyWave instanceof DragonBossShipModul) {
                        boolean boss = ((DragonBossShipModul) actualEnemyWave).lightningHit();
                        if (boss) {
                            actualEnemyWave.removeEnemyObject(enemyObject);
                            GameManager.INSTANCE.incrementScore();
                            soundManager.explosion();
                        }
                    } else if (actualEnemyWave instanceof EagleBossShipModul) {
                        boolean boss = ((EagleBossShipModul) actualEnemyWave).lightningHit();
                        if (boss) {
                            actualEnemyWave.removeEnemyObject(enemyObject);
                            GameManager.INSTANCE.incrementScore();
                            soundManager.explosion();
                        }
                    } else if (actualEnemyWave instanceof OctopusBossShipModul) {
                        boolean boss = ((OctopusBossShipModul) actualEnemyWave).lightningHit();
                        if (boss) {
                            actualEnemyWave.removeEnemyObject(enemyObject);
                            GameManager.INSTANCE.incrementScore();
                            soundManager.explosion();
                        }
                    } else if (actualEnemyWave instanceof TankBossShipModul) {
                        boolean boss = ((TankBossShipModul) actualEnemyWave).lightningHit();
                        if (boss) {
                            actualEnemyWave.removeEnemyObject(enemyObject);
                            GameManager.INSTANCE.incrementScore();
                            soundManager.explosion();
                        }
                    } else if (actualEnemyWave instanceof SparrowBossShipModul) {
                        boolean boss = ((SparrowBossShipModul) actualEnemyWave).lightningHit();
                        if (boss) {
                            actualEnemyWave.removeEnemyObject(enemyObject);
                            GameManager.INSTANCE.incrementScore();
                            soundManager.explosion();
                        }
                    } else {
                        actualEnemyWave.removeEnemyObject(enemyObject);
                        GameManager.INSTANCE.incrementScore();
                        soundManager.explosion();
                    }
                }
            }
        }
        // When the octopus wave's beams reach the ship and no shield animation is active, the ship
        // explodes where it stands. The ship's actor is removed from the stage and the game is
        // flagged over, while spaceShip stays set until the explosion finishes.
        if (actualEnemyWave instanceof OctopusBossShipModul && ((OctopusBossShipModul) actualEnemyWave).collideWithEnemyLaserBeams()) {
            ShieldAnimation shieldAnimation = shieldModule.getShieldAnimation();
            if (shieldAnimation == null) {
                soundManager.explosion();
                laserChargeAnimation = null;
                spaceShipExplosionAnimation = new SpaceShipExplosionAnimation();
                spaceShipExplosionAnimation.init(spaceShipExplosionFrames);
                spaceShipExplosionAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                        spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() / 2);
                spaceShip.getSpaceShip().remove();
                if (shieldAnimation != null)
                    shieldAnimation.remove();
                if (laserBeamAnimation != null)
                    laserBeamAnimation.remove();
                GameManager.INSTANCE.gameOver();
            }
        }
        // Enemy lightning from the red rotor wave. While lightningCounter is below 5, the call
        // only counts and returns, which also skips every later check this frame. From the call
        // that finds the counter at 5 onward, the ship explodes unless a shield animation exists.
        // The counter is shared with the plain rotor wave and is not reset anywhere in this class.
        if (actualEnemyWave instanceof RotorRedMediumShipModul &&
                ((RotorRedMediumShipModul) actualEnemyWave).collideWithEnemyLightning() && spaceShip.getSpaceShip() != null &&
                spaceShipExplosionAnimation == null) {
            if (lightningCounter < 5) {
                lightningCounter++;
                return;
            }
            ShieldAnimation shieldAnimation = shieldModule.getShieldAnimation();
            if (shieldAnimation == null) {
                soundManager.explosion();
                laserChargeAnimation = null;
                spaceShipExplosionAnimation = new SpaceShipExplosionAnimation();
                spaceShipExplosionAnimation.init(spaceShipExplosionFrames);
                spaceShipExplosionAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                        spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() / 2);
                spaceShip.getSpaceShip().remove();
                if (shieldAnimation != null)
                    shieldAnimation.remove();
                if (laserBeamAnimation != null)
                    laserBeamAnimation.remove();
                GameManager.INSTANCE.gameOver();
            }
        }
        // Same counting rule as the red rotor wave and the same lightningCounter: five returns
        // first, then the ship is destroyed when unshielded.
        if (actualEnemyWave instanceof RotorMediumShipModul &&
                ((RotorMediumShipModul) actualEnemyWave).collideWithEnemyLightning() && spaceShip.getSpaceShip() != null &&
                spaceShipExplosionAnimation == null) {
            if (lightningCounter < 5) {
                lightningCounter++;
                return;
            }
            ShieldAnimation shieldAnimation = shieldModule.getShieldAnimation();
            if (shieldAnimation == null) {
                soundManager.explosion();
                laserChargeAnimation = null;
                spaceShipExplosionAnimation = new SpaceShipExplosionAnimation();
                spaceShipExplosionAnimation.init(spaceShipExplosionFrames);
                spaceShipExplosionAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                        spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() / 2);
                spaceShip.getSpaceShip().remove();
                if (shieldAnimation != null)
                    shieldAnimation.remove();
                if (laserBeamAnimation != null)
                    laserBeamAnimation.remove();
                GameManager.INSTANCE.gameOver();
            }
        }
        // Bat beams cause the same unshielded explosion. This branch also removes the lightning
        // muzzle and core actors, but leaves their fields set.
        if (actualEnemyWave instanceof BatBossShipModul && ((BatBossShipModul) actualEnemyWave).collideWithEnemyLaserBeams()) {
            ShieldAnimation shieldAnimation = shieldModule.getShieldAnimation();
            if (shieldAnimation == null) {
                soundManager.explosion();
                laserChargeAnimation = null;
                spaceShipExplosionAnimation = new SpaceShipExplosionAnimation();
                spaceShipExplosionAnimation.init(spaceShipExplosionFrames);
                spaceShipExplosionAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                        spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() / 2);
                spaceShip.getSpaceShip().remove();
                if (shieldAnimation != null)
                    shieldAnimation.remove();
                if (laserBeamAnimation != null)
                    laserBeamAnimation.remove();
                if (lightningMuzzleAnimation != null)
                    lightningMuzzleAnimation.remove();
                if (lightningCoreAnimation != null)
                    lightningCoreAnimation.remove();
                GameManager.INSTANCE.gameOver();
            }
        }
        // An ally bomb is taken off the stage and out of the module's list as soon as it touches
        // an enemy. Only waves outside the listed boss and rotor types lose that enemy and score a
        // point; on those listed waves the bomb simply vanishes.
        if (allyBombModule.getAllyBombs().size != 0) {
            for (AllyBomb allyBomb : allyBombModule.getAllyBombs()) {
                for (MeteoraActor meteor : actualEnemyWave.getEnemyObjects()) {
                    if (CollisionDetector.isSpritesCollide(allyBomb, meteor)) {
                        allyBomb.remove();
                        allyBombModule.getAllyBombs().removeValue(allyBomb, true);
                        if (!(actualEnemyWave instanceof BatBossShipModul) &&
                                !(actualEnemyWave instanceof CrayFishBossShipModul) &&
                                !(actualEnemyWave instanceof DevilBossShipModul) &&
                                !(actualEnemyWave instanceof DragonBossShipModul) &&
                                !(actualEnemyWave instanceof DragonFlyShipModul) &&
                                !(actualEnemyWave instanceof EagleBossShipModul) &&
                                !(actualEnemyWave instanceof OctopusBossShipModul) &&
                                !(actualEnemyWave instanceof SamuraiBossShipModul) &&
                                !(actualEnemyWave instanceof SeagullBossShipModul) &&
                                !(actualEnemyWave instanceof SparrowBossShipModul) &&
                                !(actualEnemyWave instanceof TankBossShipModul) &&
                                !(actualEnemyWave instanceof RotorRedMediumShipModul) &&
                                !(actualEnemyWave instanceof RotorMediumShipModul)) {
                            GameManager.INSTANCE.incrementScore();
                            actualEnemyWave.removeEnemyObject(meteor);
                            soundManager.explosion();
                        }
                    }
                }
            }
        }
        // Multi-shot pickup. The muzzle animation is created only if it is missing. multiShotTimer
        // is not touched here: after an earlier expiry it stands at 0, so the new window lasts
        // five seconds. The isMultiShotActivated flag is only set when the ship is not already the
        // multi-shot ship.
        if (multiShotIcon != null && CollisionDetector.isSpritesCollide(multiShotIcon, spaceShip.getSpaceShip())) {
            soundManager.pickup();
            multiShotIcon.remove();
            iconLight3.remove();
            iconLight3 = null;
            multiShotIcon = null;
            if (!(spaceShip instanceof MultiShotSpaceShipModul))
                isMultiShotActivated = true;
            spaceShip.setMultiShotActivated(true);
            if (laserChargeAnimation == null) {
                laserChargeAnimation = new MultiShotMuzzleAnimation();
                laserChargeAnimation.init(gamePlayAtlas);
                laserChargeAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                        spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() - 2);
            }
        }
        // Laser-beam pickup. The ship actor is removed and re-added after the beam because scene2d
        // draws children in insertion order, so this keeps the ship drawn over its own beam.
        if (laserBeamIcon != null && spaceShip.getSpaceShip() != null && CollisionDetector.isSpritesCollide(laserBeamIcon, spaceShip.getSpaceShip())) {
            soundManager.pickup();
            soundManager.laserBeam();
            laserBeamIcon.remove();
            iconLight2.remove();
            iconLight2 = null;
            laserBeamIcon = null;
            spaceShip.setLaserBeamActivated(true);
            laserBeamAnimation = new LaserBeamAnimation();
            laserBeamAnimation.setTexture(gamePlayAtlas);
            laserBeamAnimation.update(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2 - laserBeamAnimation.getWidth() / 2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.6f
            );
            spaceShip.getSpaceShip().remove();
            stage.addActor(laserBeamAnimation);
            stage.addActor(spaceShip.getSpaceShip());

            // The muzzle and core animations sit at the ship's top centre. updateLaserBeamMuzzle
            // then keeps them there until each one finishes.
            lightningMuzzleAnimation = new SpaceShipLightningMuzzleAnimation();
            lightningMuzzleAnimation.setTexture(gamePlayAtlas);
            lightningMuzzleAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() - 2);
            stage.addActor(lightningMuzzleAnimation);

            lightningCoreAnimation = new SpaceShipLightningCoreAnimation();
            lightningCoreAnimation.setTexture(gamePlayAtlas);
            lightningCoreAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() - 2);
            stage.addActor(lightningCoreAnimation);
        }
        // Combined pickup. The multi-shot ship gets the same beam, muzzle and core as the
        // laser-beam pickup. The double-laser ship instead gets multi-shot and its laser ropes.
        // Since only non-standard ships spawn this icon, the branch with neither effect only plays
        // the pickup sound.
        if (advancedMultiShotIcon != null && spaceShip.getSpaceShip() != null &&
                CollisionDetector.isSpritesCollide(advancedMultiShotIcon, spaceShip.getSpaceShip())) {
            soundManager.pickup();
            if (spaceShip instanceof MultiShotSpaceShipModul) {
                soundManager.laserBeam();
                advancedMultiShotIcon.remove();
                iconLight.remove();
                iconLight = null;
                advancedMultiShotIcon = null;
                spaceShip.setLaserBeamActivated(true);
                laserBeamAnimation = new LaserBeamAnimation();
                laserBeamAnimation.setTexture(gamePlayAtlas);
                laserBeamAnimation.update(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2 - laserBeamAnimation.getWidth() / 2,
                        spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() * 0.6f
                );
                spaceShip.getSpaceShip().remove();
                stage.addActor(laserBeamAnimation);
                stage.addActor(spaceShip.getSpaceShip());

                lightningMuzzleAnimation = new SpaceShipLightningMuzzleAnimation();
                lightningMuzzleAnimation.setTexture(gamePlayAtlas);
                lightningMuzzleAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                        spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() - 2);
                stage.addActor(lightningMuzzleAnimation);

                lightningCoreAnimation = new SpaceShipLightningCoreAnimation();
                lightningCoreAnimation.setTexture(gamePlayAtlas);
                lightningCoreAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                        spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() - 2);
                stage.addActor(lightningCoreAnimation);
            } else if (spaceShip instanceof DoubleLaserSpaceShipModul) {
                advancedMultiShotIcon.remove();
                iconLight.remove();
                iconLight = null;
                advancedMultiShotIcon = null;
                spaceShip.setMultiShotActivated(true);
                ((DoubleLaserSpaceShipModul) spaceShip).initLaserRopes(stage);
            }
        }
        if (actualEnemyWave == null) {
            return;
        }
        // Double-laser orange beam. Each enemy inside it gets the beam effect from the
        // double-laser atlas and loses beam life every frame it stays in. When
        // decrementLaserBeamLife returns true, the enemy is destroyed and scored. A null list ends
        // this pass, so the checks below run for this ship only while its orange beam exists.
        if (spaceShip != null && spaceShip.getSpaceShip() != null && spaceShip instanceof DoubleLaserSpaceShipModul) {
            Array<MeteoraActor> collisionLaserBeamEnemies = getEnemyInLaserBeam(((DoubleLaserSpaceShipModul) spaceShip).getOrangeLaserBeamAnimation(),
                    spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2);
            if (collisionLaserBeamEnemies == null)
                return;
            for (MeteoraActor meteor : collisionLaserBeamEnemies) {
                meteor.initializeLaserBeamInteraction(assetManager.get(AssetDescriptors.DOUBLE_LASER_SPACESHIP));
                meteor.updateLaserBeamInteraction(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2, meteor.getY() + meteor.getHeight() / 2);
                if (meteor.decrementLaserBeamLife()) {
                    soundManager.explosion();
                    actualEnemyWave.removeEnemyObject(meteor);
                    meteor.removeLaserBeamInteraction();
                    GameManager.INSTANCE.incrementScore();
                    meteor.remove();
                }
            }
        }
        // The same per-frame beam damage for the pickup beam on other ship types, with the effect
        // taken from the gameplay atlas.
        if (laserBeamAnimation != null && !(spaceShip instanceof DoubleLaserSpaceShipModul)) {
            Array<MeteoraActor> collisionLaserBeamEnemies = getEnemyInLaserBeam(laserBeamAnimation, spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2);
            for (MeteoraActor meteor : collisionLaserBeamEnemies) {
                meteor.initializeLaserBeamInteraction(gamePlayAtlas);
                meteor.updateLaserBeamInteraction(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2, meteor.getY() + meteor.getHeight() / 2);
                if (meteor.decrementLaserBeamLife()) {
                    soundManager.explosion();
                    actualEnemyWave.removeEnemyObject(meteor);
                    meteor.removeLaserBeamInteraction();
                    GameManager.INSTANCE.incrementScore();
                    meteor.remove();
                }
            }
        }


        // Body contact. Meteor instances use the meteor-specific test and every other enemy type
        // uses the general one. Any existing shield animation skips the test entirely. A fatal
        // contact removes the enemy involved as well as the ship.
        for (MeteoraActor meteor : actualEnemyWave.getEnemyObjects()) {
            ShieldAnimation shieldAnimation = shieldModule.getShieldAnimation();
            if (meteor instanceof Meteor) {
                if (shieldAnimation == null) {
                    if (CollisionDetector.isCollisionRealMeteorSpaceShip(meteor, spaceShip.getSpaceShip())) {
                        soundManager.explosion();
                        laserChargeAnimation = null;
                        spaceShipExplosionAnimation = new SpaceShipExplosionAnimation();
                        spaceShipExplosionAnimation.init(spaceShipExplosionFrames);
                        spaceShipExplosionAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                                spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() / 2);
                        actualEnemyWave.removeEnemyObject(meteor);
                        spaceShip.getSpaceShip().remove();
                        if (shieldAnimation != null)
                            shieldAnimation.remove();
                        if (laserBeamAnimation != null)
                            laserBeamAnimation.remove();
                        if (lightningMuzzleAnimation != null)
                            lightningMuzzleAnimation.remove();
                        if (lightningCoreAnimation != null)
                            lightningCoreAnimation.remove();
                        GameManager.INSTANCE.gameOver();
                    }
                }
            } else {
                if (shieldAnimation == null) {
                    if (CollisionDetector.isCollisionMeteorSpaceShip(meteor, spaceShip.getSpaceShip())) {
                        soundManager.explosion();
                        laserChargeAnimation = null;
                        spaceShipExplosionAnimation = new SpaceShipExplosionAnimation();
                        spaceShipExplosionAnimation.init(spaceShipExplosionFrames);
                        spaceShipExplosionAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                                spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() / 2);
                        actualEnemyWave.removeEnemyObject(meteor);
                        spaceShip.getSpaceShip().remove();
                        if (shieldAnimation != null)
                            shieldAnimation.remove();
                        if (laserBeamAnimation != null)
                            laserBeamAnimation.remove();
                        if (lightningMuzzleAnimation != null)
                            lightningMuzzleAnimation.remove();
                        if (lightningCoreAnimation != null)
                            lightningCoreAnimation.remove();
                        GameManager.INSTANCE.gameOver();
                    }
                }
            }
        }

        // Each laser shot hits at most once. It is freed to the ship's pool and dropped from the
        // list and the stage on contact, and the enemy dies only when decrementLife reports that
        // its life is used up.
        for (MeteoraActor meteor : actualEnemyWave.getEnemyObjects()) {
            if (spaceShip == null || spaceShip.getLaserShots() == null)
                break;
            for (Laser laserShot : spaceShip.getLaserShots()) {
                if (CollisionDetector.isSpritesCollide(meteor, laserShot)) {
                    spaceShip.getLaserShotsPool().free(laserShot);
                    spaceShip.getLaserShots().removeValue(laserShot, true);
                    laserShot.remove();
                    if (meteor.decrementLife()) {
                        soundManager.explosion();
                        actualEnemyWave.removeEnemyObject(meteor);
                        GameManager.INSTANCE.incrementScore();
                        meteor.remove();
                    }
                }
            }
        }
        // Enemy bombs destroy an unshielded ship on contact and are removed from the wave in the
        // same step.
        for (MeteoraActor meteor : actualEnemyWave.getEnemyBombs()) {
            ShieldAnimation shieldAnimation = shieldModule.getShieldAnimation();
            if (shieldAnimation == null) {
                if (CollisionDetector.isCollisionMeteorSpaceShip(meteor, spaceShip.getSpaceShip())) {
                    soundManager.explosion();
                    laserChargeAnimation = null;
                    spaceShipExplosionAnimation = new SpaceShipExplosionAnimation();
                    spaceShipExplosionAnimation.init(spaceShipExplosionFrames);
                    spaceShipExplosionAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                            spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() / 2);
                    actualEnemyWave.removeBomb(meteor);
                    spaceShip.getSpaceShip().remove();
                    if (shieldAnimation != null)
                        shieldAnimation.remove();
                    if (laserBeamAnimation != null)
                        laserBeamAnimation.remove();
                    if (lightningMuzzleAnimation != null)
                        lightningMuzzleAnimation.remove();
                    if (lightningCoreAnimation != null)
                        lightningCoreAnimation.remove();
                    GameManager.INSTANCE.gameOver();
                }
            }
        }
        // While a shield animation exists, any bomb overlapping the shield around the ship is
        // removed without further effect.
        for (MeteoraActor meteor : actualEnemyWave.getEnemyBombs()) {
            if (shieldModule.getShieldAnimation() != null) {
                if (CollisionDetector.isMeteorShieldOverlap(meteor, spaceShip.getSpaceShip())) {
                    actualEnemyWave.removeBomb(meteor);
                }
            }
        }
    }

    /**
     * Returns the enemies a vertical beam centred on spaceShipMiddleX is hitting. It returns null
     * when there is no ship or no beam, and an empty array when nothing is hit. Enemies that are
     * not selected have their beam effect removed, so the effect disappears as soon as an enemy
     * leaves the beam.
     */
    private Array<MeteoraActor> getEnemyInLaserBeam(MeteoraActor laserBeamAnimation, float spaceShipMiddleX) {
        if (spaceShip == null || spaceShip.getSpaceShip() == null ||
                (spaceShip instanceof StandardSpaceShipModul && laserBeamAnimation == null))
            return null;
        if (laserBeamAnimation == null)
            return null;
        float beamLeftX = spaceShipMiddleX - laserBeamAnimation.getWidth() / 2;
        float beamRightX = spaceShipMiddleX + laserBeamAnimation.getWidth() / 2;
        Array<MeteoraActor> enemy = new Array<MeteoraActor>();
        for (MeteoraActor meteor : actualEnemyWave.getEnemyObjects()) {
            // The beam must lie entirely inside the enemy's horizontal span. With the ship's
            // middle at 60 and a beam 4 wide, the beam spans [58, 62]: an enemy at x = 55, width
            // 10 ([55, 65]) is hit, while one at x = 59 is not, because 58 < 59. Enemies narrower
            // than the beam are never selected.
            if (beamLeftX >= meteor.getX() && beamRightX <= meteor.getX() + meteor.getWidth()) {
                // Vertically, the enemy's bottom edge must be above the ship's bottom edge and
                // below the world top, so enemies behind the ship or still off screen are not hit.
                if (meteor.getY() > spaceShip.getSpaceShip().getY() && meteor.getY() < GameConfig.WORLD_HEIGHT)
                    enemy.add(meteor);
                else meteor.removeLaserBeamInteraction();
            } else {
                meteor.removeLaserBeamInteraction();
            }
        }
        return enemy;
    }

    /**
     * Moves existing shots, fires new ones only while no explosion is playing, then removes at
     * most one shot that has passed the top.
     */
    private void updateLasers(float delta) {
        if (spaceShip == null || spaceShip.getLaserShots() == null)
            return;
        for (Laser laserShot : spaceShip.getLaserShots()) {
            laserShot.update(delta);
        }
        if (spaceShipExplosionAnimation == null)
            createNewLaserShot(delta);
        removePassedLaserShots();
    }

    private void createNewLaserShot(float delta) {
        spaceShip.shoot(stage, delta);
    }

    /**
     * Only the first shot in the list is checked, so a group of shots that leave together is
     * cleared one per frame. A shot counts as passed once its y exceeds WORLD_HEIGHT + 2.8. It is
     * detached from the list and the stage before being returned to the pool.
     */
    private void removePassedLaserShots() {
        if (spaceShip == null || spaceShip.getLaserShots() == null || spaceShip.getLaserShots().size <= 0)
            return;
        Laser laserShot = spaceShip.getLaserShots().first();
        float top = GameConfig.WORLD_HEIGHT + 2.8f;
        if (laserShot.getY() > top) {
            spaceShip.getLaserShots().removeValue(laserShot, true);
            laserShot.remove();
            spaceShip.getLaserShotsPool().free(laserShot);
        }
    }

    /**
     * While paused, delta is forced to 0, so update still runs but timers and movement do not
     * advance.
     */
    @Override
    public void render(float delta) {
        if (GameManager.INSTANCE.getGameState().isPaused()) {
            delta = 0;
        }
        update(delta);

        GdxUtils.clearScreen();

        viewport.apply();
        renderGamePlay(delta);
        // On each frame the game is over, another delayed sequence is added to the stage and the
        // stage is acted once more. The first sequence to reach the end of its four-second delay
        // resets the game-over state and opens the defeat screen.
        if (isGameOver()) {
            final RunnableAction runnableAction = new RunnableAction();
            runnableAction.setRunnable(new Runnable() {
                @Override
                public void run() {
                    GameManager.INSTANCE.reinitializeGameOver();
                    game.setScreen(new DefeatScreen(game));
                }
            });
            SequenceAction sequenceAction = new SequenceAction();
            sequenceAction.addAction(Actions.delay(4.0f));
            sequenceAction.addAction(runnableAction);
            stage.addAction(sequenceAction);
            stage.act();
        }
        // Once something clears GameManager's show-dialog flag, the open dialog is hidden and the
        // field is cleared, so the pause button and pause() can open a fresh one.
        if (!GameManager.INSTANCE.isShowDialog() && gameSettingsDialog != null) {
            gameSettingsDialog.hide();
            gameSettingsDialog = null;
        }
    }

    /**
     * Draws in layers: the chosen background texture over the parallax layer's two region bounds,
     * then the smoke over the smoke layer's bounds, then stage actors. After that come the score
     * and the three HUD counters, and the ship explosion last. The stage is acted only when the
     * game is not paused, so actors freeze while the settings dialog is up.
     */
    private void renderGamePlay(float delta) {
        batch.setProjectionMatrix(camera.combined);

        batch.begin();
        batch.draw(backgroundRegion,
                parallaxBackground.getFirstRegionBounds().x, parallaxBackground.getFirstRegionBounds().y,
                parallaxBackground.getFirstRegionBounds().width, parallaxBackground.getFirstRegionBounds().height);
        batch.draw(backgroundRegion,
                parallaxBackground.getSecondRegionBounds().x, parallaxBackground.getSecondRegionBounds().y,
                parallaxBackground.getSecondRegionBounds().width, parallaxBackground.getSecondRegionBounds().height);
        batch.end();

        batch.begin();
        batch.draw(smoke,
                smokeBackground.getFirstRegionBounds().x, smokeBackground.getFirstRegionBounds().y,
                smokeBackground.getFirstRegionBounds().width, smokeBackground.getFirstRegionBounds().height);
        batch.draw(smoke,
                smokeBackground.getSecondRegionBounds().x, smokeBackground.getSecondRegionBounds().y,
                smokeBackground.getSecondRegionBounds().width, smokeBackground.getSecondRegionBounds().height);
        batch.end();

        if (!GameManager.INSTANCE.getGameState().isPaused()) {
            stage.act();
        }
        // scene2d clamps an oversized z-index to the last child slot, so these calls push the
        // pause button and then the ship to the end of the draw order, leaving the ship above
        // everything.
        pauseButtonImage.setZIndex(Integer.MAX_VALUE);
        if (spaceShip != null && spaceShip.getSpaceShip() != null)
            spaceShip.getSpaceShip().setZIndex(Integer.MAX_VALUE);
        if (gameSettingsDialog != null) {
            gameSettingsDialog.handleZScore();
        }
        allyBombModule.handleZIndex();
        if (lightningModule != null)
            lightningModule.handleZIndex();

        shieldModule.handleZIndex();

        // The multi-shot muzzle is drawn only after the intro move and while the ship exists, and
        // is re-anchored to the ship's top centre every frame before drawing.
        if (spaceShip != null && spaceShip.getSpaceShip() != null && laserChargeAnimation != null && intoAnimationFinished) {
            laserChargeAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() - 2);
            laserChargeAnimation.render(batch, delta);
        }
        stage.draw();
        gameScoreModul.handleZIndex();
        gameScoreModul.render(batch, delta, GameManager.INSTANCE.getScore());
        if (spaceShip != null)
            spaceShip.handleZIndex();
        batch.begin();
        // Each HUD count is centred on a fixed point, for the shield count (9.5, 36): the measured
        // text width and height are halved and subtracted. For a label 3 units wide, x becomes 9.5
        // - 1.5 = 8.
        glyphLayout.setText(font, "" + GameManager.INSTANCE.getNumOfShields());
        font.draw(batch, "" + GameManager.INSTANCE.getNumOfShields(), 9.5f - glyphLayout.width / 2, 36 - glyphLayout.height / 2);
        batch.end();
        batch.begin();
        // Ally-bomb count, centred on (21, 66) in the same way.
        glyphLayout.setText(font, "" + GameManager.INSTANCE.getNumOfAllyBombing());
        font.draw(batch, "" + GameManager.INSTANCE.getNumOfAllyBombing(), 21 - glyphLayout.width / 2, 66 - glyphLayout.height / 2);
        batch.end();
        batch.begin();
        // Lightning count, centred on (9.5, 98) in the same way.
        glyphLayout.setText(font, "" + GameManager.INSTANCE.getNumOfLightnings());
        font.draw(batch, "" + GameManager.INSTANCE.getNumOfLightnings(), 9.5f - glyphLayout.width / 2, 98 - glyphLayout.height / 2);
        batch.end();

        if (spaceShipExplosionAnimation != null)
            spaceShipExplosionAnimation.render(batch, delta);

        // The flag is cleared before switching screens so that the menu request is handled only
        // once.
        if (GameManager.INSTANCE.isReturnToMenu()) {
            GameManager.INSTANCE.setReturnToMenu(false);
            game.setScreen(new MenuScreen(game));
        }
    }

    /**
     * Converts the current and previous touch points to world units with viewport.unproject, which
     * accounts for the letterbox and the flipped y axis. It then moves the ship by 1.2 times the
     * finger's travel: dragging 10 world units right moves the ship 12. The new position is not
     * clamped to the world here, and drags are ignored after game over, while paused or after
     * victory.
     */
    @Override
    public void updateSpaceShipPosition(float screenX, float previousScreenX, float screenY, float previousScreenY) {
        if (GameManager.INSTANCE.isGameOver() || GameManager.INSTANCE.getGameState().isPaused() || victory)
            return;

        // unproject overwrites the vector it is given, which is why each screen position is
        // wrapped in a new Vector2 before conversion.
        final Vector2 screenPosition = new Vector2(screenX, screenY);
        Vector2 worldPosition = viewport.unproject(new Vector2(screenPosition));

        final Vector2 previousScreenPosition = new Vector2(previousScreenX, previousScreenY);
        Vector2 previousWorldPosition = viewport.unproject(new Vector2(previousScreenPosition));

        float deltaX = worldPosition.x - previousWorldPosition.x;
        float deltaY = worldPosition.y - previousWorldPosition.y;
        float x = spaceShip.getSpaceShip().getX() + deltaX * 1.2f;
        float y = spaceShip.getSpaceShip().getY() + deltaY * 1.2f;
        spaceShip.getSpaceShip().setPosition(x, y);
    }

    @Override
    public void resize(int width, int height) {
        // Passing true re-centres the camera on the world's middle whenever the window size
        // changes.
        viewport.update(width, height, true);
    }

    @Override
    public void hide() {
        // Leaving this screen releases its stage, textures, sounds and ship, so after a screen
        // switch this instance's resources are gone.
        dispose();
    }

    /**
     * Called by the application lifecycle, for example when the app loses focus. It opens the
     * settings dialog and pauses the game unless the game is already paused with a dialog open.
     */
    @Override
    public void pause() {
        if (GameManager.INSTANCE.getGameState().isPaused() && gameSettingsDialog != null)
            return;
        GameManager.INSTANCE.setGameState(GameState.PAUSED);
        gameSettingsDialog = new GameSettingsDialog(assetManager, stage);
        gameSettingsDialog.init();
        GameManager.INSTANCE.setShowDialog(true);
    }

    /**
     * Releases what this screen created itself: the shape renderer, the stage, the ship, and the
     * two textures loaded with new Texture. Atlases and the font obtained from the asset manager
     * are left to the asset manager. soundManager, smoke and backgroundRegion are created in init,
     * so init must have run first.
     */
    @Override
    public void dispose() {
        renderer.dispose();
        allyBombModule.dispose(stage);
        soundManager.stop();
        stage.dispose();
        if (spaceShip != null)
            spaceShip.dispose();
        smoke.dispose();
        backgroundRegion.dispose();
    }

    /**
     * Per-frame logic, called from render with a delta of 0 while paused. Scrolling, the
     * multi-shot timer, shield and ally-bomb updates run every frame. Shots, beams, module bars,
     * collisions, icon spawns and explosion cleanup wait until the intro move has finished and the
     * ship still exists.
     */
    protected void update(float delta) {
        parallaxBackground.update(delta);
        smokeBackground.update(delta);

        if (isMultiShotActivated)
            multiShotTimer += delta;
        // Multi-shot expiry for ships other than the multi-shot ship. At 60 frames per second the
        // timer reaches 5 after 300 frames. Multi-shot is then switched off and the muzzle
        // dropped, and the timer restarts from 0 for the next pickup.
        if (!(spaceShip instanceof MultiShotSpaceShipModul) && multiShotTimer >= 5 && spaceShip != null && spaceShip.getSpaceShip()!= null) {
            isMultiShotActivated = false;
            spaceShip.setMultiShotActivated(false);
            if (laserChargeAnimation != null) {
                laserChargeAnimation = null;
            }
            multiShotTimer = 0;
        }

        // After game over, or once the ship is gone, beam effects are cleared from every enemy and
        // any shield animation is taken off the stage on each frame.
        if (GameManager.INSTANCE.isGameOver() || spaceShip == null) {
            if (actualEnemyWave != null && actualEnemyWave.getEnemyObjects() != null) {
                for (MeteoraActor enemy : actualEnemyWave.getEnemyObjects()) {
                    enemy.removeLaserBeamInteraction();
                }
            }
            if (shieldModule != null) {
                if (shieldModule != null && shieldModule.getShieldAnimation() != null)
                    shieldModule.getShieldAnimation().remove();
            }
        }
        if (spaceShip != null && spaceShip.getSpaceShip() != null)
            shieldModule.updateShield(delta, spaceShip.getSpaceShip());
        allyBombModule.updateAllyBomb(delta);
        // On victory, beam effects and the pickup beam are cleared every frame, while the lift-off
        // sequence is queued only once through victoryLiftOffStarted.
        if (victory && spaceShip != null && spaceShip.getSpaceShip() != null) {
            if (actualEnemyWave != null && actualEnemyWave.getEnemyObjects() != null) {
                for (MeteoraActor enemy : actualEnemyWave.getEnemyObjects()) {
                    enemy.removeLaserBeamInteraction();
                }
            }
            if (laserBeamAnimation != null) {
                laserBeamAnimation.remove();
                laserBeamAnimation = null;
            }
            if (!victoryLiftOffStarted) {
                victoryLiftOffStarted = true;
                spaceShipLiftOffVictory(delta);
            }
        }
        // While the game is over, a double-laser ship's own dispose runs on every update.
        if (spaceShip instanceof DoubleLaserSpaceShipModul && GameManager.INSTANCE.isGameOver()) {
            ((DoubleLaserSpaceShipModul) spaceShip).dispose();
        }
        if (spaceShip != null && spaceShip.getSpaceShip() != null && intoAnimationFinished) {
            updateLasers(delta);
            // Shakes the camera around the world's centre, (60, WORLD_HEIGHT / 2), so the shake is
            // measured from the position a centred camera would have.
            screenShaker.update(delta, camera, new Vector2(WORLD_WIDTH / 2, GameConfig.WORLD_HEIGHT / 2));
            updateLaserBeam(delta);
            spaceShip.updateOrangeLaserBeam(delta);
            spaceShip.updateLaserCore(delta);
            updateLaserBeamMuzzle(delta);

            allyBombModule.updateLoadingBars(delta, stage);

            shieldModule.updateLoadingBars(delta, stage, entityFactory, spaceShip);
            lightningModule.updateLoadingBars(delta, stage);
            // Collisions are checked only while no ship explosion is playing, so the explosion and
            // its cleanup run without further hits.
            if (actualEnemyWave != null && spaceShipExplosionAnimation == null)
                checkCollisions();
            // The standard ship rolls for the laser-beam and multi-shot icons; every other ship
            // rolls only for the combined icon.
            if (spaceShip instanceof StandardSpaceShipModul)
                createLaserBeamIcon(delta);
            if (spaceShip instanceof StandardSpaceShipModul)
                createMultiShotIcon(delta);
            if (!(spaceShip instanceof StandardSpaceShipModul))
                createAdvancedMultiShotIcon(delta);
            if (actualEnemyWave != null)
                actualEnemyWave.removeFinishedEnemyObjectExplosions();
            // Runs last because it may set spaceShip to null, and everything above in this block
            // dereferences the ship.
            removeFinishedSpaceShipExplosion();
        }
    }

    /**
     * Keeps the lightning muzzle and core, created by the beam pickups, at the ship's top centre,
     * 2 units below its top edge. Each is removed and cleared once its own animation reports
     * finished.
     */
    private void updateLaserBeamMuzzle(float delta) {
        if (lightningMuzzleAnimation != null && lightningMuzzleAnimation.isAnimationFinished()) {
            lightningMuzzleAnimation.remove();
            lightningMuzzleAnimation = null;
        }
        if (lightningMuzzleAnimation != null && spaceShip.getSpaceShip() != null) {
            lightningMuzzleAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() - 2);
        }
        if (lightningCoreAnimation != null && lightningCoreAnimation.isAnimationFinished()) {
            lightningCoreAnimation.remove();
            lightningCoreAnimation = null;
        }
        if (lightningCoreAnimation != null && spaceShip.getSpaceShip() != null) {
            lightningCoreAnimation.setPosition(spaceShip.getSpaceShip().getX() + spaceShip.getSpaceShip().getWidth() / 2,
                    spaceShip.getSpaceShip().getY() + spaceShip.getSpaceShip().getHeight() - 2);
        }
    }

}
