/*
 * Runs video rendering on its own HandlerThread: the constructor starts the thread, and every
 * message and posted task then runs there, calling the subclass hooks in order. Whichever message
 * or task runs first calls onRenderCreate once, so subclass setup such as binding a GL context
 * happens on the render thread. A frame update is posted as a task that hands the frame to the
 * subclass and then asks for a redraw. Redraw requests coalesce because any pending one is removed
 * before a new one is sent. destroyRender queues teardown behind the work already queued, then
 * quits the looper.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

@SuppressLint("DefaultLocale")
abstract class CRGLBaseRender implements Handler.Callback {
	private static final String TAG = "CRFrameRender";
	protected static final int NULL_VALUE = -1;
	
	private static final int MSG_RENDERER_SUFACE = 2;
	private static final int MSG_RENDERER_CLEAR = 3;
	
	protected VIDEO_FORMAT mFormat = VIDEO_FORMAT.VFMT_UNKNOW;
	private HandlerThread mRenderThread = null;
	protected Handler mRenderHandler = null;
	protected SurfaceTexture mSurfaceTexture = null;
	/**
	 * Read and written only on the render thread, so ensureCreated needs no locking.
	 */
	private boolean mCreated = false;
	
	 public CRGLBaseRender(VIDEO_FORMAT fmt, SurfaceTexture surfaceTexture) {
		mSurfaceTexture = surfaceTexture;
		mFormat = fmt;
		
		mRenderThread = new HandlerThread(TAG);
		mRenderThread.start();
		
		mRenderHandler = new Handler(mRenderThread.getLooper(), this);
		// Subclass setup runs on the render thread, before the first message or task handled
		// after construction (see ensureCreated).
	}
	
	private void ensureCreated() {
		if (!mCreated) {
			mCreated = true;
			onRenderCreate();
		}
	}
	
	/**
	 * YUV420P and ARGB32 get the GL frame renderer and H264 gets the decoding renderer; any other
	 * format returns null, so callers must check the result.
	 */
	final static CRGLBaseRender createRender(VIDEO_FORMAT fmt, SurfaceTexture surfaceTexture) {
		CRGLBaseRender render = null;
		
		switch (fmt) {
			case VFMT_YUV420P:
			case VFMT_ARGB32:
				render = new CRGLFrameRender(fmt, surfaceTexture);
				break;
			case VFMT_H264:
			    render = new CRGLH264Render(fmt, surfaceTexture);
				break;
			default:
				break;
		}
		
		Log.i(TAG, "createRender fmt:" + fmt + " render:" + render);
		return render;
	}

	public HandlerThread getRenderThread() {
		return mRenderThread;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		boolean rslt = false;
		// Every message first makes sure the subclass was created on this thread.
		ensureCreated();
		
		switch (msg.what) {
			case MSG_RENDERER_SUFACE: {
				onRendererSurface();
				rslt = true;
				break;
			}
			case MSG_RENDERER_CLEAR: {
				onClearRender();
				onRendererSurface();
				rslt = true;
				break;
			}
		}
		
		return rslt;
	}
	
	final void requestRender() {
		// Dropping a pending redraw first means several requests made before the thread gets to
		// them produce a single onRendererSurface call.
		mRenderHandler.removeMessages(MSG_RENDERER_SUFACE);
		mRenderHandler.sendEmptyMessage(MSG_RENDERER_SUFACE);
	}
	
	final void clearRender() {
		// A pending plain redraw is dropped because the clear message redraws as well.
		mRenderHandler.removeMessages(MSG_RENDERER_SUFACE);
		mRenderHandler.sendEmptyMessage(MSG_RENDERER_CLEAR);
	}
	
	void onSurfaceChanged(final int width, final int height) {
		mRenderHandler.post(new Runnable() {
			
			@Override
			public void run() {
				ensureCreated();
				GLES20.glViewport(0, 0, width, height);
			}
		});
	}
	
	protected final void destroyRender() {
		mRenderHandler.removeMessages(MSG_RENDERER_SUFACE);
		
		mRenderHandler.removeMessages(MSG_RENDERER_SUFACE);
		// Posted rather than run directly so it follows queued frames. ensureCreated means a
		// renderer that was never used still creates before it destroys. Quitting the looper after
		// this task means later messages are not handled.
		mRenderHandler.post(new Runnable() {
			
			@Override
			public void run() {
				ensureCreated();
				onRenderDestroy();
				mRenderThread.quit();
			}
		});
	}
	
	//frame operate
	protected final void updateFrame(final byte[]dataBytes, final int w, final int h, final VIDEO_FORMAT fmt) {
		mRenderHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// The frame is stored and the redraw requested in the same task, so the frame is
				// in place before the redraw message is queued.
				ensureCreated();
				onUpdateRenderFrame(dataBytes, w, h);
				requestRender();
			}
		});
	}
	
	protected abstract void onRenderCreate();
	
	protected abstract void onUpdateRenderFrame(byte[]dataBytes, int width, int height);
	
	protected abstract void onClearRender();
	
	protected abstract void onRendererSurface();
	
	protected abstract void onRenderDestroy();
}
