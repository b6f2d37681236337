package q.rorbin.badgeview;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the BadgeView library's badge interface (q.rorbin:badgeview, not served by a
 * registry), with the members the app calls. QBadgeView implements it.
 */
public interface Badge {

    /** Shows the number; 0 hides the badge, a negative number shows a plain dot. */
    Badge setBadgeNumber(int number);

    /** Shows the text instead of a number; null or "" hides the badge. */
    Badge setBadgeText(String text);

    /** false shows numbers above 99 as "99+". */
    Badge setExactMode(boolean exact);

    Badge setBadgeBackground(Drawable drawable);

    Badge setBadgeTextColor(int color);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** An android.view.Gravity value placing the badge inside the target's bounds. */
    Badge setBadgeGravity(int gravity);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    interface OnDragStateChangedListener {
        int STATE_START = 1;
        int STATE_DRAGGING = 2;
        int STATE_DRAGGING_OUT_OF_RANGE = 3;
        int STATE_CANCELED = 4;
        /** The badge was dragged away and released far enough to be dismissed. */
        int STATE_SUCCEED = 5;

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
