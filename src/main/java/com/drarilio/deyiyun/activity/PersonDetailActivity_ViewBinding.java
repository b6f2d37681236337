/*
 * Binds the person-detail activity's header, avatar, name, content and action button views to its
 * fields with ButterKnife. Clicks on back_img and sure_btn are sent to target.onClick(v), and
 * unbind() clears those fields and listeners, succeeding only once.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class PersonDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(); a null value here means the binding has already been released.
     */
    private PersonDetailActivity target;

    /**
     * Held so unbind() can remove the click listeners. The same views are also stored on the
     * target as mSureBtn and mBackImg.
     */
    private View viewSureBtn;
    private View viewBackImg;

    @UiThread
    public PersonDetailActivity_ViewBinding(PersonDetailActivity target) {
        // Uses the activity's decor view as the root, so the ids must be findable anywhere in its
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
        this.target = target;

        View view;
        // A view that is both a field and a click source is found once and then cast, so a single
        // lookup feeds both the field and the listener.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        viewBackImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_user_item_icon = Utils.findRequiredViewAsType(source, R.id.iv_user_item_icon, "field 'iv_user_item_icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onClick'");
        target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
        viewSureBtn = view;
        // target.onClick switches on the view id to choose between finishing the screen and
        // running the friend action.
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
        PersonDetailActivity target = this.target;
        // Calling unbind() a second time throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBackImg = null;
        target.iv_user_item_icon = null;
        target.title = null;
        target.mToolbarTitle = null;
        target.content_tv = null;
        target.name_tv = null;
        target.mSureBtn = null;

        // The listeners are detached so the views no longer point back to the activity through
        // them.
        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
        viewSureBtn.setOnClickListener(null);
        viewSureBtn = null;
    }
}
