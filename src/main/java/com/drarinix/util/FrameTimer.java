package com.drarinix.util;

import android.os.SystemClock;

/**
 * Call {@link #reset()} before use. Each call to {@link #takeSteps()} then
 * returns the number of whole steps elapsed since the previous tick.
 */

public class FrameTimer {

    /**
     * The time of last leftovers, in milliseconds. At initialization this is
     * zero. 
     */
    long leftoverMillis = 0;

    /**
     * The time of last tick in millis. This value is set by {@link #reset()}
     * and {@link #tick()}.
     */
    long lastTickMillis;

    public int stepMillis = 10;

    /**
     * Time below one step carries over. With steps of 10, ticks of 25 and then 7 give 2 steps,
     * then 1.
     */
    public int takeSteps() {
        int numSteps = 0;
        long tickMillis = tick() + leftoverMillis;

        // stepMillis must be positive, or this loop never ends.
        while (tickMillis >= stepMillis) {
            numSteps++;
            tickMillis -= stepMillis;
        }

        leftoverMillis = tickMillis;

        return numSteps;
    }

    /**
     * Also moves the reference time forward, so calling this directly drops those millis from
     * takeSteps.
     */
    public long tick() {
        long currentRealMillis = SystemClock.uptimeMillis();
        long tickMillis = currentRealMillis - lastTickMillis;
        lastTickMillis = currentRealMillis;

        return tickMillis;
    }

    public void reset() {
        lastTickMillis = SystemClock.uptimeMillis();
    }

}
