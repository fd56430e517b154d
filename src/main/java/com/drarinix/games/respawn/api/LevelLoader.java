/*
 * Level source: a level count, plus loadLevel filling the given byte rows for one level.
 */
package com.drarinix.games.respawn.api;

public interface LevelLoader {
    int getLevelCount();
    int loadLevel(int level, byte[][] buffer);
}
