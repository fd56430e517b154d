/*
 * Advances frameData[0] by one per apply, wrapping to 0 at period.
 */
package com.drarinix.games.respawn.engine;

class Cycle extends Animation {
    int period = 10;

    @Override
    void apply() {
        target.frameData[0] = (target.frameData[0] + 1) % period;
    }
}
