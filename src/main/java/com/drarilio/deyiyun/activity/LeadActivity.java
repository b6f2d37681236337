/*
 * Shows a swipeable intro made of four full-screen images, with a row of dot indicators.
 * onDestroy2 builds the pages first, and initPager then creates one dot per page and installs the
 * adapter and the page listener. The last page reveals a start button. That button stores the app
 * version name under "isfirst" in the "user" preferences and moves on to LoginActivity.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class LeadActivity extends BaseActivity {

	@BindView(R.id.viewpager) ViewPager viewpager;
	@BindView(R.id.pointView_ll) LinearLayout pointView_ll;//线性布局，里面有：小圆点。
	private ArrayList<ImageView> pointImages = new ArrayList<ImageView>();
	/**
	 * Filled by onDestroy2 and never changed afterwards. The adapter reuses these same View
	 * objects rather than inflating new ones.
	 */
	private List<View> pages = new ArrayList<>();
	private int[] pageIds;
	/**
	 * One dot per page, in page order, so selectPoint can index dots by page position.
	 */
	private ArrayList<View> pointViews = new ArrayList<>();
	private Context activityContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.lead_activity);
			ButterKnife.bind(this);
			this.activityContext = this;
			// Must run before initPager, which counts dots from pages.size(). Reversing the order
			// would create no dots and an empty pager.
			onDestroy2();
			initPager();
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		StatusBarUtil.setColorStatusBar(this);
	}

	private void initPager() {
		//根据页面个数初始化小圆点

		for (int i = 0; i < pages.size(); i++) {
			View point = new View(activityContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					this.getResources().getDimensionPixelOffset(R.dimen.dm018),this.getResources().getDimensionPixelOffset(R.dimen.dm018));
			params.setMargins(this.getResources().getDimensionPixelOffset(R.dimen.dm021), 0, 0, 0);
			point.setLayoutParams(params);
			// The first dot starts highlighted because the pager opens on page 0 without firing
			// onPageSelected.
			if(i==0){
				point.setBackgroundResource(R.drawable.circler_green_large);

			}else{
				point.setBackgroundResource(R.drawable.circle_gray);
			}
			pointView_ll.addView(point);
			pointViews.add(point);
		}


		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {//View 相同性
				// instantiateItem returns the page View itself, so identity is the right match.
				return view == object;
			}

			@Override
			public int getCount() {//条目个数
				return pages.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				//根据索引位置，添加页面
				container.addView(pages.get(position));

					//如果是最后一页，显示开始按钮并设置监听
					if (position == pages.size() - 1) {
						// Each page inflates tab_01, so every page holds a start_btn, but only the
						// last one is made visible and wired.
						Button start_btn = pages.get(position).findViewById(R.id.start_btn);
						start_btn.setVisibility(View.VISIBLE);
						start_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Storing the current version name, not a flag, makes the stored
								// value specific to this app version.
								String isFirst = MyUtil.getVersionName(activityContext);
								PreferencesUtil.putString(activityContext,"user", "isfirst", isFirst);
								//跳转到登录界面
								startActivity(new Intent(getApplicationContext(), LoginActivity.class));
								finish();
							}
						});
					}
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same prebuilt View that instantiateItem added, so the page can be
				// added again when the user swipes back.
				container.removeView(pages.get(position));
			}
		});

		//给viewpager 设置页面滚动切换事件

		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			//1.当切换界面的时候触发
			@Override
			public void onPageSelected(int position) {//position:表示当前选中的pager的位置
				// The dots are hidden on the final page, where the start button is shown instead.
				if(position==pages.size()-1){
					pointView_ll.setVisibility(View.GONE);
				}else{
					pointView_ll.setVisibility(View.VISIBLE);
				}
				selectPoint(position);
			}

			//2.正在滑动的时候触发
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			//3.当页面滑动状态发生变化的时候触发
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onDestroy2() {
		// All four pages share the tab_01 layout and differ only in their background drawable.
		LayoutInflater inflater = LayoutInflater.from(this);
		View page1 = inflater.inflate(R.layout.tab_01,null);
		page1.setBackgroundResource(R.drawable.guide_page1);
		View page2 = inflater.inflate(R.layout.tab_01,null);
		page2.setBackgroundResource(R.drawable.guide_05);
		View page3 = inflater.inflate(R.layout.tab_01,null);
		page3.setBackgroundResource(R.drawable.guaid04);
		View page4 = inflater.inflate(R.layout.tab_01,null);
		page4.setBackgroundResource(R.drawable.guide_06);
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		pages.add(page4);
	}
	// 切换页面后，底部的小圆点也跟着变化
	void selectPoint(int selectPositon){
		// Resets every dot to gray, then highlights only the selected one. The size check skips
		// positions that have no dot.
		for (View pointView : pointViews) {
			pointView.setBackgroundResource(R.drawable.circle_gray);
		}

		if(pointViews.size()>0){
			if(pointViews.size()>selectPositon){
				pointViews.get(selectPositon).setBackgroundResource(R.drawable.circler_green_large);
			}
		}
	}
}
