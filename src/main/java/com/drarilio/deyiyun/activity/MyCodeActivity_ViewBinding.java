/*
 * Connects MyCodeActivity's @BindView fields and its share @OnClick handler to views in the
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class MyCodeActivity_ViewBinding implements Unbinder {
    private MyCodeActivity target;

    /**
     * Kept so unbind can detach the click listener from share_img.
     */
    private View shareImgView;

    @UiThread
    public MyCodeActivity_ViewBinding(MyCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCodeActivity_ViewBinding(final MyCodeActivity target, View source) {
        this.target = target;

        View view;
        // share_img is found once and then cast, because it serves both a field and the onClick
        // handler.
        view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onClick'");
        target.share_img = Utils.castView(view, R.id.share_img, "field 'share_img'", ImageView.class);
        shareImgView = view;
        // Drops rapid repeat taps and forwards the rest to target.onClick, which calls shareQrCode
        // for this id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.shareMsg_img = Utils.findRequiredViewAsType(source, R.id.shareMsg_img, "field 'shareMsg_img'", ImageView.class);
        target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", ImageView.class);
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
        target.all_rl = Utils.findRequiredViewAsType(source, R.id.all_rl, "field 'all_rl'", RelativeLayout.class);
        target.top_rl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'top_rl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.share_img = null;
        target.shareMsg_img = null;
        target.head_img = null;
        target.name_tv = null;
        target.all_rl = null;
        target.top_rl = null;

        // Removing the listener stops share_img from keeping a reference to the activity after
        // unbinding.
        shareImgView.setOnClickListener(null);
        shareImgView = null;
    }
}
