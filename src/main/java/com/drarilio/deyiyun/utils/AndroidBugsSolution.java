/*
 * Keeps an activity's content view sized to the visible part of the window, and reports
 * soft-keyboard changes. assistActivity builds an instance whose global-layout listener calls
 * updateContentHeight on every layout pass, and that listener keeps the instance reachable. The
 * visible frame read once at construction is the baseline for detecting the keyboard, and
 * previousHeight skips work while the height is unchanged.
 */
package com.drarilio.deyiyun.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBugsSolution {

    public interface OnKeyboardListener {
        int KEYBOARD_SHOWN = 1;
        int KEYBOARD_HIDDEN = 0;
        void onKeyboardStateChanged(int state);
    }

    public static void assistActivity(Activity activity, OnKeyboardListener listener) {
        // Below API 18 the content height is the visible frame's bottom minus its top; from 18 on
        // it is the frame's bottom alone.
        boolean subtractTop = android.os.Build.VERSION.SDK_INT < 18;
        new AndroidBugsSolution(activity, subtractTop, listener);
    }

    private View contentView;
    private int previousHeight;
    private FrameLayout.LayoutParams contentParams;
    private boolean subtractTop;
    private Rect visibleFrame;
    private OnKeyboardListener keyboardListener;

    private AndroidBugsSolution(Activity activity, boolean subtractTop, OnKeyboardListener listener) {
        this.subtractTop = subtractTop;
        this.keyboardListener = listener;
        // The content FrameLayout must already hold a child with FrameLayout.LayoutParams, so
        // setContentView has to run before this.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        ViewTreeObserver vto = contentView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateContentHeight();
            }
        });

        View rootView = activity.getWindow().getDecorView().getRootView();
        visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
    }

    private void updateContentHeight() {
        Rect currentFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(currentFrame);
        int height = currentFrame.height();
        if(height != previousHeight) {
            // For a frame from top 72 to bottom 1920, this gives 1848 when subtracting the top and
            // 1920 otherwise.
            int usableHeightNow = subtractTop ? currentFrame.bottom - currentFrame.top : currentFrame.bottom;
            contentParams.height = usableHeightNow;
            if(keyboardListener != null) {
                // A visible frame bottom above the initial one means the soft keyboard is showing
                if(visibleFrame.bottom != currentFrame.bottom) {
                    keyboardListener.onKeyboardStateChanged(OnKeyboardListener.KEYBOARD_SHOWN);
                } else {
                    keyboardListener.onKeyboardStateChanged(OnKeyboardListener.KEYBOARD_HIDDEN);
                }
            }
            contentView.requestLayout();
            // previousHeight starts at 0, so the first layout pass always applies a height; it
            // tracks the frame height, not usableHeightNow.
            previousHeight = height;
        }
    }

}
