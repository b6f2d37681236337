/*
 * Decodes H.264 frames with an Android MediaCodec that outputs straight to a Surface wrapping the
 * SurfaceTexture. onUpdateRenderFrame only queues frames in mFrames. Each redraw message then
 * takes one frame and reconfigures the decoder when that frame's size differs from the configured
 * one. It then submits the data and waits for a decoded buffer to render. A frame starting with an
 * SPS unit empties the queue first, so decoding resumes from that key frame. mVideoWidth and
 * mVideoHeight hold -1 while the codec is not configured.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

@SuppressLint({"DefaultLocale","NewApi"})
class CRGLH264Render extends CRGLBaseRender {

	private static final String TAG = "CRH264FrameRender";
	private static final String MINE = "video/avc";
	private int mVideoWidth = -1;
	private int mVideoHeight = -1;
	
	
	class Frame {
		byte []dataBytes = null;
		int width = -1;
		int height = -1;
		VIDEO_FORMAT fmt = VIDEO_FORMAT.VFMT_UNKNOW;
		boolean bIFrame = false;
	}
	
	private LinkedList<Frame> mFrames = new LinkedList<CRGLH264Render.Frame>();
	
	private Surface mSurface = null;
	private MediaCodec mMediaCodec = null;
	
	public CRGLH264Render(VIDEO_FORMAT fmt, SurfaceTexture surfaceTexture) {
		super(fmt, surfaceTexture);
	}
	
	@Override
	protected void onClearRender() {
		
	}

	@Override
	protected final void onRendererSurface() {
		// Takes one frame per redraw. Because redraw requests coalesce, frames can pile up until a
		// key frame clears the queue.
		final Frame frame = mFrames.pollFirst();
		
		if (frame == null) {
			return ;
		}
		
		if (frame.width <= 0 || frame.height <= 0 || frame.dataBytes == null || frame.dataBytes.length <= 0) {
			return ;
		}
		
		boolean bResConsisnt = (this.mVideoWidth == frame.width && this.mVideoHeight == frame.height);
		// Example: an unchanged 640x480 stream submits the frame once and waits up to 200000 us
		// for output. After a size change, the same frame may be submitted up to 8 times, and the
		// first output poll after each submission waits 33000 us.
		int queueInputCount = bResConsisnt?1:8;//一次解码可能会出现多帧解码
		int waitus = bResConsisnt?200000:33000;
		if (!bResConsisnt) {//分辨率不一致，重新设置
			// If configuring fails the frame is dropped, and with the dimensions back at -1 the
			// next frame tries again.
			if (configureMediaCodec(frame.width, frame.height)) {
				
			} else {
				return ;
			}
		}
        
        long begint = System.currentTimeMillis();
        boolean rslt = false;
        
        ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
        int i = 0;
    	// i counts only the input buffers actually obtained; when none is free within 10000 us,
    	// the loop asks again without counting.
    	for (; i < queueInputCount;) {
    		int inIndex = mMediaCodec.dequeueInputBuffer(10000);
            if (inIndex < 0) {
            	continue;
            } else {
				++i;
			}
            
    		ByteBuffer buffer = inputBuffers[inIndex];
    		buffer.put(frame.dataBytes);
    		mMediaCodec.queueInputBuffer(inIndex, 0, frame.dataBytes.length, 0, 0);
    		
    		//wait decode
    		int waittimes = waitus;
    		// Only the first poll waits; later polls use zero. INFO_TRY_AGAIN_LATER ends the wait,
    		// while an index of 0 or more is rendered to the surface and stops further
    		// submissions. Any other negative code, such as a format change, polls again.
    		while (true) {
    			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    			int decodeRslt = mMediaCodec.dequeueOutputBuffer(info, waittimes);
    			waittimes = 0;
				if (decodeRslt == MediaCodec.INFO_TRY_AGAIN_LATER) {
					break;
				} else if (decodeRslt >= MediaCodec.INFO_TRY_AGAIN_LATER) {
					mMediaCodec.releaseOutputBuffer(decodeRslt, true);
					rslt = true;
					break;
				} 
			}
    		
    		if (rslt) {
				break;
			}
		}
        
        long decodeTime = System.currentTimeMillis() - begint;
        // Logs only when nothing was output or the decode took 100 ms or more.
        if (!rslt || decodeTime >= 100) {
        	QualerexVideoSDK.getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO, TAG + ":updateFrame MediaCodec decode end, rslt:" + rslt + " queueInputCount:" + i + " time:" + (System.currentTimeMillis() - begint));
		}
	}

	@Override
	protected void onRenderCreate() {
		try {
			// If creating the decoder throws IOException, mMediaCodec stays null,
			// configureMediaCodec then fails for every frame, and nothing is decoded.
			mSurface = new Surface(mSurfaceTexture);
			mMediaCodec = MediaCodec.createDecoderByType(MINE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onUpdateRenderFrame(final byte[] dataBytes, final int width, final int height) {
		boolean bIFrame = isIFrame(dataBytes);
		
		// Frames still waiting ahead of a key frame are dropped, so decoding restarts from it.
		if (bIFrame) {
			mFrames.clear();
		}
		
		Frame frame = new Frame();
		frame.dataBytes = dataBytes;
		frame.width = width;
		frame.height = height;
		frame.bIFrame = bIFrame;
		
		mFrames.addLast(frame);
	}
	
	//是否为I帧
	private boolean isIFrame(byte []dataBytes) {
		boolean bRslt = false;
		
		// The checks below read up to five bytes, so shorter data counts as a non-key frame.
		if (dataBytes.length < 5) {
			return bRslt;
		}
		
		//以SPS(0x67)开头视为关键帧
		if ( (dataBytes[0] == 0x00 && dataBytes[1] == 0x00 && dataBytes[2]==0x00 && dataBytes[3] == 0x01 && dataBytes[4] == 103)
				|| (dataBytes[0] == 0x00 && dataBytes[1] == 0x00 && dataBytes[2]==0x01 && dataBytes[3] == 103)) {
			bRslt = true;
		}
		
		return bRslt;
	}


	@Override
	protected void onRenderDestroy() {
		mSurface = null;
		if (mMediaCodec != null) {
			mMediaCodec.release();
		}
		
        mMediaCodec = null;
        // With the dimensions back at -1, the object is in the unconfigured state.
        this.mVideoWidth = -1;
		this.mVideoHeight = -1;
	}
	
	private boolean configureMediaCodec(int width, int height) {
		try {
			// A codec that is already configured must be stopped before configure is called again.
			// The -1 values mark a codec that was never configured or whose last configuration
			// failed.
			if (this.mVideoWidth != -1 && this.mVideoHeight != -1) {
				mMediaCodec.stop();
			}
			MediaFormat mediaFormat = MediaFormat.createVideoFormat(MINE, width, height);
			mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, 17);
			// Passing mSurface sends decoded output to the SurfaceTexture, so releaseOutputBuffer
			// with render set to true displays it.
			mMediaCodec.configure(mediaFormat, mSurface, null, 0);
			mMediaCodec.start();
			
			this.mVideoWidth = width;
			this.mVideoHeight = height;
			Log.d(TAG, "configureMediaCodec width:" + width + " height:" + height);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.mVideoWidth = -1;
		this.mVideoHeight = -1;
		return false;
	}
}
