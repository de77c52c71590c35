/*
 * Holds the sizes, counts and timings the game reads as static members, plus a few values worked
 * out once from the screen's shape. Most entries are width and height float pairs given as
 * literals. The static block reads the display's height-to-width ratio and sets HUD_HEIGHT and
 * isScreenLarge. WORLD_HEIGHT, PANEL_HEIGHT and the roadmap side panel sizes are then derived from
 * HUD_HEIGHT, in declaration order, during class initialization. Because that block reads
 * Gdx.graphics, the class must not be touched before libGDX has set Gdx.graphics, or
 * initialization fails with a NullPointerException.
 */
package com.fennerio.meteora.config;

import com.badlogic.gdx.Gdx;

public class GameConfig {
    /**
     * The private constructor stops instantiation, so every value here is read through the class
     * name.
     */
    private GameConfig(){}

    /**
     * Every final field here with a literal initializer is a compile-time constant, so javac
     * copies its value into each class that reads it; after editing one, those classes must be
     * recompiled to see the new value.
     */
    public static final  float  DEVIL_SHIP_HEIGHT = 39f;
    public static final  float  DEVIL_SHIP_WIDTH = 87.5f;

    public static final  float DEVIL_SHOT_HEIGHT = 35.5f;
    public static final  float DEVIL_SHOT_WIDTH = 14.75f;

    public static final  float BAT_SHIP_HEIGHT = 33.5f;
    public static final  float BAT_SHIP_WIDTH = 100f;
    public static final  float BAT_SHOT_HEIGHT = 5f;
    public static final  float BAT_SHOT_WIDTH = 5f;

    public static final  float CRAYFISH_SHIP_HEIGHT = 44f;
    public static final  float CRAYFISH_SHIP_WIDTH = 85f;
    public static final  float CRAY_FISH_SHOT_HEIGHT = 10.125000f;
    public static final  float CRAY_FISH_SHOT_WIDTH = 4.375f;
    public static final  float ANT_ENEMY_SHIP_HEIGHT = 7.25f;
    public static final  float ANT_ENEMY_SHIP_WIDTH = 13.75f;

    public static final  float SAMURAI_SHIP_HEIGHT = 56f;
    public static final  float SAMURAI_SHIP_WIDTH = 74f;
    public static final  float SURIKEN_SHOT_HEIGHT = 8f;
    public static final  float SURIKEN_SHOT_WIDTH = 8f;


    public static final  float SEAGULL_SHIP_HEIGHT = 36.4f;
    public static final  float SEAGULL_SHIP_WIDTH = 76f;

    public static final  float DRAGONFLY_SHIP_HEIGHT = 60f;
    public static final  float DRAGONFLY_SHIP_WIDTH = 60f;

    public static final  float DRAGON_SHIP_HEIGHT = 58f;
    public static final  float DRAGON_SHIP_WIDTH = 102.85714f;
    public static final  float DRAGON_SHOT_HEIGHT = 35.97f;
    public static final  float DRAGON_SHOT_WIDTH = 9f;

    public static final  float ENEMY_LASER_BULLET_HEIGHT = 4f;
    public static final  float ENEMY_LASER_BULLET_WIDTH = 4f;
    public static final  float ENEMY_LASER_SPHERE_HEIGHT = 8f;
    public static final  float ENEMY_LASER_SPHERE_WIDTH = 8f;

    public static final  float GREEN_ENEMY_SHIP_HEIGHT = 10.411765f;
    public static final  float GREEN_ENEMY_SHIP_WIDTH = 12.941176f;
    public static final  float ORANGE_ENEMY_SHIP_HEIGHT = 12.61f;
    public static final  float ORANGE_ENEMY_SHIP_WIDTH = 13f;

    public static final  float PURPLE_ENEMY_SHIP_HEIGHT = 10.504001f;
    public static final  float PURPLE_ENEMY_SHIP_WIDTH = 13f;
    public static final  float WASP_ENEMY_SHIP_HEIGHT = 8.9375f;
    public static final  float WASP_ENEMY_SHIP_WIDTH = 13.75f;
    public static final  float HEN_ENEMY_SHIP_HEIGHT = 12.625f;
    public static final  float HEN_ENEMY_SHIP_WIDTH = 13.75f;
    public static final  float FLY_ENEMY_SHIP_HEIGHT = 9.75f;
    public static final  float FLY_ENEMY_SHIP_WIDTH = 11f;

    public static final  float ROTOR_ENEMY_SHIP_HEIGHT = 12.062499f;
    public static final  float ROTOR_ENEMY_SHIP_WIDTH = 13.75f;
    public static final  float ROTOR_MEDIUM_SHIP_HEIGHT = 46.65f;
    public static final  float ROTOR_MEDIUM_SHIP_WIDTH = 45f;

    public static final  float BEE_ENEMY_SHIP_HEIGHT = 12.687499f;
    public static final  float BEE_ENEMY_SHIP_WIDTH = 13.75f;
    public static final  float BLUE_ENEMY_SHIP_HEIGHT = 8.05f;
    public static final  float BLUE_ENEMY_SHIP_WIDTH = 11f;
    public static final  float BUG_ENEMY_SHIP_HEIGHT = 11f;
    public static final  float BUG_ENEMY_SHIP_WIDTH = 12.941176f;

    public static final  float OCTOPUS_BOSS_SHIP_HEIGHT = 46.5f;
    public static final  float OCTOPUS_BOSS_SHIP_WIDTH = 95f;
    public static final  float OCTOPUS_MUZZLE_EFFECT_HEIGHT = 40f;
    public static final  float OCTOPUS_MUZZLE_EFFECT_WIDTH = 42.75f;
    public static final  float OCTOPUS_SHOT_HEIGHT = 6f;
    public static final  float OCTOPUS_SHOT_WIDTH = 6f;

    public static final  float ENEMY_SHIP_THRUSTER_HEIGHT = 32f;
    public static final  float ENEMY_SHIP_THRUSTER_WIDTH = 4f;

    public static final  float EAR_SMALL_SHIP_HEIGHT = 15.125f;
    public static final  float EAR_SMALL_SHIP_WIDTH = 12.5f;

    public static final  float TANK_BOSS_ENEMY_HEIGHT = 58.75f;
    public static final  float TANK_BOSS_ENEMY_WIDTH = 87.5f;
    public static final  float TANK_MUZZLE_HEIGHT = 17.099998f;
    public static final  float TANK_MUZZLE_WIDTH = 9.825001f;

    public static final  float RAT_MUZZLE_EFFECT_HEIGHT = 40f;
    public static final  float RAT_MUZZLE_EFFECT_WIDTH = 42.75f;

    public static final  float EAGLE_BOSS_SHIP_HEIGHT = 38.714287f;
    public static final  float EAGLE_BOSS_SHIP_WIDTH = 32.285713f;

    public static final  float SPARROW_BOSS_SHIP_HEIGHT = 53.5f;
    public static final  float SPARROW_BOSS_SHIP_WIDTH = 87.5f;

    public static final  float DUMBBELL_ENEMY_SHIP_HEIGHT = 12.45f;
    public static final  float DUMBBELL_ENEMY_SHIP_WIDTH = 10f;
    public static final  float PINK_ENEMY_SHIP_HEIGHT = 12.2f;
    public static final  float PINK_ENEMY_SHIP_WIDTH = 11f;
    public static final  float ENEMY_BOMB_HEIGHT = 2f;
    public static final  float ENEMY_BOMB_WIDTH = 2f;
    public static final  float ENEMY_BOMB2_HEIGHT = 4f;
    public static final  float ENEMY_BOMB2_WIDTH = 4f;
    public static final  float BOSS_EXPLOSION_HEIGHT = 135f;
    public static final  float BOSS_EXPLOSION_WIDTH = 135f;
    public static final  float BOSS_EXPLOSION2_HEIGHT = 127.5f;
    public static final  float BOSS_EXPLOSION2_WIDTH = 127.5f;
    public static final  float EXPLOSION2_HEIGHT = 30f;
    public static final  float EXPLOSION2_WIDTH = 30f;
    /**
     * These two are written as int literals and widened to float, giving 464.0 and 420.0.
     */
    public static final  float BOSS_ENEMY_EXPLOSION_HEIGHT = 464;
    public static final  float BOSS_ENEMY_EXPLOSION_WIDTH = 420;
    public static final  float LEVEL_AURA_HEIGHT = 21.92f;
    public static final  float LEVEL_AURA_WIDTH = 24f;
    public static final  float ACTUAL_LEVEL_AURA_HEIGHT = 32f;
    public static final  float ACTUAL_LEVEL_AURA_WIDTH = 32f;
    public static final  float ENERGY_RAY_HEIGHT = 100f;
    public static final  float ENERGY_RAY_WIDTH = 100f;
    public static final  float FALLING_ICON_HEIGHT = 12f;
    public static final  float FALLING_ICON_WIDTH = 12f;
    public static final  float SPACESHIP_EXPLOSION_HEIGHT = 184f;
    public static final  float SPACESHIP_EXPLOSION_WIDTH = 168f;
    public static final  float METEOR_HEIGHT = 24.08f;
    public static final  float METEOR_WIDTH = 14f;
    public static final  float ALLY_BOMB_HEIGHT = 5.65f;
    public static final  float ALLY_BOMB_WIDTH = 2f;
    public static final  float ALLY_LIGHTNING_HEIGHT = 12.6f;
    public static final  float ALLY_LIGHTNING_WIDTH = 124.6f;

    public static final  float   SHIELD_WIDTH = 80f;
    public static final  float    SHIELD_HEIGHT = 80f;
    public static final  float SHOP_EFFECT_WIDTH = 350f;
    public static final  float SHOP_EFFECT_HEIGHT = 350f;

    public static final  float RED_ENERGY_RAY_WIDTH = 250f;
    public static final  float RED_ENERGY_RAY_HEIGHT = 250f;

    public static final  float MENU_GLOW_WIDTH = 400f;
    public static final  float MENU_GLOW_HEIGHT = 400f;
    public static final  float MENU_CIRCLE_AURA_WIDTH = 470f;
    public static final  float MENU_CIRCLE_AURA_HEIGHT = 470f;

    public static final  float DEVIL_CHARGE_HEIGHT = 28.6f;
    public static final  float DEVIL_CHARGE_WIDTH = 28.4f;
    public static final  float LASER_MUZZLE_HEIGHT = 10f;
    public static final  float LASER_MUZZLE_WIDTH = 10f;

    public static final  float GREEN_MUZZLE_HEIGHT = 58.57143f;
    public static final  float GREEN_MUZZLE_WIDTH = 25.428572f;

    public static final  float SHOOTING_EFFECT_HEIGHT = 14.549999f;
    public static final  float SHOOTING_EFFECT_WIDTH = 8.4f;

    public static final  float ROTATING_ENEMY_BOMB_HEIGHT = 4f;
    public static final  float ROTATING_ENEMY_BOMB_WIDTH = 4f;
    public static final  float ROTATING_ENEMY_SHIP_HEIGHT = 24.528f;
    public static final  float ROTATING_ENEMY_SHIP_WIDTH = 24f;

    public static final  float LASER_BEAM_HEIGHT = 16.36f;
    public static final  float LASER_BEAM_WIDTH = 6f;
    public static final  float LASER_BEAM_MUZZLE_HEIGHT = 19.2f;
    public static final  float LASER_BEAM_MUZZLE_WIDTH = 19.05f;
    public static final  float LASER_BEAM_ENEMY_SHIP_INTERACTION_HEIGHT = 30f;
    public static final  float LASER_BEAM_ENEMY_SHIP_INTERACTION_WIDTH = 30f;
    /**
     * This and the other int constants below are whole numbers with no fractional part, unlike the
     * float sizes and the float LASER_SHOT_SPAWN_TIME.
     */
    public static final  int LASER_BEAM_DURATION = 5;
    public static final  float LASER_SHOT_HEIGHT = 4.4666667f;
    public static final  float LASER_SHOT_WIDTH = 2.8f;
    public static final  float LARGE_LASER_SHOT_HEIGHT = 30.9f;
    public static final  float LARGE_LASER_SHOT_WIDTH = 14.2f;
    public static final  int METEOR_FALLING_GAME_DURATION = 20;
    public static final  int NUMBER_OF_LEVELS = 55;
    public static final  float PAUSE_BUTTON_WIDTH = 12f;
    public static final  float PAUSE_BUTTON_HEIGHT = 10.6f;
    public static final  float BUTTON_WIDTH = 150;
    public static final  float BUTTON_HEIGHT = 105;
    public static final  float VICTORY_STARS_HEIGHT = 6.5F;
    public static final  float VICTORY_STARS_WIDTH = 20f;
    public static final  float VICTORY_COINS_DOUBLE_AD_HEIGHT = 34.5F;
    public static final  float VICTORY_COINS_DOUBLE_AD_WIDTH = 150f;
    /**
     * 120 is HUD_WIDTH (480) divided by 4, the same factor WORLD_HEIGHT applies to HUD_HEIGHT, so
     * the world and the HUD keep one aspect ratio.
     */
    public static final  float WORLD_WIDTH = 120;

    public static final float LASER_SHOT_SPAWN_TIME = 0.15f;
    public static final float MULTISHOT_MUZZLE_HEIGHT = 13.780000f;
    public static final float MULTISHOT_MUZZLE_WIDTH = 17.55f;

    public static final float DOUBLE_LASER_PLAYER_HEIGHT = 42.5f;
    public static final float DOUBLE_LASER_PLAYER_WIDTH = 17.125f;
    public static final float ROADMAP_BUTTON_HEIGHT = 16f;
    public static final float ROADMAP_BUTTON_WIDTH = 16f;

    /**
     * HUD_HEIGHT is neither final nor a compile-time constant, so it is not inlined. It is public
     * and could be reassigned, but WORLD_HEIGHT, PANEL_HEIGHT and the roadmap sizes are computed
     * once at class initialization and would not follow a later change.
     */
    public static float HUD_HEIGHT;
    // Tall screens (height at least twice the width) get a taller HUD
    static {
        // Float division on screen pixels. A zero width gives Infinity when the height is
        // positive, which takes the tall branch. If both are zero the result is NaN, the
        // comparison is false, and the 800 branch is taken.
        float aspectRatio = (float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();
        // The test matches height >= 2 * width. For example, 1080 by 2400 gives 2.22 and takes
        // this branch, while 1080 by 1920 gives 1.78 and falls to the 800 case.
        if(aspectRatio >= 2f){
            HUD_HEIGHT = 1013.3333f;
            // isScreenLarge is declared further down. Java allows a plain assignment to a later
            // field from a static block, and the value survives only because that declaration has
            // no initializer; adding "= false" there would overwrite this result when
            // initialization reaches it.
            isScreenLarge = true;
        }else{
            HUD_HEIGHT = 800f;
            isScreenLarge =false;
        }
    }
    public static final float HUD_WIDTH = 480;

    /**
     * This is not a compile-time constant. It is evaluated after the static block has run, so it
     * sees the chosen HUD_HEIGHT: 1013.3333 / 4 = 253.33 on tall screens, and 800 / 4 = 200
     * otherwise. Moving this field above the static block would make it read HUD_HEIGHT as 0.
     */
    public static final float WORLD_HEIGHT = (HUD_HEIGHT/4);

    /**
     * 40% of the world height: 101.33 on tall screens, 80 otherwise.
     */
    public static final float PANEL_HEIGHT = WORLD_HEIGHT * 0.4f;

    public static final float PANEL_WIDTH = 96;
    public static final float LASER_SPACESHIP_CORE_HEIGHT = 24.179998f;
    public static final float LASER_SPACESHIP_CORE_WIDTH = 23.920000f;
    public static final float LIGHTNING_CORE_HEIGHT = 31;
    public static final float LIGHTNING_CORE_WIDTH = 30.666666f;
    public static final float LIGHTNING_CHARGE_HEIGHT = 137.5f;
    public static final float LIGHTNING_CHARGE_WIDTH = 138;
    public static final float LIGHTNING_EFFECT_HEIGHT = 215.5f;
    public static final float LIGHTNING_EFFECT_WIDTH = 37.666668f;
    public static final float LIGHTNING_MUZZLE_HEIGHT = 31.75f;
    public static final float LIGHTNING_MUZZLE_WIDTH = 31;
    public static final float MULTISHOT_PLAYER_HEIGHT = 56.666668f;
    public static final float MULTISHOT_PLAYER_WIDTH = 22.833334f;
    public static final float PLAYER_HEIGHT = 47.69f;
    public static final float PLAYER_WIDTH = 19.2f;
    public static final float ORANGE_LASER_BEAM_HEIGHT = 16.36f;
    public static final float ORANGE_LASER_BEAM_WIDTH = 5f;
    public static final float ORANGE_LASER_ROPE_HEIGHT = 215.5f;
    public static final float ORANGE_LASER_ROPE_WIDTH = 20f;

    /**
     * Set only by the static block, true exactly when the tall HUD height was chosen. It is public
     * and mutable, and nothing here keeps it in step with HUD_HEIGHT if either is changed later.
     */
    public static boolean isScreenLarge;

    /**
     * 60% of the world height: 152 on tall screens, 120 otherwise. It depends on WORLD_HEIGHT
     * already being set, which holds because it is declared after it.
     */
    public static final float ROADMAP_SIDE_PANEL_HEIGHT = 0.6f * WORLD_HEIGHT;
    /**
     * The width follows the height at a fixed ratio of 14.29: 152 / 14.29 ≈ 10.64 on tall screens,
     * and 120 / 14.29 ≈ 8.40 otherwise.
     */
    public static final float ROADMAP_SIDE_PANEL_WIDTH = ROADMAP_SIDE_PANEL_HEIGHT / 14.29f;

    public static final float FLAME_WIDTH = 48.435f;
    public static final float FLAME_HEIGHT = 198.5835f;

    public static final float MAIN_MENU_COMET_HEIGHT = 119.9f;
    public static final float MAIN_MENU_COMET_WIDTH = 30f;
    
    /**
     * A String literal constant, so like the numeric literals it is inlined into every class that
     * reads it. Callers receive the exact text, and changing it changes the identifier everywhere
     * after recompiling.
     */
    public static final String METEORA_ENTITLEMENT = "meteora_entitlement_sku";

}
