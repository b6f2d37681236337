/*
 * Draws the 27 index letters in equal cells down the view's height and turns touches into letter
 * choices. onTouchEvent maps the finger's y to a cell. On each change of cell it reports the
 * letter to the listener, writes it into the overlay TextView and redraws, so onDraw highlights
 * it. Lifting or cancelling clears the choice and hides the overlay. Both the listener and the
 * TextView are optional.
 */
package com.drarilio.deyiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside the contact list: touching a letter reports it and shows it large in
 * the given TextView until the finger is lifted.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index into LETTERS of the letter under the finger, drawn in blue; -1 when no letter is
     * touched.
     */
    private int chosen = -1;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each letter gets height / 27 pixels, and the text is 80% of a cell but never larger than
        // 12sp: at 540 px tall a cell is 20 px and the text 16 px.
        float cell = height / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.rgb(0x33, 0x99, 0xff) : Color.DKGRAY);
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // Letters are centered across the width, with the baseline a fifth of a cell above the
            // cell's bottom edge.
            canvas.drawText(LETTERS[i], x, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Proportional position of the finger: with height 540, y = 300 gives 300 / 540 * 27 = 15,
        // the letter P. Touches below the view give 27 or more, which the range check below
        // ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (textView != null) {
                    // INVISIBLE rather than GONE keeps the overlay's space in its layout.
                    textView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Only a change of letter is reported, so dragging within one cell calls the
                // listener once. An index outside 0 to 26 leaves the last letter chosen.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Every event is consumed, ACTION_DOWN included, so the view keeps receiving the moves and
        // the final up of the gesture.
        return true;
    }
}
