package com.drarinix.games.respawn.engine;

/**
 * One stage of a Sprite's animation chain; stages hand over through next.
 */
class Animation {
    Animation next;
    Sprite target;
    int duration = 0;
    int elapsed = 0;

    void tick() {
        apply();
        elapsed++;
        if (elapsed >= duration) {
            elapsed = 0;
            target.stage = next;
            // A zero-length stage ticks next at once, so the handover costs no frame; next may
            // hand over in turn.
            if (duration == 0) {
                next.tick();
            }
        }
    }

    /**
     * Like tick, but never changes stage; true once duration ticks are done.
     */
    boolean advance() {
        apply();
        return ++elapsed >= duration;
    }

    void apply() {
    }
}
