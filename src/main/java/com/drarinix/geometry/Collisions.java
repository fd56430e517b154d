/*
 * Tests whether a touch point lies inside a rectangle.
 */
package com.drarinix.geometry;

public class Collisions {
	
	public static final boolean isWithinBounds( float[] touchCoord, float[] pos, float[] size ) {
		// Doubling avoids halving size: pos is the centre, so touch 110, pos 100, size 20 gives
		// 20, inside.
		return !( Math.abs( touchCoord[0] + touchCoord[0] - pos[0] - pos[0] ) > size[0] ||
				   Math.abs( touchCoord[1] + touchCoord[1] - pos[1] - pos[1] ) > size[1] );
	}

}
