/*
 * Shows the score over a coin panel in the top-left corner. init adds the panel image to the
 * stage, and render draws the number with the given font, centred on the panel, each frame.
 */
package com.fennerio.meteora.gameplaymodules;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fennerio.meteora.config.GameConfig;

public class GameScoreModul {

    private Image gameScoreImage;
    private BitmapFont font;
    private GlyphLayout glyphLayout = new GlyphLayout();

    public GameScoreModul(){}

    public void init(final TextureAtlas atlas, final Stage stage, final BitmapFont font) {
        //initialize coin panel
        gameScoreImage = new Image(atlas.findRegion("coin_panel"));
        gameScoreImage.setSize(21.6f, 19.08f);
        // Leaves a one-unit margin from the left and top edges of the world.
        gameScoreImage.setPosition(1, GameConfig.WORLD_HEIGHT - gameScoreImage.getHeight() - 1);
        stage.addActor(gameScoreImage);

        this.font = font;
    }

    public void render(final SpriteBatch batch, final float delta, final int score){
        // render opens and closes the batch itself, so it must not be called between another begin
        // and end.
        batch.begin();
        float spaceBetweenText = 1f;
        glyphLayout.setText(font, ""+score);
        // Centres the text on x 11.8; for example, a layout 6 units wide is drawn starting at x
        // 8.8.
        font.draw(batch, ""+score, (11.8f - glyphLayout.width/2f), (GameConfig.WORLD_HEIGHT - 5.724f - spaceBetweenText - glyphLayout.height/2f));
        batch.end();
    }

    public void handleZIndex(){
        gameScoreImage.setZIndex(Integer.MAX_VALUE);
    }
}
