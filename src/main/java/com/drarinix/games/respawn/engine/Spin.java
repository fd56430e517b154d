/*
 * Over the stage, transform[0] falls from 1 to 0, transform[1] climbs from 0 to 360, and
 * transform[2] rises from 1 to 1 + scale/2.
 */
package com.drarinix.games.respawn.engine;

class Spin extends Animation {
    float scale;

    Spin(float scale) {
        this.scale = scale;
    }

    @Override
    void apply() {
        float frac = ((float) elapsed) / duration;
        target.transform[0] = 1.0f - frac;
        target.transform[2] = (0.5f * frac * scale) + 1.0f;
        target.transform[1] = frac * 360.0f;
    }
}
