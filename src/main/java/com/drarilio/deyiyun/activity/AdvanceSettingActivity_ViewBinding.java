/*
 * Connects AdvanceSettingActivity to its layout. The constructor looks up each required view from
 * a source view, assigns it to the matching activity field, and attaches a
 * DebouncingOnClickListener that forwards clicks to the activity's onClick for seven clickable
 * rows. It keeps its own references to those clickable views. unbind later uses them to clear the
 * activity's fields and remove the listeners, and it may run only once.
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

public class AdvanceSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private AdvanceSettingActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners. Three of them (warning, offset,
   * position) have no matching field in the activity.
   */
  private View backImgView;

  private View guideDefinitionView;

  private View cameraPositionView;

  private View nicknameSetView;

  private View warningSetView;

  private View offsetView;

  private View positionView;

  @UiThread
  public AdvanceSettingActivity_ViewBinding(AdvanceSettingActivity target) {
      // The default source is the window's decor view, so the activity's content view must already
      // be set. AdvanceSettingActivity calls setContentView before ButterKnife.bind.
      this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvanceSettingActivity_ViewBinding(final AdvanceSettingActivity target,View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and the description
    // text names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener ignores a click that arrives before clicks are re-enabled on the
    // main thread after the previous one. The flag is shared across these listeners, so
    // near-simultaneous taps on two rows reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are only looked up and cast to their field type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guideDefinition_rl, "field 'guideDefinition_rl' and method 'onClick'");
    target.guideDefinition_rl = Utils.castView(view, R.id.guideDefinition_rl, "field 'guideDefinition_rl'", RelativeLayout.class);
    guideDefinitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.seekSetting_cameraposition_rl, "field 'seekSetting_cameraposition_rl' and method 'onClick'");
    target.seekSetting_cameraposition_rl = Utils.castView(view, R.id.seekSetting_cameraposition_rl, "field 'seekSetting_cameraposition_rl'", RelativeLayout.class);
    cameraPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nicknameSet_rl, "field 'nicknameSet_rl' and method 'onClick'");
    target.nicknameSet_rl = Utils.castView(view, R.id.nicknameSet_rl, "field 'nicknameSet_rl'", RelativeLayout.class);
    nicknameSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These text views show the stored values that the activity writes in onDestroy2 and after
    // each save.
    target.guideDefinition_content = Utils.findRequiredViewAsType(source, R.id.guideDefinition_content, "field 'guideDefinition_content'", TextView.class);
    target.seekSetting_cameraposition_content = Utils.findRequiredViewAsType(source, R.id.seekSetting_cameraposition_content, "field 'seekSetting_cameraposition_content'", TextView.class);
    target.seekSetting_offset_content = Utils.findRequiredViewAsType(source, R.id.seekSetting_offset_content, "field 'seekSetting_offset_content'", TextView.class);
    target.warningset_content = Utils.findRequiredViewAsType(source, R.id.warningset_content, "field 'warningset_content'", TextView.class);
    target.remote_content = Utils.findRequiredViewAsType(source, R.id.remote_content, "field 'remote_content'", TextView.class);
    target.seekSetting_position_content = Utils.findRequiredViewAsType(source, R.id.seekSetting_position_content, "field 'seekSetting_position_content'", TextView.class);
    // The warning, offset and position rows are bound for their click only; no activity field
    // receives them.
    view = Utils.findRequiredView(source, R.id.warningset_rl, "method 'onClick'");
    warningSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.seekSetting_offset_rl, "method 'onClick'");
    offsetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.seekSetting_position_rl, "method 'onClick'");
    positionView = view;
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
    AdvanceSettingActivity target = this.target;
    // A second call throws because the first call clears target before doing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the layout's views.
    target.mBackImg = null;
    target.title = null;
    target.mToolbarTitle = null;
    target.guideDefinition_rl = null;
    target.seekSetting_cameraposition_rl = null;
    target.nicknameSet_rl = null;
    target.guideDefinition_content = null;
    target.seekSetting_cameraposition_content = null;
    target.seekSetting_offset_content = null;
    target.warningset_content = null;
    target.remote_content = null;
    target.seekSetting_position_content = null;

    // Removing each listener ends the reference each view holds to the activity through
    // target.onClick.
    backImgView.setOnClickListener(null);
    backImgView = null;
    guideDefinitionView.setOnClickListener(null);
    guideDefinitionView = null;
    cameraPositionView.setOnClickListener(null);
    cameraPositionView = null;
    nicknameSetView.setOnClickListener(null);
    nicknameSetView = null;
    warningSetView.setOnClickListener(null);
    warningSetView = null;
    offsetView.setOnClickListener(null);
    offsetView = null;
    positionView.setOnClickListener(null);
    positionView = null;
  }
}
