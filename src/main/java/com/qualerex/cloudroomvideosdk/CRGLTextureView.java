/*
 * Shows decoded video frames in a TextureView centred inside a black RelativeLayout, and sizes
 * that TextureView to keep the frame's aspect ratio. The SurfaceTexture callbacks track the live
 * surface, and update() records each frame's size and time before it hands the pixels to a
 * renderer. That renderer is made on the first frame after a surface appears and is destroyed with
 * the surface. Snapshots build an ARGB bitmap from the subclass's getDrawingImg() data and
 * compress it to a file or a Base64 string.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

abstract class CRGLTextureView extends RelativeLayout implements
		TextureView.SurfaceTextureListener {

	private static final String TAG = "CRGLTextureView";

	/**
	 * Non-null only while a surface exists and at least one frame has arrived since it appeared.
	 */
	private CRGLBaseRender mGLFrameRender = null;
	private SurfaceTexture mSurfaceTexture = null;
	private boolean keepAspectRatio = true;
	private int mPicFrameWidth = 0;
	private int mPicFrameHeight = 0;
	private long mPicFrameTime = 0;
	private TextureView mTextureView = null;

	protected final static int MSG_REV_PIC_DATA = 20;
	/**
	 * Bound to the looper of the thread that builds the view.
	 */
	protected Handler mMainHandler = new Handler();

	public CRGLTextureView(Context context) {
		super(context);
		init();
	}

	public CRGLTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundResource(android.R.color.black);
		setGravity(Gravity.CENTER);
		mTextureView = new TextureView(getContext());
		addView(mTextureView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mTextureView.setSurfaceTextureListener(this);
	}

	public boolean isKeepAspectRatio() {
		return keepAspectRatio;
	}

	/**
	 * 设置是否保持宽高比例，默认为保持
	 * */
	public void setKeepAspectRatio(boolean keepAspectRatio) {
		if (this.keepAspectRatio == keepAspectRatio)
			return;
		this.keepAspectRatio = keepAspectRatio;
		updateTextureViewSize();
	}

	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		mSurfaceTexture = surface;
	}

	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		mSurfaceTexture = null;
		destoryFrameRender();
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		mSurfaceTexture = surface;
		if (mGLFrameRender != null) {
			mGLFrameRender.onSurfaceChanged(width, height);
		}
	}

	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		mSurfaceTexture = surface;
	}

	/**
	 * Size and time are stored even when no surface exists, so the layout and the getters always
	 * reflect the latest frame.
	 */
	protected void update(byte[] data, int width, int height,
			VIDEO_FORMAT format, long time) {
		int oldWidth = mPicFrameWidth;
		int oldHeight = mPicFrameHeight;
		mPicFrameWidth = width;
		mPicFrameHeight = height;
		mPicFrameTime = time;
		// The view is laid out again only when the frame size changes, not on every frame.
		if (oldWidth != mPicFrameWidth || oldHeight != mPicFrameHeight)
			updateTextureViewSize();
		if (mSurfaceTexture == null)
			return;
		if (mGLFrameRender == null) {
			createFrameRender(format);
		}
		if (mGLFrameRender == null)
			return;
		mGLFrameRender.updateFrame(data, width, height, format);
	}

	/**
	 * Releases the renderer if the view is collected without its surface being destroyed first.
	 */
	protected void finalize() throws Throwable {
		destoryFrameRender();
	}

	private void createFrameRender(VIDEO_FORMAT format) {
		if (mGLFrameRender == null && mSurfaceTexture != null) {
			mGLFrameRender = CRGLBaseRender
					.createRender(format, mSurfaceTexture);
			// The renderer gets the current view size at once, because the size-changed callback
			// only fires on later resizes.
			mGLFrameRender.onSurfaceChanged(
					mTextureView.getWidth(),
					mTextureView.getHeight());
		}
	}

	private void destoryFrameRender() {
		if (mGLFrameRender != null) {
			mGLFrameRender.destroyRender();
			mGLFrameRender = null;
		}
	}

	/**
	 * 清空
	 * */
	public void clear() {
		mPicFrameWidth = 0;
		mPicFrameHeight = 0;
		mPicFrameTime = 0;
		clearMessage();
		if (mGLFrameRender == null)
			return;
		mGLFrameRender.clearRender();
		// The content is cleared either way, but a redraw is only requested when the view is
		// visible.
		if (getVisibility() != View.VISIBLE)
			return;
		mGLFrameRender.requestRender();
	}

	/**
	 * Example: a 1000x600 parent and a 640x480 frame give h=1000/640*480=750, which is over 600,
	 * so h=600 and w=600/480*640=800. The gap of 0.2 is above 0.05, so left=100 and top=0. With no
	 * frame size, or when the ratio is off, the view fills the parent.
	 */
	private void updateTextureViewSize() {
		int parentw = getWidth();
		int parenth = getHeight();
		int w = parentw;
		int h = parenth;
		int left = 0;
		int top = 0;
		if (keepAspectRatio && mPicFrameWidth > 0 && mPicFrameHeight > 0) {
			h = (int) ((float) w / mPicFrameWidth * mPicFrameHeight);
			if (h > parenth) {
				h = parenth;
				w = (int) ((float) h / mPicFrameHeight * mPicFrameWidth);
			}
			// 与父控件尺寸相差不超过5%时直接铺满
			if (parentw > 0 && parenth > 0) {
				// Example: a 1280x720 frame in 1000x580 gives h=562, and 1-562/580≈0.031, so h
				// snaps to 580.
				float a = 1 - ((float) w / parentw);
				if (Math.abs(a) <= 0.05)
					w = parentw;
				a = 1 - ((float) h / parenth);
				if (Math.abs(a) <= 0.05)
					h = parenth;
			}
		}
		left = (parentw - w) / 2;
		top = (parenth - h) / 2;
		// Right and bottom mirror left and top, so an odd leftover can make the view one pixel
		// larger than w or h.
		mTextureView.layout(left, top, parentw - left, parenth - top);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateTextureViewSize();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateTextureViewSize();
	}

	/**
	 * Has no effect in this view.
	 */
	public void setZOrderMediaOverlay(boolean orderOnTop) {
	}

	protected abstract void clearMessage();

	/**
	 * 保存当前画面到文件
	 * */
	public int savePicToFile(String filePath, Bitmap.CompressFormat format) {
		// Returns 0 on success and -1 on any exception. When getDrawingImg() yields null, the null
		// bitmap throws at compress and also returns -1.
		Bitmap bmp = null;
		BufferedOutputStream fos = null;
		try {
			bmp = getDrawingBitmap();
			fos = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
			bmp.compress(format, 100, fos);
			fos.flush();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			// The bitmap is recycled and the stream closed whatever the outcome, and errors from
			// that cleanup are ignored.
			try {
				if (bmp != null)
					bmp.recycle();
				if (fos != null)
					fos.close();
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * 保存当前画面为Base64字符串
	 * 
	 * @return null：出现异常、非null：Base64的字符串
	 * **/
	public String savePicToBase64(Bitmap.CompressFormat format) {
		Bitmap bmp = null;
		ByteArrayOutputStream fos = null;
		try {
			bmp = getDrawingBitmap();
			fos = new ByteArrayOutputStream();
			bmp.compress(format, 100, fos);
			String base64 = Base64.encodeToString(fos.toByteArray(),
					Base64.DEFAULT);
			return base64;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (bmp != null)
					bmp.recycle();
				if (fos != null)
					fos.close();
			} catch (Exception e2) {
			}
		}
	}

	protected abstract ScreenShareImg getDrawingImg();

	private Bitmap getDrawingBitmap() {
		ScreenShareImg imgData = getDrawingImg();
		if (imgData != null) {
			// This overload reads rgbDat as int colours and needs at least rgbWidth*rgbHeight
			// entries.
			return Bitmap.createBitmap(imgData.rgbDat, imgData.rgbWidth,
					imgData.rgbHeight, Bitmap.Config.ARGB_8888);
		} else {
			return null;
		}
	}

	/**
	 * 获取图片的宽引用,用来计算宽高比
	 * **/
	public int getPicWidth() {
		return mPicFrameWidth;
	}

	/**
	 * 获取图片的高引用,用来计算宽高比
	 * */
	public int getPicHeight() {
		return mPicFrameHeight;
	}

	/**
	 * 获取图片的时间戳
	 * */
	public long getPicFrameTime() {
		return mPicFrameTime;
	}

	/**
	 * 图片宽或高不大于0时返回true
	 * **/
	public boolean isPicEmpty() {
		// True before the first frame and after clear().
		return mPicFrameWidth <= 0 || mPicFrameHeight <= 0;
	}

}
