package com.drarinix.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Sprite {
	
	public TextureRef[] frames;
	
	//index 0: current frame, index 1: sprite is skipped when zero
	public volatile int[] frameData;
	public volatile float[] position = new float[2];
	public volatile float[] size = new float[2];	
	
	public volatile FloatBuffer vertexBuffer;
	public volatile FloatBuffer texCoordBuffer;
	
	public volatile FloatBuffer colorBuffer;
	public ShortBuffer indexBuffer;
	
	/**
	 * Six vertices make two triangles forming one quad.
	 */
	public volatile int vertexCount = 6;
	public volatile int drawMode = GLES20.GL_TRIANGLES;
	public volatile float[] tint = null;
	public volatile float[] offset = null;
	
	//color can be used instead of texture
	public volatile float[] flatColor = null;		
	
	//0 - fade, 1 - angle, 2 - scale
	public volatile float[] effectParams = new float[3];
	
	public Sprite() {}
	
	/**
	 * frameData[0] indexes frames, so it must stay below frames.length.
	 */
	public TextureRef currentFrame() {
		return frames[frameData[0]];
	}
	

	/**
	 * These are the six indices drawColored uses, one per vertex of the two triangles.
	 */
	public final short[] indices = { 0,1,2, 3,4,5 };
	
}
