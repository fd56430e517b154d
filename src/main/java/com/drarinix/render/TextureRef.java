/*
 * Pairs a raw resource id with its GL texture id, -1 until uploaded.
 */
package com.drarinix.render;

public class TextureRef {
	public int[] textureIds = { -1 };
	public int resourceId;
	
	public TextureRef() {}
	
	public TextureRef(int id) {
		resourceId = id;
	}
	   
}
