/*
 * Draws the latest thermal bitmap as a textured quad on a GLSurfaceView, sized to the camera's
 * aspect ratio and orientation. The GL thread first calls onSurfaceCreated, which builds the
 * shader program, textures and attribute handles. It then calls onSurfaceChanged, which records
 * the surface size, binds the texture, rebuilds the quad and sets an orthographic projection in
 * pixel units. configure supplies the bitmap, aspect mode and orientation, and onDrawFrame uploads
 * the bitmap through GlUtils.loadTexture and draws. Quad vertices are in screen pixels and depend
 * on surface size, orientation and aspect settings.
 */
package com.elbenex.seekware;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import androidx.annotation.NonNull;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Class responsible for rendering thermal OpenGL frames.
 */
class ThermalRenderer implements GLSurfaceView.Renderer{
    static final String RENDERER_TAG = "c";

    /**
     * Two triangles, 0-1-2 and 0-2-3, share the diagonal from vertex 0 to vertex 2 and cover the
     * four-corner quad built by updateVertices.
     */
    private static final short[] INDICES = {0, 1, 2, 0, 2, 3};

    /**
     * One (s, t) pair per vertex, in the same order as the x, y, z triples at vertices[0], [3],
     * [6] and [9].
     */
    private static final float[] TEXCOORDS = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
    };

    /**
     * These sizes are used until onSurfaceChanged reports the real surface, including by any
     * updateVertices call that configure makes earlier.
     */
    private int viewWidth = 1080;
    private int viewHeight = 1920;
    /**
     * Sensor width divided by height, set in configure; it stays 0 until then.
     */
    private float aspectRatio;
    private SeekCamera.AspectRatio aspectMode = SeekCamera.AspectRatio.AUTO;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;

    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int mvpMatrixHandle;
    private int textureHandle;
    private int rotationHandle;

    // Use to access and set the view transformation
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];

    private Bitmap bitmap;
    /**
     * setupGl generates all 16 names, but only textureIds[0] is bound and loaded in this class.
     */
    private int[] textureIds = new int[16];

    /**
     * Stays false until the first configure call, which forces the first vertex build.
     */
    private boolean initialized = false;
    private SeekCamera.Orientation orientation = SeekCamera.Orientation.ORIENTATION_0;
    private int orientationDegrees;
    private Context context;

    ThermalRenderer(Context context){
        this.context = context;
    }

    private boolean isLandscapeView() {
        return viewWidth > viewHeight;
    }

    /**
     * Needs setupGl for the program and handles, and updateVertices for vertexBuffer; positions (3
     * floats) and texture coordinates (2 floats) are read from client-side buffers on every draw.
     */
    private void drawFrame() {
        GLES20.glUseProgram(program);

        // clear screen
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Enable vertex attribute array
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(
                positionHandle,
                3,
                GLES20.GL_FLOAT,
                false,
                0,
                vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(
                texCoordHandle,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                texCoordBuffer
        );

        // Send matrix to program
        GLES20.glUniformMatrix4fv(mvpMatrixHandle,1, false, mvpMatrix,0);
        // Reduces the corrected orientation to two shader rotations: 180 or 270 degrees send 180,
        // while 0 or 90 send 0.
        float orientation = orientationDegrees >= 180 ? 180 : 0;
        GLES20.glUniform1f(rotationHandle, orientation);
        // The sampler reads unit 1, the same unit number passed to bindTexture and loadTexture.
        GLES20.glUniform1i(textureHandle, 1);
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES, INDICES.length,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer
        );

        // Disable vertex attribute array
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    /**
     * Binds textureIds[0] on unit 1 and applies its parameters; onSurfaceChanged calls this before
     * any draw.
     */
    private void uploadTexture() {
        // Bind the texture
        GlUtils.bindTexture(1, textureIds[0], GLES20.GL_TEXTURE_2D);

        /* ------ BEGIN SET PARAMETERS ------ */
        GlUtils.setTextureParameters(true);
        /* ------ END SET PARAMETERS ------ */
    }

    /**
     * Called for each new GL context; the attribute and uniform names looked up here must match
     * those declared in the image.vert and simple.frag shaders.
     */
    private void setupGl() {
        // set background clear color
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        // Load the shader program.
        program = GlUtils.createProgram(context, "image.vert", "simple.frag");

        // Create vertex buffer objects
        texCoordBuffer = GlUtils.createFloatBuffer(TEXCOORDS);

        // Get the handle to the managed texture
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
        GlUtils.checkGlError("Texture bind");

        // Create index buffer objects
        indexBuffer = GlUtils.createShortBuffer(INDICES);

        // Pull the rest of the handles from the loaded program.
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
        mvpMatrixHandle = GlUtils.getUniformLocation(program, "uMVPMatrix");
        textureHandle = GlUtils.getUniformLocation(program, "t_texture");
        rotationHandle = GlUtils.getUniformLocation(program, "thermalRotation");
    }

    private void updateVertices() {
        boolean isFlipped = false;
        // isFlipped is true for a landscape view with orientation 0 or 180, or a portrait view
        // with 90 or 270, and selects the vertex layout below.
        if (isLandscapeView()) {
            if (orientation == SeekCamera.Orientation.ORIENTATION_0 ||
                    orientation == SeekCamera.Orientation.ORIENTATION_180) {
                isFlipped = true;
            }
        }
        if (!isLandscapeView()) {
            if (orientation == SeekCamera.Orientation.ORIENTATION_90 ||
                    orientation == SeekCamera.Orientation.ORIENTATION_270) {
                isFlipped = true;
            }
        }

        // When not flipped the axes swap, so viewScaleWidth holds the view height and
        // viewScaleHeight the view width.
        float viewScaleWidth = isFlipped ? viewWidth : viewHeight;
        float viewScaleHeight = isFlipped ? viewHeight : viewWidth;

        // check which degree to scale to
        boolean isViewWidthScaled;
        switch (aspectMode) {
            case AUTO:
                // AUTO picks the axis along which the image is longer than the view, so the image
                // covers the view and the excess is cropped.
                isViewWidthScaled = viewScaleWidth / viewScaleHeight < aspectRatio;
                break;
            case MATCH_WIDTH:
                isViewWidthScaled = true;
                break;
            case MATCH_HEIGHT:
            default:
                isViewWidthScaled = false;
        }

        // get center of view and image size
        float center = isViewWidthScaled ? viewScaleWidth / 2 : viewScaleHeight / 2;
        float imageScale = isViewWidthScaled ? viewScaleHeight * aspectRatio : viewScaleWidth / aspectRatio;

        float imageHalfScale = imageScale / 2;
        float upperLimit = center + imageHalfScale;
        float lowerLimit = center - imageHalfScale;

        // The z components at indices 2, 5, 8 and 11 stay 0 from array initialization.
        float[] vertices = new float[12];
        if (isFlipped) {
            SeekLogger.debug(RENDERER_TAG, "Landscape screen");
            // Scaling in base orientation landscape
            // X
            vertices[0] = isViewWidthScaled ? lowerLimit : 0;
            vertices[3] = isViewWidthScaled ? lowerLimit : 0;
            vertices[6] = isViewWidthScaled ? upperLimit : viewWidth;
            vertices[9] = isViewWidthScaled ? upperLimit : viewWidth;

            // Y
            vertices[1] = isViewWidthScaled ? viewHeight : upperLimit;
            vertices[4] = isViewWidthScaled ? 0 : lowerLimit;
            vertices[7] = isViewWidthScaled ? 0 : lowerLimit;
            vertices[10] = isViewWidthScaled ? viewHeight : upperLimit;
        } else {
            SeekLogger.debug(RENDERER_TAG, "Portrait screen");
            // Scaling in base orientation portrait
            // X
            vertices[0] = isViewWidthScaled ? viewWidth : upperLimit;
            vertices[3] = isViewWidthScaled ? 0 : lowerLimit;
            vertices[6] = isViewWidthScaled ? 0 : lowerLimit;
            vertices[9] = isViewWidthScaled ? viewWidth : upperLimit;

            // Y
            vertices[1] = isViewWidthScaled ? upperLimit : viewHeight;
            vertices[4] = isViewWidthScaled ? upperLimit : viewHeight;
            vertices[7] = isViewWidthScaled ? lowerLimit : 0;
            vertices[10] = isViewWidthScaled ? lowerLimit : 0;
        }

        // Create vertex buffer objects
        vertexBuffer = GlUtils.createFloatBuffer(vertices);
    }

    /**
     * Configures the renderer with the frame to draw.
     *
     * @param bitmap Bitmap to render.
     * @param aspectMode Aspect Ratio Mode.
     * @param characteristics Camera characteristics information
     */
    void configure(Bitmap bitmap, SeekCamera.AspectRatio aspectMode, @NonNull SeekCamera.Characteristics characteristics) {
        this.aspectMode = aspectMode;
        // The cast makes the division floating-point, e.g. 320 by 240 gives 1.333 rather than 1.
        aspectRatio = (float) characteristics.width / characteristics.height;
        this.bitmap = bitmap;
        this.orientationDegrees = characteristics.getCorrectedOrientation();

        // Vertices are rebuilt only on the first call or on an orientation change; a new aspect
        // mode or ratio alone takes effect at the next onSurfaceChanged.
        if (!initialized || orientation != characteristics.orientation) {
            initialized = true;
            orientation = characteristics.orientation;
            updateVertices();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // load image into texture
        if (bitmap != null) {
            // With no bitmap configured, the draw uses whatever the texture already holds.
            GlUtils.loadTexture(1, textureIds[0], bitmap);
        }

        // Draw the frame
        drawFrame();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        viewWidth = w;
        viewHeight = h;

        // Vertex positions are in pixels, so every resize rebuilds them.
        uploadTexture();
        updateVertices();

        // Set the OpenGL viewport to the same size as the surface.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        // clear view transformation matrix
        for (int i = 0; i < 16; i++) {
            projectionMatrix[i] = 0;
            viewMatrix[i] = 0;
            mvpMatrix[i] = 0;
        }

        // Set orthogonal projection matrix
        Matrix.orthoM(projectionMatrix, 0, 0, viewWidth, 0, viewHeight, 0, viewWidth);

        // Set the view matrix.
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);

        // Calculate the projection and view transformation
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs once per GL context, so the program, textures and handles are rebuilt whenever the
        // context is recreated.
        setupGl();
    }
}
