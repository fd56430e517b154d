/*
 * Android activity that wires the game together. onCreate binds the status bar and pause overlay,
 * installs the renderer, sound and level-loader providers into SceneFactory, and then builds the
 * view, host and engine in that order, since the engine is created from the view and host. The
 * engine, view, host, status bar and overlay live in static fields that the helper classes reach
 * directly. onResume reads the saved settings and restarts the engine at the stored level, and
 * onPause pauses it and writes the sound and music flags back. Back presses toggle the pause
 * overlay instead of leaving at once.
 */
package com.drarinix.games.respawn;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarinix.games.respawn.api.GameHost;
import com.drarinix.games.respawn.api.LevelListener;
import com.drarinix.games.respawn.engine.GameEngine;
import com.drarinix.games.respawn.engine.SceneFactory;
import com.drarinix.ui.StatusBar;
import com.drarinix.ui.TouchOverlay;

/**
 * Starting point for a simple application for Android.
 */

public class RespawnActivity extends Activity implements LevelListener {

    static GameHost host;

    static View gameView = null;
    static GameEngine gameLoop;
    static StatusBar statusBar = new StatusBar();
    static TouchOverlay touchOverlay;

    @Override
    public void onLevelChanged(int value) {
        // Posted to the UI thread because SaveLevelRunnable changes the status bar's TextView,
        // which Android only allows from that thread.
        runOnUiThread(new SaveLevelRunnable(this, value));
    }

    @Override
    public void onBackPressed() {
        // If the overlay was visible, dismissIfShown hides it and reports choice 1, which
        // DialogResultListener turns into the platform back handling; otherwise the game pauses
        // and the overlay appears.
        if (!touchOverlay.dismissIfShown()) {
            gameLoop.pause();
            touchOverlay.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_respawn);

        statusBar.bind(this);

        touchOverlay = new TouchOverlay();
        touchOverlay.attachTo(this);
        touchOverlay.setListener(new DialogResultListener(this));

        SceneFactory.setRenderer(new SpriteFactory(this));
        SceneFactory.setSounds(new ScreenFactory(this));
        SceneFactory.setLevelLoader(new LevelLoader(this));

        gameView = SceneFactory.createGameView(this);

        host = SceneFactory.createSounds();
        gameLoop = SceneFactory.createGameEngine(gameView, host);
        gameLoop.setLevelListener(this);

        ((LinearLayout) findViewById(R.id.gameContent)).addView(gameView);
    }

    @Override
    protected void onDestroy() {
        gameLoop.stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through onBackPressed so it toggles the overlay; returning true
            // keeps the platform from handling the key again.
            onBackPressed();
            return true;
        }
        return gameLoop.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        statusBar.setListener(null);
        gameLoop.pause();

        // store game settings
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("sound_enabled", statusBar.isSoundOn());
        editor.putBoolean("music_enabled", statusBar.isMusicOn());
        // commit writes synchronously, so the flags are stored before the activity finishes
        // pausing.
        editor.commit();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        boolean soundOn = settings.getBoolean("sound_enabled", true);
        // With nothing stored yet, sound starts on and music starts off.
        boolean musicOn = settings.getBoolean("music_enabled", false);

        // Level 1 is used until SaveLevelRunnable first stores a higher level.
        int startLevel = settings.getInt("start_level", 1);
        statusBar.setLevelText(startLevel);
        gameLoop.setLevel(startLevel);
        gameLoop.start();

        // The listener is set before the two setters so that the restored flags reach the new
        // StatusBarHandler; onPause clears it again.
        statusBar.setListener(new StatusBarHandler(this));
        statusBar.setSoundOn(soundOn);
        statusBar.setMusicOn(musicOn);
        super.onResume();
    }

    /**
     * Runs the platform back handling, bypassing the overlay logic above.
     */
    void defaultOnBackPressed() {
        super.onBackPressed();
    }

}
