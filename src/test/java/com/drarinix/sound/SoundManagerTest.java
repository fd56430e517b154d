/*
 * Checks the SoundManager that the activity uses as its game host: sound loading, the background
 * play queue and the sound and music buttons with their saved choices. Each test makes and closes
 * its own driver. The first test reports two loads by hand and queues two sounds. It waits for the
 * sound thread to drain the queue, which shows as -1 in each slot, then checks that the thread
 * ends with the activity.
 */
package com.drarinix.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.drarinix.games.respawn.GameDriver;
import com.drarinix.games.respawn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    @Test
    public void loadedSoundsPlayFromTheQueueAndThePoolEndsWithTheActivity() throws InterruptedException {
        GameDriver driver = new GameDriver();
        SoundManager sound = (SoundManager) driver.host;
        driver.until(() -> sound.ready);
        assertEquals(7, sound.soundIds.length);
        // the host's part: Robolectric's SoundPool reports no load from a file descriptor
        sound.onLoadComplete(null, 1, 0);
        sound.onLoadComplete(null, 2, 0);

        sound.playSound(3, 0);
        sound.playSound(6, 0);
        driver.until(() -> sound.playQueue[0] == -1 && sound.playQueue[1] == -1);
        // Both queued sounds end up with a stream id, which shows they were played from the queue.
        assertEquals(1, sound.streamIds[3]);
        assertEquals(1, sound.streamIds[6]);

        driver.close();
        // Closing the driver must also end the sound thread; join gives it up to 5 s.
        sound.soundThread.join(5000);
        assertFalse(sound.soundThread.isAlive());
    }

    @Test
    public void soundButtonTurnsSoundOffAndTheChoiceOutlivesPauseAndResume() {
        GameDriver driver = new GameDriver();
        SoundManager sound = (SoundManager) driver.host;
        assertTrue(sound.playbackEnabled);
        driver.activity.findViewById(R.id.statusImageButtonSoundOn).performClick();
        assertTrue(driver.isShown(R.id.statusImageButtonSoundMuted));
        assertFalse(driver.isShown(R.id.statusImageButtonSoundOn));
        assertFalse(sound.playbackEnabled);

        driver.controller.pause();
        // Pausing writes the choice to the default preferences under sound_enabled, and resume
        // shows the muted button again from that value.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(driver.activity).getBoolean("sound_enabled", true));
        driver.controller.resume();
        assertTrue(driver.isShown(R.id.statusImageButtonSoundMuted));
        driver.close();
    }

    @Test
    public void musicButtonTurnsMusicOnAndTheChoiceOutlivesPauseAndResume() {
        GameDriver driver = new GameDriver();
        SoundManager sound = (SoundManager) driver.host;
        // Music starts off, matching the muted button GameTest finds at start.
        assertFalse(sound.musicEnabled);
        driver.activity.findViewById(R.id.statusImageButtonMusicMuted).performClick();
        assertTrue(driver.isShown(R.id.statusImageButtonMusicOn));
        assertFalse(driver.isShown(R.id.statusImageButtonMusicMuted));
        assertTrue(sound.musicEnabled);

        // The choice survives a pause and resume, and a second click turns music back off.
        driver.controller.pause().resume();
        assertTrue(driver.isShown(R.id.statusImageButtonMusicOn));

        driver.activity.findViewById(R.id.statusImageButtonMusicOn).performClick();
        assertTrue(driver.isShown(R.id.statusImageButtonMusicMuted));
        assertFalse(sound.musicEnabled);
        driver.close();
    }
}
