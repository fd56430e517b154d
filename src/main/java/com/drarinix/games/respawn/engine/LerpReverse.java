/*
 * Moves transform[0] linearly from from at elapsed 0 to to at duration, weighted by time
 * remaining.
 */
package com.drarinix.games.respawn.engine;

class LerpReverse extends Animation {
    double from;
    double to;

    LerpReverse(float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    void apply() {
        target.transform[0] = (float) (((double) (duration - elapsed)) / duration * (from - to) + to);
    }
}
