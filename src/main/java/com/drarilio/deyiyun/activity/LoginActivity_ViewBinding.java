/*
 * Looks up the login screen's widgets under a root view and stores them in a LoginActivity's
 * fields. Clicks on five of those widgets are forwarded to the activity's single onClick method.
 * The constructor fails fast if an id is missing or has the wrong type. This class also keeps its
 * own reference to every clickable view. unbind may run only once; it nulls the activity's fields
 * and detaches those listeners so the views stop holding the activity.
 */
package com.drarilio.deyiyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it first so that a second unbind call
   * throws IllegalStateException.
   */
  private LoginActivity target;

  /**
   * The clickable views are held here, apart from the activity's fields, so unbind can still
   * detach their listeners after those fields are nulled.
   */
  private View forgetView;
  private View loginView;
  private View msgLoginView;
  private View registerView;
  private View wechatLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set; otherwise
    // the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent under source or the view is of another class.
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'mPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_tv, "field 'mForgetTv' and method 'onClick'");
    target.mForgetTv = Utils.castView(view, R.id.forget_tv, "field 'mForgetTv'", TextView.class);
    forgetView = view;
    // All five listeners call the same onClick, so the activity must tell clicks apart by the view
    // passed in. The debouncing base class drops a click that arrives before the previous click's
    // re-enable step has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.freeLogin_btn = Utils.findRequiredViewAsType(source, R.id.freeLogin_btn, "field 'freeLogin_btn'", Button.class);
    view = Utils.findRequiredView(source, R.id.msglogin_tv, "field 'mMsgloginTv' and method 'onClick'");
    target.mMsgloginTv = Utils.castView(view, R.id.msglogin_tv, "field 'mMsgloginTv'", TextView.class);
    msgLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_tv, "field 'mRegisterTv' and method 'onClick'");
    target.mRegisterTv = Utils.castView(view, R.id.register_tv, "field 'mRegisterTv'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechatlogin_img, "field 'mWechatloginImg' and method 'onClick'");
    target.mWechatloginImg = Utils.castView(view, R.id.wechatlogin_img, "field 'mWechatloginImg'", ImageView.class);
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.otherlogin_ll = Utils.findRequiredViewAsType(source, R.id.otherlogin_ll, "field 'otherlogin_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEt = null;
    target.mPasswordEt = null;
    target.mForgetTv = null;
    target.mLoginBtn = null;
    target.freeLogin_btn = null;
    target.mMsgloginTv = null;
    target.mRegisterTv = null;
    target.mWechatloginImg = null;
    target.otherlogin_ll = null;

    // Each anonymous listener captures target, so clearing it stops a view that outlives the
    // activity from keeping the activity reachable.
    forgetView.setOnClickListener(null);
    forgetView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    msgLoginView.setOnClickListener(null);
    msgLoginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
  }
}
