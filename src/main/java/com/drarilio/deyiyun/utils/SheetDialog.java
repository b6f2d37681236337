/*
 * The Builder records labels and listeners in two parallel lists. create turns them into a fresh
 * dialog with a 50dp row per entry, plus a cancel row that only dismisses. The dialog sits at the
 * bottom at full width and closes on an outside tap. Each row's click looks up its listener by
 * index.
 */
package com.drarilio.deyiyun.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An action sheet at the bottom of the screen: one row per action and a cancel row. A row hands
 * the dialog and its index to its listener.
 */
public class SheetDialog extends Dialog {

    /**
     * Private so that dialogs come only from Builder.create.
     */
    private SheetDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> texts = new ArrayList<>();
        private final List<DialogInterface.OnClickListener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The label and listener are added at the same index. A null listener makes that row
         * simply close the dialog.
         */
        public Builder addItem(String text, DialogInterface.OnClickListener listener) {
            texts.add(text);
            listeners.add(listener);
            return this;
        }

        /**
         * Each call builds a new dialog from the entries added so far.
         */
        public SheetDialog create() {
            final SheetDialog dialog = new SheetDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < texts.size(); i++) {
                final int index = i;
                TextView row = row(texts.get(i));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogInterface.OnClickListener listener = listeners.get(index);
                        if (listener != null) {
                            // With a listener, the dialog stays open. The listener gets the dialog
                            // and the row index (0 for the first entry added) and closes the
                            // dialog itself if needed.
                            listener.onClick(dialog, index);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                root.addView(row);
            }
            TextView cancel = row(context.getString(android.R.string.cancel));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(cancel);
            // Must come before setContentView, because Dialog rejects window features once content
            // is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // Bottom gravity with a match-parent width makes the window span the screen edge
                // to edge at the bottom; its height follows the rows.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private TextView row(String text) {
            TextView row = new TextView(context);
            row.setText(text);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(Color.DKGRAY);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    context.getResources().getDisplayMetrics());
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return row;
        }
    }
}
