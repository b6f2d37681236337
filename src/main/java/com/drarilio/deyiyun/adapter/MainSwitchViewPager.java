/*
 * Serves a caller-supplied list of fragments to a ViewPager by position, with the page count equal
 * to the list size.
 */
package com.drarilio.deyiyun.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainSwitchViewPager extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public MainSwitchViewPager(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Leaving out the super call means the base class never detaches fragments that scroll out of
     * range, so every page stays attached once created.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

}
