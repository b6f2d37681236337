/*
 * Turns the image list from the launching Intent into thumbnail views inside all_rl and opens them
 * in an ImageWatcher viewer laid over the window's decor view. onCreate builds one ImageView and
 * one matching Uri per entry, stored under the same index, and then calls showImages for the start
 * item. openWirelessSettings creates and configures a new watcher, removes any earlier one by its
 * ID, and attaches the new one. The back key goes to the watcher first. A long press on a picture
 * offers to save it: the Uri is downloaded, written to a file on a worker thread, and reported
 * back through the WeakHandler.
 */
package com.drarilio.deyiyun.utils;

import com.drarilio.deyiyun.http.HttpManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.CustomLoadingUIProvider;
import com.drarilio.deyiyun.ui.GlideSimpleLoader;
import com.github.ielse.imagewatcher.ImageWatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageListShowActivity extends BaseActivity {

    public ArrayList<String> imageList;


    private SheetDialog saveDialog;
    /**
     * Uri the reused dialog will save; it is read when the dialog item is clicked.
     */
    private Uri saveUri;
    private LiveService liveService;


    // ImageWatcher的定位ID
    private int watcherId = R.id.view_image_watcher;

    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);

    // 为ImageWatcher提供数据
    private final SparseArray<ImageView> imageViews = new SparseArray<>();

    // 原图的Url
    public ArrayList<Uri> uriList = new ArrayList<>();

    /**
     * Replaced by a new instance each time openWirelessSettings runs.
     */
    private ImageWatcher imageWatcher;

    // 页面根布局，用于置入ImageWatcher
    private ViewGroup rootView;

    /**
     * Must be assigned before showImages, because openWirelessSettings hands it to the new
     * watcher.
     */
    private ImageWatcher.Loader loader;


    /**
     * Acts only on what == 2 with a non-null File from the save thread. It then triggers a media
     * scan and shows the success toast.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == 2) {
                    File file = (File) msg.obj;
                    if (file != null) {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        hideLoading();
                        MyApplication.showToast(context.getString(R.string.save_succ));
                    }
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    //设置状态栏
    @Override
    protected void onStart() {
        super.onStart();
        StatusBarUtil.setColorStatusBar(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_imagelistshow);
            RelativeLayout all_rl = findViewById(R.id.all_rl);
            // The decor view is the root of the window's view tree, so a watcher added there
            // covers the whole screen, including the content layout.
            rootView = (ViewGroup) getWindow().getDecorView();

            liveService = HttpManager.create(LiveService.class);
            Intent intent = getIntent();
            int currentItem = intent.getIntExtra("currentItem", 0);
            imageList = intent.getStringArrayListExtra("imageList");

            // Clearing all three before the loop keeps index i aligned across imageViews, uriList
            // and the children of all_rl.
            imageViews.clear();
            uriList.clear();
            all_rl.removeAllViews();

            for (int i = 0; i < imageList.size(); i++) {
                String url = imageList.get(i);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                all_rl.addView(imageView);
                imageViews.put(i, imageView);
                imageView.setBackgroundResource(R.drawable.default_picture);
                if (url.length() > 5 && url.substring(0, 5).contains("http")) {
                    Glide.with(context).load(url).into(imageView);
                } else {
                    Glide.with(context).load("file://" + url).into(imageView);
                    // The prefixed form is also what goes into uriList, so the viewer and the save
                    // path both see the file Uri.
                    url = "file://" + url;

                }
                uriList.add(Uri.parse(url));
            }

            // Assigned before showImages because the new watcher is configured with this loader.
            loader = new GlideSimpleLoader();

            showImages(imageViews.get(currentItem), imageViews, uriList);

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    // 开启ImageWatcher
    public void showImages(ImageView imageView, SparseArray<ImageView> imgList, List<Uri> uriList) {
        // A new watcher is built and attached before show is called on it.
        openWirelessSettings();
        // 参数1:起始图片的ImageView
        // 参数2:图片集
        // 参数3:原图的Url列表
        imageWatcher.show(imageView, imgList, uriList);
    }

    /**
     * Creates the watcher and wires its exit, long-press and loading-UI handlers. It tags the
     * watcher with watcherId, then clears earlier watchers out of the decor tree before adding
     * this one.
     */
    private void openWirelessSettings() {
        imageWatcher = new ImageWatcher(this);
        imageWatcher.setOnClickExitListener(new ImageWatcher.onClickExitListener() {
            @Override
            public void onItemClickListener() {
                // Tapping to exit the viewer closes the whole activity.
                finish();
            }
        });
        // 设置ImageWatcher在源码中的定位ID
        imageWatcher.setId(watcherId);
        imageWatcher.setLoader(loader);
        imageWatcher.setDetachAffirmative();
        imageWatcher.setTranslucentStatus(5);
        imageWatcher.setErrorImageRes(R.mipmap.error_picture); // 配置error图标
        imageWatcher.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                showSaveDialog(uri);
            }
        });
        imageWatcher.setLoadingUIProvider(new CustomLoadingUIProvider());
        imageWatcher.setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
            @Override
            public void onStateChanged(ImageWatcher i, int pos, Uri uri, int stat) {

            }

            @Override
            public void onStateChangeUpdate(ImageWatcher i, ImageView v, int pos, Uri u, float progress, int stat) {

            }
        });

        removeWatcherViews(rootView);
        rootView.addView(imageWatcher);
    }

    // Activity在回退的时候需要先检查ImageWatcher的状态,再采取措施
    @Override
    public void onBackPressed() {
        // Normal back handling runs only when no watcher exists or the watcher does not consume
        // the key.
        if (!onGalleryClick()) {
            super.onBackPressed();
        }
    }

    // 由ImageWatcher处理返回键
    public boolean onGalleryClick() {
        return imageWatcher != null && imageWatcher.handleBackPressed();
    }

    /**
     * Walks the tree depth-first. It removes direct children whose ID equals watcherId and
     * recurses into every child that is a ViewGroup.
     */
    private void removeWatcherViews(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view.getId() == watcherId)
                group.removeView(view); // 移除已有的ImageWatcher

            if (view instanceof ViewGroup) // 递归查找子布局
                removeWatcherViews((ViewGroup) view);
        }
    }

    private void showSaveDialog(Uri uri) {
        try {
            saveUri = uri;
            if (saveDialog == null) {
                SheetDialog.Builder builder = new SheetDialog.Builder(context);
                builder.addItem("\u4fdd\u5b58\u5230\u624b\u673a", (dialog, which) -> {
                    dialog.dismiss();
                    // Reads saveUri at click time, so the reused dialog saves the most recently
                    // pressed picture.
                    saveImage(saveUri.toString());
                });
                saveDialog = builder.create();
            }
            saveDialog.show();
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Fetches the Uri's string form through LiveService. On success, a worker thread writes the
     * body to the downloads directory and posts the File to the handler; on failure, a toast
     * reports it.
     */
    private void saveImage(String url) {
        hideLoading();
        liveService.fetchUrlRaw(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The name comes from System.currentTimeMillis(), so saves made in
                            // different milliseconds get distinct file names.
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
