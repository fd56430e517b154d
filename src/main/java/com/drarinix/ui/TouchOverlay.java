package com.drarinix.ui;

import android.app.Activity;
import android.view.View;

import com.drarinix.games.respawn.R;

public class TouchOverlay {

    View messageBox = null;
    ChoiceListener listener;

    /**
     * Brings the box above sibling views so that it receives the touches.
     */
    public void show() {
        messageBox.setVisibility(View.VISIBLE);
        messageBox.bringToFront();
    }

    /**
     * Call after setContentView, or the lookup finds no view.
     */
    public void attachTo(Activity activity) {
        messageBox = activity.findViewById(R.id.dialog_message_box);
        messageBox.setOnTouchListener(new TouchOverlayListener(this));
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * A back press while the box is shown hides it and counts as choice 1, so a listener must be
     * set.
     */
    public boolean dismissIfShown() {
        boolean messageBoxIsVisible = messageBox.getVisibility() == View.VISIBLE;
        if (messageBoxIsVisible) {
            messageBox.setVisibility(View.GONE);
            listener.onChoice(1);
        }

        return messageBoxIsVisible;
    }

}
