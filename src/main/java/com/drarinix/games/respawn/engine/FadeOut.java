/*
 * Lowers transform[0] linearly from 1 at the start to 0.5 at duration.
 */
package com.drarinix.games.respawn.engine;

class FadeOut extends Animation {
    @Override
    void apply() {
        target.transform[0] = 0.5f + 0.5f * ((float) (duration - elapsed)) / duration;
    }
}
