/*
 * Forwards share-button taps to the StatusBar's listener; while no listener is set, such as
 * between onPause and onResume, the tap is ignored.
 */
package com.drarinix.ui;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final StatusBar statusBar;

    ShareClickListener(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void onClick(View view) {
        if (statusBar.listener != null) {
            statusBar.listener.onShare();
        }
    }

}
