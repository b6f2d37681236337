/*
 * Turns a six-character invite code into access to the current meeting. Text typed into edit_et is
 * copied one character per box into six TextViews, and the reword button joins those boxes back
 * into inviteCode. The code is sent to LiveService.checkInviteCode with the stored token and the
 * current meeting's hyid. On SUCCESS, the code is saved per hyid in the "invitecode" list, and the
 * next screen is chosen by the meeting's hyzt value. On FAILED, the server's first message is
 * shown as a toast.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivityForDialog;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.InviteCodeModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteDialogActivity extends BaseActivityForDialog {
    private LiveService liveService;
    private Context context;
    @BindView(R.id.close_view)
    View mCloseView;
    @BindView(R.id.reword_btn)
    Button mRewordBtn;
    @BindView(R.id.code1_et)
    TextView mCode1Et;
    @BindView(R.id.code2_et)
    TextView mCode2Et;
    @BindView(R.id.code3_et)
    TextView mCode3Et;
    @BindView(R.id.code4_et)
    TextView mCode4Et;
    @BindView(R.id.code5_et)
    TextView mCode5Et;
    @BindView(R.id.code6_et)
    TextView mCode6Et;
    /**
     * Set by restartApp before verifyInviteCode runs. The response callback and saveInviteCode
     * later read it from this field.
     */
    private String inviteCode = "";
    /**
     * The six display boxes in on-screen order, so index i shows character i of edit_et.
     * afterTextChanged clears boxes by this index, so the order in which onCreate adds them
     * matters.
     */
    private ArrayList<TextView> codeViews=new ArrayList<>();
    @BindView(R.id.edit_et)
    EditText edit_et;
    @BindView(R.id.bg_img)
    ImageView mBgImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_invite_dialog);
            ButterKnife.bind(this);
            Window window = this.getWindow();//获取window
            WindowManager.LayoutParams params = window.getAttributes();//获取属性
            // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the dialog window spans the full
            // screen width.
            params.width = -1;//窗口的宽
            window.setAttributes(params);
            context = InviteDialogActivity.this;
            liveService = HttpManager.create(LiveService.class);

            // The boxes must be added first to last, because afterTextChanged treats list position
            // as character position.
            codeViews.add(mCode1Et);
            codeViews.add(mCode2Et);
            codeViews.add(mCode3Et);
            codeViews.add(mCode4Et);
            codeViews.add(mCode5Et);
            codeViews.add(mCode6Et);
            edit_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try{
                        // start is the index where the edit happened, so only the box at that
                        // index is written. Typing 'c' after "ab" gives start 2 and substring(2)
                        // "c", which goes into box three. Deleting that 'c' gives start 2 with
                        // text "ab", and substring(2) is "", which clears box three.
                        String trim = s.toString().trim();
                        if (start == 0) {
                            mCode1Et.setText(trim.substring(start));
                        } else
                        if (start == 1) {

                            mCode2Et.setText(trim.substring(start));
                        }
                        else
                        if (start == 2) {

                            mCode3Et.setText(trim.substring(start));
                        }else
                        if (start == 3) {

                            mCode4Et.setText(trim.substring(start));
                        }else
                        if (start == 4) {

                            mCode5Et.setText(trim.substring(start));
                        }else
                        if (start == 5) {

                            mCode6Et.setText(trim.substring(start));
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try{
                        // Clears every box at or past the current length. With length 3, boxes 4
                        // to 6 are emptied. An empty text returns early; the first box is already
                        // cleared by the start == 0 branch above.
                        int length = s.toString().trim().length();
                        if(length==0){
                            return;
                        }
                        for (int i = 0; i < codeViews.size(); i++) {
                            if (i > length-1) {
                                codeViews.get(i).setText("");
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    @OnClick({R.id.reword_btn, R.id.close_view})
    public void onClick(View view) {
        try{
            switch (view.getId()) {
                case R.id.reword_btn:
                    restartApp();
                    break;
                case R.id.close_view:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    private void restartApp() {
        // Each box is trimmed before joining, so an empty box adds nothing and the joined length
        // falls short of six.
        inviteCode = mCode1Et.getText().toString().trim()+mCode2Et.getText().toString().trim()+mCode3Et.getText().toString().trim()+mCode4Et.getText().toString().trim()+mCode5Et.getText().toString().trim()+mCode6Et.getText().toString().trim();
        // Anything other than exactly six characters shows the hint toast and sends no request.
        if(inviteCode.length()!=6){
            Toast.makeText(context,getString(R.string.hint_invitecode),Toast.LENGTH_SHORT).show();
            return;
        }
        verifyInviteCode();
    }
    private void verifyInviteCode(){
        try{
            // Creates a fresh service proxy on each attempt. A null hyid is sent as an empty
            // string.
            liveService = HttpManager.create(LiveService.class);
            String token = MyConfig.token;
            liveService.checkInviteCode(token,inviteCode,MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid())).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try{
                        EmptyModel body = response.body();
                        // A missing body or transfer ends the callback silently. No toast is shown
                        // and the dialog stays open.
                        if(body==null){
                            return;
                        }
                        if(body.getTransfer()==null){
                            return;
                        }
                        if("SUCCESS".equals(body.getStatus())){
                            MyUtil.hideKeyboard(InviteDialogActivity.this);
                            String hyzt = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());
                            // Only hyzt "02" or "06", "03" and "04" lead anywhere. Any other value
                            // leaves the dialog open and saves no code. The code is saved before
                            // the next activity starts.
                            if("02".equals(hyzt)||"06".equals(hyzt)){
                                saveInviteCode();
                                context.startActivity(new Intent(context,ChatActivity.class));
                                finish();
                            }else if("03".equals(hyzt)){
                                saveInviteCode();
                                context.startActivity(new Intent(context,LookBackActivity.class));
                                finish();
                            }else if("04".equals(hyzt)){
                                saveInviteCode();
                                context.startActivity(new Intent(context,AppointmentActivity.class));
                                finish();
                            }

                        }
                        // Only the first message's value is shown. A null or empty list shows
                        // nothing.
                        if("FAILED".equals(body.getStatus())){
                            List<MessageListBean> messageList = body.getMessageList();
                            if(messageList==null){
                                return;
                            }
                            if(messageList.size()<1){
                                return;
                            }
                            String s = messageList.get(0).getValue();
                            if(s!=null){
                                MyApplication.showToast(s);
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    // Network or parsing failures show a generic connection-error toast and leave
                    // the input as entered.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void saveInviteCode(){
        try{
            // Keeps at most one entry per hyid, stored as a list under the "invitecode" key. An
            // empty list gets the new entry appended and written back.
            List<InviteCodeModel> inviteCodes = SpUtil.getList(context, "invitecode");
            if(inviteCodes.size()==0){
                inviteCodes.add(new InviteCodeModel(MyConfig.currentMeeting.getHyid(),inviteCode));
                SpUtil.putList(context, "invitecode", inviteCodes);
            }else{
                // A matching hyid is replaced in place at the same index. If nothing matches, the
                // new entry is appended once the scan reaches the last element. With [A, B] and
                // hyid B, index 1 is replaced. With hyid C, the list becomes [A, B, C].
                for (int i = 0; i < inviteCodes.size(); i++) {
                    String hyid= MyUtil.nullToEmpty(inviteCodes.get(i).getHyid());
                    if(hyid.equals(MyConfig.currentMeeting.getHyid())){
                        InviteCodeModel codeModel = new InviteCodeModel(MyConfig.currentMeeting.getHyid(), inviteCode);
                        inviteCodes.remove(i);
                        inviteCodes.add(i,codeModel);
                        SpUtil.putList(context, "invitecode", inviteCodes);
                        break;
                    }else{
                        if(i==inviteCodes.size()-1){
                            inviteCodes.add(new InviteCodeModel(MyConfig.currentMeeting.getHyid(),inviteCode));
                            SpUtil.putList(context, "invitecode", inviteCodes);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
