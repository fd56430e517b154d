/*
 * Grows transform[0] and transform[2] linearly from 0 toward scale; with scale 2, elapsed 10 of 20
 * gives 1.
 */
package com.drarinix.games.respawn.engine;

class ScaleUp extends Animation {
    float scale;

    ScaleUp(float scale) {
        this.scale = scale;
    }

    @Override
    void apply() {
        target.transform[0] = ((float) elapsed) / duration * scale;
        target.transform[2] = ((float) elapsed) / duration * scale;
    }
}
