/*
 * Connects PatientExchangeFragment to its layout the ButterKnife way. The constructor finds each
 * required view in source, stores it in the fragment's fields, and gives five of them a debounced
 * listener that calls the fragment's onClick. Those five views are also kept here so unbind can
 * remove their listeners and clear the fragment's fields. unbind can succeed only once.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.ui.ChatInputCase;

public class PatientExchangeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PatientExchangeFragment target;

  private View viewVideoCommunication;

  private View viewInputPanel;

  private View viewVoiceCommunication;

  private View viewEnd;

  private View viewSend;

  @UiThread
  public PatientExchangeFragment_ViewBinding(final PatientExchangeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain every one of these views.
    target.emoticonPanel = Utils.findRequiredViewAsType(source, R.id.emoticonPanel, "field 'emoticonPanel'", LinearLayout.class);
    target.morePanel = Utils.findRequiredViewAsType(source, R.id.morePanel, "field 'morePanel'", LinearLayout.class);
    // The input panel is both a bound field and a click source. It is found once, then cast into
    // the field.
    view = Utils.findRequiredView(source, R.id.input_panel, "field 'input' and method 'onClick'");
    target.input = Utils.castView(view, R.id.input_panel, "field 'input'", ChatInputCase.class);
    viewInputPanel = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_videoCommunication, "field 'btn_videoCommunication' and method 'onClick'");
    target.btn_videoCommunication = Utils.castView(view, R.id.btn_videoCommunication, "field 'btn_videoCommunication'", LinearLayout.class);
    viewVideoCommunication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_voiceCommunication, "field 'btn_voiceCommunication' and method 'onClick'");
    target.btn_voiceCommunication = Utils.castView(view, R.id.btn_voiceCommunication, "field 'btn_voiceCommunication'", LinearLayout.class);
    viewVoiceCommunication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    // btn_end has no fragment field, so the view is only kept in viewEnd for unbind.
    view = Utils.findRequiredView(source, R.id.btn_end, "method 'onClick'");
    viewEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientExchangeFragment target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emoticonPanel = null;
    target.morePanel = null;
    target.input = null;
    target.btn_videoCommunication = null;
    target.btn_voiceCommunication = null;
    target.btn_send = null;
    target.listView = null;

    // Removing each listener stops the views from keeping a reference to the unbound fragment.
    viewInputPanel.setOnClickListener(null);
    viewInputPanel = null;
    viewVideoCommunication.setOnClickListener(null);
    viewVideoCommunication = null;
    viewVoiceCommunication.setOnClickListener(null);
    viewVoiceCommunication = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewEnd.setOnClickListener(null);
    viewEnd = null;
  }
}
