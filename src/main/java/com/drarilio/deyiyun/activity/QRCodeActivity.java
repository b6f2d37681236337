/*
 * Shows the current user's QR card and lets the user share it or save it as an image. onDestroy2,
 * called from onCreate, styles the toolbar and then starts two independent requests: onCancelClick
 * fetches the code content, which generateQrBitmap draws, and openWirelessSettings fills the four
 * text lines under the code. The share icon and a long press on the card both take a snapshot of
 * all_rl through its drawing cache. The share icon hands that snapshot to OnekeyShare, and the
 * long press writes it to external storage. Leaving by the back image or the back key recycles
 * qrBitmap and clears the handler.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.BaseMsgModel;
import com.drarilio.deyiyun.model.CreateQRCode;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.LogoConfig;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QRCodeActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate; Glide uses it as its context.
     */
    private Context activityContext;
    /**
     * Runs the delayed snapshot read in onCameraClick; it is set to null when the screen is left.
     */
    private Handler handler = new Handler();

    /**
     * 接口类
     **/
    private LiveService liveService;

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.qrcode_img)
    ImageView qrcode_img;
    @BindView(R.id.bottom_name_tv)
    TextView mBottomNameTv;
    @BindView(R.id.bottom_duty_right_tv)
    TextView mBottomDutyRightTv;
    @BindView(R.id.bottom_duty_left_tv)
    TextView mBottomDutyLeftTv;
    @BindView(R.id.bottom_hospital_tv)
    TextView mBottomHospitalTv;
    @BindView(R.id.all_rl)
    RelativeLayout all_rl;
    @BindView(R.id.share_img)
    ImageView share_img;
    @BindView(R.id.title2_tv)
    TextView title2_tv;

    /**
     * Square canvas for the code, with sides of dimension dm355; it is recycled when the screen is
     * left.
     */
    private Bitmap qrBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_qrcode);
            ButterKnife.bind(this);
            this.activityContext = this;
            this.liveService = HttpManager.create(LiveService.class);

            // Runs the screen setup once the views and liveService exist.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Styles the toolbar and shows the share icon, then starts both requests and attaches the
     * long-press save.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();

        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText("\u6211\u7684\u4e8c\u7ef4\u7801");
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        share_img.setVisibility(View.VISIBLE);

        // MyConfig.userName is concatenated between two fixed parts. A null value appears as the
        // text "null".
        title2_tv.setText("\u5fb7\u533b\u626b\u4e00\u626b\uff0c\u6dfb\u52a0" + MyConfig.userName + "\u533b\u751f");

        // Only the code request shows and hides the loading view; the doctor-info request runs
        // alongside it and never touches it.
        onCancelClick();
        openWirelessSettings();
        // A long press on the card saves it to the gallery.
        all_rl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onCameraClick();
                return true;
            }
        });
    }

    /**
     * Fills the four text lines from the record that queryDoctorInfo returns for
     * MyConfig.userCode. A missing body, transfer part or record leaves the lines unchanged. A
     * FAILED reply shows the first message's value as a toast.
     */
    private void openWirelessSettings() {
        try {
            liveService.queryDoctorInfo(MyConfig.token, MyConfig.userCode).enqueue(new Callback<BaseMsgModel>() {
                @Override
                public void onResponse(Call<BaseMsgModel> call, Response<BaseMsgModel> response) {
                    try {
                        BaseMsgModel biz = response.body();
                        if (biz == null) {
                            return;
                        }

                        BaseMsgModel.TransferBean data = biz.getTransfer();
                        if (data == null) {
                            return;
                        }

                        if ("FAILED".equals(biz.getStatus())) {
                            List<MessageListBean> messageList = biz.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }

                            String cwxx = messageList.get(0).getValue();
                            if (cwxx != null) {
                                MyApplication.showToast(cwxx);
                            }
                            return;
                        }

                        BaseMsgModel.TransferBean.YsxxdtoBean ysxxdto = data.getYsxxdto();
                        if (ysxxdto == null) {
                            return;
                        }

                        // 姓名
                        mBottomNameTv.setText(MyUtil.nullToEmpty(ysxxdto.getYsxm()));
                        // 医院
                        mBottomHospitalTv.setText(MyUtil.nullToEmpty(ysxxdto.getYymc()));
                        // 科室
                        mBottomDutyRightTv.setText(MyUtil.nullToEmpty(ysxxdto.getKsmc()));
                        // 职务
                        mBottomDutyLeftTv.setText(MyUtil.nullToEmpty(ysxxdto.getZcmc()));

                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<BaseMsgModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private boolean loaded = false;

    /**
     * Draws url as a QR code onto a fresh white square bitmap and shows the result. On the success
     * path, this is where the loading started by onCancelClick is hidden.
     */
    private void generateQrBitmap(String url) {
        try {
            final int size = getResources().getDimensionPixelOffset(R.dimen.dm355);
            // ARGB_8888 uses four bytes per pixel, so a side of 1000 pixels takes about 4 MB.
            qrBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            qrBitmap.eraseColor(getColorById(R.color.white));

            logoConfig = new LogoConfig();
            Glide.get(activityContext).clearMemory();
            if (MyConfig.userAvatarUrl != null) {
                "".equals(MyConfig.userAvatarUrl);
            }
            // The code of url with the white square as its centre logo.
            qrcode_img.setImageBitmap(logoConfig.encodeQrCode(url, qrBitmap));
            hideLoading();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    private Bitmap cachedBitmap;
    /**
     * A new instance is created on each generateQrBitmap call.
     */
    private LogoConfig logoConfig;
    /**
     * Requests the code content with MyConfig.token and passes its ysewm value to
     * generateQrBitmap. A null body, a null transfer part, a FAILED reply or a failed call each
     * hides the loading shown at the start. Only a FAILED reply with a message value, or a failed
     * call, also shows a toast.
     */
    private void onCancelClick() {
        try {
            showLoading();

            liveService.createQRCode(MyConfig.token).enqueue(new Callback<CreateQRCode>() {
                @Override
                public void onResponse(Call<CreateQRCode> call, Response<CreateQRCode> response) {
                    try {
                        CreateQRCode biz = response.body();
                        if (biz == null) {
                            hideLoading();

                            return;
                        }

                        CreateQRCode.TransferBean data = biz.getTransfer();
                        if (data == null) {
                            hideLoading();

                            return;
                        }

                        // Loading is hidden whether or not a message value was toasted.
                        if ("FAILED".equals(biz.getStatus())) {
                            List<MessageListBean> messageList = biz.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String cwxx = messageList.get(0).getValue();
                                if (cwxx != null) {
                                    MyApplication.showToast(cwxx);
                                }
                            }

                            hideLoading();
                            return;
                        }

                        String url = data.getYsewm();
                        generateQrBitmap(url);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CreateQRCode> call, Throwable t) {
                    hideLoading();

                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * The back image frees qrBitmap and, when the screen below is MainActivity, calls its
     * onCameraClick before finishing. The share icon opens the share panel.
     */
    @OnClick({R.id.back_img, R.id.share_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    // 返回
                    if (qrBitmap != null && !qrBitmap.isRecycled()) {
                        qrBitmap.recycle();
                        qrBitmap = null;
                    }
                    System.gc();
                    this.handler = null;

                    if (activityStack != null && activityStack.size() > 1) {
                        // The entry at size()-2 is taken as the screen below this one. For
                        // example, with [MainActivity, QRCodeActivity] that is index 0.
                        Activity activity = activityStack.get(activityStack.size() - 2);
                        if (activity instanceof MainActivity) {
                            final MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.onCameraClick();
                        }
                    }

                    finish();
                    break;
                case R.id.share_img:
                    // 分享
                    onGalleryClick();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Shares a snapshot of the whole card, text lines included, not just qrBitmap. The snapshot is
     * passed to OnekeyShare as raw image data.
     */
    public void onGalleryClick() {
        all_rl.setDrawingCacheEnabled(true);
        all_rl.buildDrawingCache();
        Bitmap output = all_rl.getDrawingCache();

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        //设置分享面板的主题样式
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        //以对话框形式显示分享面板
        oks.setDialogMode(true);
        oks.setImageData(output);
        oks.setComment("");

        // 启动分享GUI
        oks.show(this);
    }
    /**
     * Saves a snapshot of the card. The cache is built now but read 100 ms later on the handler,
     * and it is destroyed after saveBitmap, so the next long press builds a new one. saveBitmap
     * hides the loading shown here.
     */
    private void onCameraClick() {
        showLoading();

        all_rl.setDrawingCacheEnabled(true);
        all_rl.buildDrawingCache();
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = all_rl.getDrawingCache();

                    // The current time in milliseconds names the file, so saves made in different
                    // milliseconds get different names.
                    long time = System.currentTimeMillis();
                    saveBitmap(bitmap, time + ".jpg");

                    all_rl.destroyDrawingCache();
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same cleanup as the back image, without the MainActivity call; super runs first.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            if (qrBitmap != null && !qrBitmap.isRecycled()) {
                qrBitmap.recycle();
                qrBitmap = null;
            }
            System.gc();
            this.handler = null;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Writes a quality-100 JPEG into a "drarilio" folder under external storage, then registers it
     * with MediaStore. hideLoading runs on every path, including a null bitmap or a failure.
     */
    public void saveBitmap(Bitmap bitmap, String fileName) {
        // A null snapshot ends the save with only hideLoading.
        if (bitmap == null) {
            hideLoading();
            return;
        }
        try {
            //创建文件路径
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/drarilio");
            if (!dir.exists())
                dir.mkdirs();

            // An existing file with the same name is overwritten, because FileOutputStream
            // truncates it when it opens it.
            File file = new File(dir, fileName);
            //文件不存在则创建
            if (!file.exists())
                file.createNewFile();
            //开启输出流
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            //开始写出文件
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // Flush and close come before insertImage so that the file is complete when MediaStore
            // reads it.
            bos.flush();
            bos.close();
            //插入系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            // After hideLoading, a fixed toast confirms the save.
            hideLoading();

            Toast.makeText(this, "已保存至图库!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            hideLoading();
            MyApplication.reportError(e);
        }
    }
}
