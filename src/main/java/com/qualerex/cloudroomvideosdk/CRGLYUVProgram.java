/*
 * Splits a planar frame into a full-size Y plane followed by quarter-size U and V planes, checks
 * that the data is long enough, and loads each plane into its own texture.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

/**
 * Draws VFMT_YUV420P frames: the Y, U and V planes go into three luminance textures and the
 * fragment shader turns them into RGB (BT.601, video range).
 */
class CRGLYUVProgram extends CRGLProgram {
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"varying vec2 vTexCoord;\n" +
			"uniform sampler2D texY;\n" +
			"uniform sampler2D texU;\n" +
			"uniform sampler2D texV;\n" +
			"void main() {\n" +
			"    float y = 1.164 * (texture2D(texY, vTexCoord).r - 0.0625);\n" +
			"    float u = texture2D(texU, vTexCoord).r - 0.5;\n" +
			"    float v = texture2D(texV, vTexCoord).r - 0.5;\n" +
			"    gl_FragColor = vec4(y + 1.596 * v, y - 0.392 * u - 0.813 * v, y + 2.017 * u, 1.0);\n" +
			"}\n";

	CRGLYUVProgram() {
		super(FRAGMENT_SHADER, "texY", "texU", "texV");
	}

	@Override
	protected boolean uploadFrame(byte[] dataBytes, int width, int height) {
		int ySize = width * height;
		// Chroma sides are halved with integer division. For 640 x 480, Y takes 307200 bytes and U
		// and V take 320 x 240 = 76800 each, so at least 460800 bytes are needed. A side of 1
		// halves to 0 and the frame is rejected.
		int cw = width / 2;
		int ch = height / 2;
		int cSize = cw * ch;
		if (cw <= 0 || ch <= 0 || dataBytes.length < ySize + 2 * cSize) {
			return false;
		}
		loadTexture(0, GLES20.GL_LUMINANCE, width, height, dataBytes, 0, ySize);
		loadTexture(1, GLES20.GL_LUMINANCE, cw, ch, dataBytes, ySize, cSize);
		loadTexture(2, GLES20.GL_LUMINANCE, cw, ch, dataBytes, ySize + cSize, cSize);
		return true;
	}
}
