/*
 * Checks that the frame holds width x height x 4 bytes and loads it as one RGBA texture, whose red
 * and blue the shader swaps.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

/**
 * Draws VFMT_ARGB32 frames: 0xAARRGGBB pixels stored little-endian (bytes B, G, R, A) are loaded
 * as one RGBA texture and swizzled back in the fragment shader.
 */
class CRGLRGBProgram extends CRGLProgram {
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"varying vec2 vTexCoord;\n" +
			"uniform sampler2D texRGB;\n" +
			"void main() {\n" +
			"    vec4 c = texture2D(texRGB, vTexCoord);\n" +
			"    gl_FragColor = vec4(c.b, c.g, c.r, 1.0);\n" +
			"}\n";

	CRGLRGBProgram() {
		super(FRAGMENT_SHADER, "texRGB");
	}

	@Override
	protected boolean uploadFrame(byte[] dataBytes, int width, int height) {
		// A 2 x 2 frame needs 16 bytes, and extra bytes at the end are ignored. The texture's r
		// channel holds the stored B byte, hence the shader's (c.b, c.g, c.r).
		int size = width * height * 4;
		if (dataBytes.length < size) {
			return false;
		}
		loadTexture(0, GLES20.GL_RGBA, width, height, dataBytes, 0, size);
		return true;
	}
}
