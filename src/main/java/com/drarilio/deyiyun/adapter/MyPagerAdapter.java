/*
 * Feeds a ViewPager from two parallel collections. getCount, getItem and getPageTitle all index by
 * the same position, so titles needs at least as many entries as fragments, or getPageTitle throws
 * ArrayIndexOutOfBoundsException.
 */
package com.drarilio.deyiyun.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页面适配器
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, as passed to the constructor; the pager reads it on every getCount and
     * getItem call.
     */
    private ArrayList<Fragment> fragments;
    private String[] titles;

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * 设置页面总数
     *
     * @return fragments.size()
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 设置页面标题
     *
     * @param position
     * @return titles[position]
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * 设置每个页面所对应的Fragment对象
     *
     * @param position
     * @return fragments.get(position)
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 不销毁页面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
