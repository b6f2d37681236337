/*
 * Shows a question-status message and a question button inside ChatActivity. The owner passes in
 * the activity with setChatActivity and a status string with setQuestionStatus. setQuestionStatus
 * updates the text and button at once, so the view must already be bound. A tap on the question
 * button asks the activity to show fragment 1 below the surface view, but only while the status is
 * empty or "0".
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.utils.MyUtil;

public class NoQuestionsFragment extends Fragment {

    @BindView(R.id.question_btn)
    Button question_btn;
    @BindView(R.id.noQuestion_tv)
    TextView noQuestion_tv;
    Unbinder unbinder;

    private Context context;
    private ChatActivity chatActivity;
    private String questionStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.noquestion_fragment, container, false);
        try {
            unbinder = ButterKnife.bind(this, rootView);
            context = rootView.getContext();
            setupViews();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return rootView;
    }

    /**
     * Empty, so the initial state comes entirely from the layout until setQuestionStatus runs.
     */
    private void setupViews() {
    }

    /**
     * 根据提问状态更新显示的文字以及按钮的状态
     **/
    private void updateButton() {
        // An empty status leaves the views as they are. "0" shows a connection-error toast along
        // with the button, and any other value, null included, becomes the text. In every changed
        // case the button gets the gray shape.
        try {
            if (!"".equals(questionStatus)) {
                if ("0".equals(questionStatus)) {
                    MyApplication.showToast(getString(R.string.connect_error));
                    question_btn.setVisibility(View.VISIBLE);
                    question_btn.setBackground(getResources().getDrawable(R.drawable.gray_button_shape));
                } else {
                    noQuestion_tv.setText(MyUtil.nullToEmpty(questionStatus));
                    question_btn.setVisibility(View.VISIBLE);
                    question_btn.setBackground(getResources().getDrawable(R.drawable.gray_button_shape));
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    @OnClick({R.id.floatingActionButton,R.id.commit_btn,R.id.question_btn})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.question_btn:
                    // Needs setChatActivity first; if the activity is null, this throws and the
                    // error is reported.
                    if ("".equals(questionStatus) || "0".equals(questionStatus)) {
                        chatActivity.setFrameBelow(R.id.surfaceView_rl);
                        chatActivity.showFragment(1);
                    }
                    break;

                // The floating action button and commit button are bound to this method too, but
                // they fall through here and do nothing.
                default:break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setChatActivity(ChatActivity chatActivity) {
        try {
            this.chatActivity = chatActivity;

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    public void setQuestionStatus(String askNum) {
        try {
            questionStatus = askNum;
            updateButton();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

}
