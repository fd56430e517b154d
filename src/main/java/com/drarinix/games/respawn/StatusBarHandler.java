/*
 * Receives the status bar's music, sound and share choices: the two toggles go straight to the
 * static game host on RespawnActivity, and share builds a plain-text send intent wrapped in a
 * chooser.
 */
package com.drarinix.games.respawn;

import android.content.Intent;

import com.drarinix.ui.StatusListener;

/**
 * Hands the status bar's choices on to the game host and starts the share chooser.
 */
class StatusBarHandler implements StatusListener {

    final RespawnActivity activity;

    StatusBarHandler(RespawnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMusicChanged(boolean on) {
        // Reads the static RespawnActivity.host rather than the stored activity, so the host must
        // be set before the bar reports a choice.
        RespawnActivity.host.setMusicEnabled(on);
    }

    @Override
    public void onShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
        // The chooser lets the system ask which app receives the text each time;
        // RespawnActivityTest looks for this chooser around the send intent.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }

    @Override
    public void onSoundChanged(boolean on) {
        RespawnActivity.host.setSoundEnabled(on);
    }

}
