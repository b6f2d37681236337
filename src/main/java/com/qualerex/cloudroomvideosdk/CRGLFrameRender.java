/*
 * Draws raw YUV420P or ARGB32 frames with OpenGL ES 2.0 onto the given SurfaceTexture, using a
 * context it builds itself through EGL10. All hooks run on the base class's render thread:
 * onRenderCreate makes the EGL context current there. The first frame then creates the shader
 * program for the format passed at construction, and each redraw clears, draws and swaps buffers.
 * mBEGLInit records whether context setup finished, and redraws skip the swap when it did not.
 * Teardown releases the program before the context it was created in.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

@SuppressLint("DefaultLocale")
class CRGLFrameRender extends CRGLBaseRender{
	private static final String TAG = "CRGLFrameRender";
	private CRGLProgram mGLProgram = null;
	
	private EGL10 mEgl = null;
    private EGLDisplay mEglDisplay = EGL10.EGL_NO_DISPLAY;
    private EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;
    private EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;
    private boolean mBEGLInit = false;
    
    /**
     * EGL values not declared in EGL10, used to request an OpenGL ES 2.0 config and context.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    
    public CRGLFrameRender(VIDEO_FORMAT fmt, SurfaceTexture surfaceTexture) {
		super(fmt, surfaceTexture);
	}
    
    /**
     * Every step throws on failure, so mBEGLInit becomes true only once the context is current on
     * the calling thread; onRenderCreate catches the exception and leaves it false.
     */
    private void initGLESContext() {
    	mEgl = (EGL10) EGLContext.getEGL();
		mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
			throw new RuntimeException("eglGetdisplay failed : " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
		}

		int versions[] = new int[2];
		if (!mEgl.eglInitialize(mEglDisplay, versions)) {
			throw new RuntimeException("eglInitialize failed : " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
		}

		int configsCount[] = new int[1];
		EGLConfig configs[] = new EGLConfig[1];
		// Requests a 32-bit RGBA window config with 8 bits per channel that can render OpenGL ES
		// 2. At most one match is asked for, and configs[0] is used.
		int configSpec[] = new int[] { EGL10.EGL_BUFFER_SIZE, 32, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT, EGL10.EGL_NONE };
		if (!mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, 1, configsCount)) {
			throw new RuntimeException("eglChooseConfig failed : " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
		}

		int contextSpec[] = new int[] { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
		mEglContext = mEgl.eglCreateContext(mEglDisplay, configs[0], EGL10.EGL_NO_CONTEXT, contextSpec);

		// The SurfaceTexture serves as the native window, so swapped buffers appear on it.
		mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, configs[0], mSurfaceTexture, null);
		if (mEglSurface == EGL10.EGL_NO_SURFACE || mEglContext == EGL10.EGL_NO_CONTEXT) {
			int error = mEgl.eglGetError();
			// EGL_BAD_NATIVE_WINDOW gets its own message, which separates an unusable
			// SurfaceTexture from other creation failures.
			if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
				throw new RuntimeException("eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");
			}
			throw new RuntimeException("eglCreateWindowSurface failed : " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
		}

		if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
			throw new RuntimeException("eglMakeCurrent failed : " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
		}
		mBEGLInit = true;
	}
    
    /**
     * Unbinds before destroying the context and surface and ignores EGL exceptions. The fields are
     * reset regardless, so a second call finds no display and does nothing.
     */
    private void destoryGLESContext() {
    	try {
    		if (mEglDisplay != EGL10.EGL_NO_DISPLAY) {
				mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				if (mEglContext != EGL10.EGL_NO_CONTEXT) {
					mEgl.eglDestroyContext(mEglDisplay, mEglContext);
				}
				if (mEglSurface != EGL10.EGL_NO_SURFACE) {
					mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
				}
				mEgl.eglTerminate(mEglDisplay);
			}
		} catch (Exception e) {
		}
		
    	mEglDisplay = EGL10.EGL_NO_DISPLAY;
    	mEglContext = EGL10.EGL_NO_CONTEXT;
    	mEglSurface = EGL10.EGL_NO_SURFACE;
    	mBEGLInit = false;
    }
    
    @Override
    protected void onRenderCreate() {
    	try {
			initGLESContext();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    @Override
    protected void onUpdateRenderFrame(final byte[]dataBytes, final int width, final int height) {
    	// The program is built on the first frame, not in onRenderCreate, and only for YUV420P or
    	// ARGB32; for any other format it stays null and frames are dropped.
    	if (mGLProgram == null) {
    		createProgram(mFormat);
    	}
    	
    	if (mGLProgram != null) {
    		mGLProgram.updateFrame(dataBytes, width, height);
    	}
    }
    
    @Override
    protected void onClearRender() {
    	// Before the first frame there is no program, so clearing does nothing.
    	if (mGLProgram == null) {
    		return ;
    	}
    	
    	mGLProgram.clearBuffer();
    }

	@Override
	protected void onRenderDestroy() {
		// The program is released while its context is still current, and only then is the context
		// torn down.
		destroyProgram();
    	destoryGLESContext();
	}
	
	private void createProgram(VIDEO_FORMAT fmt) {
		switch (fmt) {
		case VFMT_YUV420P:
			mGLProgram = new CRGLYUVProgram();
			break;

		case VFMT_ARGB32:
			mGLProgram = new CRGLRGBProgram();
			break;

		default:
			break;
		}
		
		if (mGLProgram == null) {
			Log.w(TAG, "createProgram fail");
			return ;
		}
		
		// A failed initProgram is logged at warning level, but mGLProgram stays set, so it is not
		// built again on later frames.
		try {
			mGLProgram.initProgram();
		} catch (Exception e) {
			QualerexVideoSDK.getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_WARN, "initProgram fail:" + e.toString());
		}
	}
	
	private void destroyProgram() {
		if (mGLProgram != null) {
			mGLProgram.uninitProgram();
		}
		
		mGLProgram = null;
	}

	@Override
	protected final void onRendererSurface() {
		// Clears to opaque black first, so the screen is black after a clear or when there is no
		// program. The swap is skipped when EGL setup failed. GL or EGL exceptions are swallowed
		// so one bad redraw does not stop the render thread.
		try {
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			if (mGLProgram != null) {
				mGLProgram.drawFrame();
			}
			GLES20.glFlush();
			
			if (!mBEGLInit)	{
				return ;
			}
			mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
		} catch (Exception e) {
		}
	}
}
