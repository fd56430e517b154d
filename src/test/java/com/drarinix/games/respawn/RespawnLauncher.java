/*
 * Runs RespawnActivity inside Robolectric as a text-driven program. main runs the single test
 * through JUnitCore so that the Robolectric runner supplies the Android environment. The test
 * reads standard input a line at a time and turns each line into a key press, a tap on a view
 * found by its id name, or a stretch of simulated time. After each line it idles the looper and
 * prints one summary line with the status text, the visible buttons, the dialog and whether the
 * activity is finishing. The end of input tears the activity down; tap is also used by other
 * tests.
 */
package com.drarinix.games.respawn;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs RespawnActivity in Robolectric, its host here, and plays the device's part
 * from standard input, a line each: key a|s|z|x|g|h|v|b|back, tap VIEW_ID [x y], wait MS.
 */
@RunWith(RobolectricTestRunner.class)
public class RespawnLauncher {

    public static void main(String[] args) {
        // Going through JUnitCore instead of calling run() directly is what gives
        // RobolectricTestRunner the chance to provide the Android classes and resources.
        Result result = JUnitCore.runClasses(RespawnLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when the test passed, so a script can tell a crash from a
        // normal end of input.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ActivityController<RespawnActivity> controller = Robolectric.buildActivity(RespawnActivity.class).setup();
        RespawnActivity activity = controller.get();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        show(activity);
        String line;
        while ((line = input.readLine()) != null) {
            // Trimmed and split on runs of whitespace: "tap  foo 10 20" gives four words, and a
            // blank line gives one empty word that matches no branch and prints nothing.
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("key") && words.length == 2) {
                // Any other word is upper-cased and prefixed, so "key g" becomes KEYCODE_G;
                // Locale.ROOT keeps the upper-casing the same whatever the default locale is.
                int keyCode = words[1].equals("back") ? KeyEvent.KEYCODE_BACK
                        : KeyEvent.keyCodeFromString("KEYCODE_" + words[1].toUpperCase(Locale.ROOT));
                activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            } else if (words[0].equals("tap") && (words.length == 2 || words.length == 4)) {
                // The view is found by its resource name, for example "tap dialog_message_box 10
                // 10".
                View view = activity.findViewById(activity.getResources().getIdentifier(words[1], "id", activity.getPackageName()));
                // Without coordinates the tap lands on the view's centre, so a 600 by 200 view is
                // tapped at (300, 100).
                float x = words.length == 4 ? Float.parseFloat(words[2]) : view.getWidth() / 2f;
                float y = words.length == 4 ? Float.parseFloat(words[3]) : view.getHeight() / 2f;
                tap(view, x, y);
            } else if (words[0].equals("wait") && words.length == 2) {
                // Time goes in 10 ms steps, so "wait 25" runs three steps, at 0, 10 and 20, and
                // rounds up to 30.
                for (int waited = 0; waited < Integer.parseInt(words[1]); waited += 10) {
                    ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                    // real time too, so the game thread keeps up as on a device
                    Thread.sleep(1);
                }
            } else if (!words[0].isEmpty()) {
                System.out.println("? key a|s|z|x|g|h|v|b|back, tap VIEW_ID [x y], wait MS");
            }
            // Idling after every line, even an unknown one, runs whatever the command posted
            // before the summary is read.
            ShadowLooper.idleMainLooper();
            show(activity);
        }
        controller.pause().stop().destroy();
    }

    /**
     * Both events carry the same time, so the view sees an instant tap; they are recycled only
     * after both dispatches have returned.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    static void show(RespawnActivity activity) {
        StringBuilder shown = new StringBuilder("level ")
                .append(((TextView) activity.findViewById(R.id.statusTextViewInfo)).getText());
        shown.append(" | buttons");
        String[] names = {"statusImageButtonMusicOn", "statusImageButtonMusicMuted", "statusImageButtonSoundOn",
                "statusImageButtonSoundMuted", "statusImageButtonShare"};
        for (String name : names) {
            if (isShown(activity, name)) {
                // The shared prefix is cut, so statusImageButtonMusicOn prints as MusicOn.
                shown.append(' ').append(name.substring("statusImageButton".length()));
            }
        }
        shown.append(" | dialog ").append(isShown(activity, "dialog_message_box") ? "shown" : "hidden");
        if (activity.isFinishing()) {
            shown.append(" | finished");
        }
        System.out.println(shown);
    }

    static boolean isShown(RespawnActivity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
