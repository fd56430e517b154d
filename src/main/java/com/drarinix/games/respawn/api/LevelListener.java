/*
 * Called by GameEngine with the new level number each time a level loads.
 */
package com.drarinix.games.respawn.api;

public interface LevelListener {
    void onLevelChanged(int level);
}
