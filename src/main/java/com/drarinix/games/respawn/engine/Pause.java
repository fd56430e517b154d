/*
 * tick does nothing here, so this stage holds its sprite until setStage; advance still counts.
 */
package com.drarinix.games.respawn.engine;

class Pause extends Animation {
    @Override
    void tick() {
    }
}
