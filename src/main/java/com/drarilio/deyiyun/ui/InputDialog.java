/*
 * Builds a white card with rounded corners in code: a title, a single-line input, and a row of two
 * equal buttons. Only cancel has a handler. The caller gets confirm through getConfirmView, sets
 * its listener, reads getInputText there and dismisses the dialog itself. The caller sets the
 * title through getTitleView, and prepare or setInputText sets up the input before each show,
 * because a dialog shown again keeps its old text.
 */
package com.drarilio.deyiyun.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that asks for one line of text: a title, the input and cancel and confirm buttons.
 * Cancel closes it; the caller gives the confirm button its action and reads getInputText.
 */
public class InputDialog extends Dialog {

    private final TextView titleView;
    /**
     * Protected so subclasses such as InputTempDialog can change the input type.
     */
    protected final EditText editText;
    private final TextView confirmView;

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
        // All sizes go through dp so the card looks the same at any screen density. The root has
        // no bottom padding, so the button row reaches the bottom edge.
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, 0);
        root.setMinimumWidth(dp(280));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        root.addView(titleView);

        editText = new EditText(context);
        editText.setSingleLine(true);
        root.addView(editText);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancelView = button(context, context.getString(android.R.string.cancel), Color.DKGRAY);
        confirmView = button(context, context.getString(android.R.string.ok), Color.rgb(0x33, 0x99, 0xff));
        // Width 0 with weight 1 gives each button half of the row; each is 48dp high.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons);
        setContentView(root);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public void setInputText(String text) {
        editText.setText(text);
        // Puts the cursor after the last character, so typing appends. The new text's length is
        // always a valid position.
        editText.setSelection(editText.getText().length());
    }

    public String getInputText() {
        // Trimmed: "  36.5 " comes back as "36.5", and a blank entry comes back as the empty
        // string.
        return editText.getText().toString().trim();
    }

    /** Empties the input and puts the cursor in it, for a new entry. */
    public void prepare() {
        editText.setText("");
        editText.requestFocus();
    }

    private TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setText(text);
        return button;
    }

    private int dp(float value) {
        // applyDimension gives a float, and the cast drops the fraction: at density 1.5, 16dp is
        // 24px and 4.5dp becomes 6 rather than 6.75.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
