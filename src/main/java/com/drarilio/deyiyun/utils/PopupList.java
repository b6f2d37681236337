/*
 * Builds a new PopupWindow for each long press and places it centred above the touch point. The
 * listener first decides whether the menu opens at all, and later receives the chosen entry. The
 * optional hide listener runs on every dismissal, whether from a choice, an outside tap or the
 * back key. Entries sit side by side in one horizontal row.
 */
package com.drarilio.deyiyun.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The dark menu (copy, recall) that a long press opens at the touch point: one entry a column.
 * Choosing an entry tells the listener which one and closes the menu.
 */
public class PopupList {

    public interface PopupListListener {
        /** Whether the menu opens for this long press. */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    public interface onHideOprateListener {
        void onHide();
    }

    private final Context context;
    /**
     * Read when a menu closes, so it may be set or changed while one is open.
     */
    private onHideOprateListener onHideListener;

    public PopupList(Context context) {
        this.context = context;
    }

    public void setOnHideOprateListener(onHideOprateListener listener) {
        this.onHideListener = listener;
    }

    /**
     * Opens the menu above the raw touch point over anchorView.
     *
     * @param contextPosition handed back to the listener, e.g. the list row that was pressed
     */
    public void showPopupListWindow(final View anchorView, final int contextPosition, float rawX, float rawY,
                                    List<String> items, final PopupListListener listener) {
        // Both view arguments receive anchorView. If the listener returns false, nothing is shown.
        // With a null listener the menu always opens, but a choice then only closes it.
        if (listener != null && !listener.showPopupList(anchorView, anchorView, contextPosition)) {
            return;
        }
        int pad = dp(12);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(0xE6, 0x22, 0x22, 0x22));
        background.setCornerRadius(dp(6));
        menu.setBackground(background);
        // Focusable, so the window takes touches and the back key while it is open.
        final PopupWindow window = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPopupListClick(anchorView, contextPosition, position);
                    }
                    // The choice is reported before dismissal, so onHide runs after
                    // onPopupListClick.
                    window.dismiss();
                }
            });
            menu.addView(item);
        }
        // A background drawable together with outside-touchable lets a tap outside close the
        // window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onHideListener != null) {
                    onHideListener.onHide();
                }
            }
        });
        // Measured before showing so its size is known for placement; UNSPECIFIED lets it take its
        // natural width and height.
        menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (int) rawX - menu.getMeasuredWidth() / 2;
        int y = (int) rawY - menu.getMeasuredHeight() - dp(8);
        // Example at density 2: a touch at (500, 300) and a 200 x 80 menu give x = 400 and y = 300
        // - 80 - 16 = 204. Near the top or left edge the coordinates are clamped to 0.
        window.showAtLocation(anchorView, Gravity.TOP | Gravity.START, Math.max(0, x), Math.max(0, y));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
