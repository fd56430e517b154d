package com.drarinix.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

public class TextureLoader {

	
	/**
	 * Keeps at most 128 generated names; textureCount indexes the next free slot.
	 */
	int[] textureIds = new int[128];
	int textureCount = 0;
	
	
	/**
	 * Must run on the GL thread. The new name is written into ref so all sprites holding it pick
	 * it up.
	 */
	public int loadTexture( final Resources resources, final TextureRef ref ){

		//load bitmap
		final InputStream is = resources.openRawResource( ref.resourceId );
		final Bitmap bitmap = BitmapFactory.decodeStream( is );
		try { is.close(); } catch( IOException e ) {}

		//upload
		ref.textureIds[0] = uploadBitmap(bitmap);
		
		//housekeeping
		bitmap.recycle();
		
		
		return ref.textureIds[0];
	}
	
	
	public int uploadBitmap(  final Bitmap bitmap ) {	
		//create a placeholder in OpenGL
		final int[] id = new int[1];		
		GLES20.glGenTextures( 1, id, 0 );
		textureIds[textureCount] = id[0];
		
		//now bind the texture so it's operable in coming steps
		GLES20.glActiveTexture( GLES20.GL_TEXTURE0 ); 
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, id[0] );

		//set filtering and load texture into GPU based on bound texture
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR); 
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLUtils.texImage2D( GLES20.GL_TEXTURE_2D, 0, bitmap, 0 );
		
		textureCount++;
		return id[0];
	}	
	
	
}
