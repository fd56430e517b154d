/*
 * Turns finished touches on the view into tap points for GameEngine. Coordinates are scaled to
 * 1024 units per axis and are written together with touched under the engine lock, which runGame
 * and awaitTouch also take. A lone pointer's ACTION_UP fills slot 0; when one of several pointers
 * lifts, slot 1 gets that pointer's point.
 */
package com.drarinix.games.respawn.engine;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class TouchHandler implements View.OnTouchListener {
    long downTime;
    final GameEngine game;

    TouchHandler(GameEngine game) {
        this.game = game;
        this.downTime = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        Toast.makeText(this.game.view.getContext(), "Press", Toast.LENGTH_SHORT);
        int action = MotionEventCompat.getActionMasked(event);
        if (event.getPointerCount() <= 1) {
            if (event.getAction() == MotionEvent.ACTION_UP && this.downTime < event.getEventTime()) {
                synchronized (this.game) {
                    // For example, x 270 on a 540-wide view becomes 512.
                    this.game.touchPoints[0][0] = (event.getX() * 1024.0f) / v.getWidth();
                    this.game.touchPoints[0][1] = (event.getY() * 1024.0f) / v.getHeight();
                    this.game.touched = true;
                }
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            synchronized (this.game) {
                int pointerIndex = event.getActionIndex();
                if (pointerIndex != -1) {
                    this.game.touchPoints[1][0] = (event.getX(pointerIndex) * 1024.0f) / v.getWidth();
                    this.game.touchPoints[1][1] = (event.getY(pointerIndex) * 1024.0f) / v.getHeight();
                    this.game.touched = true;
                }
            }
        }
        // Claiming every event keeps the rest of each gesture, including the lift, coming to this
        // listener.
        return true;
    }
}
