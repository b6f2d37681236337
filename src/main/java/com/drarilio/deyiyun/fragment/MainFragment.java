/*
 * Hosts the main screen: a five-page ViewPager of child fragments with a row of five tab labels, a
 * search area, a scan button and an apply button. onCreateView binds the views, rebuilds the tab
 * titles and wires the pager. Page changes restyle the tabs and ask the newly shown child to
 * reload. The selected page is kept in currentIndex, which also decides where search opens and
 * which child refreshFragment calls. Scanning opens a capture screen and, on its result, an
 * organization dialog carrying the returned id.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.drarilio.deyiyun.activity.ApplyActivity;
import com.drarilio.deyiyun.activity.OrganizeDialogActivity;
import com.drarilio.deyiyun.activity.SearchExpertActivity;
import com.drarilio.deyiyun.activity.SearchMeetActivity;
import com.drarilio.deyiyun.activity.WeChatCaptureActivity;
import com.drarilio.deyiyun.adapter.TabViewPagerAdapter;
import com.drarilio.deyiyun.utils.MyUtil;

import java.util.ArrayList;

public class MainFragment extends Fragment {
    /**
     * Tab labels for pages 0 to 4 in order; onClick and updateTabStyles depend on that order.
     */
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.title1_tv)
    TextView title1_tv;
    @BindView(R.id.title2_tv)
    TextView title2_tv;
    @BindView(R.id.title3_tv)
    TextView title3_tv;
    @BindView(R.id.title4_tv)
    TextView title4_tv;
    @BindView(R.id.title5_tv)
    TextView title5_tv;
    @BindView(R.id.click_btn)
    Button mClickBtn;
    @BindView(R.id.search_ll)
    RelativeLayout search_ll;
    @BindView(R.id.scan_btn)
    Button scan_btn;

    /**
     * Taken from the inflater in onCreateView and used to build every Intent here.
     */
    private Context context;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Built once and reused, so the child fragments stay the same instances when the view is
     * recreated.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Index of the shown page, shared by the page listener, search routing and refreshFragment. It
     * outlives the view, so a recreated pager reopens on the same page.
     */
    private int currentIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        // Any failure while binding or wiring is reported rather than thrown, and the inflated
        // view is still returned.
        try {
            unbinder = ButterKnife.bind(this, view);

            context = inflater.getContext();
            // Cleared first because onCreateView runs again each time the view is recreated, while
            // this list lives as long as the fragment.
            titles.clear();
            titles.add(getString(R.string.handpick));
            titles.add(getString(R.string.live_main));
            titles.add(getString(R.string.appointment));
            titles.add(getString(R.string.lookback));
            titles.add(getString(R.string.lookback));
            setupViewPager();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return view;
    }

    private void setupViewPager() {
        // The child order set here fixes the page indices used everywhere else: 0 home, 1 live, 2
        // appointment, 3 look-back, 4 expert.
        if (fragments.isEmpty()) {
            HomeFragment home = new HomeFragment();
            home.setMainFragment(this);
            fragments.add(home);
            fragments.add(new LiveFragment());
            fragments.add(new AppointmentFragment());
            fragments.add(new LookBackFragment());
            fragments.add(new ExpertFragment());
        }

        mClickBtn.setVisibility(View.VISIBLE);
        mClickBtn.setText(getString(R.string.applylive));

        // A new adapter is built for each view, on the child fragment manager, so the pages belong
        // to this fragment.
        TabViewPagerAdapter vp_adapter = new TabViewPagerAdapter(fragments, getChildFragmentManager(), titles);
        // A limit of 6 exceeds the four neighbours any page can have among five, so every page
        // stays alive once created.
        vp.setOffscreenPageLimit(6);
        vp.setAdapter(vp_adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    currentIndex = position;
                    updateTabStyles(currentIndex);
                    // Each page switch asks the newly selected child to reload everything.
                    refreshFragment("refreshAll");
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Restores the page held in currentIndex after the view is rebuilt.
        vp.setCurrentItem(currentIndex);
    }

    /**
     * Gives the selected label the selected style and the other four the unselected one. For index
     * 2, title3_tv is selected and labels 1, 2, 4 and 5 are not. An index outside 0 to 4 changes
     * nothing.
     */
    private void updateTabStyles(int currentIndex) {
        if (currentIndex == 0) {
            title1_tv.setTextAppearance(getActivity(), R.style.TabSelectStyle);
            title2_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title3_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title4_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title5_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
        } else if (currentIndex == 1) {
            title1_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title2_tv.setTextAppearance(getActivity(), R.style.TabSelectStyle);
            title3_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title4_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title5_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
        } else if (currentIndex == 2) {
            title1_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title2_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title3_tv.setTextAppearance(getActivity(), R.style.TabSelectStyle);
            title4_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title5_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
        } else if (currentIndex == 3) {
            title1_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title2_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title3_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title4_tv.setTextAppearance(getActivity(), R.style.TabSelectStyle);
            title5_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
        } else if (currentIndex == 4) {
            title1_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title2_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title3_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title4_tv.setTextAppearance(getActivity(), R.style.TabUnSelectStyle);
            title5_tv.setTextAppearance(getActivity(), R.style.TabSelectStyle);
        }
    }

    /**
     * One handler for all eight views, told apart by id. Tab clicks only move the pager, and the
     * page listener then restyles the tabs and refreshes the child.
     */
    @OnClick({R.id.title1_tv, R.id.title2_tv, R.id.title3_tv, R.id.title4_tv, R.id.title5_tv, R.id.click_btn, R.id.scan_btn, R.id.search_ll})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.title1_tv:
                    vp.setCurrentItem(0);
                    break;
                case R.id.title2_tv:
                    vp.setCurrentItem(1);
                    break;
                case R.id.title3_tv:
                    vp.setCurrentItem(2);
                    break;
                case R.id.title4_tv:
                    vp.setCurrentItem(3);
                    break;
                case R.id.title5_tv:
                    vp.setCurrentItem(4);
                    break;
                case R.id.search_ll:
                    // Page 4 holds the expert list, so search opens expert search there and
                    // meeting search on every other page.
                    if (currentIndex == 4) {
                        startActivity(new Intent(context, SearchExpertActivity.class));
                    } else {
                        startActivity(new Intent(context, SearchMeetActivity.class));
                    }
                    break;
                case R.id.scan_btn:
                    // Continues only when MyUtil.isFastClick() returns true.
                    if (!MyUtil.isFastClick()) return;
                    // request code 16: QR code scan
                    startActivityForResult(new Intent(context, WeChatCaptureActivity.class), 16);
                    break;
                case R.id.click_btn:
                    startActivity(new Intent(context, ApplyActivity.class));
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and detaches the click listeners, so the retained fragment
        // holds no destroyed views.
        unbinder.unbind();
    }

    /**
     * Passes action to the child at currentIndex, casting it by page order. Page 4 has no branch
     * and is left alone, and an empty list returns at once.
     */
    public void refreshFragment(String action) {
        try {
            if (fragments == null || fragments.size() == 0) {
                return;
            } else if (currentIndex == 0) {
                ((HomeFragment) fragments.get(currentIndex)).refresh(action);
            } else if (currentIndex == 1) {
                ((LiveFragment) fragments.get(currentIndex)).loadMeetings(action);
            } else if (currentIndex == 2) {
                ((AppointmentFragment) fragments.get(currentIndex)).loadAppointments(action);
            } else if (currentIndex == 3) {
                ((LookBackFragment) fragments.get(currentIndex)).loadCurrent(action);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Sets currentIndex before moving the pager because ViewPager raises no onPageSelected when
     * the page is already current. When the page does change, the listener sets the same value and
     * refreshes the child.
     */
    public void selectPage(int page) {
        try {
            currentIndex = page;
            vp.setCurrentItem(page);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // scanner returns result code 10 with the organization id
        if (requestCode == 16 && resultCode == 10) {
            // The scanned organization id is passed on under the same key, zzid, and the dialog is
            // started with request code 18.
            startActivityForResult(new Intent(context, OrganizeDialogActivity.class).putExtra("zzid",data.getStringExtra("zzid")), 18);
        }
    }
}
