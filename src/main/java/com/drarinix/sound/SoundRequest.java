/*
 * One queued sound load: the asset file name and the soundIds slot receiving its pool id.
 */
package com.drarinix.sound;

public class SoundRequest {
	
	public String fileName = null;
	public int soundIndex = 0;

	public SoundRequest( int soundIndex, String fileName ) {
		this.fileName = fileName;
		this.soundIndex = soundIndex;
	}
}
