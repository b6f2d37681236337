/*
 * Shows one organization's details in a dialog-styled screen and lets the user apply to join it.
 * onCreate binds the views, reads the "zzid" extra and starts loadOrganize. That callback stores
 * the returned record in organizeInfo and passes its fields to showOrganizeInfo. The apply
 * checkbox and the view1 tap both read organizeInfo, so they depend on that load having succeeded
 * first. A successful application updates the checkbox and sets result code 10, with "ryzt" and
 * "zzid" extras, for the caller.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.BaseActivityForDialog;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.LookOrganizeModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.RecommendOrganizeModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrganizeDialogActivity extends BaseActivityForDialog {
    @BindView(R.id.head_img)
    ImageView head_img;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.member_tv)       //圈子成员
    TextView member_tv;
    @BindView(R.id.number_tv)          //圈子编号
    TextView number_tv;
    @BindView(R.id.intraduce_tv)      //圈子介绍
    TextView intraduce_tv;
    @BindView(R.id.apply_cb)
    CheckBox apply_cb;
    @BindView(R.id.view1)
    View view1;
    private WaitDialog waitDialog;
    private Context context;
    private String organizeId;
    private LiveService liveService;
    /**
     * Organization record from the detail response. It is null until loadOrganize succeeds, and
     * the click handlers and showOrganizeInfo read its status from it.
     */
    private RecommendOrganizeModel.TransferBean.ZzlbBean organizeInfo;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_organizedialog);
            ButterKnife.bind(this);
            context = this;

            // A tap outside the window closes the activity, so it behaves like a dismissible
            // dialog.
            setFinishOnTouchOutside(true);
            Intent intent = getIntent();
            // Organization id for the detail request; if the extra is absent, organizeId stays
            // null.
            organizeId = intent.getStringExtra("zzid");
            liveService = HttpManager.create(LiveService.class);
            waitDialog = new WaitDialog(this, R.style.ActionSheetDialogStyle);

            apply_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox has already flipped its own state by the time this listener runs.
                    // Flipping it back keeps the box showing the state set by code, so only the
                    // server reply changes it.
                    apply_cb.setChecked(!apply_cb.isChecked());
                    // A box that is still checked after the restore means an application is
                    // already recorded, so the tap does nothing. Otherwise the tap sends a join
                    // request with the loaded organization's zzjcxxid.
                    if(apply_cb.isChecked()) {
                        return;
                    }
                    applyForOrganize(organizeInfo.getZzjcxxid());
                }
            });
            // Runs last because the callback needs liveService and the bound views.
            loadOrganize();
        } catch(Exception e){
            MyApplication.reportError(e);
        }
    }

    /**
     * Fills the header views and sets the apply checkbox from organizeInfo.getRyzt(), so
     * organizeInfo must already be assigned. The loadOrganize callback calls it with strings
     * already passed through nullToEmpty.
     */
    public void showOrganizeInfo(String headImg, String name, String member, String numer, String introduce){
        Glide.with(context)
                .load(headImg)
                .apply(MyUtil.createGlideOptions(R.drawable.organize_default, R.drawable.organize_default))
                .into(head_img);
        name_tv.setText(name);
        member_tv.setText(member);
        number_tv.setText(numer);
        intraduce_tv.setText(introduce);

        // Makes the box visible for every status; the branch below then sets its checked state and
        // label, overriding this toggle.
        apply_cb.setChecked(!apply_cb.isChecked());
        apply_cb.setVisibility(View.VISIBLE);
        // Status YSQ shows a checked box with the organize_applyed label. YJJ gives an unchecked
        // box labeled organize_applyagain, and any other status gives organize_apply. A null
        // status falls to the last branch, because "YSQ".equals(null) is false.
        if("YSQ".equals(organizeInfo.getRyzt())){
            apply_cb.setChecked(true);
            apply_cb.setText(context.getString(R.string.organize_applyed));
        }else if("YJJ".equals(organizeInfo.getRyzt())){
            apply_cb.setChecked(false);
            apply_cb.setText(context.getString(R.string.organize_applyagain));
        }else {
            apply_cb.setChecked(false);
            apply_cb.setText(context.getString(R.string.organize_apply));
        }
    }

    @OnClick({R.id.view1})
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.view1:
                    // Only status YTG, marked as already joined, opens OrganizeDetailActivity with
                    // the organization id; taps in any other state are ignored.
                    if("YTG".equals(organizeInfo.getRyzt())){  //已经加入
                        startActivity(new Intent(context, OrganizeDetailActivity.class).putExtra("zzid", organizeInfo.getZzjcxxid()));
                        break;
                    }else {
                        break;
                    }
                default:
                    break;
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            // Calls pausePlayer on every ChatActivity in the shared activity stack while this
            // screen pauses. The size check skips the loop when the stack holds one activity or
            // none.
            if (BaseActivity.activityStack != null && BaseActivity.activityStack.size() > 1) {
                for (int i = 0; i < BaseActivity.activityStack.size(); i++) {
                    Activity activity = BaseActivity.activityStack.get(i);
                    if (activity instanceof ChatActivity) {
                        ((ChatActivity)activity).pausePlayer();
                    }
                }
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    private void loadOrganize(){
        try {
            // Fetches the organization by organizeId using the saved token. A reply with no body
            // or no transfer is dropped without any message.
            liveService.getOrganizeDetail(MyConfig.token, organizeId).enqueue(new Callback<LookOrganizeModel>() {
                @Override
                public void onResponse(Call<LookOrganizeModel> call, Response<LookOrganizeModel> response) {
                    try {
                        LookOrganizeModel returnModel = response.body();
                        if (returnModel == null) {
                            return;
                        }
                        LookOrganizeModel.TransferBean transferBean = returnModel.getTransfer();
                        if (transferBean == null) {
                            return;
                        }
                        // FAILED shows only the first message's value as a toast. Any other
                        // status, including a missing one, is treated as success and fills the
                        // views.
                        if ("FAILED".equals(returnModel.getStatus())) {
                            List<MessageListBean> messageList = returnModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String message = messageList.get(0).getValue();
                            if (message != null) {
                                MyApplication.showToast(message);
                            }
                            return;
                        }else{
                            organizeInfo = transferBean.getZzjcxx();
                            // The cysl count is formatted by MyUtil.formatCount and followed by
                            // the people string. The other fields go through nullToEmpty, so the
                            // text views never receive null.
                            showOrganizeInfo(MyUtil.nullToEmpty(organizeInfo.getZztx()), MyUtil.nullToEmpty(organizeInfo.getZzmc()), MyUtil.nullToEmpty(organizeInfo.getZzdk()),
                                    MyUtil.formatCount(organizeInfo.getCysl()) + getString(R.string.people), MyUtil.nullToEmpty(organizeInfo.getZzjj()));
                        }
                    } catch(Exception e){
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<LookOrganizeModel> call, Throwable t) {
                    // Network or parsing failures only show a generic connection toast, and the
                    // views keep their layout defaults.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    /**
     * Shows the wait dialog. applyForOrganize calls it before the request, and hideWaitDialog
     * closes it in both callbacks.
     */
    public void restartApp() {
        if (waitDialog != null)
            waitDialog.show();
    }

    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing())
            waitDialog.dismiss();
    }

    //申请加入圈子
    private void applyForOrganize(final String zzjcxxid){
        try {
            restartApp();
            HashMap<String, String> paramsMap = new HashMap<>();
            // The body is a JSON object with the single key zzjcxxid, such as {"zzjcxxid":"<id>"},
            // serialized by Gson and posted as UTF-8 application/json.
            paramsMap.put("zzjcxxid", zzjcxxid);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(paramsMap);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
            liveService.applyJoinOrganize(MyConfig.token, requestBody).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        // Runs first so the dialog closes even when the checks below discard the
                        // reply.
                        hideWaitDialog();
                        EmptyModel entity = response.body();
                        if (entity == null) {
                            return;
                        }
                        // The transfer check comes before the status check, so a FAILED reply that
                        // has no transfer shows no toast.
                        if (entity.getTransfer() == null) {
                            return;
                        }
                        if ("FAILED".equals(entity.getStatus())) {
                            List<MessageListBean> messageList = entity.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String message = messageList.get(0).getValue();
                            if (message != null) {
                                MyApplication.showToast(message);
                            }
                            return;
                        }else if("SUCCESS".equals(entity.getStatus())){     //申请加入成功
                            List<MessageListBean> messageList = entity.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            // Success takes effect only when the first message code is XTXX_CZCG.
                            // The box is then checked and labeled as applied, and result 10
                            // carries ryzt YSQ and the organization id on the intent that started
                            // this activity.
                            if("XTXX_CZCG".equals(messageList.get(0).getCode())) {
                                MyApplication.showToast(getString(R.string.organize_applysuccess));
                                apply_cb.setChecked(true);
                                apply_cb.setText(context.getString(R.string.organize_applyed));
                                Intent intent = getIntent().putExtra("ryzt", "YSQ");
                                intent.putExtra("zzid", zzjcxxid);
                                setResult(10, intent);
                            }
                        }
                    } catch(Exception e){
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    // Closes the wait dialog before the toast so the screen is not left blocked.
                    hideWaitDialog();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }
}
