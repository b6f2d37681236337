/*
 * Shows the address book by placing an AddressFragment in the content_fl container, under a white
 * toolbar with a back button. onCreate sets the layout, binds views and calls onDestroy2, which
 * both styles the toolbar and adds the fragment. onResume then asks the fragment to load its data.
 * Errors in onCreate and onClick are reported through MyApplication.reportError.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.fragment.AddressFragment;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;

public class AddressBookActivity extends BaseActivity {
  private Context mContext;
  private LiveService liveService;
  private FragmentManager fragmentManager;
  private AddressFragment addressFragment;

  @BindView(R.id.back_img) ImageView mBackImg;
  @BindView(R.id.title) RelativeLayout title;
  @BindView(R.id.toolbar_title) TextView mToolbarTitle;
  @BindView(R.id.content_fl) FrameLayout content_fl;

  @Override
  protected void onCreate(Bundle savedInstanceState){
    try {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_addressbook);
      ButterKnife.bind(this);

      this.mContext = this;
      liveService = HttpManager.create(LiveService.class);
      onDestroy2();
    }catch (Exception ex){
      MyApplication.reportError(ex);
    }
  }

  @Override
  public void onDestroy2(){
    super.onDestroy2();
    title.setBackgroundColor(getColorById(R.color.white));
    mToolbarTitle.setText(getString(R.string.address_friend));
    mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
    mBackImg.setVisibility(View.VISIBLE);
    mBackImg.setImageResource(R.drawable.icon_back2);

    // A new fragment is added each time onDestroy2 runs, and addressFragment points at the latest
    // one.
    fragmentManager = this.getSupportFragmentManager();
    addressFragment = new AddressFragment();
    FragmentTransaction trans = fragmentManager.beginTransaction().add(R.id.content_fl,addressFragment).show(addressFragment);
    // commit is asynchronous, so the fragment may not yet be attached when the first onResume
    // calls into it.
    trans.commit();
  }

  @OnClick(R.id.back_img)
  public void onClick(View v){
    try {
      switch (v.getId()) {
        case R.id.back_img:
          finish();
          break;
      }
    }catch (Exception ex){
      MyApplication.reportError(ex);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, including the first one after onCreate. It depends on onDestroy2
    // having assigned addressFragment.
    addressFragment.loadAddressBook("");
  }
}
