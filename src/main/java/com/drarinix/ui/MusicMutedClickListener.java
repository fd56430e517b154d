/*
 * Handles taps on the muted-music button by turning music back on through the StatusBar, which
 * then notifies its listener.
 */
package com.drarinix.ui;

import android.view.View;

class MusicMutedClickListener implements View.OnClickListener {

    final StatusBar statusBar;

    MusicMutedClickListener(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void onClick(View view) {
        statusBar.setMusicOn(true);
    }

}
