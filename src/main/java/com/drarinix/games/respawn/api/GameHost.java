package com.drarinix.games.respawn.api;

/**
 * Services the engine calls out to; GameEngine.stop() calls finish after clearing running.
 */
public interface GameHost {
    void finish();
    void setSoundEnabled(boolean enabled);
    void setMusicEnabled(boolean enabled);
    void clearScreen();
    void playSound(int index, int unused);
    void showMessage(int duration, String message);
}
