/*
 * Puts float arrays into direct, native-order buffers that OpenGL calls can read.
 */
package com.drarinix.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtils {
	
	public static FloatBuffer toFloatBuffer(float[] values) {
		final FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		// The put leaves the position at the end, so it is rewound for OpenGL to read from the
		// start.
		buffer.position(0);
		return buffer;
	}

}
