/*
 * Shows one organization's detail page. onCreate binds the views, reads the organization id from
 * the "zzid" extra, sets up a toolbar that fades in on scroll, and then requests the details from
 * LiveService to fill the name, member, count, intro and top image. Taps open related screens with
 * the same id, or a bottom sheet that offers share or quit. Share first fetches a short token
 * through restartApp, which calls onGalleryClick again once the token is stored. Quit asks for
 * confirmation, calls quitOrganize and, on success, finishes with result code 10. organizeName and
 * avatarUrl come from the detail response and are shared by the code screen, the name editor and
 * the share text.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.LookOrganizeModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.RecommendOrganizeModel;
import com.drarilio.deyiyun.model.ShortTokenModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.ui.MyScrollView;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.SheetDialog;
import com.drarilio.deyiyun.utils.StatusBarUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrganizeDetailActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.more_img)
    ImageView more_img;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.organize_sv)
    MyScrollView organize_sv;
    @BindView(R.id.title)
    RelativeLayout title;
    /**
     * Scroll distance in pixels at which the toolbar becomes fully opaque; onDestroy2 sets it from
     * the organize_top_height dimension.
     */
    private int scrollThreshold;
    /**
     * Running sum of dy since the view last reported scrollY 0; it is compared with
     * scrollThreshold to pick the toolbar alpha.
     */
    private int scrollOffset = 0;
    @BindView(R.id.name_ll)
    LinearLayout name_ll;
    @BindView(R.id.layout1_rl)
    RelativeLayout layout1_rl;
    @BindView(R.id.top_img)
    ImageView mTopImg;
    @BindView(R.id.myScan_img)
    ImageView myScan_img;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.member_tv)
    TextView mMemberTv;
    @BindView(R.id.number_tv)
    TextView mNumberTv;
    @BindView(R.id.layout1_tv)
    TextView mLayout1Tv;
    @BindView(R.id.intraduce_tv)
    TextView mIntraduceTv;
    /**
     * onDestroy2 replaces this with the "zzid" extra, which getStringExtra returns as null when
     * the launching intent lacks it; every request and every started screen uses this value.
     */
    private String organizeId = "";

    private Context mContext;
    private LiveService liveService;
    /**
     * Built on the first more_img tap and reused afterwards, so its listeners are attached only
     * once.
     */
    private BottomSheetDialog bottomSheet;
    /**
     * Created on the first quit tap through getDialogHit and reused on later taps.
     */
    private MyDialogHit exitDialog;
    /**
     * Null until getShortToken succeeds; once set, every later share during this activity's life
     * reuses it without a new request.
     */
    private String shareToken;
    /**
     * avatarUrl and organizeName start empty and are filled by the detail response in
     * onCameraClick; a code screen or share opened before that response arrives gets the empty
     * values.
     */
    private String avatarUrl = "";
    private String organizeName = "";
    private SheetDialog sheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_organizedetail);
            ButterKnife.bind(this);
            mContext = OrganizeDetailActivity.this;
            // This one Retrofit service carries all three requests: details, quit and short token.
            liveService = HttpManager.create(LiveService.class);
            // onDestroy2 reads organizeId from the intent, so it must run before onCameraClick,
            // whose request sends that id. Both touch views bound by ButterKnife above. Any
            // exception during setup goes to reportError instead of escaping onCreate.
            onDestroy2();
            onCameraClick();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarUtil.setColorStatusBar(this);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mToolbarTitle.setText(getString(R.string.organize_main));
        // The title starts fully transparent (alpha 0) and becomes visible only as the scroll
        // listener raises its alpha.
        mToolbarTitle.setTextColor(Color.argb(0, 0, 0, 0));
        mBackImg.setVisibility(View.VISIBLE);

        organizeId = getIntent().getStringExtra("zzid");
        // Multiplying before dividing keeps integer precision: a 320 px header gives 320 * 5 / 8 =
        // 200 px, the scroll distance needed for a fully opaque toolbar.
        scrollThreshold = context.getResources().getDimensionPixelOffset(R.dimen.organize_top_height) * 5 / 8;
        // Fades the toolbar in as the page is scrolled down.
        organize_sv.setOnScrollListener(new MyScrollView.OnScrollListener() {
            // setImageTintList exists only from API 21, hence the Lollipop requirement on this
            // method.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onScroll(int scrollY, int dy) {
                try {
                    // At the very top the running offset resets to zero, and the toolbar returns
                    // to transparent with the icon_back image and a white tint, so later scrolls
                    // are counted from zero again.
                    if (scrollY == 0) {
                        scrollOffset = 0;
                        title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        mToolbarTitle.setTextColor(Color.argb(0, 0, 0, 0));
                        mBackImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_back));
                        more_img.setImageTintList(getResources().getColorStateList(android.R.color.white));
                        return;
                    }
                    // Any position below the top switches to icon_back2 and a black tint before
                    // the alpha is worked out.
                    mBackImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_back2));
                    more_img.setImageTintList(getResources().getColorStateList(android.R.color.black));
                    // dy is added on each call, so the offset is the net distance since the last
                    // time the view was at the top; a negative dy lowers it.
                    scrollOffset += dy;
                    // Past the threshold the bar is solid white, and the title takes the
                    // mine_msg_text color instead of black.
                    if (scrollOffset >= scrollThreshold) {
                        title.setBackgroundColor(Color.WHITE);
                        mToolbarTitle.setTextColor(context.getResources().getColor(R.color.mine_msg_text));
                    } else {
                        // Linear fade: with a threshold of 200 and an offset of 100, alpha = 100 /
                        // 200 * 255 = 127.5, cast to 127. Casting to float before dividing stops
                        // the ratio from truncating to 0.
                        float alpha = (float) scrollOffset / scrollThreshold * 255;
                        title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        mToolbarTitle.setTextColor(Color.argb((int) alpha, 0, 0, 0));
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    @OnClick({R.id.back_img, R.id.more_img, R.id.layout1_rl, R.id.myScan_img, R.id.layout2_rl, R.id.name_ll})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.layout1_rl:
                    startActivity(new Intent(mContext, OrganizeStructureActivity.class).putExtra("zzid", organizeId));
                    break;
                case R.id.layout2_rl:
                    startActivity(new Intent(mContext, OrganizeCircleActivity.class).putExtra("zzid", organizeId));
                    break;
                case R.id.name_ll:
                    // Request code 11 is the one onActivityResult checks when deciding to reload
                    // the details; the current name is passed under "name".
                    startActivityForResult(new Intent(mContext, EditOrgNameActivity.class).putExtra("zzid", organizeId).putExtra("name", organizeName), 11);
                    break;
                case R.id.myScan_img:
                    // The code screen gets the type "organization" plus the id, name and avatar
                    // URL; the name and URL are empty if the detail response has not arrived.
                    Intent intent = new Intent(context, MyCodeActivity.class);
                    intent.putExtra("type", "organization");
                    intent.putExtra("value", organizeId);
                    intent.putExtra("name", organizeName);
                    intent.putExtra("img", avatarUrl);
                    startActivity(intent);
                    break;
                case R.id.back_img:
                    finish();
                    break;
                case R.id.more_img:
                    try {
                        // The sheet and its three listeners are built on first use only; later
                        // taps just show the same sheet.
                        if (bottomSheet == null) {
                            bottomSheet = new BottomSheetDialog(this);
                            bottomSheet.setCancelable(true);
                            View dialog = View.inflate(mContext, R.layout.dialog_bottom, null);
                            bottomSheet.setContentView(dialog);
                            TextView wechat_tv = dialog.findViewById(R.id.wechat_tv);
                            TextView exit_tv = dialog.findViewById(R.id.exit_tv);
                            TextView cancel = dialog.findViewById(R.id.cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        bottomSheet.cancel();
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                            exit_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        if (exitDialog == null) {
                                            exitDialog = getDialogHit();
                                        }

                                        // The message and confirm listener are set each time the
                                        // dialog is shown; setOnClickListener replaces the
                                        // previous listener rather than adding another one.
                                        exitDialog.show();
                                        exitDialog.setMessage(getString(R.string.organize_exithit));
                                        exitDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View confirmView) {
                                                // Confirming sends the quit request; the activity
                                                // closes only after the server reports success.
                                                onCancelClick();
                                            }
                                        });
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                            wechat_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Share either opens at once, if a token is already
                                        // stored, or first starts the token request.
                                        onGalleryClick();
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                        }
                        bottomSheet.show();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved name is shown as the server now gives it.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // Reloading re-requests the whole detail, so the name, counts, intro and image are all
            // refreshed, not only the name.
            onCameraClick();
        }
    }

    /**
     * Sends quitOrganize for organizeId. A null body or transfer is ignored without a message, and
     * FAILED shows the first message's value. SUCCESS closes the page only when the first message
     * code is "XTXX_CZCG"; other success codes leave it open.
     */
    private void onCancelClick() {
        try {
            liveService.quitOrganize(MyConfig.token, organizeId).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel model = response.body();
                        if (model == null) return;
                        if (model.getTransfer() == null) return;
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> list = model.getMessageList();
                            if (list == null || list.size() < 1) return;
                            String val = list.get(0).getValue();
                            if (val == null) return;
                            MyApplication.showToast(val);
                        } else if ("SUCCESS".equals(model.getStatus())) {
                            List<MessageListBean> list = model.getMessageList();
                            if (list == null || list.size() < 1) return;
                            String code = list.get(0).getCode();
                            if ("XTXX_CZCG".equals(code)) {
                                MyApplication.showToast(getString(R.string.exitsuccess));
                                // putExtra returns the same Intent it modifies, so the launching
                                // intent itself, with "ryzt" set to "YTC", is handed back with
                                // result code 10.
                                Intent data_out = getIntent().putExtra("ryzt", "YTC");
                                setResult(10, data_out);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    // A network or conversion failure only shows a toast, and the page stays open.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Requests the organization details and fills the header. Unlike onCancelClick, this method
     * treats any status other than "FAILED" as success.
     */
    private void onCameraClick() {
        try {
            liveService.getOrganizeDetail(MyConfig.token, organizeId).enqueue(new Callback<LookOrganizeModel>() {
                @Override
                public void onResponse(Call<LookOrganizeModel> call, Response<LookOrganizeModel> response) {
                    try {
                        LookOrganizeModel model = response.body();
                        if (model == null) return;
                        LookOrganizeModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) return;
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> list = model.getMessageList();
                            if (list == null || list.size() < 1) return;
                            String val = list.get(0).getValue();
                            if (val == null) return;
                            MyApplication.showToast(val);
                        } else {
                            RecommendOrganizeModel.TransferBean.ZzlbBean zzcyxx = transfer.getZzjcxx();
                            // The assignment stores the name in organizeName and shows it in one
                            // step; the name editor, the code screen and the share text all read
                            // organizeName later.
                            mNameTv.setText(organizeName = MyUtil.nullToEmpty(zzcyxx.getZzmc()));
                            mMemberTv.setText(MyUtil.nullToEmpty(zzcyxx.getZzdk()));
                            // The member count is shown as formatCount's text followed by the
                            // people string.
                            mNumberTv.setText(MyUtil.formatCount(zzcyxx.getCysl()) + mContext.getString(R.string.people));
                            mIntraduceTv.setText(MyUtil.nullToEmpty(zzcyxx.getZzjj()));
                            // avatarUrl is kept for the code screen and the share image as well as
                            // for the header.
                            avatarUrl = MyUtil.nullToEmpty(zzcyxx.getZztx());
                            // The default organization avatar is replaced by a local background image.
                            if ("https://cdn.example/publish/mrzztx.png"
                                    .equals(avatarUrl)) {
                                Glide.with(context).load(R.drawable.organize_bg).into(mTopImg);
                            } else {
                                Glide.with(context).load(avatarUrl).into(mTopImg);
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<LookOrganizeModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Opens ShareSDK's one-key share panel for this organization. Without a token, it only starts
     * the token request and returns. restartApp calls this method again after storing the token,
     * so the second pass reaches the share code.
     */
    public void onGalleryClick() {
        // A share token is fetched first; sharing resumes once it arrives.
        if (shareToken == null) {
            restartApp();
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(organizeName);
        oks.setTitleUrl(MyConfig.shareUrl);
        // For user name U and organization name O, the text is "U", then the circle_invite string,
        // then "O", with each name in double quotes.
        oks.setText("\"" + MyConfig.userName + "\"" + getString(R.string.circle_invite)
                + "\"" + organizeName + "\"");
        oks.setImageUrl(MyUtil.nullToEmpty(avatarUrl));
        // The link is downloadUrl plus the organizationCircle.html page, with the short token, not
        // the login token, as the token query parameter.
        oks.setUrl(MyConfig.downloadUrl + "organizationCircle.html?lx=organization&token=" + shareToken);
        oks.show(context);
    }

    /**
     * Fetches a short token for organizeId, sending the login token with the request.
     */
    private void restartApp() {
        try {
            liveService.getShortToken(MyConfig.token, organizeId).enqueue(new Callback<ShortTokenModel>() {
                @Override
                public void onResponse(Call<ShortTokenModel> call, Response<ShortTokenModel> response) {
                    try {
                        ShortTokenModel model = response.body();
                        if (model == null) return;
                        ShortTokenModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) return;
                        if ("SUCCESS".equals(model.getStatus())) {
                            // The token is stored before onGalleryClick runs again, so that call
                            // goes straight to sharing instead of requesting another token. The
                            // sheet is dismissed first so it is not left open behind the share
                            // panel.
                            shareToken = transfer.getToken();
                            bottomSheet.dismiss();
                            onGalleryClick();
                        } else if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> listBeans = model.getMessageList();
                            MyApplication.showToast(listBeans.get(0).getValue());
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<ShortTokenModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    public void openWirelessSettings() {
        // Does nothing before the first more_img tap, since the sheet is built only then and the
        // field is null until that point.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }
}
