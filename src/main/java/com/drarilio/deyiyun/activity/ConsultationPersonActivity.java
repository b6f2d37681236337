/*
 * Shows one consultation as two fragments in one container, a case record and a patient chat,
 * switched by a radio group under a title row with the peer's name and status. onCreate reads the
 * intent extras, and initViews hands them to both fragments, adds both in one transaction and
 * checks the chat button so the listener shows it. The status code zxzt is shared state that
 * updateConsultStatus and a returned suggestion both change, pushing it back to the case fragment
 * with setCaseParams. The ChatView and Observer callbacks forward to the chat fragment, and
 * onCreate, clicks and network callbacks report exceptions through MyApplication.reportError
 * instead of throwing.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.fragment.PatientExchangeFragment;
import com.drarilio.deyiyun.fragment.PersonCaseFragment;
import com.drarilio.deyiyun.model.ConsultationModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.QueryUserMsgLModel;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.ChatView;
import com.drarilio.deyiyun.utils.AndroidBugsSolution;
import com.drarilio.deyiyun.http.HttpManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsultationPersonActivity extends BaseActivity implements ChatView, AndroidBugsSolution.OnKeyboardListener, Observer {
    Unbinder unbinder;
    private PersonCaseFragment personCaseFragment;
    private PatientExchangeFragment patientExchangeFragment;
    private String title;
    private String type;
    private String peer;
    private String consultId;
    private String consultDm;
    private Context context;
    /**
     * 咨询状态
     */
    private String zxzt;
    /**
     * Avatar address from the "txtpdz" extra, which initViews copies into the static
     * MyConfig.chatPeerAvatar.
     */
    private String txtpdz;
    /**
     * Retrofit service created in onCreate. loadUserInfo needs it, so it must not run before
     * onCreate.
     */
    private LiveService liveService;
    /**
     * Index 0 holds the case fragment and index 1 the chat fragment, in the order initViews adds
     * them. switchFragment and triggerSuggestion both rely on that order.
     */
    private List<Fragment> fragments = new ArrayList();
    private FragmentManager fragmentManager;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title1_tv)
    TextView title1_tv;
    @BindView(R.id.title2_tv)
    TextView title2_tv;
    @BindView(R.id.click_btn)
    Button mClickBtn;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    @BindView(R.id.radio1_rbt)
    RadioButton mRadio1Rbt;
    @BindView(R.id.radio2_rbt)
    RadioButton mRadio2Rbt;
    @BindView(R.id.radiogroup)
    RadioGroup mRadiogroup;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    private List<ConsultationModel> consultationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Everything, including super.onCreate, sits inside the try, so an exception here is
            // reported rather than thrown to the framework.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.consultation_person_activity);
            // Passes this activity as the keyboard listener, which is why it implements
            // OnKeyboardListener with an empty onKeyboardStateChanged.
            AndroidBugsSolution.assistActivity(this, this);
            // Binding has to follow setContentView, because the lookups search the layout that
            // call inflates.
            ButterKnife.bind(this);
            liveService = HttpManager.create(LiveService.class);
            // chatImages is a static list in MyConfig, so it is emptied whenever this screen is
            // created.
            MyConfig.chatImages.clear();
            context = this;

            // The extras are read before initViews because initViews passes them to both
            // fragments. Any extra that is absent arrives as null.
            Intent intent = getIntent();
            title = intent.getStringExtra("title");
            type = intent.getStringExtra("type");
            peer = intent.getStringExtra("peer");
            zxzt = intent.getStringExtra("zxzt");
            consultDm = intent.getStringExtra("consultDm");
            consultId = intent.getStringExtra("consultId");
            txtpdz = intent.getStringExtra("txtpdz");
            if (null != txtpdz) {
                if ("".equals(txtpdz)) {
                }
            }
            initViews();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * status is the display text. s is the status code kept in zxzt and handed to the case
     * fragment, which refuses advice edits once it is "YZX".
     */
    public void updateConsultStatus(String status, String s) {
        title2_tv.setText(status);
        zxzt = s;
        personCaseFragment.setCaseParams(consultDm, consultId, s);
    }

    /**
     * Returns the label shown in the title row, not the zxzt code, so after
     * updateConsultStatus("Closed", "YZX") it gives "Closed".
     */
    public String getStatusText() {
        return title2_tv.getText().toString();
    }

    /**
     * Fetches the user's details by account and fills the title row and chatPeerAvatar from the
     * reply.
     */
    private void loadUserInfo(String account) {
        try {
            liveService.getUserInfoByAccount(MyConfig.token, account).enqueue(new Callback<QueryUserMsgLModel>() {
                @Override
                public void onResponse(Call<QueryUserMsgLModel> call, Response<QueryUserMsgLModel> response) {
                    try {
                        // The loading indicator is hidden on every response, including those
                        // dropped below.
                        hideLoading();
                        QueryUserMsgLModel queryUserMsgLModel = response.body();
                        // Retrofit yields a null body for non-2xx responses, so those end here
                        // silently.
                        if (queryUserMsgLModel == null) {
                            return;
                        }

                        QueryUserMsgLModel.TransferBean transfer = queryUserMsgLModel.getTransfer();
                        if (transfer == null) {
                            return;
                        }

                        // The transfer check runs first, so a "FAILED" reply without a transfer
                        // object shows no toast. Only the first message's value is shown, and only
                        // when it is non-null.
                        if ("FAILED".equals(queryUserMsgLModel.getStatus())) {
                            List<MessageListBean> messageList = queryUserMsgLModel.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String message = messageList.get(0).getValue();
                                if (message != null) {
                                    MyApplication.showToast(message);
                                }
                            }
                            return;
                        }

                        YhxxBean yhxxBean = transfer.getYhxx();
                        if (yhxxBean != null) {
                            // Writes the same static field that initViews set from the extra,
                            // replacing that value with the server's avatar.
                            MyConfig.chatPeerAvatar = yhxxBean.getTxtpdz();
                            title = yhxxBean.getYhmc();
                            title1_tv.setText(title);
                            // Sets the status label to a fixed text but leaves zxzt and the case
                            // fragment's parameters unchanged.
                            title2_tv.setText("咨询中");
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<QueryUserMsgLModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast("网络连接失败！");
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before the activity finishes for the caller to receive it, so
        // finishWithResult runs before super.
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        try {
            //判断回退的值
            if (activityStack.size() > 2 && activityStack.get(activityStack.size() - 2) instanceof ConsultationDetailActivity) {
                this.setResult(9);
            }
            finish();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @OnClick({R.id.back_img, R.id.click_btn})
    public void onClick(View view) {
        try {
            // Both ids reach here through the binding's debouncing listeners. back_img leaves the
            // same way as the system back key.
            switch (view.getId()) {
                case R.id.back_img:
                    finishWithResult();
                    break;
                case R.id.click_btn:
                    triggerSuggestion();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // 接收诊断建议返回传参
            if (requestCode == 10 && resultCode == 5) {
                String suggest = data.getStringExtra("suggest");
                String yijianuuid = data.getStringExtra("yjid");
                personCaseFragment.updateSuggest(suggest, yijianuuid);
                // A saved suggestion sets the status code to "ZXZ" and re-sends the parameters, so
                // the case fragment holds the new status.
                zxzt = "ZXZ";
                personCaseFragment.setCaseParams(consultDm, consultId, zxzt);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void triggerSuggestion() {
        if (fragments.size() == 0) {
            MyApplication.showToast("数据初始化中，请稍后！");
        }
        ((PersonCaseFragment) fragments.get(0)).openSuggestEdit();
    }

    private void initViews() {
        back_img.setVisibility(View.VISIBLE);
        mClickBtn.setVisibility(View.VISIBLE);
        mToolbarTitle.setVisibility(View.GONE);
        mClickBtn.setText("诊疗建议");
        // The drawable goes in the second slot of setCompoundDrawablesWithIntrinsicBounds, which
        // places the icon above the button text.
        mClickBtn.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.icon_nav_diagnosis),null,null);
        // The extras' title and type are shown until loadUserInfo or updateConsultStatus replace
        // them.
        title1_tv.setText(title);
        title2_tv.setText(type);

        fragmentManager = getSupportFragmentManager();
        personCaseFragment = new PersonCaseFragment();
        patientExchangeFragment = new PatientExchangeFragment();
        patientExchangeFragment.setActivity(this);

        // chatPeerAvatar takes the extra's value, which is null when the extra is absent.
        if ("".equals(txtpdz)) {
            MyConfig.chatPeerAvatar = "";
        } else {
            MyConfig.chatPeerAvatar = txtpdz;
        }
        //查病历带过去的参数
        personCaseFragment.setCaseParams(consultDm, consultId, zxzt);
        //对话带过去的参数
        patientExchangeFragment.setConsultationInfo(peer, title, consultId, zxzt);

        fragments.add(personCaseFragment);
        fragments.add(patientExchangeFragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments go into the same container in a single commit. Which one stays visible is
        // decided only by the switchFragment call that the radio listener makes.
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(R.id.framelayout, fragments.get(i));
        }
        transaction.commit();

        mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // Choosing the case tab reloads its data every time, then swaps the
                    // highlighted background, icon and text colour between the two buttons before
                    // showing index 0.
                    if (group.getCheckedRadioButtonId() == R.id.radio1_rbt) {
                        personCaseFragment.loadData();
                        mRadio1Rbt.setBackground(getResources().getDrawable(R.drawable.consultation_radiobutton_shape));
                        mRadio1Rbt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_case2), null, null, null);
                        mRadio1Rbt.setTextColor(getColorById(R.color.white));
                        mRadio2Rbt.setBackground(null);
                        mRadio2Rbt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_dialogue2), null, null, null);
                        mRadio2Rbt.setTextColor(getColorById(R.color.consultation_person_text));
                        switchFragment(0);
                    } else if (group.getCheckedRadioButtonId() == R.id.radio2_rbt) {
                        mRadio1Rbt.setBackground(null);
                        mRadio1Rbt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_case), null, null, null);
                        mRadio1Rbt.setTextColor(getColorById(R.color.consultation_person_text));
                        mRadio2Rbt.setBackground(getResources().getDrawable(R.drawable.consultation_radiobutton_shape));
                        mRadio2Rbt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_dialogue), null, null, null);
                        mRadio2Rbt.setTextColor(getColorById(R.color.white));
                        switchFragment(1);
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
        // Checking the button after the listener is registered runs the listener when the checked
        // state changes, which shows the chat fragment and hides the case fragment.
        mRadio2Rbt.setChecked(true);
    }

    /**
     * Shows the fragment at index and hides every other one in one transaction. For example, index
     * 1 shows the chat and hides the case record.
     */
    private void switchFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the empty-state image and text to the same visibility constant, such as View.GONE.
     */
    private void setNothingVisibility(int visible) {
        nothing_img.setVisibility(visible);
        nothing_tv.setVisibility(visible);
    }

    @Override
    public void onKeyboardStateChanged(int state) {
    }

    /**
     * Each ChatView callback below calls one chat fragment method, matched by position rather than
     * by name. For example, videoAction calls onRefresh and sendVideo passes its text to
     * onTextChanged.
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        patientExchangeFragment.addHistoryMessages(messages);
    }

    @Override
    public void clearAllMessage() {
        patientExchangeFragment.clearMessages();
    }

    @Override
    public void showMessage(TIMMessage message) {
        patientExchangeFragment.appendMessage(message);
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        patientExchangeFragment.onMessageChanged(message);
    }


    @Override
    public void onSendMessageFail(int opt, String groupId, TIMMessage message) {
        patientExchangeFragment.onMessageUpdated(opt, groupId, message);
    }

    @Override
    public void sendImage() {
        patientExchangeFragment.pickMultipleImages();
    }

    @Override
    public void sendPhoto() {
        patientExchangeFragment.capturePhoto();
    }

    @Override
    public void sendText() {
        patientExchangeFragment.sendTextMessage();
    }

    @Override
    public void videoAction() {
        patientExchangeFragment.onRefresh();
    }

    @Override
    public void startSendVoice() {
        patientExchangeFragment.onRetry();
    }

    @Override
    public void endSendVoice() {
        patientExchangeFragment.onAttachView();
    }

    @Override
    public void sendVideo(String message) {
        patientExchangeFragment.onTextChanged(message);
    }

    @Override
    public void cancelSendVoice() {
        patientExchangeFragment.onDetachView();
    }

    @Override
    public void sending() {
        patientExchangeFragment.onReset();
    }

    @Override
    public void showDraft(TIMMessageDraft message) {
        patientExchangeFragment.onDraftChanged(message);
    }

    /**
     * Observer notifications are handed on unchanged with the same observable and payload.
     */
    @Override
    public void update(Observable observable, Object data) {
        patientExchangeFragment.update(observable, data);
    }

    public String getPeer() {
        return peer;
    }
}
