/*
 * Handles taps on the muted-sound button by turning sound back on through the StatusBar, which
 * then notifies its listener.
 */
package com.drarinix.ui;

import android.view.View;

class SoundMutedClickListener implements View.OnClickListener {

    final StatusBar statusBar;

    SoundMutedClickListener(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void onClick(View view) {
        statusBar.setSoundOn(true);
    }

}
