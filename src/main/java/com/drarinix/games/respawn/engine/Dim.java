/*
 * Holds transform[0] and transform[2] at 0.75 on every apply.
 */
package com.drarinix.games.respawn.engine;

class Dim extends Animation {
    @Override
    void apply() {
        target.transform[0] = 0.75f;
        target.transform[2] = 0.75f;
    }
}
