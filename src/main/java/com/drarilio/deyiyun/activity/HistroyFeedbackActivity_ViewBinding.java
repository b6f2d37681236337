/*
 * Finds the activity's views by id, stores them in its fields, and routes back_img clicks through
 * a DebouncingOnClickListener to onClick. Utils fails when a required view is missing or has the
 * wrong type, and names the field in the message. unbind clears every bound field and the click
 * listener, and a second unbind throws IllegalStateException.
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

import com.drarilio.deyiyun.R;

public class HistroyFeedbackActivity_ViewBinding implements Unbinder {
	private HistroyFeedbackActivity target;

	private View viewBackImg;

	@UiThread
	public HistroyFeedbackActivity_ViewBinding(HistroyFeedbackActivity target) {
		// Searches from the window's decor view, so it must run after setContentView.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public HistroyFeedbackActivity_ViewBinding(final HistroyFeedbackActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
		target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
		// Kept so that unbind can detach the click listener later.
		viewBackImg = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
		target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
		target.history_rv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'history_rv'", RecyclerView.class);
		target.nothing_img = Utils.findRequiredViewAsType(source, R.id.nothing_img, "field 'nothing_img'", ImageView.class);
		target.nothing_tv = Utils.findRequiredViewAsType(source, R.id.nothing_tv, "field 'nothing_tv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HistroyFeedbackActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBackImg = null;
		target.title = null;
		target.mToolbarTitle = null;
		target.history_rv = null;
		target.nothing_img = null;
		target.nothing_tv = null;

		// The listener captures target, so removing it releases the activity from the back button
		// view.
		viewBackImg.setOnClickListener(null);
		viewBackImg = null;
	}

}
