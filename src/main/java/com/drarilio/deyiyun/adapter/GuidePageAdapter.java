/*
 * Pages a ViewPager through a caller-supplied list of ready-made views, using each view itself as
 * its page key. A null list yields zero pages.
 */
package com.drarilio.deyiyun.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {
    private List<View> pages = null;

    public GuidePageAdapter(List<View> list) {
        pages = list;
    }

    @Override
    public int getCount() {
        if (null != pages) {
            return pages.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the stored view and returns that same instance, which isViewFromObject matches by
        // identity; destroyItem removes it again so it can be added back later.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
