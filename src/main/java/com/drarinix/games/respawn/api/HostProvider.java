package com.drarinix.games.respawn.api;

/**
 * Supplies the GameHost the engine calls for sound and finishing.
 */
public interface HostProvider {
    GameHost getHost(int soundCount);
}
