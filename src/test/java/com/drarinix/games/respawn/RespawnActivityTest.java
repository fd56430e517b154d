/*
 * Drives the back dialog and the share button through a fresh GameDriver for each test, which
 * @After closes. The message box splits on x: a tap at x 300 resumes and a tap at x 10 quits.
 */
package com.drarinix.games.respawn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RespawnActivityTest {

    final GameDriver driver = new GameDriver();

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void backShowsTheDialogWhoseRightHalfResumesAndLeftHalfQuits() {
        driver.activity.onBackPressed();
        // Runs the work the back press posted to the main looper before the box's visibility is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(driver.isShown(R.id.dialog_message_box));

        RespawnLauncher.tap(driver.activity.findViewById(R.id.dialog_message_box), 300, 10);
        assertFalse(driver.isShown(R.id.dialog_message_box));
        assertFalse(driver.activity.isFinishing());

        // The second round comes through the back key instead of onBackPressed, and key() lets the
        // game thread settle first.
        driver.key(KeyEvent.KEYCODE_BACK);
        ShadowLooper.idleMainLooper();
        RespawnLauncher.tap(driver.activity.findViewById(R.id.dialog_message_box), 10, 10);
        assertTrue(driver.activity.isFinishing());
    }

    @Test
    public void backWhileTheDialogShowsHidesItAndQuits() {
        driver.activity.onBackPressed();
        // The second press comes before the looper is idled, and it still finishes the activity
        // and leaves the box hidden.
        driver.activity.onBackPressed();
        assertTrue(driver.activity.isFinishing());
        assertFalse(driver.isShown(R.id.dialog_message_box));
    }

    @Test
    public void oneTapOnTheDialogIsOneChoice() {
        List<Integer> choices = new ArrayList<>();
        // Replacing the overlay's listener records each choice the dialog reports; one down-and-up
        // pair must add exactly one entry, 1 for the left half.
        RespawnActivity.touchOverlay.setListener(choices::add);
        driver.activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        RespawnLauncher.tap(driver.activity.findViewById(R.id.dialog_message_box), 10, 10);
        assertEquals(Arrays.asList(1), choices);
    }

    @Test
    public void shareButtonStartsAChooserForPlainText() {
        driver.activity.findViewById(R.id.statusImageButtonShare).performClick();

        // Robolectric records started activities instead of launching them; the chooser carries
        // the send intent in EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(driver.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(driver.activity.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
