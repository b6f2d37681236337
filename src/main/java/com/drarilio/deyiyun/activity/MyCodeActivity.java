/*
 * Shows a dialog-style screen with a name, an avatar and a QR code fetched for the "type" and
 * "value" extras, and lets the user share that code. onCreate adds this activity to
 * BaseActivity.activityStack, reads the extras and calls loadQrCode. loadQrCode shows waitDialog
 * through restartApp, calls generateQrCode, and on a SUCCESS response whose first message code is
 * XTXX_CZCG passes the returned string to showQrCode. showQrCode draws it with createQrCode and
 * stores the bitmap in qrBitmap, which shareQrCode hands to OnekeyShare. onDestroy removes the
 * activity from activityStack again.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.drarilio.deyiyun.common.BaseActivityForDialog;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.MycodeModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的二维码
 */

public class MyCodeActivity extends BaseActivityForDialog {
    private Context context;
    private LiveService liveService;

    /**
     * Null until showQrCode runs, and still null if createQrCode returned null; shareQrCode passes
     * whatever it holds.
     */
    private Bitmap qrBitmap;

    @BindView(R.id.share_img)
    ImageView share_img;
    @BindView(R.id.shareMsg_img)
    ImageView shareMsg_img;

    @BindView(R.id.head_img)
    ImageView head_img;
    @BindView(R.id.name_tv)
    TextView name_tv;

    @BindView(R.id.all_rl)
    RelativeLayout all_rl;
    @BindView(R.id.top_rl)
    RelativeLayout top_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mycode_dialog);
            ButterKnife.bind(this);
            if (BaseActivity.activityStack != null) {
                BaseActivity.activityStack.add(this);
            }
            // Created before loadQrCode runs, because restartApp and hideWaitDialog only act when
            // waitDialog is non-null.
            waitDialog = new WaitDialog(this, R.style.ActionSheetDialogStyle);

            context = this;
            liveService = HttpManager.create(LiveService.class);

            Intent intent = getIntent();
            // Missing extras become empty strings and are sent to generateQrCode unchanged.
            type = MyUtil.nullToEmpty(intent.getStringExtra("type"));
            value = MyUtil.nullToEmpty(intent.getStringExtra("value"));

            String name = MyUtil.nullToEmpty(intent.getStringExtra("name"));
            String img = MyUtil.nullToEmpty(intent.getStringExtra("img"));

            name_tv.setText(name);

            Glide.with(context)
                    .load(img)
                    .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                    .into(head_img);

            this.loadQrCode();


            // A tap anywhere on the outer layout closes the screen; top_rl below consumes taps on
            // the content itself.
            all_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });


            // 拦截内容区域的点击，避免关闭对话框
            top_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void showQrCode(String msg) {
        // Uses dm750 for both sides, so the code is square; for example, a 750-pixel offset gives
        // a 750 by 750 bitmap.
        Bitmap bitmap = createQrCode(msg, getResources().getDimensionPixelOffset(R.dimen.dm750), getResources().getDimensionPixelOffset(R.dimen.dm750));
        // Kept for shareQrCode.
        qrBitmap = bitmap;
        shareMsg_img.setImageBitmap(bitmap);
    }


    /**
     * Shows waitDialog; loadQrCode uses it as the loading indicator while generateQrCode runs.
     */
    public void restartApp() {
        if (waitDialog != null) {
            waitDialog.show();
        }
    }

    /**
     * Dismisses only when the dialog is showing, so calling it from either callback after it has
     * closed does nothing.
     */
    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    private void loadQrCode() {
        try {
            restartApp();
            liveService.generateQrCode(MyConfig.token, type, value).enqueue(new Callback<MycodeModel>() {
                @Override
                public void onResponse(Call<MycodeModel> call, Response<MycodeModel> response) {
                    try {
                        hideWaitDialog();

                        MycodeModel mycodeModel = response.body();
                        // The transfer is checked before the status, so a FAILED response without
                        // a transfer shows connect_error instead of the server's own message.
                        if (mycodeModel == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        MycodeModel.TransferBean transferBean = mycodeModel.getTransfer();
                        if (transferBean == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        if ("FAILED".equals(mycodeModel.getStatus())) {
                            List<MessageListBean> liveMessageList = mycodeModel.getMessageList();
                            if (liveMessageList == null || liveMessageList.size() < 1) {
                                return;
                            }

                            String msg = liveMessageList.get(0).getValue();
                            if (msg != null) {
                                MyApplication.showToast(msg);
                            }
                            return;
                        }

                        // Draws the code only when the status is SUCCESS and the first message
                        // code is XTXX_CZCG; any other code or an empty message list leaves the
                        // image blank without a toast.
                        if ("SUCCESS".equals(mycodeModel.getStatus())) {
                            List<MessageListBean> messageList = mycodeModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }

                            String code = messageList.get(0).getCode();
                            if ("XTXX_CZCG".equals(code)) {
                                showQrCode(MyUtil.nullToEmpty(transferBean.getEwm()));
                            }

                        }

                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }

                }

                @Override
                public void onFailure(Call<MycodeModel> call, Throwable t) {
                    // A network failure closes the wait dialog and shows connect_error; no code is
                    // drawn.
                    hideWaitDialog();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    /**
     * 缩放图片
     */
    public Bitmap scaleBitmap(Bitmap orignalBitmap, int newWidth, int newHeight) {
        int width = orignalBitmap.getWidth();
        int height = orignalBitmap.getHeight();
        Matrix matrix = new Matrix();

        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(orignalBitmap, 0, 0, width,
                height, matrix, true);
        return newbm;

    }

    /**
     * 对中文编码后生成二维码
     */
    public Bitmap encodeQrCode(String context) throws WriterException, UnsupportedEncodingException {
        int width = 900;
        String encoding = "GBK";

        // Decodes the GBK bytes as ISO-8859-1, which maps each byte to one character, so the
        // encoder receives the GBK byte sequence rather than the original characters.
        String content = new String(context.getBytes(encoding), "ISO-8859-1");

        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, width);
        // Reads back the size the encoder actually produced, and uses it for the pixel array and
        // the bitmap.
        width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }

            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);


        return bitmap;
    }

    private WaitDialog waitDialog;

    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     */
    public Bitmap createQrCode(String url, int weight, int height) {

        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }

            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, weight, height, hst);

            // Rows in the pixel array are weight pixels wide, so index y * weight + x addresses
            // column x of row y.
            int[] pixels = new int[weight * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < weight; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * weight + x] = 0xff000000;
                    } else {
                        pixels[y * weight + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(weight, height,
                    Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, weight, 0, 0, weight, height);

            return bitmap;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return null;
    }

    private String type;
    private String value;

    /**
     * The only bound click is share_img, which opens the share dialog.
     */
    @OnClick({R.id.share_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.share_img:
                    shareQrCode();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Removes this instance's entry. break stops iterating right after the collection is
            // modified.
            if (BaseActivity.activityStack != null && BaseActivity.activityStack.size() > 0) {
                for (Activity a : BaseActivity.activityStack) {
                    if (a == this) {
                        BaseActivity.activityStack.remove(a);
                        break;
                    }
                }
            }


        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 分享二维码
     */
    public void shareQrCode() {


        // Shares only the QR bitmap, using the classic theme in dialog mode with an empty comment.
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTheme(OnekeyShareTheme.CLASSIC);

        oks.setDialogMode(true);

        oks.setImageData(qrBitmap);

        oks.setComment("");
        oks.show(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
