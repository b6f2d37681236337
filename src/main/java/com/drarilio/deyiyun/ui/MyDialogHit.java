/*
 * Builds a white, rounded dialog entirely in code: a centred title preset to R.string.hint, a
 * message, a thin divider and a row of two equal buttons. The constructor creates and wires every
 * view, so the setters and getters work right after construction. Cancel only dismisses. Confirm
 * has no click listener until a caller fetches it with getConfirmButton and adds one. Subclasses
 * may reach the protected views directly.
 */
package com.drarilio.deyiyun.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilio.deyiyun.R;

/**
 * The app's question dialog: a title, a message and cancel and confirm buttons. Cancel closes it;
 * the caller gives the confirm button its action.
 */
public class MyDialogHit extends Dialog {

    /**
     * Created once in the constructor. setTitle and setMessage write into these views, and
     * subclasses may restyle or hide them.
     */
    protected final TextView titleView;
    protected final TextView messageView;
    protected final TextView cancelButton;
    protected final TextView confirmButton;

    public MyDialogHit(Context context, int themeResId) {
        super(context, themeResId);
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);
        // The card keeps this minimum width even when the title and message are short.
        root.setMinimumWidth(dp(280));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setText(R.string.hint);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(pad, pad, pad, pad);
        root.addView(messageView);

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        // The divider is 1 raw pixel high, not 1dp, and spans the full width.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = button(context, context.getString(android.R.string.cancel), Color.DKGRAY);
        confirmButton = button(context, context.getString(android.R.string.ok), Color.rgb(0x33, 0x99, 0xff));
        // A width of 0 with weight 1 on both buttons splits the row into two equal halves, each
        // 48dp high.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons);
        setContentView(root);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Overridden so the text goes into the dialog's own title view rather than a window title. The
     * preset text from the constructor stays until this is called.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    private TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setText(text);
        return button;
    }

    /**
     * Converts dp to whole pixels by truncation: at density 2.0, dp(16) gives 32 and dp(0.7f)
     * gives 1. It uses getContext(), so it already works inside the constructor once super has
     * run.
     */
    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
