/*
 * Holds transform[0] at 1 while transform[2] dips from 1 to 0.1 at half time, then snaps to 1 once
 * past 90%.
 */
package com.drarinix.games.respawn.engine;

class EaseIn extends Animation {
    @Override
    void apply() {
        target.transform[0] = 1.0f;
        float frac = ((float) elapsed) / duration;
        if (frac > 0.9f) {
            target.transform[2] = 1.0f;
        } else {
            target.transform[2] = 1.0f - ((0.9f * ((frac * 4.0f) + (-4.0f * frac * frac))));
        }
    }
}
