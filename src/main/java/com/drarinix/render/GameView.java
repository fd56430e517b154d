/*
 * A GL surface view that draws continuously through an ES 2 SceneRenderer and measures itself as a
 * square.
 */
package com.drarinix.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GameView extends GLSurfaceView {
	
	public final SceneRenderer renderer;
	
	public GameView(Context context, ShaderManager manager ) {
		super(context);		
		//set context to OpenGL ES 2
		setEGLContextClientVersion(2);
		
		renderer = new SceneRenderer( manager );		
		setRenderer(renderer);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = widthMeasureSpec;
	    // Measuring the height with the width's spec makes both sides come out equal.
	    super.onMeasure(size, size);	     
	}
}
