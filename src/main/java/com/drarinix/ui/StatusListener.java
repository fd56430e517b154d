/*
 * Callbacks that StatusBar sends when music or sound is toggled or when share is tapped.
 */
package com.drarinix.ui;

public interface StatusListener {

    void onMusicChanged(boolean on);

    void onShare();

    void onSoundChanged(boolean on);

}
