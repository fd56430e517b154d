package com.drarinix.games.respawn.api;

import android.content.Context;
import android.view.View;

/**
 * createMesh takes the same corner, frame and transform arrays that a Sprite holds.
 */
public interface Renderer {
    Object createMesh(float[] minCorner, float[] maxCorner, int[] frameData, float[] transform, float[] extraFloats, int[] extraInts);
    View createView(Context context);
}
