package com.drarinix.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchOverlayListener implements View.OnTouchListener {

    final TouchOverlay overlay;

    TouchOverlayListener(TouchOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Without a listener, touches are still consumed but the box stays visible. Only the
        // finger's down event chooses, so one tap reports one choice.
        if (overlay.listener != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            overlay.messageBox.setVisibility(View.GONE);

            // left half chooses 1, right half chooses 0
            if (motionEvent.getX() <= view.getWidth() / 2) {
                overlay.listener.onChoice(1);
            } else {
                overlay.listener.onChoice(0);
            }
        }
        // Consumes every touch so that none passes through to the views beneath.
        return true;
    }

}
