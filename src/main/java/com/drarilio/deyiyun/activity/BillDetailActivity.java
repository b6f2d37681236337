/*
 * Shows a bill-detail screen: a white toolbar with a back arrow, and a three-page ViewPager of
 * BillDetailFragment instances set to the bill types "all", "in" and "out", with a
 * SlidingTabLayout over the pages. onCreate inflates the layout, binds the views with ButterKnife
 * and then calls onDestroy2, which sets up the toolbar, the LiveService client and the pages. That
 * order matters because onDestroy2 writes to the bound views. Exceptions in onCreate and onClick
 * are passed to MyApplication.reportError.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.MyPagerAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.fragment.BillDetailFragment;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class BillDetailActivity extends BaseActivity {

    private  Context activityContext;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    private boolean loadOnStart = true;



    private String source = "";
    private String type = "0";

    private int index = 0;
    private ArrayList<MeetingListModel> meetings = new ArrayList<>();

    private boolean pendingRefresh = false;
    private MyPagerAdapter pagerAdapter;
    private LiveService liveService;
    private RecyclerView.Adapter recyclerAdapter;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tl_7)
    SlidingTabLayout mTabLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The super call and setContentView come before ButterKnife.bind, because binding
            // looks the fields' views up in the inflated layout.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_billdetial);
            ButterKnife.bind(this);
            activityContext=this;

            onDestroy2();



        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }




    @Override
    public void onDestroy2() {
        super.onDestroy2();
        liveService = HttpManager.create(LiveService.class);
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.billdetail));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

      // The titles are in the same order as the fragments added below, so tab i labels page i:
      // all, income, expenditure.
      String[] mTitles = {getString(R.string.bill_all),getString(R.string.bill_income),getString(R.string.bill_expenditure)};
        BillDetailFragment allBillFragment=  new BillDetailFragment();
        allBillFragment.setBillType("all");

        BillDetailFragment incomeBillFragment=  new BillDetailFragment();
        incomeBillFragment.setBillType("in");

        BillDetailFragment expenditureBillFragment=  new BillDetailFragment();
        expenditureBillFragment.setBillType("out");
        fragments.add(allBillFragment);
        fragments.add(incomeBillFragment);
        fragments.add(expenditureBillFragment);
        // The adapter gets the fragment list and the title array together, and both hold three
        // entries.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, mTitles);
        vp.setAdapter(pagerAdapter);
        // The tab strip is linked only after the pager has its adapter, because it builds its tabs
        // from that pager and the given titles.
        mTabLayout.setViewPager(vp, mTitles);
        // The screen opens on the first page, which holds the "all" bills.
        vp.setCurrentItem(0);
    }




    @OnClick({R.id.back_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {


                // The back image is the only view bound to this handler, and it closes the screen.
                case R.id.back_img:
                    finish();
                    break;
               
                    
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }


}
