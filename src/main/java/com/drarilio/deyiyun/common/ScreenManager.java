/*
 * Process-wide holder, created on the first getInstance call, that starts OnLiveAppActivity from
 * the application context and finishes whichever activity was last passed to bindActivity. The
 * activity is held through a WeakReference, so finishActivity does nothing if none was bound or it
 * has been collected.
 */
package com.drarilio.deyiyun.common;

import android.app.Activity;
import android.content.Context;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.activity.OnLiveAppActivity;

import java.lang.ref.WeakReference;

/**
 * 打开 OnLiveAppActivity 并管理所绑定的 activity
 */
public class ScreenManager {
	private Context context;
	private WeakReference<Activity> activityRef;
	public static ScreenManager instance;
	public static ScreenManager getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenManager(context.getApplicationContext());
		}
		return instance;
	}
	
	private ScreenManager(Context context) {
		this.context = context;
	}
	
	public void bindActivity(Activity act) {
		// Each call replaces the previous binding.
		activityRef = new WeakReference<>(act);
	}
	
	/**
	 * 打开 OnLiveAppActivity
	 */
	public void openLiveApp() {
		try {
			OnLiveAppActivity.start(context);
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}
	
	public void finishActivity() {
		try {
			if (activityRef != null) {
				Activity act = activityRef.get();
				if (act != null) {
					act.finish();
				}
			}
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}
}
