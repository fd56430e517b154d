/*
 * Runs on the UI thread to show a newly reached level in the status bar and to store it as the
 * start level. This code only raises the stored value: with 5 saved, reaching 3 changes the label
 * but leaves 5 in preferences.
 */
package com.drarinix.games.respawn;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class SaveLevelRunnable implements Runnable {

    final RespawnActivity activity;

    private final int level;

    SaveLevelRunnable(RespawnActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void run() {
        RespawnActivity.statusBar.setLevelText(level);
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(activity);
        int savedLevel = settings.getInt("start_level", 1);
        if (level > savedLevel) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("start_level", level);
            editor.commit();
        }
    }

}
