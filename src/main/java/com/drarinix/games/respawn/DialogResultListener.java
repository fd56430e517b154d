/*
 * Routes the pause overlay's choice back to the activity: choice 0 restarts the shared game loop,
 * and any other choice runs the platform back handling.
 */
package com.drarinix.games.respawn;

import com.drarinix.ui.ChoiceListener;

class DialogResultListener implements ChoiceListener {

    final RespawnActivity activity;

    DialogResultListener(RespawnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int choice) {
        if (choice == 0) {
            RespawnActivity.gameLoop.start();
        } else {
            activity.defaultOnBackPressed();
        }
    }

}
