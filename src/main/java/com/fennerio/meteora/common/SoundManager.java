/*
 * Wraps the game's sound effects and background music, fetched once from an asset manager that
 * must already have them loaded. Each play method checks the player's sound or music setting in
 * GameManager at call time, so a changed setting takes effect on the next call. stop halts the
 * music and pauses the laser and shield sounds whatever the setting.
 */
package com.fennerio.meteora.common;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.fennerio.meteora.assets.AssetDescriptors;

public class SoundManager {

    private Sound meteorExplosionSound;
    private Sound pickupSound;
    private Sound laserBeamSound;
    private Sound shield;
    private Music backgroundMusic;

    public SoundManager(AssetManager assetManager) {
        init(assetManager);
    }

    /**
     * Four assets are looked up by path and one by descriptor; the music is set to loop at 0.9
     * volume here, so background only needs to start it.
     */
    private void init(AssetManager assetManager) {
        meteorExplosionSound = assetManager.get(AssetDescriptors.EXPLOSION);
        pickupSound = assetManager.get("sounds/pickup_stars.mp3");
        laserBeamSound = assetManager.get("sounds/laser_beam.mp3");
        backgroundMusic = assetManager.get("sounds/game_background_music.mp3");
        shield = assetManager.get("sounds/shield.mp3");
        backgroundMusic.setVolume(0.9f);
        backgroundMusic.setLooping(true);
    }

    public void laserBeam(){

        if(GameManager.INSTANCE.getSound()){
            // Keeps looping until pauseLaserBeam or stop pauses it.
            laserBeamSound.loop(0.6f);
        }

    }

    public void shield(){

        if(GameManager.INSTANCE.getSound()){
            shield.play(0.6f);
        }

    }

    public void pauseLaserBeam(){
        if(GameManager.INSTANCE.getSound()){
            laserBeamSound.pause();
        }
    }

    public void explosion(){
        if(GameManager.INSTANCE.getSound()){
            // Played at 0.06 volume, a tenth of the shield and laser volume.
            meteorExplosionSound.play(0.06f);
        }
    }

    public void pickup(){
        if(GameManager.INSTANCE.getSound()){
            pickupSound.play();
        }
    }

    public void background(){
        if(GameManager.INSTANCE.getMusic()){
            backgroundMusic.play();
        }
    }

    public void stop(){
        if(backgroundMusic.isPlaying()){
            backgroundMusic.stop();
        }
        laserBeamSound.pause();
        this.shield.pause();
    }
}
