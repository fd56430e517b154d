/*
 * Holds transform[0] at 1 and swells transform[2] from 1 to 1.075 at half time, then back.
 */
package com.drarinix.games.respawn.engine;

class Pulse extends Animation {
    @Override
    void apply() {
        target.transform[0] = 1.0f;
        float frac = ((float) elapsed) / duration;
        target.transform[2] = 1.0f + (0.075f * ((frac * 4.0f) + (-4.0f * frac * frac)));
    }
}
