/*
 * Draws the ShaderManager's sprites each frame on the GL thread, using a flat-colour program for
 * sprites with flatColor set and a textured program with fade, angle and scale uniforms for the
 * rest. onSurfaceCreated resets the manager's loaded state and requeues sprite textures.
 * onSurfaceChanged builds the programs and a fixed projection. onDrawFrame applies the manager's
 * queued work before drawing. Other threads only queue work into the shared manager, and this
 * renderer drains it.
 */
package com.drarinix.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.drarinix.util.FrameTimer;

import java.util.Arrays;
import java.util.LinkedHashSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer implements GLSurfaceView.Renderer {
	
	final ShaderManager manager;
	/**
	 * Projection times view; every sprite is drawn with this one matrix, so placement comes from
	 * each sprite's position uniform.
	 */
	final float[] mvpMatrix = new float[16];
	final float[] projectionMatrix = new float[16];
	final float[] viewMatrix = new float[16];
	final float[] tempMatrix = new float[16];
	
	/**
	 * Locations in textureProgram, looked up again after each surface change, since a new context
	 * brings a new program.
	 */
	int positionLocation;
	int texCoordLocation;
	int mvpLocation;
	int textureSampler;
	
	FrameTimer frameClock = new FrameTimer();
	boolean needsInit = true;
		
	
	public SceneRenderer( final ShaderManager manager ) {
		this.manager = manager;
	}
	
	/**
	 * Vertices are two floats each (stride 8 bytes) and colours four (stride 16); the six sprite
	 * indices are drawn as unsigned-short triangles.
	 */
	public void drawColored( final float[] mvp, final Sprite sprite ) {
		GLES20.glUseProgram(manager.flatProgram);
		
		//attrib
	    final int positionHandle = GLES20.glGetAttribLocation(manager.flatProgram, "vPosition");
	    final int colorHandle = GLES20.glGetAttribLocation(manager.flatProgram, "vColorIn");
	            
		//uniform
	    final int mvpHandle = GLES20.glGetUniformLocation(manager.flatProgram, "uMVPMatrix");
	    final int posHandle = GLES20.glGetUniformLocation(manager.flatProgram, "position");
	    
	    //attach vertex buffer
	    GLES20.glEnableVertexAttribArray(positionHandle);
	    GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, sprite.vertexBuffer);
	    
	            
	    GLES20.glEnableVertexAttribArray(colorHandle);
	    GLES20.glVertexAttribPointer(colorHandle, 4, GLES20.GL_FLOAT, false, 16, sprite.colorBuffer);
	            
	    GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvp, 0);
	    GLES20.glUniform2fv(posHandle, 1, sprite.position, 0);
	    GLES20.glDrawElements(GLES20.GL_TRIANGLES, sprite.indices.length, GLES20.GL_UNSIGNED_SHORT, sprite.indexBuffer);
		
	    //deactivate attribs
	    GLES20.glDisableVertexAttribArray(colorHandle);
	    GLES20.glDisableVertexAttribArray(positionHandle);
	}
	
	/**
	 * Index 0 of effectParams feeds fade, 1 angle and 2 scale; glDrawArrays uses the sprite's own
	 * drawMode and vertexCount, so indices play no part.
	 */
	public void drawTextured( final float[] mvp, final Sprite sprite ) {
		GLES20.glUseProgram(manager.combinedProgram);
		
		//attrib
	    final int positionHandle = GLES20.glGetAttribLocation(manager.combinedProgram, "vPosition");
	    final int texCoordHandle = GLES20.glGetAttribLocation(manager.combinedProgram, "a_texCoord");
	            
		//uniform
	    final int mvpHandle = GLES20.glGetUniformLocation(manager.combinedProgram, "uMVPMatrix");
	    final int samplerHandle = GLES20.glGetUniformLocation(manager.combinedProgram, "s_texture");
	    final int fadeHandle = GLES20.glGetUniformLocation(manager.combinedProgram, "fade");
	    final int angleHandle = GLES20.glGetUniformLocation(manager.combinedProgram, "angle");
	    final int scaleHandle = GLES20.glGetUniformLocation(manager.combinedProgram, "scale");
	    final int posHandle = GLES20.glGetUniformLocation(manager.combinedProgram, "position");
	    
		//attach vertex buffer
	    GLES20.glEnableVertexAttribArray(positionHandle);
	    GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, sprite.vertexBuffer);
		
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        // Stride 0 means the two floats per vertex are tightly packed.
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, sprite.texCoordBuffer);
        
	    GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvp, 0);
	    GLES20.glUniform1f( fadeHandle, sprite.effectParams[0]);
	    GLES20.glUniform1f( scaleHandle, sprite.effectParams[2]);
	    GLES20.glUniform2fv( posHandle, 1, sprite.position, 0 );
	    GLES20.glUniform1f( angleHandle, sprite.effectParams[1] );

		// TextureLoader leaves GL_TEXTURE0 active, matching the sampler value 0 set next.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sprite.currentFrame().textureIds[0]);

		GLES20.glUniform1i( samplerHandle, 0 );
		GLES20.glDrawArrays( sprite.drawMode, 0, sprite.vertexCount );
		
		//deactivate attribs
	    GLES20.glDisableVertexAttribArray(texCoordHandle);
	    GLES20.glDisableVertexAttribArray(positionHandle);
	}	
	 

	/**
	 * Queued textures and sprites are applied first, so a sprite added with its texture shows this
	 * frame already uploaded; spriteCount rises with each add, keeping the loop inside the list.
	 */
	@Override
	public void onDrawFrame(GL10 unused) {
		
		//apply all queued changes
		manager.applyPendingChanges();		
		
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
		for( int i=0; i<manager.spriteCount; ++i ) {
			final Sprite spr = manager.sprites.get(i);
			
			//skip sprites whose frameData[1] is zero
			if( spr.frameData[1] != 0 ) {
				if( spr.flatColor != null ) {
					drawColored( mvpMatrix, spr );
				}
				else {
					drawTextured( mvpMatrix, spr );
				}
			}
		}
	}

	/**
	 * loadShaders builds programs only while shadersLoaded is false, so a plain resize keeps the
	 * existing ones.
	 */
	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		
		//load shaders
		manager.loadShaders();
		
		
		//setup our screen
		GLES20.glViewport(0, 0, width, height);
	    
		//zero all matrices
	    for(int i=0; i<16; ++i){
	    	projectionMatrix[i]=0.0f;
	    	viewMatrix[i]=0;
	    	mvpMatrix[i]=0;
	    }
	    
	    
	    //orthographic projection
		final float left = 0f;
		// These bounds map a 1024-unit square onto the viewport with y downward: (0, 0) lands
		// top-left and (512, 512) at the centre.
		final float right = 1024f;
		final float bottom = 1024f;
		final float top = 0f;
		final float near = -1f;
		final float far = 1f;
		Matrix.orthoM(projectionMatrix,0, left, right, bottom, top, near, far );
		 

	    //view matrix
		final float eyeX = 0.0f;
	    final float eyeY = 0.0f;
	    // Eye at z = 1 looking at the origin with y up only shifts z by -1, so x and y reach the
	    // projection unchanged.
	    final float eyeZ = 1.0f;

	    // We are looking toward the distance
	    final float lookX = 0.0f;
	    final float lookY = 0.0f;
	    final float lookZ = 0.0f;

	    // Set our up vector. This is where our head would be pointing were we holding the camera.
	    final float upX = 0.0f;
	    final float upY = 1.0f;
	    final float upZ = 0.0f;

	    // Set the view matrix. This matrix can be said to represent the camera position.
	    Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);						
		
	    //calculate mvp matrix
	    Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
	    
	    //get references for new shader program
		positionLocation = GLES20.glGetAttribLocation(manager.textureProgram, "vPosition");
		texCoordLocation = GLES20.glGetAttribLocation(manager.textureProgram, "a_texCoord");
		mvpLocation = GLES20.glGetUniformLocation(manager.textureProgram, "uMVPMatrix");
		textureSampler = GLES20.glGetUniformLocation(manager.textureProgram, "s_texture");
		
		//enable blending
		GLES20.glEnable(GLES20.GL_BLEND);
		// Source colour is added unscaled and the destination weighted by one minus source alpha,
		// the blend for premultiplied-alpha colours.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		// A new GL context, the first or one made after the last was lost, holds none of the old
		// programs and textures: the programs are built again in onSurfaceChanged, and every
		// texture a published sprite shows is uploaded again before the next frame.
		manager.shadersLoaded = false;
		// Ids from the lost context are void, so the loader's id list refills from index 0.
		manager.textureLoader.textureCount = 0;
		// TextureRef compares by identity, so the set holds a frame shared by several sprites once
		// and keeps first-seen order.
		final LinkedHashSet<TextureRef> textures = new LinkedHashSet<TextureRef>();
		for( final Sprite spr : manager.sprites ) {
			textures.addAll( Arrays.asList(spr.frames) );
		}
		manager.queueTextures(textures);
		
		GLES20.glClearColor(0, 0, 0, 0);
	}

}
