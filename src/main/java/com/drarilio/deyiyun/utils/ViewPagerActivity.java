/*
 * Shows a list of image URLs from the launching intent as full-screen zoomable pages you can swipe
 * through, with a "current/total" counter. onCreate reads the "position" and "mList" extras and
 * installs the inner adapter, whose page count is the list size. It then updates the counter on
 * each page selection. For each page the adapter builds a PhotoView, has Glide load the URL into
 * it and adds it to the container, and destroyItem removes it again. Exceptions are passed to
 * MyApplication.reportError instead of being thrown.
 */
package com.drarilio.deyiyun.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class ViewPagerActivity extends AppCompatActivity {

    private ArrayList<String> imageUrls;
    int errorCount=0;
    private TextView pageNumberView;
    private int initialPosition=0;
    private static final int SHORT_DELAY_MS=100;

    private static final int LONG_DELAY_MS=500;

    private static final int FIRST_DELAY_MS=250;

    public ViewPagerActivity() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_view_pager);
            ViewPager mViewPager = findViewById(R.id.view_pager);
            View v=findViewById(R.id.view);
            pageNumberView=findViewById(R.id.showNumber_tv);
            Intent intent=getIntent();
            // Defaults to 0 when the extra is absent. The counter below uses this value directly,
            // so position 2 with five URLs shows "3/5".
            initialPosition=intent.getIntExtra("position",0);
            imageUrls=intent.getStringArrayListExtra("mList");
            // Replacing a missing list with an empty one lets getCount and the counter call size()
            // without a null check.
            if(imageUrls==null){
                imageUrls=new ArrayList<>();
            }
            mViewPager.setAdapter(new SamplePagerAdapter());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // position is zero-based, so the second page (position 1) of four shows
                        // "2/4".
                        pageNumberView.setText((position + 1) + "/" + imageUrls.size());
                    }catch (Exception e){
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // onPageSelected fires only when the page actually changes, and staying on item 0
            // triggers no callback. The counter is therefore written directly on the next line.
            mViewPager.setCurrentItem(initialPosition);
            pageNumberView.setText((initialPosition+1)+"/"+imageUrls.size());
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    boolean ready=false;

    int pendingCount=0;
    int retryCount=0;
    int lastIndex=0;

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so a view matches
            // only its own object.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        public View createPageView(ViewGroup container, int position) {
            // 创建 PhotoView 并加载图片
            PhotoView photoView = new PhotoView(container.getContext());
            try {
                // Glide is bound to the application context, so the request follows the app's
                // lifecycle rather than this activity's. The image fills in asynchronously after
                // the view is added.
                Glide.with(MyApplication.getAppContext()).load(imageUrls.get(position)).into(photoView);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }catch (Exception e){
                MyApplication.reportError(e);
            }
            // The PhotoView is returned even if loading or adding failed, so the pager still gets
            // a key object for this position.
            return photoView;
        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // object is the PhotoView returned from createPageView for this position.
                container.removeView((View) object);
            }catch (Exception e){
                MyApplication.reportError(e);
            }
        }
    }

}
