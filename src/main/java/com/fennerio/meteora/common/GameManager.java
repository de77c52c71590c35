/*
 * Holds the game's shared state in one eagerly built instance, INSTANCE. Per-run values live only
 * in memory: the current score, the selected level and ship, the game state, and the dialog,
 * game-over and return-to-menu flags. Settings, level progress, the coin total, consumable counts
 * and purchases are kept in libGDX Preferences. Every method that changes a persisted value puts
 * it and flushes at once, so the change survives a restart. The coin total is read straight from
 * Preferences on each access, so earning, spending and adding a run's score all act on the stored
 * number.
 */
package com.fennerio.meteora.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.fennerio.meteora.app.MeteoraGame;
import com.fennerio.meteora.game.GameState;

public class GameManager {

    /**
     * Keys under which values are stored in the preferences file; renaming one leaves values
     * already saved under the old key unread.
     */
    private static final String SCORE_KEY = "score";
    private static final String LEVEL_KEY = "level";
    private static final String SOUND_KEY = "sound";
    private static final String MUSIC_KEY = "music";
    private static final String VIBRATION_KEY = "vibration";
    private static final String NUMBER_OF_ALLY_BOMBING_KEY = "number_of_ally_bombing";
    private static final String NUMBER_OF_LIGHTNINGS_KEY = "number_of_lightnings";
    private static final String NUMBER_OF_SHIELDS_KEY = "number_of_shields";
    private static final String SHIELD_PURCHASED = "shield_purchased";
    private static final String LASER_SPACESHIP_PURCHASED = "laser_spaceship_purchased";
    private static final String MULTISHOT_SPACESHIP_PURCHASED = "multishot_spaceship_purchased";
    private static final String LASER_BEAM_SPACESHIP_PURCHASED = "laser_beam_spaceship_purchased";

    /**
     * In-memory flags only, back to their initial values on every launch; volatile so a write on
     * one thread is seen by readers on another.
     */
    private volatile boolean showDialog = false;
    private volatile boolean isGameOver = false;
    private volatile boolean isReturnToMenu;

    /**
     * Counts the current run only: addActualToAllScore moves it into the stored coin total and
     * resetActualScore clears it, in that order, or the run's points are lost.
     */
    private volatile int actualScore;
    private volatile int levelId;
    private volatile int spaceShipId;

    /**
     * Cached consumable counts, loaded at construction and written back to storage on each change.
     */
    private volatile int numOfAllyBombing;
    private volatile int numOfLightnings;
    private volatile int numOfShields;

    private volatile boolean isShieldPurchased;
    private volatile boolean isLaserSpaceShipPurchased;
    private volatile boolean isMultiShotSpaceShipAvailable;
    private volatile boolean isLaserBeamSpaceShipAvailable;

    private volatile int allScore;
    private volatile int level;

    private Preferences preferences;

    private GameState gameState;

    /**
     * Private so INSTANCE is the only instance; loads each stored value once, with 3 for each
     * consumable and false for each purchase when no key exists, so a fresh install starts with
     * three ally bombings, three shields and three lightnings.
     */
    private GameManager(){
        // Named after the game class's simple name, so every read and write goes to the same
        // store.
        preferences = Gdx.app.getPreferences(MeteoraGame.class.getSimpleName());
        // Game state is not persisted and always starts as RUNNING.
        gameState = GameState.RUNNING;
        allScore = preferences.getInteger(SCORE_KEY,0);
        level = preferences.getInteger(LEVEL_KEY,0);
        isMultiShotSpaceShipAvailable = preferences.getBoolean(MULTISHOT_SPACESHIP_PURCHASED,false);
        isLaserBeamSpaceShipAvailable = preferences.getBoolean(LASER_BEAM_SPACESHIP_PURCHASED,false);
        numOfAllyBombing = preferences.getInteger(NUMBER_OF_ALLY_BOMBING_KEY,3);
        numOfShields = preferences.getInteger(NUMBER_OF_SHIELDS_KEY,3);
        numOfLightnings = preferences.getInteger(NUMBER_OF_LIGHTNINGS_KEY,3);
        isShieldPurchased = preferences.getBoolean(SHIELD_PURCHASED,false);
        isLaserSpaceShipPurchased = preferences.getBoolean(LASER_SPACESHIP_PURCHASED,false);
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    /**
     * getMusic reads this back from storage, not from a field, so the new value applies
     * immediately.
     */
    public void updateMusic(boolean music){
        preferences.putBoolean(MUSIC_KEY,music);
        preferences.flush();
    }

    public void updateSound(boolean sound){
        preferences.putBoolean(SOUND_KEY, sound);
        preferences.flush();
    }

    /**
     * Compares against the stored level, so progress only ever rises.
     */
    public void updateLevel(int newLevelId){
        // With 3 stored, a call with 2 writes nothing and a call with 5 stores 5; an equal value
        // is simply rewritten.
        if(newLevelId >= getLevel()){
            preferences.putInteger(LEVEL_KEY, newLevelId);
            preferences.flush();
        }
    }

    public boolean isLaserSpaceShipPurchased() {
        return isLaserSpaceShipPurchased;
    }

    public boolean isShieldPurchased() {
        return isShieldPurchased;
    }

    public boolean isMultiShotSpaceShipAvailable(){
        return isMultiShotSpaceShipAvailable;
    }

    public boolean isLaserBeamSpaceShipAvailable() {
        return isLaserBeamSpaceShipAvailable;
    }

    /**
     * Built when the class is first loaded, which calls Gdx.app.getPreferences, so nothing may
     * touch this class before the libGDX application has started.
     */
    public static final GameManager INSTANCE = new GameManager();

    /**
     * Read from storage on each call and defaulting to true, so sound, vibration and music stay on
     * until the player turns them off.
     */
    public boolean getSound(){
       return preferences.getBoolean(SOUND_KEY,true);
    }

    public boolean getVibration(){
        return preferences.getBoolean(VIBRATION_KEY,true);
    }

    public void setSpaceShipId(int spaceShipId) {
        this.spaceShipId = spaceShipId;
    }

    public int getSpaceShipId() {
        return spaceShipId;
    }

    /**
     * The one-argument getInteger yields 0 when no level has been stored yet.
     */
    public int getLevel(){
        return preferences.getInteger(LEVEL_KEY);
    }

    public boolean getMusic(){
        return preferences.getBoolean(MUSIC_KEY,true);
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setGameState(GameState gameState) {
        this.gameState = gameState;
    }

    public int getNumOfLightnings() {
        return numOfLightnings;
    }

    public int getNumOfShields() {
        return numOfShields;
    }

    public GameState getGameState() {
        return gameState;
    }

    /**
     * A plain hit adds 2; the overload adds any amount, negative values included.
     */
    public void incrementScore(){
        this.actualScore+=2;
    }

    public void incrementScore(int value){
        this.actualScore+=value;
    }

    public int getScore(){
        return actualScore;
    }

    public void gameOver(){
        isGameOver = true;
    }

    public boolean isGameOver(){
        return isGameOver;
    }

    /**
     * Read from storage on each call, 0 on a fresh install.
     */
    public int getAllScore(){
        return preferences.getInteger(SCORE_KEY,0);
    }

    public void reinitializeGameOver(){
        isGameOver = false;
    }

    /**
     * Refreshes allScore from the stored total, keeping changes made by earn500Coins,
     * addActualToAllScore or decrementAllCoins, and writes it back.
     */
    public void saveScore(){
        allScore = getAllScore();
        preferences.putInteger(SCORE_KEY,allScore);
        preferences.flush();
    }

    /**
     * Each change to a consumable count is stored and flushed immediately, so storage always
     * matches the cached field.
     */
    public void decrementAllyBombing(){
        numOfAllyBombing--;
        this.preferences.putInteger(NUMBER_OF_ALLY_BOMBING_KEY,numOfAllyBombing);
        this.preferences.flush();
    }

    public void decrementNumOfShields(){
        numOfShields--;
        this.preferences.putInteger(NUMBER_OF_SHIELDS_KEY,numOfShields);
        this.preferences.flush();
    }

    public void incrementNumOfLightning(){
        numOfLightnings++;
        this.preferences.putInteger(NUMBER_OF_LIGHTNINGS_KEY,numOfLightnings);
        this.preferences.flush();
    }

    public void incrementAllyBombing(){
        numOfAllyBombing++;
        this.preferences.putInteger(NUMBER_OF_ALLY_BOMBING_KEY,numOfAllyBombing);
        this.preferences.flush();
    }

    public void incrementNumOfShields(){
        numOfShields++;
        this.preferences.putInteger(NUMBER_OF_SHIELDS_KEY,numOfShields);
        this.preferences.flush();
    }

    public void decrementNumOfLightning(){
        numOfLightnings--;
        preferences.putInteger(NUMBER_OF_LIGHTNINGS_KEY,numOfLightnings);
        preferences.flush();
    }


    public int getNumOfAllyBombing() {
        return numOfAllyBombing;
    }

    /**
     * Purchases set the in-memory flag and the stored key together; nothing here clears them
     * again.
     */
    public void shieldPurchaseAction(){
        isShieldPurchased = true;
        preferences.putBoolean(SHIELD_PURCHASED,isShieldPurchased);
        preferences.flush();
    }

    public void laserSpaceShipPurchaseAction(){
        isLaserSpaceShipPurchased = true;
        preferences.putBoolean(LASER_SPACESHIP_PURCHASED,isLaserSpaceShipPurchased);
        preferences.flush();
    }

    /**
     * Works on the stored total: with 1200 stored, the total becomes 1700.
     */
    public void earn500Coins(){
        int score = preferences.getInteger(SCORE_KEY);
        score+=500;
        preferences.putInteger(SCORE_KEY, score);
        preferences.flush();
    }

    /**
     * Does not clear actualScore, so calling it twice for one run counts that run twice.
     */
    public void addActualToAllScore(){
        int score = preferences.getInteger(SCORE_KEY);
        score+=actualScore;
        preferences.putInteger(SCORE_KEY, score);
        preferences.flush();
    }

    /**
     * getSelectedLevel and getLevelId return the same field, set by setSelectedLevel; unlike the
     * progress level, it is not persisted.
     */
    public int getSelectedLevel(){
        return levelId;
    }

    public void setSelectedLevel(int levelId) {
        this.levelId = levelId;
    }

    public int getLevelId(){
        return levelId;
    }

    public void resetActualScore(){
        actualScore = 0;
    }

    public void setReturnToMenu(boolean returnToMenu) {
        isReturnToMenu = returnToMenu;
    }

    public boolean isReturnToMenu() {
        return isReturnToMenu;
    }

    /**
     * Subtracts from the stored total: with 1200 stored and a price of 800, 400 remains.
     */
    public void decrementAllCoins(int price) {
        int score = preferences.getInteger(SCORE_KEY,0);
        score-=price;
        preferences.putInteger(SCORE_KEY, score);
        preferences.flush();
    }

    public void setMultiShotShipPurchased(){
        isMultiShotSpaceShipAvailable = true;
        preferences.putBoolean(MULTISHOT_SPACESHIP_PURCHASED,isMultiShotSpaceShipAvailable);
        preferences.flush();
    }

    /**
     * Sets the laser-beam ship flag, not isLaserSpaceShipPurchased, which only
     * laserSpaceShipPurchaseAction sets.
     */
    public void setLaserShipPurchased(){
        isLaserBeamSpaceShipAvailable = true;
        preferences.putBoolean(LASER_BEAM_SPACESHIP_PURCHASED,isLaserBeamSpaceShipAvailable);
        preferences.flush();
    }

    public void updateVibration(boolean vibration){
        preferences.putBoolean(VIBRATION_KEY,vibration);
        preferences.flush();
    }
}
