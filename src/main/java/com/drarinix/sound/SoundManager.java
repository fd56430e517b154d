/*
 * Game-facing sound control that hands requests to a playback thread started by start(). playSound
 * fills a small ring of slots that the thread drains, loadSound queues files the thread loads
 * first, and the thread polls the enable flags, ready and loadedCount.
 */
package com.drarinix.sound;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.drarinix.games.respawn.api.GameHost;

import java.util.LinkedList;

public class SoundManager 
		implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener, SoundPool.OnLoadCompleteListener, GameHost {

	volatile boolean ready;
	
	volatile Thread soundThread;
	AudioManager audioManager; 
	
	Activity activity;
	
	/**
	 * Four request slots, -1 meaning empty; the playback thread plays and clears each filled one.
	 */
	volatile int[] playQueue = {-1, -1, -1, -1};
	volatile int queueHead = 0;
	/**
	 * Shared by all slots: the latest playSound's loops apply to every sound started in that pass.
	 */
	volatile int loopCount = -1;
	volatile int stopRequest = -1;
	volatile int loadedCount = 0;
	volatile boolean musicEnabled = true;
	volatile boolean playbackEnabled = true;
	
	int[] soundIds = null;
	int[] streamIds = null;
	
	LinkedList<SoundRequest> loadQueue = new LinkedList<SoundRequest>();

	@Override
	public void onAudioFocusChange(int focusChange) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

	    return false;
	}	
	
	public SoundManager ( Activity act, int size ) {
		activity = act;
		soundIds = new int[size];
		streamIds = new int[size];
	}
	
	@Override
	public synchronized void start() {
		soundThread = new Thread( new SoundPlaybackTask(this), "sound" );
		soundThread.start();
	}	
	

	@Override
	public synchronized void playSound(final int which, final int loops) {
		playQueue[queueHead] = which;
		loopCount = loops;
		// Wraps after four slots, so a fifth request before draining overwrites slot 0.
		queueHead = (queueHead+1) % playQueue.length;
	}
	
	@Override
	public synchronized void loadSound( int index, String path ) {
		loadQueue.add(new SoundRequest( index, path ) );
	}

	@Override
	public synchronized void setMusicEnabled( boolean enable ) {
		musicEnabled = enable;
	}
	
	@Override
	public synchronized void finish() {
		activity.setVolumeControlStream(Integer.MIN_VALUE);
		// Clearing ready ends the playback loop, which then releases the pool.
		ready = false;
		audioManager.abandonAudioFocus(this);
	}
	
	
	@Override
	public synchronized void setSoundEnabled(boolean enable) {
		playbackEnabled = enable;
	}


	@Override
	public void onLoadComplete(SoundPool sp, int sampleId, int status) {
		// Counts each callback regardless of status; playback waits for two.
		loadedCount++;		
	}	
	
}
