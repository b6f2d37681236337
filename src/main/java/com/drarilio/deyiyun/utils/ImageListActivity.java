/*
 * Shows the image URLs from the launching Intent as a swipeable full-screen gallery with a page
 * counter and long-press saving. onCreate reads the list and the start index, attaches the inner
 * adapter to a ViewPager, and records the selected page in currentPosition. A long press opens a
 * reused sheet dialog. Choosing its item downloads the current URL through LiveService and writes
 * the bytes to a file on a worker thread. The file is then posted to the WeakHandler, so the
 * media-scan broadcast and the success toast run on the handler's thread.
 */
package com.drarilio.deyiyun.utils;

import com.drarilio.deyiyun.http.HttpManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.service.LiveService;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageListActivity extends BaseActivity {

    private ImageView loadingImage;
    private TextView numberText;

    /**
     * Set from the Intent extra in onCreate. The adapter, the counter and the save path all index
     * into it, so it must not be null once the pager is attached.
     */
    public ArrayList<String> imageList;

    /**
     * Index of the selected page. onPageSelected updates it, and the long-press handler reads it
     * instead of the adapter's own position.
     */
    private int currentPosition = 0;

    private SheetDialog saveDialog;
    /**
     * URL the reused dialog will save. The dialog's item reads this field when clicked, so it
     * saves the URL from the latest long press, not the first.
     */
    private String saveUrl;
    private LiveService liveService;


    /**
     * Handles only what == 2, which carries the saved File from the download thread; other codes
     * are ignored. Returning false leaves further handling open.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == 2) {
                    File file = (File) msg.obj;
                    // Asks the media scanner to index the new file so it shows up in gallery apps.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    hideLoading();
                    MyApplication.showToast(context.getString(R.string.save_succ));
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_view_pager);

            ViewPager view_pager = findViewById(R.id.view_pager);
            loadingImage = findViewById(R.id.loading_img);
            numberText = findViewById(R.id.showNumber_tv);
            liveService = HttpManager.create(LiveService.class);
            // Animated loading image; it stays visible until the first scroll event hides it.
            Glide.with(MyApplication.getAppContext()).load(R.drawable.loading).into(loadingImage);

            //	采用Android的ViewPager来展示图片
            Intent intent = getIntent();
            // Falls back to the first page when the extra is absent.
            int currentItem = intent.getIntExtra("currentItem", 0);
            imageList = intent.getStringArrayListExtra("imageList");

            PagerAdapter pagerAdapter = new SamplePagerAdapter();
            view_pager.setAdapter(pagerAdapter);
            view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Any reported scroll hides the loading image.
                    loadingImage.setVisibility(View.GONE);
                }

                @Override
                public void onPageSelected(int position) {
                    // The counter is 1-based: position 0 of 5 images shows 1/5.
                    numberText.setText((position + 1) + "/" + imageList.size());
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            view_pager.setCurrentItem(currentItem);
            // Sets the counter for the start page directly; currentItem 2 with four images shows
            // 3/4.
            numberText.setText((currentItem + 1) + "/" + imageList.size());
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imgView = createPhotoView(container, position);
            return imgView;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the PhotoView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                container.removeView((View) object);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }


        /**
         * Builds a zoomable PhotoView for the page, starts the Glide load, attaches the long-press
         * save hook and adds the view to the container. If an exception is caught, the view is
         * still returned but may not have been added.
         */
        public View createPhotoView(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            try {
                // A null entry becomes an empty string before loading.
                String url = MyUtil.nullToEmpty(imageList.get(position));
                Glide.with(MyApplication.getAppContext()).load(url).sizeMultiplier(1.0f).into(photoView);
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Uses currentPosition, the selected page, rather than the position this
                        // view was created for.
                        String picUrl = MyUtil.nullToEmpty(imageList.get(currentPosition));
                        showSaveDialog(picUrl);
                        return true;
                    }
                });
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return photoView;
        }
    }

    private void showSaveDialog(String url) {
        try {
            saveUrl = url;
            // The dialog is built on the first long press and reused after that.
            if (saveDialog == null) {
                SheetDialog.Builder builder = new SheetDialog.Builder(context);
                builder.addItem("\u4fdd\u5b58\u5230\u624b\u673a", (dialog, which) -> {
                    dialog.dismiss();
                    saveImage(saveUrl);
                });
                saveDialog = builder.create();
            }
            saveDialog.show();
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Fetches the raw bytes of url asynchronously. On success, a new thread reads the body and
     * writes it to the downloads directory under a name built from System.currentTimeMillis() plus
     * .jpg, then hands the File to the handler.
     */
    private void saveImage(String url) {
        hideLoading();
        liveService.fetchUrlRaw(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Reading the body and writing the file happen off the callback thread, and the
                // result comes back through the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File file = FileUtil.saveFile(response.body().bytes(), System.currentTimeMillis() + ".jpg", Environment.DIRECTORY_DOWNLOADS);
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = file;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                            MyApplication.showToast(getString(R.string.save_fail));
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    hideLoading();
                    // A failed request shows the save-failure toast.
                    MyApplication.showToast(getString(R.string.save_fail));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }
}
