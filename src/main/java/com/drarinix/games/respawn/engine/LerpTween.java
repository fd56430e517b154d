/*
 * Moves transform[0] linearly from from toward to; with 0 and 1, elapsed 5 of 20 gives 0.25.
 */
package com.drarinix.games.respawn.engine;

class LerpTween extends Animation {
    double from;
    double to;

    LerpTween(float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    void apply() {
        target.transform[0] = (float) (from + ((double) elapsed) / duration * (to - from));
    }
}
