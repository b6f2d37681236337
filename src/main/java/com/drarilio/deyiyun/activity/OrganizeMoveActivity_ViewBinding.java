/*
 * Connects OrganizeMoveActivity to its layout. Each constructor looks up the two text views and
 * three RecyclerViews by id, fails with an error naming the field if one is missing, assigns them
 * to the activity's fields, and routes both text views' clicks to the activity's onClick. unbind
 * may run only once; it clears the fields and listeners.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class OrganizeMoveActivity_ViewBinding implements Unbinder {
	private OrganizeMoveActivity target;

	private View cancelView;
	private View clickView;

	@UiThread
	public OrganizeMoveActivity_ViewBinding(OrganizeMoveActivity target) {
		// With no explicit view, the window's decor view is searched, so the content view must
		// already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OrganizeMoveActivity_ViewBinding(final OrganizeMoveActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancel_tv' and method 'onClick'");
		target.cancel_tv = Utils.castView(view, R.id.cancel_tv, "field 'cancel_tv'", TextView.class);
		cancelView = view;
		// The debouncing listener ignores rapid repeat taps before passing the click on.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.click_tv, "field 'click_tv' and method 'onClick'");
		target.click_tv = Utils.castView(view, R.id.click_tv, "field 'click_tv'", TextView.class);
		clickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.index_rv = Utils.findRequiredViewAsType(source, R.id.index_rv, "field 'index_rv'", RecyclerView.class);
		target.content_rv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'content_rv'", RecyclerView.class);
		target.contentDetail_rv = Utils.findRequiredViewAsType(source, R.id.contentDetail_rv, "field 'contentDetail_rv'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OrganizeMoveActivity target = this.target;
		// A second unbind throws because the first one nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.cancel_tv = null;
		target.click_tv = null;
		target.index_rv = null;
		target.content_rv = null;
		target.contentDetail_rv = null;

		// Removing the listeners leaves the views with no reference back to the activity.
		cancelView.setOnClickListener(null);
		cancelView = null;
		clickView.setOnClickListener(null);
		clickView = null;
	}
}
