/*
 * Checks that FrameTimer counts whole steps and keeps the rest: Robolectric's clock advances
 * exactly by each sleep, so 25 ms gives 2 steps, 7 more gives 1, and 7 more gives none.
 */
package com.drarinix.util;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameTimerTest {

    @Test
    public void timeBelowAStepCarriesOver() {
        FrameTimer timer = new FrameTimer();
        timer.reset();
        SystemClock.sleep(25);
        assertEquals(2, timer.takeSteps());
        SystemClock.sleep(7);
        assertEquals(1, timer.takeSteps());
        SystemClock.sleep(7);
        assertEquals(0, timer.takeSteps());
    }
}
