package com.drarinix.games.respawn.api;

import android.content.Context;
import android.view.View;

/**
 * createMesh takes the same position, size, transform and frame arrays that a Sprite holds.
 */
public interface Renderer {
    Object createMesh(float[] position, float[] size, int[] resourceIds, float[] texMultiplier, float[] transform, int[] frameData);
    View createView(Context context);
}
