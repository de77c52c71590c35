package com.fennerio.meteora.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.assets.AssetDescriptors;
import com.fennerio.meteora.config.GameConfig;

/**
 * Shows a progress bar while every game asset is queued and loaded, then switches to MenuScreen
 * once the AssetManager reports completion.
 */
public class LoadingScreen extends ScreenAdapter {

    private static final int PROGRESS_BAR_WIDTH = 360;
    private static final int PROGRESS_BAR_HEIGHT = 30;

    private final MeteoraGame game;

    private final AssetManager assetManager;
    private ShapeRenderer renderer;
    private Texture meteoraIconTexture;
    private Viewport viewport;
    private OrthographicCamera camera;
    private float progress;
    private float waitTime;
    private boolean changeScreen;

    public LoadingScreen(MeteoraGame game) {
        this.game = game;
        assetManager = game.getAssetManager();
    }

    private void calculateAspectRatio(){
        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();
        float aspectRatio = screenHeight / screenWidth;

        // Height over width, so a 1080x2160 portrait screen gives exactly 2.0 and takes the taller
        // HUD height.
        if(aspectRatio >= 2.0f){
            GameConfig.HUD_HEIGHT = 1013.3333f;
        }
        else GameConfig.HUD_HEIGHT = 800;
    }

    @Override
    public void show() {
        camera = new OrthographicCamera(); // utilizado para realizar a projeção ortogonal
        // The viewport height is read from GameConfig.HUD_HEIGHT here, so any change to it must
        // happen before show() runs.
        viewport = new FitViewport(480f, GameConfig.HUD_HEIGHT, camera);
        renderer = new ShapeRenderer();
        meteoraIconTexture = new Texture(Gdx.files.internal("ui/meteora_loading_image.png"));

        // Carregando todas as assets para o bald principal

        assetManager.load(AssetDescriptors.MENU);
        // load() only queues each asset. The actual loading happens step by step in update()
        // through assetManager.update(), which keeps the loading screen drawing while it runs.
        assetManager.load(AssetDescriptors.MAIN_MENU_COMET);
        assetManager.load(AssetDescriptors.DRAGONFLY);
        assetManager.load(AssetDescriptors.CLICK_SOUND);
        assetManager.load(AssetDescriptors.GAMEPLAY);
        assetManager.load(AssetDescriptors.ROADMAP);
        assetManager.load(AssetDescriptors.ORANGE_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.PURPLE_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.METEOR_GAMEPLAY);
        assetManager.load(AssetDescriptors.SPACESHIP_EXPLOSION);
        assetManager.load(AssetDescriptors.ROTOR_MEDIUM_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.METEOR_EXPLOSION);
        assetManager.load(AssetDescriptors.UI_SKIN);
        assetManager.load(AssetDescriptors.FONT);
        assetManager.load(AssetDescriptors.LASER_BEAM);
        assetManager.load(AssetDescriptors.EXPLOSION);
        assetManager.load(AssetDescriptors.PICKUP);
        assetManager.load(AssetDescriptors.MENU_MUSIC);
        assetManager.load(AssetDescriptors.GAME_MUSIC);
        assetManager.load(AssetDescriptors.BUTTON_CLICK_SOUND);
        assetManager.load(AssetDescriptors.GREEN_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.PINK_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.WASP_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.WASP_ENEMY_SHIP_HEAVY);
        assetManager.load(AssetDescriptors.DUMBBELL_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.SHIELD_SOUND);
        assetManager.load(AssetDescriptors.DUMBBELL_ENEMY_SHIP_HEAVY);
        assetManager.load(AssetDescriptors.METEOR_GAMEPLAY_BLUE);
        assetManager.load(AssetDescriptors.CRAYFISH_BOSS_ENEMY);
        assetManager.load(AssetDescriptors.RED_ENERGY_RAY);
        assetManager.load(AssetDescriptors.ENERGY_RAY);
        assetManager.load(AssetDescriptors.SAMURAI_BOSS_ENEMY);
        assetManager.load(AssetDescriptors.DEEP_RED_ENERGY_RAY);
        assetManager.load(AssetDescriptors.SPARROW_BOSS_ENEMY);
        assetManager.load(AssetDescriptors.GREEN_ENERGY_RAY);
        assetManager.load(AssetDescriptors.TANK_BOSS_ENEMY);
        assetManager.load(AssetDescriptors.DEVIL_BOSS_SHIP);
        assetManager.load(AssetDescriptors.BOSS_ENEMY_EXPLOSION);
        assetManager.load(AssetDescriptors.DRAGON_BOSS_ENEMY);
        assetManager.load(AssetDescriptors.OCTOPUS_BOSS_SHIP);
        assetManager.load(AssetDescriptors.EAGLE_BOSS_ENEMY);
        assetManager.load(AssetDescriptors.SEAGULL_BOSS_ENEMY);
        assetManager.load(AssetDescriptors.EAR_ENEMY_SHIP_HEAVY);
        assetManager.load(AssetDescriptors.EAR_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.BEE_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.BEE_ENEMY_SHIP_HEAVY);
        assetManager.load(AssetDescriptors.MULTISHOT_SPACESHIP);
        assetManager.load(AssetDescriptors.FLY_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.FLY_ENEMY_SHIP_HEAVY);
        assetManager.load(AssetDescriptors.BLUE_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.ANT_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.BUG_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.HEN_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.ROTOR_ENEMY_SHIP);
        assetManager.load(AssetDescriptors.STANDARD_SPACESHIP);
        assetManager.load(AssetDescriptors.ROTOR_MEDIUM_ENEMY_SHIP_RED);
        assetManager.load(AssetDescriptors.LIGHTNING_EFFECT_RED);
        assetManager.load(AssetDescriptors.PINK_ENEMY_SHIP_HEAVY);
        assetManager.load(AssetDescriptors.GREEN_ENEMY_SHIP_HEAVY);
        assetManager.load(AssetDescriptors.PURPLE_ENEMY_SHIP_HEAVY);
        assetManager.load(AssetDescriptors.ALLY_LIGHTNING_LINE);
        assetManager.load(AssetDescriptors.DOUBLE_LASER_SPACESHIP);
        assetManager.load(AssetDescriptors.ORANGE_ENEMY_SHIP_HEAVY);
        assetManager.load(AssetDescriptors.METEOR_GAMEPLAY_RED);
        assetManager.load(AssetDescriptors.BAT_BOSS_ENEMY);
        assetManager.load(AssetDescriptors.FLAME);
        assetManager.load(AssetDescriptors.CANON_MUZZLE);
        assetManager.load(AssetDescriptors.MENU_CIRCLE_AURA);
        assetManager.load(AssetDescriptors.BLUE_ENEMY_SHIP_HEAVY);
        assetManager.load(AssetDescriptors.REWARDED_VIDEO_COIN_SOUND);
        assetManager.load(AssetDescriptors.LIGHTNING_EFFECT);
        assetManager.load(AssetDescriptors.WEBSHOP);
        assetManager.load(AssetDescriptors.SHOP_EFFECT);
        assetManager.load(AssetDescriptors.BOSS_EXPLOSION);
        assetManager.load(AssetDescriptors.EXPLOSION2);
        assetManager.load(AssetDescriptors.ROTATING_ENEMY);
    }

    @Override
    public void render(float delta) { //como se fosse o run
        update(delta); // chama a função update para o progress ser atualizado a cada quadro da tela de loading

        Gdx.gl.glClearColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a); // deixa o fundo da tela com a cor "WHITE"
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);// limpa o fundo da cor antiga

        viewport.apply();// é utilizado para adaptar a cena de acordo com a o aspect ratio do device
        renderer.setProjectionMatrix(camera.combined); // atualiza o viewport do renderer
        renderer.begin(ShapeRenderer.ShapeType.Filled); // inicia o modo de desenhar no shapeRenderer
        drawMeteoraIcon();
        drawProgressBar(); // chama a função para desenhar a progress bar de acordo com a progresso do assetManager

        renderer.end(); // necessario para fazer o shaperenderer desenhar na tela

        // The screen switch must stay after renderer.end(). setScreen calls hide(), which disposes
        // the renderer, so no drawing may follow it in this frame.
        if(changeScreen) {
            game.setScreen(new MenuScreen(game)); // aqui pode alterar o proximo SCREEN para ser carregado
        }
    }

    private void update(float delta) {

        // Progress is read before update() loads the next step, so the bar shows the previous
        // frame's value. It ranges 0 to 1 and is 1 once everything queued has loaded.
        progress = assetManager.getProgress(); // fica verificando o progresso do assetManager conforme vai inicializando

        // percentual de inicialização completa dos AssetManager
        if(assetManager.update()) {
            // waitTime is never assigned in this class, so it stays at its default 0 and the first
            // frame on which loading finishes already sets changeScreen.
            waitTime -= delta;
            if (waitTime <= 0f) {
                changeScreen = true;
            }
        }
    }

    private void drawMeteoraIcon() {
        game.getSpriteBatch().begin();
        // Positions are in raw screen pixels, not viewport units: the icon is centred horizontally
        // and its bottom edge sits at 40% of the window height.
        game.getSpriteBatch().draw(meteoraIconTexture,(Gdx.graphics.getWidth() - meteoraIconTexture.getWidth()) / 2, Gdx.graphics.getHeight() * .40f);
        game.getSpriteBatch().end();
    }

    private void drawProgressBar() {

        // Centres the 360-wide bar in the 480-unit-wide viewport: (480 - 360) / 2 = 60.
        float x = 60; //(480 - PROGRESS_BAR_WIDTH) / 2
        // With HUD_HEIGHT 800 the free height is 770, giving y = 385 - 192.5 = 192.5 in viewport
        // units.
        float y = (GameConfig.HUD_HEIGHT - PROGRESS_BAR_HEIGHT) / 2 - (GameConfig.HUD_HEIGHT - PROGRESS_BAR_HEIGHT) / 4; // a barra fica a um quarto da altura livre da tela

        Color prevColor = renderer.getColor(); // guarda a cor anterior do renderer
        renderer.setColor(new Color(0.9647059f, 0.5529412f, 0.13333334f, 1f));

        // intensifica o efeito de barra cheia
        renderer.rect(x, y, PROGRESS_BAR_WIDTH * progress, PROGRESS_BAR_HEIGHT
                , Color.BLACK, renderer.getColor(), renderer.getColor(), Color.BLACK);
        renderer.setColor(Color.BLACK);
        // This ends the Filled batch opened in render() and starts a Line batch for the outline.
        // render()'s renderer.end() then closes this Line batch, so drawProgressBar must remain
        // the last draw call before it.
        renderer.end();
        renderer.begin(ShapeRenderer.ShapeType.Line);
        // Line width is global GL state and stays at 5 for any later line drawing until it is
        // reset.
        Gdx.gl.glLineWidth(5f);
        renderer.rect(x, y, PROGRESS_BAR_WIDTH, PROGRESS_BAR_HEIGHT);


        renderer.setColor(prevColor); // atualliza a cor antiga com a configuração adquirida no inicio
    }

    @Override // se quiser tornar o jogo reajustavel, é no viewport para reajuste dinamico
    public void resize(int width, int height) {
        // Passing true re-centres the camera on the viewport, so world coordinates start at the
        // bottom-left corner.
        viewport.update(width, height, true);
    }

    @Override // se este screen for colocado no modo "background" ou se mudar para outro, este dispose sera chamado, podendo nao ser o que queira...
    public void hide() {
        // Every hide disposes the renderer and texture, while show() recreates them, so each
        // show/hide cycle allocates and frees them once.
        dispose();
    }

    @Override
    public void dispose() {
        renderer.dispose();
        meteoraIconTexture.dispose();
    }
}
