/*
 * Owns the shader programs and the drawn sprite list, and lets other threads add sprites and
 * textures by queueing them under this object's lock. applyPendingChanges, run on the GL thread at
 * the start of each frame, uploads queued textures and moves queued sprites into the drawn list.
 * loadShaders builds three programs from raw resources once per GL context.
 */
package com.drarinix.render;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.drarinix.games.respawn.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.LinkedList;

public class ShaderManager {

	
	TextureLoader textureLoader = new TextureLoader();
	final Resources resources;	
	
	//accessed by draw thread only
	final LinkedList<Sprite> sprites = new LinkedList<Sprite>(); 
	
	/**
	 * Filled by any thread under this object's lock, drained by applyPendingChanges.
	 */
	final LinkedList<Sprite> spritesToAdd = new LinkedList<Sprite>();
	final LinkedList<Sprite> spritesToRemove = new LinkedList<Sprite>();
	final LinkedList<TextureRef> texturesToLoad = new LinkedList<TextureRef>();
	
	//accessed by draw thread only
	int flatProgram = -1;
	int textureProgram = -1;
	int combinedProgram = -1;
	
	/**
	 * Raised only in applyPendingChanges, together with each sprite moved into sprites.
	 */
	public volatile int spriteCount = 0;
	volatile boolean shadersLoaded = false;	
	
	public ShaderManager(Resources resources) {
		this.resources = resources;
	}
	
	static int compileShader( final int type, final String shaderCode ) {
		final int shaderHandle = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shaderHandle, shaderCode);	
		GLES20.glCompileShader(shaderHandle);
		return shaderHandle;
	}
	
	/**
	 * Validates against current GL state; a nonzero GL_VALIDATE_STATUS counts as valid.
	 */
	static boolean isProgramValid( final int handle ) {
		GLES20.glValidateProgram(handle);
		final int[] valid = new int[1];
		GLES20.glGetProgramiv(handle, GLES20.GL_VALIDATE_STATUS, valid, 0);
		return ( valid[0] != 0 );		
	}
	
	/**
	 * Needs a current GL context: compiles both sources and links them into a new program whose
	 * handle is returned.
	 */
	int createProgram( final int vsRef, final int fsRef ) {
		final int vsHandle = compileShader( GLES20.GL_VERTEX_SHADER, readRawResource(vsRef) );
		final int fsHandle = compileShader( GLES20.GL_FRAGMENT_SHADER, readRawResource(fsRef) );
		final int gHandle = GLES20.glCreateProgram();
		GLES20.glAttachShader(gHandle, vsHandle);
		GLES20.glAttachShader(gHandle, fsHandle);
		GLES20.glLinkProgram(gHandle);
		isProgramValid(gHandle);
		return gHandle;		
	}
	
	/**
	 * The lock keeps addSprite and queueTextures from changing the queues mid-drain; two queued
	 * sprites take spriteCount from n to n + 2.
	 */
	public synchronized void applyPendingChanges() {

		//apply texture changes first
		final int texIndexMax = texturesToLoad.size();
		for( int i=0; i<texIndexMax; ++i ){
			final TextureRef ref = texturesToLoad.get(i);
			textureLoader.loadTexture( resources, ref );
		}
		
		//next add new sprites
		final int indexMax = spritesToAdd.size();
		for( int i=0; i<indexMax; ++i ){
			final Sprite spr = spritesToAdd.get(i);
			sprites.add(spr);
			spriteCount++;
		}				
		
		// Cleared only after both loops, so each item queued before the lock was taken is handled
		// once.
		texturesToLoad.clear();
		spritesToAdd.clear();
	}
	
	
	public synchronized void addSprite(final Sprite spr) {
		spritesToAdd.add(spr);
	}	
	
	public synchronized void queueTextures( final Collection<TextureRef> list ) {
		texturesToLoad.addAll(list);
	}
	
	
	/**
	 * Each line gets a '\n' back, keeping the line breaks GLSL line comments and directives need;
	 * failures become RuntimeExceptions naming the id.
	 */
	String readRawResource(final int resourceId) {
		final StringBuilder body = new StringBuilder();
		try {

			final InputStream inputStream = resources.openRawResource(resourceId);
			final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String nextLine;
			try {
				while ((nextLine = bufferedReader.readLine()) != null) {
					body.append(nextLine);
					body.append('\n');
				}
			} finally {
				// closes the stream beneath too, whether or not the read failed
				bufferedReader.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Could not open resource: " + resourceId, e);
		} catch (Resources.NotFoundException nfe) {
			throw new RuntimeException("Resource not found: " + resourceId, nfe);
		}
		return body.toString();
	}
	
	//to be called from draw thread
	public synchronized void loadShaders() {
		//only initialize once per GL context: SceneRenderer clears shadersLoaded for a new one
		if(!shadersLoaded) {
			//flat drawing program
			flatProgram = createProgram(R.raw.flat_vertex_shader, R.raw.flat_fragment_shader);
			textureProgram = createProgram(R.raw.texture_vertex_shader, R.raw.texture_fragment_shader);
			combinedProgram = createProgram(R.raw.combined_vertex_shader, R.raw.combined_fragment_shader);
			
			shadersLoaded = true;
		}		
	}
	
}
