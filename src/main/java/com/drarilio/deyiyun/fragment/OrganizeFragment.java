/*
 * Hosts two child fragments in a ViewPager with a SlidingTabLayout over it, and opens
 * SearchOrganizeActivity from the search text. initView builds the pages and hands the
 * MainActivity given through setMainActivity to the first one, so that setter must run before
 * onCreateView for the first page to receive it. Switching pages, or calling refreshCurrentPage,
 * calls the visible child's onResume so its list reloads.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.SearchOrganizeActivity;
import com.drarilio.deyiyun.adapter.MyPagerAdapter;
import com.drarilio.deyiyun.model.AddressBookModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrganizeFragment extends Fragment {
    @BindView(R.id.search_tv)
    TextView mSearchTV;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tl_7)
    SlidingTabLayout mTl7;


    Unbinder unbinder;
    private Context context;
    private LiveService liveService;
    private MainActivity mainActivity;
    private ArrayList<String> titles=new ArrayList<>();
    private MyPagerAdapter pagerAdapter;
    private boolean flag = false;
    /**
     * Kept as a field that outlives the view, which is why initView clears it before adding the
     * pages again.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<AddressBookModel.TransferBean.TxlyhxxListBean> addressBookList;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.organize_fragment,container,false);
        try {
            unbinder = ButterKnife.bind(this, rootView);
            context = inflater.getContext();
            liveService= HttpManager.create(LiveService.class);
            initView(rootView);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return rootView;
    }

    private void initView(View view) {
        // Tab titles by index: ts[0] labels the OrganizeChildFragment page and ts[1] the
        // OrganizeChild2Fragment page, matching the order in fragments.
        String[] ts={getString(R.string.handpick_recomand),getString(R.string.organize_join)};
        OrganizeChildFragment childFragment1=new OrganizeChildFragment();
        OrganizeChild2Fragment childFragment2=new OrganizeChild2Fragment();
        childFragment1.setMainActivity(mainActivity);
        fragments.clear();
        fragments.add(childFragment1);
        fragments.add(childFragment2);
        pagerAdapter=new MyPagerAdapter(getChildFragmentManager(),fragments,ts);
        vp.setAdapter(pagerAdapter);
        mTl7.setViewPager(vp,ts);
        vp.setCurrentItem(0);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calls onResume by hand so a newly shown page reloads; for OrganizeChildFragment
                // the call returns early if its service has not been created yet.
                fragments.get(position).onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.search_tv})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.search_tv:
                    startActivity(new Intent(context, SearchOrganizeActivity.class));
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity=mainActivity;
    }

    public void refreshCurrentPage() {
        // Needs the view to exist: vp is set in onCreateView and cleared in onDestroyView, and
        // fragments is empty until initView runs.
        fragments.get(vp.getCurrentItem()).onResume();
    }
}
