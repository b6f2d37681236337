/*
 * Lets the user edit their nickname and submit it. onCreate binds the views, creates the
 * LiveService client and runs onDestroy2. onDestroy2 sets up the toolbar and prefills the field
 * from MyConfig.userName, or else from MyConfig.userInfo. It then attaches a NameLengthFilter and
 * a TextWatcher that rewrites each edit through MyUtil.stripSpecialChars, using skipTextChange and
 * lastText to absorb its own setText calls. The confirm button leads to onGalleryClick, which
 * posts the text as JSON and, on SUCCESS, stores it in MyConfig.userName and closes the screen.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.NameLengthFilter;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 昵称
 */
public class NicknameActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView mBackImg;//返回按钮
    @BindView(R.id.title)
    RelativeLayout title;//title
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;//title
    @BindView(R.id.nickname_tv)
    TextView mNicknameTv;//昵称
    @BindView(R.id.approveState_tv)
    EditText mApproveStateTv;//输入昵称
    @BindView(R.id.nickname_img)
    ImageView mNicknameImg;//输入昵称删除图标
    @BindView(R.id.nickname_rl)
    RelativeLayout mNicknameRl;
    @BindView(R.id.hint_tv)
    TextView mHintTv;//提示
    @BindView(R.id.sure_btn)
    Button sure_btn;//提交按钮
    private Context mContext;
    /**
     * Created on the first submit and reused for later ones; it is shown before each request and
     * dismissed in both callbacks.
     */
    private WaitDialog waitDialog;
    private LiveService liveService;

    /**
     * True while edits should be filtered. The watcher sets it to false just before its own
     * setText, so the nested onTextChanged fired by that setText sees false, sets it back to true
     * and returns without filtering again.
     */
    private boolean skipTextChange = true;
    /**
     * The text the watcher last wrote back; an onTextChanged whose text equals it is ignored.
     */
    private String lastText = "";
    /**
     * The value submitted by onGalleryClick, kept in a field so the success callback can copy it
     * to MyConfig.userName.
     */
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_msg_nickname);
            ButterKnife.bind(this);
            mContext = this;
            // Retrofit service used by onGalleryClick for the updateNickname request.
            liveService = HttpManager.create(LiveService.class);
            // Must come after ButterKnife.bind, because onDestroy2 uses the bound views; any
            // exception during setup is reported rather than thrown.
            onDestroy2();
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        //标题、背景
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.changenickname));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        //显示用户名
        if (MyConfig.userInfo != null) {
            YhxxBean yhxxBean = MyConfig.userInfo;
            mApproveStateTv.setText(MyUtil.nullToEmpty(yhxxBean.getYhmc()));
            // Places the cursor at the length of the trimmed text, so for a name "Li  " (length 4,
            // trimmed 2) the cursor stops at 2, before the trailing spaces.
            mApproveStateTv.setSelection(mApproveStateTv.getText().toString().trim().length());
        }
        // When userName is set, it replaces the name from userInfo. After a successful update it
        // holds the submitted nickname, so reopening the screen shows that value.
        if (MyConfig.userName != null) {
            mApproveStateTv.setText(MyConfig.userName);
            mApproveStateTv.setSelection(mApproveStateTv.getText().toString().trim().length());
        }
        //限制输入长度、输入控制
        mApproveStateTv.setFilters(new NameLengthFilter[]{new NameLengthFilter(20)});
        // The watcher is added after the prefill above, so the prefilled name does not pass
        // through it.
        mApproveStateTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // This is the second call caused by this watcher's own setText: consume the
                    // flag and keep the text as already written.
                    if (!skipTextChange) {
                        skipTextChange = true;
                        return;
                    }
                    // Skips a change whose text equals what the watcher last wrote.
                    if (lastText.equals(s.toString())) {
                        return;
                    }
                    if (s == null || "".equals(s)) return;
                    // Splits at the edit start: text before it is kept as is, and everything from
                    // it to the end is filtered again. Example: "abc" with "d" typed at the end
                    // gives start 3, lastStr "abc" and needToJudgeStr "d".
                    String lastStr = s.toString().substring(0, start);//光标前面的文本
                    String needToJudgeStr = s.toString().substring(start);
                    if ((Object) needToJudgeStr instanceof UnderlineSpan) {
                        return;
                    }
                    //过滤
                    needToJudgeStr = MyUtil.stripSpecialChars(needToJudgeStr);
                    // The filter removed everything from the edit point on, so the field is cut
                    // back to the text before it.
                    if (needToJudgeStr.equals("")) {
                        skipTextChange = false;
                        mApproveStateTv.setText(lastStr);
                        mApproveStateTv.setSelection(lastStr.length());
                        return;
                    }
                    if (!"".equals(needToJudgeStr)) {
                        skipTextChange = false;
                        lastStr += needToJudgeStr;
                    }
                    lastText = lastStr;
                    // Writing back fires onTextChanged again, which the false flag absorbs; the
                    // cursor always moves to the end, even after an edit made mid-string.
                    mApproveStateTv.setText(lastStr);
                    mApproveStateTv.setSelection(lastStr.length());//定位光标到最后位置
                } catch (Exception ex) {
                    MyApplication.reportError(ex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * One handler for three views: back closes the screen, the clear icon empties the field (that
     * setText also reaches the watcher), and confirm submits.
     */
    @OnClick({R.id.back_img, R.id.nickname_img, R.id.sure_btn})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.nickname_img:
                    mApproveStateTv.setText("");
                    break;
                case R.id.sure_btn:
                    onGalleryClick();
                    break;
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * 提交按钮
     */
    private void onGalleryClick() {
        try {
            nickname = mApproveStateTv.getText().toString();
            // The length is checked on the raw text without trimming; fewer than two characters
            // only shows the hint toast and sends nothing.
            if (nickname.length() < 2) {
                Toast.makeText(mContext, getString(R.string.hint_nickname), Toast.LENGTH_SHORT).show();
                return;
            }
            if (waitDialog == null) {
                waitDialog = getWaitDialog();
            }
            waitDialog.show();
            // The body is the JSON object with one key, so the nickname Li is sent as
            // {"yhmc":"Li"}, with MyConfig.token passed alongside.
            HashMap hashMap = new HashMap();
            hashMap.put("yhmc", nickname);
            String jsonString = new Gson().toJson(hashMap);
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), jsonString);
            Call<ResponseBody> ResponseBodyCall = liveService.updateNickname(body, MyConfig.token);
            ResponseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(
                        Call<ResponseBody> call,
                        Response<ResponseBody> response
                ) {
                    try {
                        // Dismissed before any check, so every response closes the dialog,
                        // including the one with an empty body.
                        waitDialog.dismiss();
                        ResponseBody body = response.body();
                        if (response == null || body == null) {
                            return;
                        }
                        // Reads the whole body as a string; a ResponseBody can be consumed only
                        // once.
                        String result = body.string();
                        EmptyModel emptyModel = new Gson().fromJson(result, EmptyModel.class);
                        String status = emptyModel.getStatus();
                        // On SUCCESS the new name goes to MyConfig.userName, which onDestroy2
                        // prefers when the screen opens again, and the screen closes. On FAILED
                        // only the first server message is shown, and any other status does
                        // nothing.
                        if ("SUCCESS".equals(status)) {
                            Toast.makeText(mContext, getString(R.string.hint_changesuccess), Toast.LENGTH_SHORT).show();
                            MyConfig.userName = nickname;
                            finish();
                        }
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> list = emptyModel.getMessageList();
                            if (list != null && list.size() >= 1) {
                                MessageListBean listBean = list.get(0);
                                String message = listBean.getValue();
                                if (message != null) {
                                    MyApplication.showToast(message);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network or conversion failure closes the dialog and shows the generic
                    // connection error.
                    waitDialog.dismiss();
                    MyApplication.showToast(NicknameActivity.this.getString(R.string.connect_error));
                }
            });
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }
}
