/*
 * The host calls setActivityAndType and setTargetId, then shows or hides the box with
 * setContentVisibility; those calls may come before or after the view exists, so each view step
 * returns quietly while its views are missing. Send checks the text, posts a JSON body through
 * LiveService with MyConfig.token, and on SUCCESS clears the text and asks the host to close. A
 * null body or a network failure shows connect_error, any other status shows the server's first
 * message, and the host's wait dialog covers the request.
 */
package com.drarilio.deyiyun.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.CommentDetailActivity;
import com.drarilio.deyiyun.activity.LookBackActivity;
import com.drarilio.deyiyun.activity.MyMeetActivity;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.model.CommentModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.ReplyModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 会议评论输入框（MyMeetActivity、CommentDetailActivity、LookBackActivity）：type 为 "comment" 时评论会议 targetId，
 * 否则回复评论 targetId。发送成功或点收起后通过宿主关闭输入框，宿主随即刷新评论。
 * 讨论区动态的评论用 DiscoverWriteCommentFragment。
 */
public class WriteCommentFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity; closing and the wait dialog only work when it is one of the three hosts or a
     * BaseActivity, and null disables both.
     */
    private Activity activity;
    /**
     * Any value but "comment", null included, selects the reply request and titles.
     */
    private String type = "comment";
    private String targetId;
    private LiveService liveService;
    private InputMethodManager inputMethodManager;
    /**
     * Main-looper handler for the delayed keyboard request in setContentVisibility.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private View all_rl;
    private EditText comment_write_et;
    private TextView comment_write_title_tv;
    private TextView mTextsizeTv;
    private View send_tv;
    private View wHide_img;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.writecomment_fragment, container, false);
        // All view setup shares one try, so a failure is reported, the inflated view is still
        // returned, and fields after the failing step stay null.
        try {
            all_rl = view.findViewById(R.id.all_rl);
            comment_write_et = view.findViewById(R.id.comment_write_et);
            comment_write_title_tv = view.findViewById(R.id.comment_write_title_tv);
            mTextsizeTv = view.findViewById(R.id.textsize_tv);
            send_tv = view.findViewById(R.id.send_tv);
            wHide_img = view.findViewById(R.id.wHide_img);
            send_tv.setOnClickListener(this);
            wHide_img.setOnClickListener(this);
            liveService = HttpManager.create(LiveService.class);
            inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            comment_write_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The counter shows the raw length, spaces included, while send trims; three
                    // spaces display 3 yet are refused as empty.
                    mTextsizeTv.setText(String.valueOf(editable.length()));
                }
            });
            // Applies a type set before the view existed; once the view is present,
            // setActivityAndType applies it itself.
            showType();
            // Opens the keyboard only if the box starts out visible.
            showKeyboard();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return view;
    }

    /** 宿主与类型："comment" 评论会议，其他为回复评论 */
    public void setActivityAndType(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
        showType();
    }

    /** 评论时为会议 id，回复时为评论 id */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /** Shows or hides the box; ignored while the view does not exist. */
    public void setContentVisibility(int visibility) {
        // Before onCreateView all_rl is null, so an early call is dropped, not remembered for
        // later.
        if (all_rl == null) {
            return;
        }
        all_rl.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // After the panel's 300 ms slide-in.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // showKeyboard rechecks visibility, so a box hidden again within the 300 ms
                    // gets no keyboard.
                    showKeyboard();
                }
            }, 300);
        } else if (activity != null) {
            // Hiding the keyboard needs the host; with no activity set the keyboard stays up.
            MyUtil.hideKeyboard(activity);
        }
    }

    private void showType() {
        if (comment_write_title_tv == null) {
            return;
        }
        if ("comment".equals(type)) {
            comment_write_title_tv.setText(getString(R.string.writecomment));
            comment_write_et.setHint(getString(R.string.hint_comment_write));
        } else {
            comment_write_title_tv.setText(getString(R.string.replycomment));
            comment_write_et.setHint(getString(R.string.hint_comment_reply));
        }
    }

    private void showKeyboard() {
        if (comment_write_et == null || all_rl.getVisibility() != View.VISIBLE) {
            return;
        }
        // Focus comes first so showSoftInput has a focused editor to open for; flag 0 asks without
        // forcing it.
        comment_write_et.requestFocus();
        inputMethodManager.showSoftInput(comment_write_et, 0);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.send_tv:
                    String content = comment_write_et.getText().toString();
                    // Only whitespace-only text is refused; the untrimmed content is what gets
                    // sent.
                    if ("".equals(content.trim())) {
                        MyApplication.showToast(getString(R.string.hint_comment_empty));
                        return;
                    }
                    // type is read at send time, so the request follows the latest
                    // setActivityAndType.
                    if ("comment".equals(type)) {
                        submitComment(content);
                    } else {
                        submitReply(content);
                    }
                    break;
                case R.id.wHide_img:
                    closePanel();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /** The host slides the panel away and reloads its comments. */
    private void closePanel() {
        // Any other activity, or none, makes this do nothing, so the box also stays open after a
        // successful send.
        if (activity instanceof MyMeetActivity) {
            ((MyMeetActivity) activity).showCommentPanel(View.GONE, type);
        } else if (activity instanceof CommentDetailActivity) {
            ((CommentDetailActivity) activity).setReplyPanelVisible(View.GONE, type);
        } else if (activity instanceof LookBackActivity) {
            ((LookBackActivity) activity).showCommentPanel(View.GONE, type);
        }
    }

    private RequestBody jsonBody(Map<String, Object> map) {
        // The map's keys become the JSON field names, and the body is sent as UTF-8 JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    private void showWait(boolean show) {
        WaitDialog waitDialog = activity instanceof BaseActivity ? ((BaseActivity) activity).getWaitDialog() : null;
        if (waitDialog == null) {
            return;
        }
        // Dismiss runs only while the dialog shows, so an extra hide does nothing.
        if (show) {
            waitDialog.show();
        } else if (waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /** Shows the first server message of a FAILED answer, if any. */
    private void showFailure(List<MessageListBean> messageList) {
        // A missing or empty list, or a null first value, shows nothing.
        if (messageList != null && messageList.size() >= 1 && messageList.get(0).getValue() != null) {
            MyApplication.showToast(messageList.get(0).getValue());
        }
    }

    private void onSent() {
        // Clearing before closing makes the next opening start empty.
        comment_write_et.setText("");
        closePanel();
    }

    /** JSON body: hyid (the meeting) and plnr (the text). */
    private void submitComment(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("hyid", targetId);
        map.put("plnr", content);
        // The dialog opens before enqueue, and each callback closes it first, before any step that
        // can throw.
        showWait(true);
        // Retrofit on Android delivers these callbacks on the main thread, which the toasts and
        // view changes in them need.
        liveService.addMeetingComment(jsonBody(map), MyConfig.token).enqueue(new Callback<CommentModel>() {
            @Override
            public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                // A callback can arrive after the fragment has left its activity, when getString
                // throws IllegalStateException; the try reports that instead of crashing.
                try {
                    showWait(false);
                    CommentModel model = response.body();
                    // Retrofit leaves the body null for non-2xx answers, so server errors land
                    // here too.
                    if (model == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                    } else if ("SUCCESS".equals(model.getStatus())) {
                        onSent();
                    } else {
                        showFailure(model.getMessageList());
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<CommentModel> call, Throwable t) {
                try {
                    showWait(false);
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /** JSON body: plid (the comment answered) and hfnr (the text). */
    private void submitReply(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("plid", targetId);
        map.put("hfnr", content);
        showWait(true);
        // Same flow as submitComment, answered with a ReplyModel.
        liveService.replyComment(jsonBody(map), MyConfig.token).enqueue(new Callback<ReplyModel>() {
            @Override
            public void onResponse(Call<ReplyModel> call, Response<ReplyModel> response) {
                try {
                    showWait(false);
                    ReplyModel model = response.body();
                    if (model == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                    } else if ("SUCCESS".equals(model.getStatus())) {
                        onSent();
                    } else {
                        showFailure(model.getMessageList());
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<ReplyModel> call, Throwable t) {
                try {
                    showWait(false);
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }
}
