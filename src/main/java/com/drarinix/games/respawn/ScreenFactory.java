/*
 * Supplies the game's sound host: each getHost call builds a new SoundManager for the activity and
 * passes the requested sound count along.
 */
package com.drarinix.games.respawn;

import android.app.Activity;

import com.drarinix.games.respawn.api.GameHost;
import com.drarinix.games.respawn.api.HostProvider;
import com.drarinix.sound.SoundManager;

public class ScreenFactory implements HostProvider {

    Activity activity;

    public ScreenFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public GameHost getHost(int soundCount) {
        return new SoundManager(activity, soundCount);
    }

}
