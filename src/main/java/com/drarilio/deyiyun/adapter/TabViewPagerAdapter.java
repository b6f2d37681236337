/*
 * Feeds a FragmentPagerAdapter from two parallel lists held by reference, where the same index
 * picks a page and its tab title. The page count comes from fragments alone, so titles needs at
 * least that many entries or getPageTitle throws IndexOutOfBoundsException.
 */
package com.drarilio.deyiyun.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public TabViewPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
