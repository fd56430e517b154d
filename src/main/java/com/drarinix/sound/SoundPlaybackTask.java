package com.drarinix.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

class SoundPlaybackTask implements Runnable {

	final SoundManager owner;
	SoundPlaybackTask( SoundManager creator ) {
		owner = creator;

	}
	
	
	@Override
	public void run() {
		owner.audioManager = 
				(AudioManager)owner.activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		owner.audioManager.requestAudioFocus(owner, 
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN );
		
		owner.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		final Resources resources = owner.activity.getResources();
		

    	// At most one stream per sound slot can play at once.
    	final SoundPool sounds = new SoundPool( owner.soundIds.length, AudioManager.STREAM_MUSIC, 0);
    	sounds.setOnLoadCompleteListener(owner);

		//initialize all sounds
		try {
			SoundRequest req = owner.loadQueue.pollFirst();
			
			// Requests queued after this drain are never loaded.
			while(req != null) {
		        final AssetFileDescriptor descriptor = 
		        		resources.getAssets().openFd( req.fileName );
		        //store the loaded sound id to reuse later
		        owner.soundIds[req.soundIndex] = 
		        		sounds.load(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength(), 1);
		        // the pool keeps its own copy of the descriptor
		        descriptor.close();
		        req = owner.loadQueue.pollFirst();
			}
			
			// An IOException leaves ready false, so the main loop below does not run.
			owner.ready = true;
		} catch (IOException ioe) {
			//in case of exception, silently neglect sound 
		}
		
		//wait until at least two sounds have finished loading, or loading failed, or finish() came
		while( owner.ready && owner.loadedCount < 2 ) {
			// Loads finish asynchronously, so this polls every 10 ms.
			try {Thread.sleep(10L); } catch( Exception e ){}
		}		
		
		//main loop
		boolean isPaused = false;
		while( owner.ready ) {

			// stopRequest is a sound index into streamIds; -1 means nothing to stop.
			if( owner.stopRequest != -1 ) {
				sounds.stop( owner.streamIds[owner.stopRequest]);
				owner.stopRequest = -1;
			}
	
			// Pausing or resuming takes a whole pass, so queued sounds wait for the next
			// iteration.
			if( !isPaused && !owner.playbackEnabled ) {
				sounds.autoPause();
				isPaused = true;
			}
			else if( isPaused && owner.playbackEnabled ) {
				sounds.autoResume();
				isPaused = false;
			}
			else if(owner.playbackEnabled) {
				// Under playSound's lock, so no request lands between reading a slot and clearing it.
				synchronized( owner ) {
					for(int i = 0; i<owner.playQueue.length; ++i ) {
						final int which = owner.playQueue[i];
						if( which != -1 ) {
							// The stream id is stored so stopRequest can target it. SoundPool treats
							// loop -1 as forever and 0 as play once.
							owner.streamIds[which] = sounds.play( owner.soundIds[which], 1, 1, 0, owner.loopCount, 1f);
							owner.playQueue[i] = -1;
						}
					}
				}
			}
			
			else {
				// Only this disabled branch sleeps.
				try {Thread.sleep(10L); } catch( Exception e ){}
			}
		}//end while(ready)
		// Runs only after ready goes false.
		sounds.release();			
	}

}
