/*
 * Shows a dialog-styled screen for entering a payment password. It inflates a layout with an input
 * field, six digit cells and a custom keyboard view, binds them, and creates the LiveService
 * client. Only closing is handled here: onCreate adds no listeners linking the keyboard, the input
 * and the digit cells.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivityForDialog;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.KeyboardView;
import com.drarilio.deyiyun.http.HttpManager;

public class PayDialogActivity extends BaseActivityForDialog {
    private Context context;
    private LiveService liveService;

    @BindView(R.id.close_view)
    TextView mCloseView;//关闭页面
    @BindView(R.id.setTitle_tv)
    TextView setTitle_tv;//页面名称
    @BindView(R.id.edit_et)
    EditText mEditEt;//密码输入框
    /**
     * One cell for each of the six password characters.
     */
    @BindView(R.id.number1)
    TextView mDigit1;//密码1
    @BindView(R.id.number2)
    TextView mDigit2;//密码2
    @BindView(R.id.number3)
    TextView mDigit3;//密码3
    @BindView(R.id.number4)
    TextView mDigit4;//密码4
    @BindView(R.id.number5)
    TextView mDigit5;//密码5
    @BindView(R.id.number6)
    TextView mDigit6;//密码6
    @BindView(R.id.keyboard_view)
    KeyboardView keyboardView;//键盘布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pay_dialog);
            ButterKnife.bind(this);
            context = this;
            liveService = HttpManager.create(LiveService.class);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    //关闭页面
    @OnClick({R.id.close_view,R.id.setTitle_tv})
    public void onClick(View v) {
        // Both the close control and the title are routed here, but only close_view finishes the
        // screen; a tap on the title does nothing.
        try {
            if(v.getId()==R.id.close_view){
                finish();
            }
        }catch (Exception e){MyApplication.reportError(e);}
    }

    /**
     * 只按退出键
     */
    public void onBackPressed() {
        // Back keeps the default behaviour and finishes the screen.
        super.onBackPressed();
    }

    private void restartApp() {
    }
}
