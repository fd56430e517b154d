/*
 * Starts RespawnActivity under Robolectric, keeps the static game objects the activity created,
 * and then plays the device's part with keys, taps and the clock. The game runs on its own thread,
 * so each input first sleeps briefly to let that thread catch up. until() polls a condition while
 * it alternates 10 ms of main-looper time with 1 ms of real sleep. Field initialisers run in
 * declaration order, so the static fields are read only after setup() has created the activity.
 */
package com.drarinix.games.respawn;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.drarinix.games.respawn.api.GameHost;
import com.drarinix.games.respawn.engine.GameEngine;
import com.drarinix.render.GameView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The started activity, driven as the device would: keys, touches and the clock.
 */
public class GameDriver {

    /**
     * setup() takes the activity through create, start and resume, so the statics below are filled
     * when they are read.
     */
    public final ActivityController<RespawnActivity> controller = Robolectric.buildActivity(RespawnActivity.class).setup();
    public final RespawnActivity activity = controller.get();
    public final GameEngine game = RespawnActivity.gameLoop;
    public final GameHost host = RespawnActivity.host;
    /**
     * The cast requires RespawnActivity.gameView to be a GameView; the tests use its renderer and
     * its size.
     */
    public final GameView view = (GameView) RespawnActivity.gameView;

    public void key(int keyCode) {
        settle();
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * A finger down and up on the game view, at fractions of its width and height.
     */
    public void touch(float x, float y) {
        settle();
        // Fractions are scaled by the laid-out size, so touch(0.5f, 0.5f) on a view 1024 wide taps
        // x 512.
        RespawnLauncher.tap(view, x * view.getWidth(), y * view.getHeight());
    }

    public boolean isShown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Moves the clock in 10 ms steps, giving the game thread real time to follow, until the
     * condition holds; fails after 40 s of game time.
     */
    public void until(BooleanSupplier condition) {
        for (int step = 0; !condition.getAsBoolean(); step++) {
            // 4000 steps of 10 ms make the 40 s limit; because the condition is checked before
            // each step, a condition that already holds takes no steps.
            assertTrue("the game never got there", step < 4000);
            step(1);
        }
    }

    public void step(int steps) {
        for (int i = 0; i < steps; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            sleep(1);
        }
    }

    /**
     * Lets the game thread finish what follows the change a test waited for.
     */
    static void settle() {
        sleep(5);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public void close() {
        if (!activity.isDestroyed()) {
            // Skipped for an activity that is already destroyed, so a test can close the driver
            // itself and the @After close still runs cleanly.
            controller.pause().stop().destroy();
        }
    }
}
