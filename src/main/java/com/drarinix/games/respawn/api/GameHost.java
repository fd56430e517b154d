/*
 * Host callbacks; GameEngine calls playSound with fixed indices and finish when stopped.
 */
package com.drarinix.games.respawn.api;

public interface GameHost {
    void finish();
    void setSoundEnabled(boolean enabled);
    void setMusicEnabled(boolean enabled);
    void start();
    void playSound(int index, int loops);
    void loadSound(int index, String path);
}
