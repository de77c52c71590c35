/*
 * Holds a fixed catalogue of asset descriptors, each pairing a path under the internal assets
 * folder with the libGDX type that loads it: texture atlases for sprites and animations, short
 * sounds, streamed music, a bitmap font and a UI skin. Other code passes these constants to an
 * AssetManager, queueing them with load(), letting update() or finishLoading() do the work, and
 * only then reading them with get(). The manager keys loaded assets by file path and counts
 * references, so repeated loads of one descriptor share a single object. An asset is freed only
 * when its unloads match its loads or the manager is disposed.
 */
package com.fennerio.meteora.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * All members are static constants, so every screen and class that loads or reads assets shares
 * one set of descriptors.
 */
public class AssetDescriptors {

    /**
     * The private constructor stops instances, because the class only groups constants.
     */
    private AssetDescriptors() {
    }

    /**
     * The type parameter lets get(GAMEPLAY) return a TextureAtlas without a cast. The atlas loader
     * reads the .atlas text file and then loads the page images it names as dependencies, relative
     * to the atlas file's folder.
     */
    public static final AssetDescriptor<TextureAtlas> GAMEPLAY =
            new AssetDescriptor<TextureAtlas>("gameplay/gameplay.atlas", TextureAtlas.class);

    /**
     * Each atlas descriptor is keyed by its own file, so separate atlases like this one are
     * loaded, counted and unloaded independently of the others.
     */
    public static final AssetDescriptor<TextureAtlas> ORANGE_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("orange_enemy_ship/orange_enemy_ship.atlas", TextureAtlas.class);

    /**
     * After loading, regions are looked up by name, so the region names written inside the .atlas
     * file, not this path, decide what findRegion returns.
     */
    public static final AssetDescriptor<TextureAtlas> STANDARD_SPACESHIP =
            new AssetDescriptor<TextureAtlas>("standard_spaceship/standard_spaceship.atlas", TextureAtlas.class);

    /**
     * Sound assets are decoded fully into memory, which suits short clips that may overlap, and
     * play() returns an id for each playing instance.
     */
    public static final AssetDescriptor<Sound> CLICK_SOUND =
            new AssetDescriptor<Sound>("sounds/button_click.mp3", Sound.class);

    /**
     * ROTOR_MEDIUM_ENEMY_SHIP and ROTOR_MEDIUM_ENEMY_SHIP_RED point at different folders, so using
     * both loads two full sets of page textures.
     */
    public static final AssetDescriptor<TextureAtlas> ROTOR_MEDIUM_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("rotor_medium_enemy_ship/rotor_medium_enemy_ship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> ROTOR_MEDIUM_ENEMY_SHIP_RED =
            new AssetDescriptor<TextureAtlas>("rotor_medium_enemy_ship_red/rotor_medium_enemy_ship_red.atlas", TextureAtlas.class);

    /**
     * Heavy and plain variants, such as this one and BLUE_ENEMY_SHIP further down, are separate
     * files. Load order is set by the calls to load(), not by the order of this listing.
     */
    public static final AssetDescriptor<TextureAtlas> BLUE_ENEMY_SHIP_HEAVY =
            new AssetDescriptor<TextureAtlas>("blue_enemy_ship_heavy/blue_enemy_ship_heavy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> FLY_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("fly_enemy_ship/fly_enemy_ship.atlas", TextureAtlas.class);

    /**
     * LIGHTNING_EFFECT_RED and LIGHTNING_EFFECT are distinct assets, so unloading one leaves the
     * other loaded.
     */
    public static final AssetDescriptor<TextureAtlas> LIGHTNING_EFFECT_RED =
            new AssetDescriptor<TextureAtlas>("lightning_effect_red/lightning_effect_red.atlas", TextureAtlas.class);

    /**
     * The manager frees an atlas like this one once its reference count reaches zero, so a
     * menu-only atlas can be unloaded when its screen is left.
     */
    public static final AssetDescriptor<TextureAtlas> MENU_CIRCLE_AURA =
            new AssetDescriptor<TextureAtlas>("menu_circle_aura/menu_circle_aura.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> MENU_GLOW =
            new AssetDescriptor<TextureAtlas>("menu_glow/menu_glow.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> DUMBBELL_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("dumbbell_enemy_ship/dumbbell_enemy_ship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> CRAYFISH_BOSS_ENEMY =
            new AssetDescriptor<TextureAtlas>("crayfish_boss_enemy/crayfish_boss_enemy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> SAMURAI_BOSS_ENEMY =
            new AssetDescriptor<TextureAtlas>("samurai_boss_enemy/samurai_boss_enemy.atlas", TextureAtlas.class);

    /**
     * Paths have to match the asset file names exactly, including case, because internal files on
     * Android are looked up case-sensitively.
     */
    public static final AssetDescriptor<TextureAtlas> DEEP_RED_ENERGY_RAY =
            new AssetDescriptor<TextureAtlas>("deep_red_energy_ray/deep_red_energy_ray.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> PINK_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("pink_enemy_ship/pink_enemy_ship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> WASP_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("wasp_enemy_ship/wasp_enemy_ship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> PURPLE_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("purple_enemy_ship/purple_enemy_ship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> GREEN_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("green_enemy_ship/green_enemy_ship.atlas", TextureAtlas.class);

    /**
     * METEOR_GAMEPLAY, METEOR_GAMEPLAY_RED and METEOR_GAMEPLAY_BLUE each have their own folder and
     * atlas, so each colour loads separately.
     */
    public static final AssetDescriptor<TextureAtlas> METEOR_GAMEPLAY =
            new AssetDescriptor<TextureAtlas>("meteor_gameplay/meteor_gameplay.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> SHOP_EFFECT =
            new AssetDescriptor<TextureAtlas>("shop_effect/shop_effect.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> ACTUAL_LEVEL_AURA =
            new AssetDescriptor<TextureAtlas>("actual_level_aura", TextureAtlas.class);

    /**
     * The manager hands the same TextureAtlas object to every caller that gets this descriptor, so
     * all users share one thruster atlas.
     */
    public static final AssetDescriptor<TextureAtlas> ENEMY_SHIP_THRUSTER =
            new AssetDescriptor<TextureAtlas>("enemy_ship_thruster/enemy_ship_thruster.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> MAIN_MENU_COMET =
            new AssetDescriptor<TextureAtlas>("main_menu_comet/main_menu_comet.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> FLYING_BIRD_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("flying_bird_enemy/flying_bird_enemy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> DRAGONFLY   =
            new AssetDescriptor<TextureAtlas>("dragonfly_ship/dragonfly_ship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> ROTATING_ENEMY =
            new AssetDescriptor<TextureAtlas>("rotating_enemy/rotating_enemy.atlas", TextureAtlas.class);

    /**
     * EXPLOSION2 is an atlas, while EXPLOSION further down is a Sound. The generic type keeps
     * get() calls for the two from being mixed up at compile time.
     */
    public static final AssetDescriptor<TextureAtlas> EXPLOSION2 =
            new AssetDescriptor<TextureAtlas>("explosion2/explosion2.atlas", TextureAtlas.class);

    /**
     * BOSS_EXPLOSION and BOSS_ENEMY_EXPLOSION name different files, so they load as two separate
     * atlases.
     */
    public static final AssetDescriptor<TextureAtlas> BOSS_EXPLOSION =
            new AssetDescriptor<TextureAtlas>("boss_explosion/boss_explosion.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> ROADMAP =
            new AssetDescriptor<TextureAtlas>("roadmap/roadmap.atlas", TextureAtlas.class);

    /**
     * MENU_UI names ui/uiskin.atlas, which is the same file the skin loader fetches for
     * ui/uiskin.json when given no parameters, because it swaps the .json extension for .atlas.
     * The manager then shares one atlas between both descriptors and counts it twice.
     */
    public static final AssetDescriptor<TextureAtlas> MENU_UI =
            new AssetDescriptor<TextureAtlas>("ui/uiskin.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> METEOR_EXPLOSION =
            new AssetDescriptor<TextureAtlas>("meteor_explosion/meteor_explosion.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> SPACESHIP_EXPLOSION =
            new AssetDescriptor<TextureAtlas>("spaceship_explosion/spaceship_explosion.atlas", TextureAtlas.class);

    /**
     * REWARDED_VIDEO_COIN_SOUND is a Sound, so it stays in memory once loaded and plays without
     * streaming from the file.
     */
    public static final AssetDescriptor<Sound> REWARDED_VIDEO_COIN_SOUND =
            new AssetDescriptor<Sound>("sounds/rewarded_ad_coin_sound.mp3", Sound.class);

    /**
     * BUTTON_CLICK_SOUND and CLICK_SOUND load different files, button_click2.mp3 and
     * button_click.mp3, so each is a separate Sound.
     */
    public static final AssetDescriptor<Sound> BUTTON_CLICK_SOUND =
            new AssetDescriptor<Sound>("sounds/button_click2.mp3", Sound.class);

    /**
     * Disposing the asset manager disposes this and every other loaded asset, so any references
     * still held cannot be used afterwards.
     */
    public static final AssetDescriptor<Sound> EXPLOSION =
            new AssetDescriptor<Sound>("sounds/explosion.mp3", Sound.class);

    /**
     * Each play() of a Sound starts a new instance, so rapid repeated plays of this clip overlap
     * instead of restarting.
     */
    public static final AssetDescriptor<Sound> LASER_BEAM =
            new AssetDescriptor<Sound>("sounds/laser_beam.mp3", Sound.class);

    // UI SKIN
    public static final AssetDescriptor<Skin> UI_SKIN =
            new AssetDescriptor<Skin>("ui/uiskin.json", Skin.class);


    // FONT ----------------------------------------------------------------------------------
    public static final AssetDescriptor<BitmapFont> FONT =
            new AssetDescriptor<BitmapFont>("fonts/nasalization.fnt", BitmapFont.class);
    //--------------------------------------------------------------------------------------------

    // MUSIC ------------------------------------------------------------------------------------
    public static final AssetDescriptor<Music> MENU_MUSIC =
            new AssetDescriptor<Music>("sounds/menu_background_music.mp3", Music.class);
    /**
     * Music assets stream from the file instead of being decoded whole. MENU_MUSIC and GAME_MUSIC
     * are separate Music objects, each with its own playback and looping state.
     */
    public static final AssetDescriptor<Music> GAME_MUSIC =
            new AssetDescriptor<Music>("sounds/game_background_music.mp3", Music.class);

    /**
     * PICKUP is a Sound, unlike the two music entries above, so several plays of it can sound at
     * once.
     */
    public static final AssetDescriptor<Sound> PICKUP =
            new AssetDescriptor<Sound>("sounds/pickup_stars.mp3", Sound.class);

    /**
     * SHIELD_SOUND follows the same Sound rules: it is held in memory and can play in overlapping
     * instances.
     */
    public static final AssetDescriptor<Sound> SHIELD_SOUND =
            new AssetDescriptor<Sound>("sounds/shield.mp3", Sound.class);

    //--------------------------------------------------------------------------------------------

    // GAME TEXTURE ATLAS
    public static final AssetDescriptor<TextureAtlas> MENU =
            new AssetDescriptor<TextureAtlas>("menu/menu.atlas", TextureAtlas.class);
    /**
     * ENERGY_RAY, RED_ENERGY_RAY, DEEP_RED_ENERGY_RAY and GREEN_ENERGY_RAY are four distinct
     * atlases, each loaded on its own.
     */
    public static final AssetDescriptor<TextureAtlas> ENERGY_RAY =
            new AssetDescriptor<TextureAtlas>("energy_ray/energy_ray.atlas", TextureAtlas.class);

    /**
     * The manager looks assets up by file name, so a new descriptor or a plain path string with
     * this path reaches the same loaded atlas.
     */
    public static final AssetDescriptor<TextureAtlas> WEBSHOP =
            new AssetDescriptor<TextureAtlas>("webshop/webshop.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> RED_ENERGY_RAY =
            new AssetDescriptor<TextureAtlas>("red_energy_ray/red_energy_ray.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> FALCON_BOSS_ENEMY =
            new AssetDescriptor<TextureAtlas>("falcon_boss_enemy/falcon_boss_enemy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> SEAGULL_BOSS_ENEMY =
            new AssetDescriptor<TextureAtlas>("seagull_boss_enemy/seagull_boss_enemy.atlas", TextureAtlas.class);

    /**
     * Each boss atlas is its own file, so a level can load only the bosses it uses.
     */
    public static final AssetDescriptor<TextureAtlas> DEVIL_BOSS_SHIP =
            new AssetDescriptor<TextureAtlas>("devil_boss_ship/devil_boss_ship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> OCTOPUS_BOSS_SHIP =
            new AssetDescriptor<TextureAtlas>("octopus_boss_ship/octopus_boss_ship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> EAGLE_BOSS_ENEMY =
            new AssetDescriptor<TextureAtlas>("eagle_boss_enemy/eagle_boss_enemy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> BOSS_ENEMY_EXPLOSION =
            new AssetDescriptor<TextureAtlas>("boss_enemy_explosion/boss_enemy_explosion.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> DRAGON_BOSS_ENEMY =
            new AssetDescriptor<TextureAtlas>("dragon_boss_enemy/dragon_boss_enemy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> GREEN_ENERGY_RAY =
            new AssetDescriptor<TextureAtlas>("green_energy_ray/green_energy_ray.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> SPARROW_BOSS_ENEMY =
            new AssetDescriptor<TextureAtlas>("sparrow_boss_enemy/sparrow_boss_enemy.atlas", TextureAtlas.class);
    public static final AssetDescriptor<TextureAtlas> CANON_MUZZLE =
            new AssetDescriptor<TextureAtlas>("canon_muzzle/canon_muzzle.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> TANK_BOSS_ENEMY =
            new AssetDescriptor<TextureAtlas>("tank_boss_enemy/tank_boss_enemy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> BAT_BOSS_ENEMY =
            new AssetDescriptor<TextureAtlas>("bat_boss_enemy/bat_boss_enemy.atlas", TextureAtlas.class);

    /**
     * The atlas loader creates a texture for every page listed in the file, so each loaded
     * descriptor holds GPU memory until it is unloaded.
     */
    public static final AssetDescriptor<TextureAtlas> FLAME =
            new AssetDescriptor<TextureAtlas>("flame/flame.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> LIGHTNING_EFFECT =
            new AssetDescriptor<TextureAtlas>("lightning_effect/lightning_effect.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> PINK_ENEMY_SHIP_HEAVY =
            new AssetDescriptor<TextureAtlas>("pink_enemy_ship_heavy/pink_enemy_ship_heavy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> GREEN_ENEMY_SHIP_HEAVY =
            new AssetDescriptor<TextureAtlas>("green_enemy_ship_heavy/green_enemy_ship_heavy.atlas", TextureAtlas.class);

    /**
     * DOUBLE_LASER_SPACESHIP, STANDARD_SPACESHIP and MULTISHOT_SPACESHIP load independently, so
     * loading one does not bring in the others.
     */
    public static final AssetDescriptor<TextureAtlas> DOUBLE_LASER_SPACESHIP =
            new AssetDescriptor<TextureAtlas>("double_laser_spaceship/double_laser_spaceship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> ORANGE_ENEMY_SHIP_HEAVY =
            new AssetDescriptor<TextureAtlas>("orange_enemy_ship_heavy/orange_enemy_ship_heavy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> PURPLE_ENEMY_SHIP_HEAVY =
            new AssetDescriptor<TextureAtlas>("purple_enemy_ship_heavy/purple_enemy_ship_heavy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> ALLY_LIGHTNING_LINE =
            new AssetDescriptor<TextureAtlas>("ally_lightning_line/ally_lightning_line.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> MULTISHOT_SPACESHIP =
            new AssetDescriptor<TextureAtlas>("multishot_spaceship/multishot_spaceship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> FLY_ENEMY_SHIP_HEAVY =
            new AssetDescriptor<TextureAtlas>("fly_enemy_ship_heavy/fly_enemy_ship_heavy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> BLUE_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("blue_enemy_ship/blue_enemy_ship.atlas", TextureAtlas.class);

    /**
     * Calling get() for any of these before loading has finished throws an exception, so screens
     * have to wait on update() or finishLoading() first.
     */
    public static final AssetDescriptor<TextureAtlas> ANT_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("ant_enemy_ship/ant_enemy_ship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> BUG_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("bug_enemy_ship/bug_enemy_ship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> HEN_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("hen_enemy_ship/hen_enemy_ship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> GHOST_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("ghost_enemy_ship/ghost_enemy_ship.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> METEOR_GAMEPLAY_RED =
            new AssetDescriptor<TextureAtlas>("meteor_gameplay_red/meteor_gameplay_red.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> METEOR_GAMEPLAY_BLUE =
            new AssetDescriptor<TextureAtlas>("meteor_gameplay_blue/meteor_gameplay_blue.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> GHOST_ENEMY_SHIP_HEAVY =
            new AssetDescriptor<TextureAtlas>("ghost_enemy_ship_heavy/ghost_enemy_ship_heavy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> WASP_ENEMY_SHIP_HEAVY =
            new AssetDescriptor<TextureAtlas>("wasp_enemy_ship_heavy/wasp_enemy_ship_heavy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> DUMBBELL_ENEMY_SHIP_HEAVY =
            new AssetDescriptor<TextureAtlas>("dumbbell_enemy_ship_heavy/dumbbell_enemy_ship_heavy.atlas", TextureAtlas.class);

    /**
     * EAR_ENEMY_SHIP_HEAVY and EAR_ENEMY_SHIP point at ear_small_enemy folders, so the field names
     * and folder names differ, and only the path string reaches the loader.
     */
    public static final AssetDescriptor<TextureAtlas> EAR_ENEMY_SHIP_HEAVY =
            new AssetDescriptor<TextureAtlas>("ear_small_enemy_heavy/ear_small_enemy_heavy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> EAR_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("ear_small_enemy/ear_small_enemy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> BEE_ENEMY_SHIP_HEAVY =
            new AssetDescriptor<TextureAtlas>("bee_enemy_ship_heavy/bee_enemy_ship_heavy.atlas", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> BEE_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("bee_enemy_ship/bee_enemy_ship.atlas", TextureAtlas.class);

    /**
     * ROTOR_ENEMY_SHIP and ROTOR_MEDIUM_ENEMY_SHIP are different files, so both can be loaded at
     * once without sharing textures.
     */
    public static final AssetDescriptor<TextureAtlas> ROTOR_ENEMY_SHIP =
            new AssetDescriptor<TextureAtlas>("rotor_enemy_ship/rotor_enemy_ship.atlas", TextureAtlas.class);


}
