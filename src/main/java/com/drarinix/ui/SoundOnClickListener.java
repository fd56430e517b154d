/*
 * Handles taps on the sound-on button by muting sound through the StatusBar, which swaps the
 * visible button.
 */
package com.drarinix.ui;

import android.view.View;

class SoundOnClickListener implements View.OnClickListener {

    final StatusBar statusBar;

    SoundOnClickListener(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void onClick(View view) {
        statusBar.setSoundOn(false);
    }

}
