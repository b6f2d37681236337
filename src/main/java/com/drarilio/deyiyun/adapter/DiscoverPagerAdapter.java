/*
 * Supplies a ViewPager with a fixed list of fragments and their tab titles, both indexed by page
 * position. getPageTitle reads titles at the same index as fragments, so titles needs at least as
 * many entries as fragments has.
 */
package com.drarilio.deyiyun.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class DiscoverPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;
	private String[] titles;

	public DiscoverPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	// 页面不销毁
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
