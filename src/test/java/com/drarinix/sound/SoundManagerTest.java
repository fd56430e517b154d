package com.drarinix.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.drarinix.games.respawn.GameDriver;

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
        assertEquals(1, sound.streamIds[3]);
        assertEquals(1, sound.streamIds[6]);

        driver.close();
        sound.soundThread.join(5000);
        assertFalse(sound.soundThread.isAlive());
    }
}
