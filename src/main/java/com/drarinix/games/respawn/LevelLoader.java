package com.drarinix.games.respawn;

import android.app.Activity;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class LevelLoader implements com.drarinix.games.respawn.api.LevelLoader {

    String levelDir = "levels";

    /**
     * -1 marks the count as unknown.
     */
    int levelCount = -1;

    Resources resources;
    /**
     * One level file fills 240 bytes, which is 60 map rows of 4 tiles.
     */
    byte[] buffer = new byte[240];

    public LevelLoader(Activity activity) {
        this.resources = activity.getResources();
    }

    @Override
    public int getLevelCount() {
        if (levelCount > -1) {
            return levelCount;
        }

        try {
            String[] levels = resources.getAssets().list(levelDir);
            levelCount = levels.length;
        } catch (IOException e) {
            // count stays -1 and is looked up again on the next call
        }
        return levelCount;
    }

    /**
     * The map needs at least 60 rows of at least 4 bytes. Returns the length from measureLevel.
     */
    @Override
    public int loadLevel(int index, byte[][] map) {
        clearLevel(map);

        InputStream stream;
        try {
            // Files use five-digit numbers, e.g. index 12 opens levels/00012.lvl.
            String levelFile = levelDir + File.separator + String.format("%05d", index) + ".lvl";
            stream = resources.getAssets().open(levelFile);
            // Reads until the buffer is full or the file ends, and copies only the bytes read, so a
            // short file leaves its later rows cleared.
            int count = 0;
            int read;
            while (count < buffer.length && (read = stream.read(buffer, count, buffer.length - count)) > 0) {
                count += read;
            }
            stream.close();

            for (int i = 0; i + 4 <= count; i += 4) {
                map[i / 4][0] = buffer[i];
                map[i / 4][1] = buffer[i + 1];
                map[i / 4][2] = buffer[i + 2];
                map[i / 4][3] = buffer[i + 3];
            }
        } catch (IOException e) {
            // on failure the map keeps what was filled in so far
        }

        return measureLevel(map);
    }

    /**
     * Level length derived from the topmost non-empty row; 0 for an empty map.
     */
    int measureLevel(byte[][] map) {
        for (int mapLine = map.length - 1; mapLine >= 0; mapLine--) {
            for (int tile = 0; tile < 4; tile++) {
                if (map[mapLine][tile] != 0) {
                    // For example, value 2 in row 10 gives 2 + 10 + 7 = 19.
                    return map[mapLine][tile] + mapLine + 3 + 3 + 1;
                }
            }
        }

        return 0;
    }

    void clearLevel(byte[][] map) {
        for (int mapLine = map.length - 1; mapLine >= 0; mapLine--) {
            for (int tile = 0; tile < 4; tile++) {
                map[mapLine][tile] = 0;
            }
        }
    }
}
