/*
 * Lowers transform[0] linearly from 0.75 at the start toward 0.
 */
package com.drarinix.games.respawn.engine;

class ShrinkOut extends Animation {
    @Override
    void apply() {
        target.transform[0] = ((float) (duration - elapsed)) / duration * 0.75f;
    }
}
