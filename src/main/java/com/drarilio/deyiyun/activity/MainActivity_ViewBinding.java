/*
 * Looks up the main screen's radio buttons, their radio group, three plain views, a frame
 * container and one button under a root view, and stores them in a MainActivity. Only seek_btn
 * gets a click listener, which forwards to the activity's onClick; the radio group gets no
 * listener from this class. unbind nulls the nine fields, detaches that one listener and throws if
 * called a second time.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Nulled first in unbind; a null value here is how a repeated unbind is detected.
     */
    private MainActivity target;

    private View seekBtnView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Binds against the window's decor view, which needs the content view already set, or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the quoted field if the id is
        // missing or, for typed lookups, the view is another class.
        target.mMeetingRb = Utils.findRequiredViewAsType(source, R.id.meeting_rb, "field 'mMeetingRb'", RadioButton.class);
        target.mWorkRb = Utils.findRequiredViewAsType(source, R.id.work_rb, "field 'mWorkRb'", RadioButton.class);
        target.mMeRb = Utils.findRequiredViewAsType(source, R.id.me_rb, "field 'mMeRb'", RadioButton.class);
        target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
        target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
        target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
        target.replace_fl = Utils.findRequiredViewAsType(source, R.id.replace_fl, "field 'replace_fl'", FrameLayout.class);
        target.mSwitchRg = Utils.findRequiredViewAsType(source, R.id.switch_rg, "field 'mSwitchRg'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.seek_btn, "field 'seek_btn' and method 'onClick'");
        target.seek_btn = Utils.castView(view, R.id.seek_btn, "field 'seek_btn'", Button.class);
        seekBtnView = view;
        // The debouncing listener drops a click arriving before the previous click's re-enable has
        // run on the main thread.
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
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMeetingRb = null;
        target.mWorkRb = null;
        target.mMeRb = null;
        target.view2 = null;
        target.view3 = null;
        target.view4 = null;
        target.replace_fl = null;
        target.mSwitchRg = null;
        target.seek_btn = null;

        // The view is held separately because target.seek_btn was already nulled. Detaching the
        // listener removes the anonymous class that captures the activity.
        seekBtnView.setOnClickListener(null);
        seekBtnView = null;
    }
}
