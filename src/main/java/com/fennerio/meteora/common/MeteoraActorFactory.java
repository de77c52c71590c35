/*
 * Builds the game's actors with their starting setup. Icons and the shield animation are created
 * empty and then given their textures from the atlas passed in. Each ship type is built from the
 * atlas and placed at a fixed starting point, and background layers are sized to the world height.
 * Every method returns a new object on each call, leaving it to the caller to add it to a stage.
 */
package com.fennerio.meteora.common;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.fennerio.meteora.abstraction.MeteoraActor;
import com.fennerio.meteora.animations.ShieldAnimation;
import com.fennerio.meteora.config.GameConfig;
import com.fennerio.meteora.entity.DoubleLaserSpaceShip;
import com.fennerio.meteora.entity.MultiShotSpaceShip;
import com.fennerio.meteora.entity.SpaceShip;
import com.fennerio.meteora.parallax.ParallaxDirection;
import com.fennerio.meteora.parallax.ParallaxLayer;
import com.fennerio.meteora.upgradeicons.AdvancedMultiShotIcon;
import com.fennerio.meteora.upgradeicons.IconLight;
import com.fennerio.meteora.upgradeicons.LaserBeamIcon;
import com.fennerio.meteora.upgradeicons.MultiShotIcon;

public class MeteoraActorFactory {

    private AssetManager assetManager;

    public MeteoraActorFactory(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * 120 units wide and as tall as the world; the direction and z-index are passed straight to
     * the layer.
     */
    public ParallaxLayer createBackground(final ParallaxDirection parallaxDirection, final int zIndex){
        final ParallaxLayer background = new ParallaxLayer(parallaxDirection,zIndex);
        background.setSize(120f, GameConfig.WORLD_HEIGHT);
        return background;
    }

    public LaserBeamIcon createLaserBeamIcon(TextureAtlas atlas){
        LaserBeamIcon laserBeamIcon = new LaserBeamIcon();
        laserBeamIcon.setTexture(atlas);
        return laserBeamIcon;
    }

    public IconLight createIconLight(TextureAtlas atlas){
        IconLight iconLight = new IconLight();
        iconLight.setTexture(atlas);
        return iconLight;

    }

    /**
     * Each ship type has its own fixed start point, every one with a negative y, below the origin.
     */
    public SpaceShip createSpaceShip(TextureAtlas atlas){
        SpaceShip spaceShip = new SpaceShip(atlas);
        spaceShip.setPosition(50.4f,-238.45f);
        return spaceShip;
    }

    public DoubleLaserSpaceShip createLaserSpaceShip(TextureAtlas atlas){
        DoubleLaserSpaceShip laserSpaceShip = new DoubleLaserSpaceShip(atlas);
        laserSpaceShip.setPosition(51.4375f,-212.5f);
        return laserSpaceShip;
    }

    public ShieldAnimation createShieldAnimation(TextureAtlas textureAtlas){
        ShieldAnimation shieldAnimation = new ShieldAnimation();
        shieldAnimation.setTexture(textureAtlas);
        return shieldAnimation;
    }
    public MultiShotIcon createMultiShotIcon(TextureAtlas atlas) {
        MultiShotIcon multiShotIcon = new MultiShotIcon();
        multiShotIcon.setTexture(atlas);
        return multiShotIcon;
    }

    /**
     * Returned as the MeteoraActor base type, unlike the other ship methods, so callers need a
     * cast to reach MultiShotSpaceShip members.
     */
    public MeteoraActor createMultiShotSpaceShip(TextureAtlas atlas) {
        MultiShotSpaceShip spaceShip = new MultiShotSpaceShip(atlas);
        spaceShip.setPosition(48.583332f,-283.33334f);
        return spaceShip;
    }

    public AdvancedMultiShotIcon createAdvancedMultiShotIcon(TextureAtlas atlas) {
        AdvancedMultiShotIcon multiShotIcon = new AdvancedMultiShotIcon();
        multiShotIcon.setTexture(atlas);
        return multiShotIcon;
    }
}
