/*
 * Handles taps on the music-on button by muting music through the StatusBar, which swaps the
 * visible button.
 */
package com.drarinix.ui;

import android.view.View;

class MusicOnClickListener implements View.OnClickListener {

    final StatusBar statusBar;

    MusicOnClickListener(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void onClick(View view) {
        statusBar.setMusicOn(false);
    }

}
