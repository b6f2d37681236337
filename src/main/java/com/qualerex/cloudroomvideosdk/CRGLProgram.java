/*
 * The owner calls initProgram once, then updateFrame for each new frame and drawFrame on every
 * redraw, and uninitProgram to release the GL objects. mProgram stays 0 outside that span, and
 * mHasFrame stays false until a frame uploads whole. Because of this, the other calls do nothing
 * before setup, after teardown or before the first good frame. A subclass supplies only its
 * shader, its sampler names and uploadFrame, which fills mTextures through loadTexture.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * An OpenGL ES 2 program that draws one video frame over the whole surface. It is built from a
 * fixed vertex shader and the fragment shader its subclass hands in (CRGLYUVProgram,
 * CRGLRGBProgram), whose samplers are bound to texture units 0, 1, ... in the order given.
 * All methods run on CRGLFrameRender's render thread with its EGL context current.
 */
abstract class CRGLProgram {
	private static final String VERTEX_SHADER =
			"attribute vec4 aPosition;\n" +
			"attribute vec2 aTexCoord;\n" +
			"varying vec2 vTexCoord;\n" +
			"void main() {\n" +
			"    gl_Position = aPosition;\n" +
			"    vTexCoord = aTexCoord;\n" +
			"}\n";

	// A triangle strip over the surface; the frame's first row is at the top.
	private static final float[] VERTICES = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };
	/**
	 * Texture y runs against clip y, pairing t = 1 with the bottom corners, because uploaded rows
	 * start at t = 0.
	 */
	private static final float[] TEX_COORDS = { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f };

	private final String mFragmentShader;
	private final String[] mSamplerNames;
	private final FloatBuffer mVertexBuffer = floatBuffer(VERTICES);
	private final FloatBuffer mTexCoordBuffer = floatBuffer(TEX_COORDS);

	private int mProgram = 0;
	private int mPositionHandle = -1;
	private int mTexCoordHandle = -1;
	private int[] mSamplerHandles;
	protected int[] mTextures;
	/**
	 * Set only by a successful upload and cleared by clearBuffer and uninitProgram; drawFrame
	 * draws nothing while it is false.
	 */
	private boolean mHasFrame = false;

	protected CRGLProgram(String fragmentShader, String... samplerNames) {
		mFragmentShader = fragmentShader;
		mSamplerNames = samplerNames;
	}

	/** Compiles and links the program and creates one texture per sampler; throws on failure. */
	void initProgram() {
		int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
		int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, mFragmentShader);
		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, vertex);
		GLES20.glAttachShader(mProgram, fragment);
		GLES20.glLinkProgram(mProgram);
		// The linked program keeps the shaders alive.
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		int[] status = new int[1];
		GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, status, 0);
		// On a failed link the program is deleted and mProgram reset to 0 before throwing, so
		// later calls still return early.
		if (status[0] != GLES20.GL_TRUE) {
			String log = GLES20.glGetProgramInfoLog(mProgram);
			GLES20.glDeleteProgram(mProgram);
			mProgram = 0;
			throw new RuntimeException("link program failed: " + log);
		}

		mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
		// Sampler handles, textures and texture units share one index: sampler i reads texture i
		// on unit i.
		mSamplerHandles = new int[mSamplerNames.length];
		for (int i = 0; i < mSamplerNames.length; i++) {
			mSamplerHandles[i] = GLES20.glGetUniformLocation(mProgram, mSamplerNames[i]);
		}

		mTextures = new int[mSamplerNames.length];
		GLES20.glGenTextures(mTextures.length, mTextures, 0);
		// OpenGL ES 2 accepts textures whose sides are not powers of two, such as 640 x 480, only
		// with non-mipmap filtering and edge clamping. Without these settings sampling returns
		// black.
		for (int texture : mTextures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
	}

	/** Uploads a frame into the textures; a frame too short for its size is dropped. */
	void updateFrame(byte[] dataBytes, int width, int height) {
		if (mProgram == 0 || dataBytes == null || width <= 0 || height <= 0) {
			return;
		}
		// Rows are read with no padding. With the default alignment of 4, a row of odd length
		// would be read as 4 bytes and the image would shear. An example is the 3-byte chroma row
		// of a 6-pixel-wide YUV frame.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		// A rejected frame leaves mHasFrame and the textures as they were, so the previous frame
		// keeps showing.
		if (uploadFrame(dataBytes, width, height)) {
			mHasFrame = true;
		}
	}

	/** Forgets the frame, so the surface is drawn empty until the next one. */
	void clearBuffer() {
		mHasFrame = false;
	}

	void drawFrame() {
		if (mProgram == 0 || !mHasFrame) {
			return;
		}
		GLES20.glUseProgram(mProgram);
		// Stride 8 is two floats of 4 bytes each, one x, y pair per corner.
		GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mTexCoordBuffer);
		GLES20.glEnableVertexAttribArray(mTexCoordHandle);
		for (int i = 0; i < mTextures.length; i++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
			// Points sampler i at texture unit i, where texture i was just bound.
			GLES20.glUniform1i(mSamplerHandles[i], i);
		}
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		// Disabling the arrays keeps later draws on the same context from reading these client
		// buffers.
		GLES20.glDisableVertexAttribArray(mPositionHandle);
		GLES20.glDisableVertexAttribArray(mTexCoordHandle);
	}

	/**
	 * Can run more than once or after a failed init. Afterwards updateFrame and drawFrame return
	 * early until initProgram runs again.
	 */
	void uninitProgram() {
		if (mTextures != null) {
			GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
			mTextures = null;
		}
		if (mProgram != 0) {
			GLES20.glDeleteProgram(mProgram);
			mProgram = 0;
		}
		mHasFrame = false;
	}

	/** Loads the frame into mTextures; false when the data does not hold a whole frame. */
	protected abstract boolean uploadFrame(byte[] dataBytes, int width, int height);

	/** Fills texture index with width x height pixels of format from data at offset. */
	protected final void loadTexture(int index, int format, int width, int height, byte[] data, int offset, int length) {
		// glTexImage2D reallocates the texture on every call, so a change of frame size takes
		// effect at once; the wrapped buffer covers only length bytes from offset.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[index]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format,
				GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data, offset, length));
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] != GLES20.GL_TRUE) {
			String log = GLES20.glGetShaderInfoLog(shader);
			GLES20.glDeleteShader(shader);
			throw new RuntimeException("compile shader failed: " + log);
		}
		return shader;
	}

	private static FloatBuffer floatBuffer(float[] values) {
		// Direct and in native order because GL reads client vertex arrays from native memory;
		// position 0 makes reads start at the first value.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
