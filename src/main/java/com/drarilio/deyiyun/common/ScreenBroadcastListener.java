/*
 * Relays screen-on and screen-off system broadcasts to a single ScreenStateListener. The receiver
 * is created in the constructor against the application context, and only setScreenStateListener
 * registers or unregisters it. The registered flag makes a repeated register or unregister do
 * nothing. Errors anywhere are passed to MyApplication.reportError instead of being thrown.
 */
package com.drarilio.deyiyun.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drarilio.deyiyun.MyApplication;

/**
 * 广播监听屏幕点亮与关闭
 */
public class ScreenBroadcastListener {
	
	private Context context;
	private ScreenBroadcastReceiver receiver;
	private ScreenStateListener stateListener;
	private boolean registered;

	public ScreenBroadcastListener(Context context) {
		try {
			// Registering on the application context ties the receiver to the application rather
			// than to the caller.
			this.context = context.getApplicationContext();
			receiver = new ScreenBroadcastReceiver();
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}
	public void setScreenStateListener(ScreenStateListener listener) {
		try {
			stateListener = listener;
			// Registration happens only here, so no screen events arrive before a listener is set.
			// Setting a null listener unregisters the receiver.
			if (listener == null) {
				unregisterReceiver();
			} else {
				registerReceiver();
			}
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	private void unregisterReceiver() {
		try {
			if (registered) {
				// The flag is cleared before unregistering, so it stays false even if the
				// unregister call throws.
				registered = false;
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	private void registerReceiver() {
		try {
			if (registered) {
				return;
			}
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(receiver, filter);
			registered = true;
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}
	
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Any action other than these two is ignored; the filter only asks for these.
				action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					stateListener.onScreenOn();
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					stateListener.onScreenOff();
				}
			} catch (Exception e) {
				MyApplication.reportError(e);
			}
		}
	}
	
	public interface ScreenStateListener {
		void onScreenOn();
		void onScreenOff();
	}
	
}
