/*
 * Checks LevelLoader against the packaged level files. The activity is only built, not set up, and
 * serves only as the loader's context; loadLevel fills a 60-row by 4-column byte grid and returns
 * the level's length.
 */
package com.drarinix.games.respawn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {

    final LevelLoader loader = new LevelLoader(Robolectric.buildActivity(RespawnActivity.class).get());

    @Test
    public void countsTheLevelFilesAndLoadsRowsInOrder() {
        assertEquals(3, loader.getLevelCount());
        byte[][] map = new byte[60][4];
        assertEquals(18, loader.loadLevel(1, map));
        assertEquals(2, map[1][0]);
        assertEquals(0, map[2][0]);
        assertEquals(23, loader.loadLevel(3, map));
        assertEquals(2, map[14][2]);
    }

    @Test
    public void lengthComesFromTheLastNonEmptyRow() {
        byte[][] map = new byte[60][4];
        assertEquals(0, loader.measureLevel(map));
        map[0][3] = 4;
        // Empty gives 0, a mark in row 0 gives 11, and a further mark in row 10 gives 19, so the
        // last filled row sets the measure.
        assertEquals(11, loader.measureLevel(map));
        map[10][1] = 2;
        assertEquals(19, loader.measureLevel(map));
    }
}
