package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the ImageWatcher library's helper (com.github.ielse.imagewatcher, not served by a
 * registry), written from the app's callers. It keeps the settings given to it and, on each
 * show(), puts a new ImageWatcher with them over the whole activity window (into the decor view);
 * the watcher removes itself again when it closes.
 */
public class ImageWatcherHelper {

    /** Implemented by an activity that lends its helper to its fragments. */
    public interface Provider {
        ImageWatcherHelper iwHelper();
    }

    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private Integer statusBarHeight;
    private Integer errorImageRes;
    private ImageWatcher.OnPictureLongPressListener longPressListener;
    private ImageWatcher.OnStateChangedListener stateListener;
    private ImageWatcher.LoadingUIProvider loadingUIProvider;
    private ImageWatcher watcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int resId) {
        this.errorImageRes = resId;
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        this.longPressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        this.stateListener = listener;
        return this;
    }

    public ImageWatcherHelper setLoadingUIProvider(ImageWatcher.LoadingUIProvider provider) {
        this.loadingUIProvider = provider;
        return this;
    }

    public void show(ImageView i, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (watcher != null && watcher.getParent() == decor) {
            decor.removeView(watcher);
        }
        watcher = new ImageWatcher(activity);
        watcher.setLoader(loader);
        watcher.setDetachAffirmative();
        if (statusBarHeight != null) watcher.setTranslucentStatus(statusBarHeight);
        if (errorImageRes != null) watcher.setErrorImageRes(errorImageRes);
        if (longPressListener != null) watcher.setOnPictureLongPressListener(longPressListener);
        if (stateListener != null) watcher.setOnStateChangedListener(stateListener);
        if (loadingUIProvider != null) watcher.setLoadingUIProvider(loadingUIProvider);
        decor.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        watcher.show(i, imageGroupList, urlList);
    }

    /** True when an open viewer took the back key (and closed). */
    public boolean handleBackPressed() {
        return watcher != null && watcher.handleBackPressed();
    }
}
