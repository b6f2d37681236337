/*
 * Shows an image, mMoneyImg, with a toolbar button that saves it to the device. onCreate binds the
 * views, creates liveService and calls onDestroy2 to style the toolbar and the save button. A tap
 * on the button builds the image view's drawing cache, then 100 ms later on the main thread passes
 * that bitmap to saveBitmap and destroys the cache. saveBitmap writes a JPEG, registers it with
 * MediaStore, asks for a media scan and shows a toast with the result.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class WeChatAccountActivity extends BaseActivity {


    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.money_img)
    ImageView mMoneyImg;
    @BindView(R.id.click_btn)
    Button mClickBtn;

    private Context activityContext;
    private LiveService liveService;

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper, and the
     * delayed save runs on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wechataccount);
            ButterKnife.bind(this);
            this.activityContext = this;
            this.liveService = HttpManager.create(LiveService.class);
            onDestroy2();

        } catch(Exception ex) {
            MyApplication.reportError(ex);
        }
    }



    @Override
    public void onDestroy2() {
        super.onDestroy2();

        this.title.setBackgroundColor(this.getColorById(R.color.white));
        mToolbarTitle.setText(this.getString(R.string.wechat_official));
        mToolbarTitle.setTextColor(this.getColorById(R.color.mine_msg_text));
        this.mBackImg.setVisibility(View.VISIBLE);
        this.mBackImg.setImageResource(R.drawable.icon_back2);
        this.mClickBtn.setVisibility(View.VISIBLE);

        // The cast requires the button's parent to be a RelativeLayout. Any exception here ends up
        // in onCreate's catch.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mClickBtn.getLayoutParams();
        layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dm015), 0);
        this.mClickBtn.setLayoutParams(layoutParams);
        this.mClickBtn.setText(this.getString(R.string.saveimage));
        this.mClickBtn.setTextColor(this.getResources().getColor(R.color.consultation_qrcode_down_text));
        this.mClickBtn.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.icon_save),
                null, null, null);
    }


    @OnClick({ R.id.back_img, R.id.click_btn})
    public void onClick(View view) {
        try {
            int id = view.getId();
            switch (id) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.click_btn:
                    this.clearErrors();
                    this.mMoneyImg.setDrawingCacheEnabled(true);
                    this.mMoneyImg.buildDrawingCache();
                    // give the drawing cache time to be built before reading it
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // saveBitmap compresses the bitmap synchronously, so the cache is
                                // destroyed only after the JPEG has been written. The file name is
                                // a millisecond timestamp, so each save normally gets its own
                                // file.
                                Bitmap bitmap = mMoneyImg.getDrawingCache();
                                saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
                                mMoneyImg.destroyDrawingCache();
                            } catch(Exception ex) {
                                MyApplication.reportError(ex);
                            }
                        }
                    },100);
                    break;
            }
        } catch(Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the drarilio folder on external storage, adds it to
     * MediaStore and broadcasts a media scan. A null bitmap returns with nothing else done; a
     * picture that could not be written is reported as not saved.
     */
    public void saveBitmap(Bitmap bitmap, String bitName) {
        if(bitmap == null) {
            return;
        }
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/drarilio";

        File path = new File(sdPath);
        if(!path.exists()) {
            path.mkdirs();
        }

        File file = new File(path, bitName);
        try {
            if(!file.exists()){
                file.createNewFile();
            }
            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // After the JPEG is written, the file is registered with MediaStore under bitName, and
            // then a scan broadcast is sent for its file URI.
            MediaStore.Images.Media.insertImage(this.context.getContentResolver(), file.getAbsolutePath(), bitName, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri); this.context.sendBroadcast(intent);
        } catch(Exception e) {
            e.printStackTrace();
            // Only a picture that left no file is reported as not saved.
            if (file.length() == 0) {
                this.hideLoading();
                Toast.makeText(this, this.getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached after a successful save, and also after an exception that left a non-empty file,
        // for example one thrown after the JPEG was written. Both cases show the saved toast.
        this.hideLoading();

        Toast.makeText(this, this.getString(R.string.alreadysaveimage), Toast.LENGTH_SHORT).show();
    }


}
