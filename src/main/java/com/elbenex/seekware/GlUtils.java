/*
 * Wraps the GL calls the thermal renderer repeats: binding and configuring textures, uploading
 * bitmaps, building shader programs from asset files, and making direct native-order buffers for
 * vertex and index data. Every method works on the GL context current on the calling thread, so
 * they must run on the renderer's GL thread. Errors never throw: they are logged through
 * SeekLogger, and createProgram reports a failed link by returning 0.
 */
package com.elbenex.seekware;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * OpenGL ES 2.0 helpers of the thermal renderer.
 */
class GlUtils {
    private static final String TAG = "GlUtils";

    /** Makes textureId the target texture of texture unit number unit */
    static void bindTexture(int unit, int textureId, int target) {
        // Unit 1 selects GL_TEXTURE1. The unit stays active after return, so later texture calls
        // affect it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(target, textureId);
        checkGlError("bindTexture");
    }

    /** Filtering of the bound 2D texture: linear or nearest; edges clamped */
    static void setTextureParameters(boolean linear) {
        // Acts on the texture bound to GL_TEXTURE_2D on the active unit, so call it after
        // bindTexture. The minifying filter must be set because its default uses mipmaps, and a
        // texture without them is incomplete. Clamping is what GL ES 2.0 requires of
        // non-power-of-two textures, and it also keeps edge texels from blending with the opposite
        // edge.
        int filter = linear ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("setTextureParameters");
    }

    /** Uploads the bitmap into the texture on the given unit */
    static void loadTexture(int unit, int textureId, Bitmap bitmap) {
        bindTexture(unit, textureId, GLES20.GL_TEXTURE_2D);
        // Uploads to level 0 with border 0, taking the format and type from the bitmap; the
        // texture stays bound on that unit.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        checkGlError("loadTexture");
    }

    /** Compiles and links the two shaders stored under the given asset names */
    static int createProgram(Context context, String vertexAsset, String fragmentAsset) {
        // A shader that fails to compile is only logged; the link below then fails and the method
        // returns 0.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, readAsset(context, vertexAsset));
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, readAsset(context, fragmentAsset));
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // 0 is never a valid program name, so callers can test the result against it.
        if (status[0] != GLES20.GL_TRUE) {
            SeekLogger.error(TAG, GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            SeekLogger.error(TAG, GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // Reads the asset in 1 KB chunks and decodes it once at the end, so a multi-byte UTF-8
            // character split across two chunks still decodes.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int count;
            while ((count = in.read(chunk)) != -1) {
                out.write(chunk, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            SeekLogger.error(TAG, name + ": " + e.getMessage());
            // An unreadable asset yields empty source, which then fails to compile and is logged
            // at that point.
            return "";
        }
    }

    static FloatBuffer createFloatBuffer(float[] values) {
        // The buffer is direct and in native byte order because GL reads the memory itself. Each
        // float takes 4 bytes, and the position goes back to 0 so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    static ShortBuffer createShortBuffer(short[] values) {
        // Same as createFloatBuffer, for 16-bit values of 2 bytes each.
        ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    static int getUniformLocation(int program, String name) {
        // An unknown or unused uniform gives -1, which glUniform calls accept and ignore; it is
        // not a GL error.
        int location = GLES20.glGetUniformLocation(program, name);
        checkGlError("glGetUniformLocation " + name);
        return location;
    }

    /** Logs the pending GL error, if any, with the operation that caused it */
    static void checkGlError(String operation) {
        // glGetError returns and clears one error flag per call, so only one of several pending
        // errors is logged here and the rest wait for the next check.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            SeekLogger.error(TAG, operation + ": glError " + error);
        }
    }
}
