/*
 * Reports soft-keyboard show and hide events by watching how tall the activity's visible window
 * frame is. observe must be called after the activity's content view is set, since the constructor
 * takes the first child of android.R.id.content and registers a global layout listener on it. Each
 * layout pass runs checkKeyboardState, which compares the visible height with the root view height
 * and notifies the listener only when the visible height has changed since the previous call.
 */
package com.drarilio.deyiyun.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardStateObserver {

    private static final String TAG = "KeyboardStateObserver";
    private View contentView;
    /**
     * Despite its name, this holds the last visible frame height. It starts at 0, so the first
     * layout pass always produces a shown or hidden callback.
     */
    private int lastKeyboardHeight;
    private OnKeyboardVisibilityListener listener;

    /**
     * 提供静态方法以创建并获取实例
     */
    public static KeyboardStateObserver observe(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    /**
     * Callbacks that happen while no listener is set are dropped, but the stored height is still
     * updated, so that state change is not reported later.
     */
    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private KeyboardStateObserver(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardState();
            }
        });
    }

    private void checkKeyboardState() {
        int visibleHeight = getVisibleFrameHeight();
        // 当前可见高度与上次可见高度不同，认为键盘状态发生了变化
        if (visibleHeight != lastKeyboardHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int heightDifference = screenHeight - visibleHeight;
            // 如果高度差超过屏幕高度的四分之一，认为键盘显示
            if (heightDifference > screenHeight / 4) {
                if (listener != null) {
                    listener.onKeyboardShown();
                }
            } else {
                if (listener != null) {
                    listener.onKeyboardHidden();
                }
            }
            lastKeyboardHeight = visibleHeight;
        }
    }

    /**
     * The window's visible display frame excludes areas covered by system windows such as the soft
     * keyboard, so its height shrinks while the keyboard is up.
     */
    private int getVisibleFrameHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    // 监听接口
    public interface OnKeyboardVisibilityListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
