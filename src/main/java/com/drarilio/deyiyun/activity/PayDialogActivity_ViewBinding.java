/*
 * Wires the pay dialog activity's views to its fields and click handler with ButterKnife. The
 * constructor looks up each view by id in the given root, stores it on the target, and routes
 * clicks on close_view and reword_btn to target.onClick(v). unbind() reverses this and may run
 * only once per binding.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.utils.KeyboardView;

public class PayDialogActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second unbind() call is detected.
     */
    private PayDialogActivity target;

    /**
     * These views are kept only so unbind() can detach their click listeners. close_view is also
     * stored on the target as mCloseView, but reword_btn has no field on the target.
     */
    private View viewCloseView;
    private View viewRewordBtn;

    @UiThread
    public PayDialogActivity_ViewBinding(PayDialogActivity target) {
        // With only the activity given, the window's decor view is the lookup root, so every id
        // below must exist somewhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayDialogActivity_ViewBinding(final PayDialogActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception that quotes this description if the id is not
        // present, rather than leaving the field null.
        view = Utils.findRequiredView(source, R.id.close_view, "field 'mCloseView' and method 'onClick'");
        target.mCloseView = Utils.castView(view, R.id.close_view, "field 'mCloseView'", TextView.class);
        viewCloseView = view;
        // Both clickable views forward to the same target.onClick, so that method has to tell them
        // apart by view id. The debouncing listener drops rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The six digit TextViews, the title, the edit field and the keyboard are each looked up
        // and cast to their declared type in one step. A view of a different class makes the cast
        // fail.
        target.mDigit1 = Utils.findRequiredViewAsType(source, R.id.number1, "field 'mDigit1'", TextView.class);
        target.mDigit2 = Utils.findRequiredViewAsType(source, R.id.number2, "field 'mDigit2'", TextView.class);
        target.mDigit3 = Utils.findRequiredViewAsType(source, R.id.number3, "field 'mDigit3'", TextView.class);
        target.mDigit4 = Utils.findRequiredViewAsType(source, R.id.number4, "field 'mDigit4'", TextView.class);
        target.mDigit5 = Utils.findRequiredViewAsType(source, R.id.number5, "field 'mDigit5'", TextView.class);
        target.mDigit6 = Utils.findRequiredViewAsType(source, R.id.number6, "field 'mDigit6'", TextView.class);
        target.setTitle_tv = Utils.findRequiredViewAsType(source, R.id.setTitle_tv, "field 'setTitle_tv'", TextView.class);
        target.mEditEt = Utils.findRequiredViewAsType(source, R.id.edit_et, "field 'mEditEt'", EditText.class);
        target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
        view = Utils.findRequiredView(source, R.id.reword_btn, "method 'onClick'");
        viewRewordBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayDialogActivity target = this.target;
        // A second unbind() finds target already null and throws here rather than touching the
        // views twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCloseView = null;
        target.mDigit1 = null;
        target.mDigit2 = null;
        target.mDigit3 = null;
        target.mDigit4 = null;
        target.mDigit5 = null;
        target.mDigit6 = null;
        target.setTitle_tv = null;
        target.mEditEt = null;
        target.keyboardView = null;

        // Detaching the listeners keeps the views from holding the anonymous listeners, which
        // reference the activity, after the binding is released.
        viewCloseView.setOnClickListener(null);
        viewCloseView = null;
        viewRewordBtn.setOnClickListener(null);
        viewRewordBtn = null;
    }
}
