/*
 * Holds the status bar's level label, the paired on and muted buttons for music and sound, and a
 * share button. bind must run before the other calls, since it looks up the views and attaches the
 * click listeners. The setters show exactly one button of each pair, and that visibility is the
 * state that isSoundOn and isMusicOn read back. Each setter updates its pair and then notifies the
 * StatusListener if one is set, so a click and a change made in code are reported the same way.
 */
package com.drarinix.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarinix.games.respawn.R;

public class StatusBar {

    /**
     * Static, so it is shared by all instances and rebuilt on every bind.
     */
    static String[] labels;

    TextView levelText = null;

    ImageButton musicOnButton = null;
    ImageButton musicMutedButton = null;

    ImageButton soundOnButton = null;
    ImageButton soundMutedButton = null;
    ImageButton shareButton = null;

    StatusListener listener = null;

    static void buildLabels(int count) {
        labels = new String[count];
        for (int i = 0; i < count; i++) {
            // Zero-padded to four digits, so index 7 becomes "0007".
            labels[i] = String.format("%04d", i);
        }
    }

    public void bind(Activity activity) {
        // Fifty labels cover levels 0 to 49, and setLevelText clamps anything outside that range.
        buildLabels(50);

        levelText = (TextView) activity.findViewById(R.id.statusTextViewInfo);

        musicOnButton = (ImageButton) activity
                .findViewById(R.id.statusImageButtonMusicOn);
        musicMutedButton = (ImageButton) activity
                .findViewById(R.id.statusImageButtonMusicMuted);
        soundOnButton = (ImageButton) activity
                .findViewById(R.id.statusImageButtonSoundOn);
        soundMutedButton = (ImageButton) activity
                .findViewById(R.id.statusImageButtonSoundMuted);
        shareButton = (ImageButton) activity
                .findViewById(R.id.statusImageButtonShare);

        // Each button sets the opposite state: tapping the visible on button mutes, and tapping
        // the muted one turns it back on.
        musicOnButton.setOnClickListener(new MusicOnClickListener(this));
        musicMutedButton.setOnClickListener(new MusicMutedClickListener(this));
        soundOnButton.setOnClickListener(new SoundOnClickListener(this));
        soundMutedButton.setOnClickListener(new SoundMutedClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    public final void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public void setSoundOn(boolean soundOn) {
        if (soundOn) {
            soundOnButton.setVisibility(View.VISIBLE);
            soundMutedButton.setVisibility(View.GONE);
        } else {
            soundOnButton.setVisibility(View.GONE);
            soundMutedButton.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            listener.onSoundChanged(soundOn);
        }
    }

    public boolean isSoundOn() {
        return soundOnButton.getVisibility() == View.VISIBLE;
    }

    public void setLevelText(int value) {
        // Clamps the value into the label table, so -3 shows "0000" and 75 shows "0049".
        int labelIndex = Math.min(Math.max(value, 0), labels.length - 1);
        levelText.setText(labels[labelIndex]);
    }

    public void setMusicOn(boolean musicOn) {
        if (musicOn) {
            musicOnButton.setVisibility(View.VISIBLE);
            musicMutedButton.setVisibility(View.GONE);
        } else {
            musicOnButton.setVisibility(View.GONE);
            musicMutedButton.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            listener.onMusicChanged(musicOn);
        }
    }

    public boolean isMusicOn() {
        return musicOnButton.getVisibility() == View.VISIBLE;
    }

}
