/*
 * An activity for setting a six-character password, entered twice on the in-app KeyboardView.
 * onCreate binds the views, collects the six boxes and calls onDestroy2, which suppresses the
 * system soft keyboard and routes key presses to onKeyClick and onDeleteClick. Those rebuild the
 * text of the EditText, and its TextWatcher copies each character into a box. A first
 * six-character entry is stored; 400 ms later the handler switches to confirming mode and clears
 * the field. A matching second entry shows a toast and closes the activity.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.KeyboardAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.KeyboardView;
import com.drarilio.deyiyun.http.HttpManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SetSavePasswordActivity extends BaseActivity implements KeyboardAdapter.OnKeyboardClickListener {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.number1)
    TextView mNumber1;
    @BindView(R.id.number2)
    TextView mNumber2;
    @BindView(R.id.number3)
    TextView mNumber3;
    @BindView(R.id.number4)
    TextView mNumber4;
    @BindView(R.id.number5)
    TextView mNumber5;
    @BindView(R.id.number6)
    TextView mNumber6;
    @BindView(R.id.setTitle_tv)
    TextView setTitle_tv;
    @BindView(R.id.edit_et)
    EditText mEditEt;
    @BindView(R.id.keyboard_view)
    KeyboardView keyboardView;
    /**
     * Key labels from keyboardView, indexed by the position passed to onKeyClick.
     */
    private List<String> keyboardDatas;

    private Context mContext;
    private LiveService liveService;

    /**
     * Message 1 is posted 400 ms after the first six-character entry. It changes the prompt, sets
     * confirming and clears the field. Clearing re-runs afterTextChanged with length 0, which
     * blanks all six boxes.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        setTitle_tv.setText("\u8bf7\u518d\u6b21\u8f93\u5165\u5b89\u5168\u5bc6\u7801");
                        confirming = true;
                        mEditEt.setText("");
                        break;
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    /**
     * False while the first entry is typed and true after message 1; nothing in this class sets it
     * back to false.
     */
    private boolean confirming = false;

    /**
     * Set from the first complete six-character entry; the confirming entry is compared against
     * it.
     */
    private String firstPassword = "";
    private String secondPassword = "";

    /**
     * Boxes in display order; box i shows the i-th character of the trimmed field text.
     */
    private ArrayList<TextView> numberViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_setsavepassword);
            ButterKnife.bind(this);
            mContext = this;
            liveService = HttpManager.create(LiveService.class);
            numberViews.add(mNumber1);
            numberViews.add(mNumber2);
            numberViews.add(mNumber3);
            numberViews.add(mNumber4);
            numberViews.add(mNumber5);
            numberViews.add(mNumber6);
            // Runs after ButterKnife.bind because onDestroy2 writes to the bound views and the
            // keyboard.
            onDestroy2();
            mEditEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Works on the trimmed text; characters beyond the sixth have no box and
                        // are not shown.
                        String newString = s.toString().trim();
                        int length = s.toString().trim().length();
                        if (s.toString().trim().length() > 0) {
                            char[] charString = newString.toCharArray();
                            // Example: text "123" fills boxes 1 to 3 with 1, 2 and 3 and blanks
                            // boxes 4 to 6.
                            for (int i = 0; i < numberViews.size(); i++) {
                                if (i < charString.length) {
                                    numberViews.get(i).setText(charString[i] + "");
                                } else {
                                    numberViews.get(i).setText("");
                                }
                            }
                        } else {
                            for (int i = 0; i < numberViews.size(); i++) {
                                numberViews.get(i).setText("");
                            }
                        }
                        // Example: a first entry of 123456 and a second of 123456 match and call
                        // finish(). A second entry of 123465 only shows the mismatch toast and
                        // leaves the text in place, so a character must be deleted and retyped
                        // before another comparison runs.
                        if (confirming && length == 6) {
                            //如果密码输入达到6位，则以第二次的输入为标准
                            secondPassword = newString;
                            if (secondPassword.equals(firstPassword)) {
                                MyApplication.showToast("\u5b89\u5168\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f\uff01");
                                finish();
                            } else {
                                MyApplication.showToast("\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4\uff01");
                            }
                        }
                        // Each time the text reaches six characters before confirming,
                        // firstPassword is overwritten and another message 1 is queued.
                        if (length == 6 && !confirming) {
                            firstPassword = newString;
                            //第一次输入完成后，稍等片刻再提供第二次确认的机会
                            handler.sendEmptyMessageDelayed(1, 400L);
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

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mToolbarTitle.setText("\u8bbe\u7f6e\u5b89\u5168\u5bc6\u7801");
        setTitle_tv.setText("\u8bf7\u8f93\u5165\u5b89\u5168\u5bc6\u7801");
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        // On API 10 and below, TYPE_NULL stops the system keyboard. On newer versions the keyboard
        // is hidden for the window, and setShowSoftInputOnFocus(false) is called by reflection so
        // that focusing the field does not bring it up either.
        if ((Build.VERSION.SDK_INT <= 10)) {
            mEditEt.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(mEditEt, false);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        keyboardView.show();
        // Tapping the field reopens KeyboardView if it has been hidden, for example by a back
        // press.
        mEditEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!keyboardView.isShowing()) {
                        keyboardView.show();
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });

        // onKeyClick indexes this list, so it must be filled before the first key press.
        keyboardDatas = keyboardView.getDatas();
        keyboardView.setOnKeyBoardClickListener(this);
    }

    @Override
    public void onKeyClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // The label at position 9 is appended only if it is not already in the text, so it can
            // appear at most once.
            if (position == 9) {
                String s = mEditEt.getText().toString().trim();
                if (s.contains(keyboardDatas.get(position))) {
                    //什么都不做
                } else {
                    s += keyboardDatas.get(position);
                    mEditEt.setText(s);
                    mEditEt.setSelection(mEditEt.getText().length()); // 光标
                }
            } else {
                // Every digit is appended, a leading 0 too: this is a password, not an amount.
                String s = mEditEt.getText().toString().trim() + keyboardDatas.get(position);
                mEditEt.setText(s);
                mEditEt.setSelection(mEditEt.getText().length()); // 光标
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDeleteClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // Removes the last character of the trimmed text, and does nothing on an empty field.
            // setText fires the TextWatcher, which re-renders the boxes.
            String s = mEditEt.getText().toString().trim();
            if (s.length() > 0) {
                mEditEt.setText(s.substring(0, s.length() - 1));
                mEditEt.setSelection(mEditEt.getText().length());
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The first back press only hides KeyboardView; the activity closes on a press made
            // while the keyboard is hidden.
            if (keyboardView.isShowing()) {
                keyboardView.hide();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Appends the six box texts to the current firstPassword and shows a toast if the result is
     * not six characters long. Example: with firstPassword empty and boxes 1 to 4 filled, the
     * length is 4 and the toast shows.
     */
    private void buildPassword() {
        for (int i = 0; i < numberViews.size(); i++) {
            String string = numberViews.get(i).getText().toString().trim();
            firstPassword = firstPassword + string;

        }
        if (firstPassword.trim().length() != 6) {
            Toast.makeText(mContext, "\u8bf7\u586b\u5199\u5b8c\u6574\u7684\u5b89\u5168\u5bc6\u7801\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * back_img reaches this through the ViewBinding's debounced listener and closes the activity
     * without storing anything.
     */
    @OnClick({R.id.back_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

}
