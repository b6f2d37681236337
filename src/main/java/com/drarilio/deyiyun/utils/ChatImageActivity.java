/*
 * Shows a swipeable pager of chat images, opened at the image the caller picked. onCreate copies
 * MyConfig.chatImages into elements, finds the start page by matching the extras, and keeps the
 * page counter in step with the selected page. Each page first shows the element's thumbnail, then
 * swaps in the original from the cache or downloads it there. The downloading set is shared across
 * pages, so an original is fetched once at a time. Exceptions in onCreate, the page listener and
 * page building are reported through MyApplication.reportError, not rethrown.
 */
package com.drarilio.deyiyun.utils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.tencent.TIMCallBack;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Swipeable viewer over the images in MyConfig.chatImages. It opens at the element whose image
 * uuid and task id match the "uuid" and "taskId" extras.
 */
public class ChatImageActivity extends AppCompatActivity {

    /**
     * Holds the elements in pager order, so a page's position is its index here.
     */
    public ArrayList<TIMImageElem> elements = new ArrayList<>();

    private String uuid;

    /**
     * Read from the "taskId" extra, which is 0 when absent; a match needs both this and the uuid.
     */
    private int taskId;
    /**
     * Stays 0 when no element matches, so the pager then opens at the first image.
     */
    private int initialIndex;
    /**
     * Set only to leave the outer loop and reset right after, so it is false again once the search
     * ends.
     */
    private boolean found = false;

    /**
     * The uuids of the originals being downloaded, so that each is asked for only once at a time.
     */
    private final Set<String> downloading = new HashSet<>();

    private ImageView loadingView;
    private TextView pageNumberView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Everything, including super.onCreate, sits in one try, so a failure part way is
            // reported and leaves the screen as far as it was built.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_view_pager);
            ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
            loadingView = findViewById(R.id.loading_img);
            pageNumberView = findViewById(R.id.showNumber_tv);
            // Snapshot taken at creation; later changes to chatImages are not shown.
            elements.addAll(MyConfig.chatImages);
            // The loading animation stays on screen until a scroll or a loaded original hides it.
            Glide.with(MyApplication.getAppContext()).load(Integer.valueOf(R.drawable.loading)).into(loadingView);

            Intent intent = getIntent();
            uuid = intent.getStringExtra("uuid");
            taskId = intent.getIntExtra("taskId", 0);
            viewPager.setAdapter(new SamplePagerAdapter());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    try {
                        // Fires on any scroll movement, so the indicator hides as soon as the user
                        // swipes, even while a download is still running.
                        loadingView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Position is zero-based, so position 2 of 5 shows "3/5".
                        pageNumberView.setText((position + 1) + "/" + elements.size());
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            for (int i = 0; i < elements.size(); i++) {
                TIMImageElem elem = elements.get(i);
                ArrayList<TIMImage> list = elem.getImageList();
                for (int k = 0; k < list.size(); k++) {
                    String eUuid = list.get(k).getUuid();
                    // Any image in the element can match, whatever its type, and the element must
                    // also carry the requested task id. A missing uuid extra throws here once
                    // there is an image to compare; the outer catch reports it and setCurrentItem
                    // is skipped.
                    if (uuid.equals(eUuid) && taskId == elem.getTaskId()) {
                        initialIndex = i;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    found = false;
                    break;
                }
            }
            // A match in the fourth element gives initialIndex 3, so the pager opens on page 4 and
            // the counter reads "4/" plus the element count.
            viewPager.setCurrentItem(initialIndex);
            pageNumberView.setText((initialIndex + 1) + "/" + elements.size());
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // The page view itself is the key object, and isViewFromObject relies on that by
            // identity.
            View view = createPageView(container, position);
            return view;
        }

        @Override
        public int getCount() {
            return elements.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                View view = (View) object;
                // The object is the same view that instantiateItem added, so removing it undoes
                // that page.
                container.removeView(view);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        public View createPageView(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            try {

                TIMImageElem elem = elements.get(position);
                ArrayList<TIMImage> images = elem.getImageList();

                for (int i = 0; i < images.size(); i++) {
                    TIMImage image = images.get(i);
                    // The thumbnail is loaded first so the page shows something at once, with the
                    // indicator visible while the original may still be pending.
                    if (image.getType() == TIMImageType.Thumb) {
                        String path = FileUtil.getCacheFilePath(image.getUuid());
                        Glide.with(MyApplication.getAppContext()).load(path).into(photoView);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }

                for (int i = 0; i < images.size(); i++) {
                    final TIMImage image = images.get(i);
                    if (image.getType() == TIMImageType.Original) {
                        // A cached original goes into the same PhotoView after the thumbnail, so
                        // it replaces it.
                        if (FileUtil.isCacheFileExist(image.getUuid())) {
                            String path = FileUtil.getCacheFilePath(image.getUuid());
                            Glide.with(MyApplication.getAppContext()).load(path).into(photoView);
                            loadingView.setVisibility(View.GONE);
                        } else {
                            // Each page requests its own original, once at a time: a page
                            // made again while that download runs does not ask again, and
                            // the download fills the page that asked.
                            if (downloading.add(image.getUuid())) {
                                // Downloads into the same cache path that the cached branch loads
                                // from.
                                image.getImage(FileUtil.getCacheFilePath(image.getUuid()), new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        try {
                                            Log.e("", "getImage failed. code: " + code + " errmsg: " + desc);
                                            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
                                            // Cleared so that the page, made again, can ask
                                            // for it once more.
                                            downloading.remove(image.getUuid());
                                        } catch (Exception e) {
                                            MyApplication.reportError(e);
                                        }
                                    }

                                    @Override
                                    public void onSuccess() {
                                        try {
                                            downloading.remove(image.getUuid());
                                            String path = FileUtil.getCacheFilePath(image.getUuid());
                                            Glide.with(MyApplication.getAppContext()).load(path).into(photoView);
                                            loadingView.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            MyApplication.reportError(e);
                                        }
                                    }
                                });
                            } else {
                                // The running download does not fill this page view, which keeps
                                // its thumbnail with the indicator shown.
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // Now just add PhotoView to ViewPager and return it
                container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }

            // Returned even after a failure, possibly without having been added to the container.
            return photoView;
        }

    }

}
