/*
 * Sets transform[0] to 0 on every apply.
 */
package com.drarinix.games.respawn.engine;

class Hide extends Animation {
    @Override
    void apply() {
        target.transform[0] = 0.0f;
    }
}
