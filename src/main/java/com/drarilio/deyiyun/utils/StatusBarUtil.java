/*
 * Switches an activity's window between status bar styles by setting window flags and the decor
 * view's system UI flags. Most methods replace all system UI flags at once, so the last call
 * decides the icon colour and whether content runs under the bar. setDarkStatusBar and
 * setLightStatusBar change only the icon bit and keep the rest.
 */
package com.drarilio.deyiyun.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of the screens: the normal white bar with dark icons, a transparent bar over a
 * header picture, and full screen while a picture viewer shows.
 */
public class StatusBarUtil {

    /** The normal bar: white, dark icons, content below it. */
    public static void setColorStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without this flag the window does not draw the bar background, and setStatusBarColor has
        // no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // Replacing the flags also clears any earlier layout-fullscreen flag, so content is laid
        // out below the bar again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** A transparent bar with light icons over content that reaches the top of the screen. */
    public static void setTransparentStatusBar(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT, null);
    }

    /**
     * The bar in the given colour, with the content drawn below it from the top of the screen;
     * a given view takes the bar's height, so the content below it starts under the bar.
     */
    public static void setStatusBarColor(Activity activity, int color, View statusBarView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Replacing the flags clears the light-status-bar bit, which is why the icons turn light.
        // LAYOUT_STABLE keeps the content insets steady when bars show or hide.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            // Nothing changes if the view has no layout params yet, for example before it is added
            // to a parent.
            if (params != null) {
                params.height = MyUtil.getStatusBarHeight(activity);
                statusBarView.setLayoutParams(params);
            }
        }
    }

    /** Hides the bar, e.g. while a picture viewer shows. */
    public static void applyFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window flag and the system UI flag both hide the bar, and the icon colour setting is
        // lost.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Shows the bar again after applyFullScreen. */
    public static void applyNormal(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // VISIBLE is 0, so this clears every system UI flag, including layout-fullscreen and dark
        // icons; a style method must run again to restore them.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Dark icons, for a light title bar behind the status bar. */
    public static void setDarkStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light icons, for a dark or see-through title bar. */
    public static void setLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
