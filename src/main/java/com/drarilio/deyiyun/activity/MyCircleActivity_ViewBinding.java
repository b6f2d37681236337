/*
 * Connects MyCircleActivity's @BindView fields and its back-arrow @OnClick handler to views in the
 * layout, and clears them again. The one-argument constructor searches the window's decor view.
 * The two-argument constructor looks up each id in source and throws, quoting the field name, if a
 * view is missing or has the wrong type. unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.R;

public class MyCircleActivity_ViewBinding implements Unbinder {
    private MyCircleActivity target;

    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View backImgView;

    @UiThread
    public MyCircleActivity_ViewBinding(MyCircleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCircleActivity_ViewBinding(final MyCircleActivity target, View source) {
        this.target = target;

        View view;
        // back_img is found once and then cast, because the same view serves both the mBackImg
        // field and the onClick handler.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        backImgView = view;
        // DebouncingOnClickListener drops rapid repeat clicks and forwards the rest to
        // target.onClick, which checks the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views only need a field, so each is found and type-checked in a single call.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.discover_rv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'discover_rv'", RecyclerView.class);
        target.nothing_rl = Utils.findRequiredViewAsType(source, R.id.nothing_rl, "field 'nothing_rl'", RelativeLayout.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCircleActivity target = this.target;
        // Guards against a second unbind, since target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImg = null;
        target.title = null;
        target.mToolbarTitle = null;
        target.discover_rv = null;
        target.nothing_rl = null;
        target.swipeToLoadLayout = null;

        // Removing the listener stops the view from keeping a reference to the activity after
        // unbinding.
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
