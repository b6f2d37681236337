/*
 * Runs the write-a-comment or write-a-reply panel that is embedded in one of three discover detail
 * activities. The host calls setTarget first, to store itself, the mode and the reply ids, and
 * then setReplyTarget, to store the work id and build the heading; the host must already be set
 * when the view is created, because setupViews borrows the host's wait dialog at that point.
 * setContentVisibility opens and closes the panel and drives the keyboard. Send captures the text,
 * chooses submitComment or submitReply from commentType, posts a JSON body through LiveService,
 * and on success passes the returned bean back to the host with View.GONE.
 */
package com.drarilio.deyiyun.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.DiscoverCommentDetailActivity;
import com.drarilio.deyiyun.activity.DiscoverDetailActivity;
import com.drarilio.deyiyun.activity.DiscoverVideoDetailActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.DiscoverCommentModel;
import com.drarilio.deyiyun.model.DiscoverCommentUpModel;
import com.drarilio.deyiyun.model.DiscoverReplayUpModel;
import com.drarilio.deyiyun.model.GeneralQuestionListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoverWriteCommentFragment extends Fragment {
    Unbinder binding;
    private Context context;
    private Activity activity;
    private LiveService liveService;
    private String commentType;//comment:评论；其他:回复
    private String content;
    private String commentId;
    private WaitDialog waitDialog;
    private InputMethodManager inputMethodManager;
    private ArrayList<GeneralQuestionListModel.TransferBean.ZxtwPtyhBean> items = new ArrayList<>();
    /**
     * Starts true so the first global layout pass forces focus and the keyboard, then the listener
     * clears it for good.
     */
    private boolean focusRequested = true;
    private String placeholder = "";
    /**
     * Sent as hfid in the reply body; stays "" until setTarget supplies it.
     */
    private String replyId = "";
    /**
     * Sent as plid in the reply body.
     */
    private String parentCommentId = "";
    /**
     * Built by setReplyTarget and shown by setupViews, so a value set before the view exists still
     * reaches the heading.
     */
    private String title = "";
    @BindView(R.id.all_rl)
    RelativeLayout all_rl;
    @BindView(R.id.comment_write_et)
    EditText comment_write_et;
    @BindView(R.id.comment_write_title_tv)
    TextView comment_write_title_tv;
    @BindView(R.id.textsize_tv)
    TextView mTextsizeTv;
    @BindView(R.id.send_tv)
    TextView send_tv;
    @BindView(R.id.wHide_img)
    ImageView wHide_img;
    /**
     * Only message 1 does anything: setContentVisibility posts it 300 ms after showing the panel,
     * and it raises the keyboard; any exception is reported and not rethrown.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        showKeyboard();
                        break;
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.writecomment_fragment, container, false);

        try {
            // Injection has to happen before setupViews, which reads the bound fields; if anything
            // here throws, it is reported and the view is still returned half set up.
            binding = ButterKnife.bind(this, view);
            context = view.getContext();
            liveService = HttpManager.create(LiveService.class);
            setupViews();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

        return view;
    }

    private void setupViews() {
        // Uses getActivity(), the attached host, and not the activity field from setTarget; the
        // two are expected to be the same object.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        comment_write_et.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // The listener runs on every layout pass. It forces focus and the keyboard on
                    // the first pass, and again on any later pass where the input method manager
                    // reports that it is not active.
                    if (!inputMethodManager.isActive() || focusRequested) {
                        focusRequested = false;
                        comment_write_et.setFocusable(true);
                        comment_write_et.setFocusableInTouchMode(true);
                        comment_write_et.requestFocus();

                        inputMethodManager.showSoftInput(comment_write_et, 0);
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
        // Holds "" unless setReplyTarget already ran; if it runs later, it writes the heading
        // itself.
        comment_write_title_tv.setText(title);

        if ("comment".equals(commentType)) {
            comment_write_et.setHint(getString(R.string.hint_comment_write));
        } else {
            comment_write_et.setHint(getString(R.string.hint_comment_reply));
        }


        // Clearing first means a host other than the three known activities leaves the dialog
        // null, and submitComment then sends nothing.
        if (waitDialog != null) {
            waitDialog = null;
        }
        // The dialog belongs to the host, so this fragment only shows and dismisses it and never
        // creates one.
        if (activity instanceof DiscoverDetailActivity) {
            waitDialog = ((DiscoverDetailActivity) activity).getWaitDialog();
        } else if (activity instanceof DiscoverCommentDetailActivity) {
            waitDialog = ((DiscoverCommentDetailActivity) activity).getWaitDialog();
        } else if (activity instanceof DiscoverVideoDetailActivity) {
            waitDialog = ((DiscoverVideoDetailActivity) activity).getWaitDialog();
        }


        /*检测输入框变化*/
        comment_write_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The counter shows String.length() of the whole text, which counts UTF-16
                    // units: "abc" shows 3, and a single emoji outside the BMP adds 2.
                    String targetString = comment_write_et.getText().toString();
                    int length = targetString.length();
                    mTextsizeTv.setText("" + length);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    @OnClick({R.id.send_tv, R.id.wHide_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.send_tv:
                    // Trimming only checks for blankness: "   " is rejected with a toast, but "
                    // hi " is sent unchanged with its spaces.
                    content = comment_write_et.getText().toString();
                    if ("".equals(content.trim())) {
                        MyApplication.showToast(getString(R.string.hint_comment_empty));
                        return;
                    }

                    // The text is already saved in content, so the field is cleared before the
                    // request returns and the network callbacks never read it.
                    MyUtil.hideKeyboard(activity);
                    comment_write_et.setText("");

                    // Only the exact string "comment" sends a new comment; any other value, null
                    // included, sends a reply.
                    if ("comment".equals(commentType)) {
                        submitComment();
                    } else {
                        submitReply();
                    }
                    break;
                case R.id.wHide_img:
                    // The keyboard is hidden before the host's onGalleryClick runs; a host outside
                    // the three known activities gets only the hidden keyboard.
                    MyUtil.hideKeyboard(activity);
                    if (activity instanceof DiscoverDetailActivity) {
                        ((DiscoverDetailActivity) activity).onGalleryClick();
                    } else if (activity instanceof DiscoverCommentDetailActivity) {
                        ((DiscoverCommentDetailActivity) activity).onGalleryClick();
                    } else if (activity instanceof DiscoverVideoDetailActivity) {
                        ((DiscoverVideoDetailActivity) activity).onGalleryClick();
                    }
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Sends {zpid: commentId, plnr: content, zplx: "GRDT"} as UTF-8 JSON with MyConfig.token. The
     * request is asynchronous, so the callbacks run after onClick has returned.
     */
    private void submitComment() {
        if (waitDialog == null) {
            return;
        }
        waitDialog.show();

        Map<String, Object> map = new HashMap<>();
        map.put("zpid", commentId);
        map.put("plnr", content);
        map.put("zplx", "GRDT");
        Gson gson = new Gson();
        String text = gson.toJson(map);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, text);

        Call<DiscoverCommentUpModel> call = liveService.submitDiscoverComment(requestBody, MyConfig.token);
        call.enqueue(new Callback<DiscoverCommentUpModel>() {
            @Override
            public void onResponse(Call<DiscoverCommentUpModel> call, Response<DiscoverCommentUpModel> response) {
                try {
                    // The dialog is dismissed before any check, so every return path below leaves
                    // it closed.
                    waitDialog.dismiss();

                    // Retrofit gives a null body for a non-2xx response or an empty one; that case
                    // and a missing transfer both show the generic connection error.
                    DiscoverCommentUpModel upModel = response.body();
                    if (upModel == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    DiscoverCommentUpModel.TransferBean transferBean = upModel.getTransfer();
                    if (transferBean == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    // On FAILED, the first message's value is shown if there is one. A status
                    // other than FAILED or SUCCESS ends silently.
                    if ("FAILED".equals(upModel.getStatus())) {
                        List<MessageListBean> messageList = upModel.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            String message = messageList.get(0).getValue();
                            if (!(message == null)) {
                                MyApplication.showToast(message);
                            }
                        }
                    } else if ("SUCCESS".equals(upModel.getStatus())) {
                        List<MessageListBean> messageList = upModel.getMessageList();
                        if (!(messageList == null) && messageList.size() >= 1) {
                            String code = messageList.get(0).getCode();
                            // A new comment is handed on only when the first message code is
                            // XTXX_CZCG and plxx is present; any other success code does nothing.
                            if ("XTXX_CZCG".equals(code)) {
                                DiscoverCommentUpModel.TransferBean.PlxxBean plxx = transferBean.getPlxx();
                                if (plxx != null) {
                                    comment_write_et.setText("");
                                    // Copies the upload response into the list model that the
                                    // hosts accept. plhfs is set to null because a comment that
                                    // has just been created has no replies.
                                    DiscoverCommentModel.TransferBean.PlxxesBean plxxesBean = new DiscoverCommentModel.TransferBean.PlxxesBean();
                                    plxxesBean.setGxsj(plxx.getGxsj());
                                    plxxesBean.setPlhfs(null);
                                    plxxesBean.setPlid(plxx.getPlid());
                                    plxxesBean.setPlnr(plxx.getPlnr());
                                    plxxesBean.setPlrdm(plxx.getPlrdm());
                                    plxxesBean.setPlrtx(plxx.getPlrtx());
                                    plxxesBean.setPlsj(plxx.getPlsj());
                                    plxxesBean.setZpid(plxx.getZpid());
                                    plxxesBean.setZplx(plxx.getZplx());
                                    plxxesBean.setPlrmc(plxx.getPlrmc());
                                    // Only the two post hosts get the new comment back. A
                                    // DiscoverCommentDetailActivity host receives nothing on this
                                    // path.
                                    if (activity instanceof DiscoverDetailActivity) {
                                        ((DiscoverDetailActivity) activity).switchCommentInput(
                                                View.GONE, commentType, plxxesBean);
                                    } else if (activity instanceof DiscoverVideoDetailActivity) {
                                        ((DiscoverVideoDetailActivity) activity).toggleCommentPanel(
                                                View.GONE, commentType, plxxesBean);
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            // A transport failure only closes the dialog. No toast is shown, and the typed text is
            // already gone.
            @Override
            public void onFailure(Call<DiscoverCommentUpModel> call, Throwable t) {
                try {
                    waitDialog.dismiss();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Sends {hfnr: content, plid: parentCommentId, hfid: replyId} with the token. It shows
     * waitDialog straight away, so it needs setupViews to have found a host dialog, and any
     * exception ends up in onClick's catch.
     */
    private void submitReply() {
        waitDialog.show();

        Map<String, Object> map = new HashMap<>();
        map.put("hfnr", content);
        map.put("plid", parentCommentId);
        map.put("hfid", replyId);
        Gson gson = new Gson();
        String text = gson.toJson(map);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, text);

        Call<DiscoverReplayUpModel> call = liveService.submitDiscoverReply(requestBody, MyConfig.token);
        call.enqueue(new Callback<DiscoverReplayUpModel>() {
            @Override
            public void onResponse(Call<DiscoverReplayUpModel> call, Response<DiscoverReplayUpModel> response) {
                try {
                    waitDialog.dismiss();

                    DiscoverReplayUpModel upModel = response.body();
                    if (upModel == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    DiscoverReplayUpModel.TransferBean transferBean = upModel.getTransfer();
                    if (transferBean == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    if ("FAILED".equals(upModel.getStatus())) {
                        List<MessageListBean> messageList = upModel.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            String message = messageList.get(0).getValue();
                            if (!(message == null)) {
                                MyApplication.showToast(message);
                            }
                        }
                    } else if ("SUCCESS".equals(upModel.getStatus())) {
                        List<MessageListBean> messageList = upModel.getMessageList();
                        if (!(messageList == null) && messageList.size() >= 1) {
                            String code = messageList.get(0).getCode();
                            if ("XTXX_CZCG".equals(code)) {
                                // The server returns the reply already in the list model's reply
                                // type, so it is passed on unchanged; a missing plhf shows the
                                // connection error.
                                DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean plhf = transferBean.getPlhf();
                                if (plhf == null) {
                                    MyApplication.showToast(getString(R.string.connect_error));
                                    return;
                                }


                                // Unlike a comment, a reply goes back to all three hosts, each
                                // through its own method, and commentType is passed along with it.
                                if (activity instanceof DiscoverDetailActivity) {
                                    ((DiscoverDetailActivity) activity).switchCommentInput(
                                            View.GONE, commentType, plhf);
                                } else if (activity instanceof DiscoverCommentDetailActivity) {
                                    ((DiscoverCommentDetailActivity) activity).toggleReplyPanel(
                                            View.GONE, commentType, plhf);
                                } else if (activity instanceof DiscoverVideoDetailActivity) {
                                    ((DiscoverVideoDetailActivity) activity).toggleCommentPanel(
                                            View.GONE, commentType, plhf);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<DiscoverReplayUpModel> call, Throwable t) {
                try {
                    waitDialog.dismiss();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null, and setTarget, setReplyTarget and
        // setContentVisibility return early through their null checks.
        binding.unbind();
    }

    /**
     * Always stores the host, mode and ids. The heading and hint are refreshed only if the view is
     * bound; before that, setupViews sets just the hint and shows the title field.
     */
    public void setTarget(Activity activity, String type, String replyId, String parentCommentId) {
        try {
            this.activity = activity;
            this.commentType = type;
            this.replyId = replyId;
            this.parentCommentId = parentCommentId;
            // The view is not bound yet, or it has been unbound, so only the stored values take
            // effect.
            if (comment_write_title_tv == null) {
                return;
            }

            if ("comment".equals(commentType)) {
                comment_write_title_tv.setText(getString(R.string.writecomment));
                comment_write_et.setHint(getString(R.string.hint_comment_write));
            } else {
                comment_write_title_tv.setText(getString(R.string.replycomment));
                comment_write_et.setHint(getString(R.string.hint_comment_reply));
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Repeats the focus sequence from the first layout pass. It is called through handler message
     * 1, after the panel has been made visible.
     */
    private void showKeyboard() {
        comment_write_et.setFocusable(true);
        comment_write_et.setFocusableInTouchMode(true);
        comment_write_et.requestFocus();

        inputMethodManager.showSoftInput(comment_write_et, 0);
    }

    /**
     * A null host is skipped here; the send and hide clicks call MyUtil.hideKeyboard directly,
     * with no check.
     */
    private void hideKeyboard() {
        if (activity == null) {
            return;
        }
        MyUtil.hideKeyboard(activity);
    }

    /**
     * Shows or hides the editor, send button, hide icon and container together. VISIBLE schedules
     * the keyboard 300 ms later; any other value hides it at once.
     */
    public void setContentVisibility(int visibility) {
        try {
            // all_rl is null before binding and after unbind, and then the call has no effect.
            if (all_rl == null) {
                return;
            }
            comment_write_et.setVisibility(visibility);
            send_tv.setVisibility(visibility);
            wHide_img.setVisibility(visibility);
            all_rl.setVisibility(visibility);

            if (visibility == View.VISIBLE) {
                handler.sendEmptyMessageDelayed(1, 300L);
            } else {
                hideKeyboard();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * id becomes the zpid of the next submitted comment. This needs setTarget first, because the
     * title reads strings through the stored activity; with no host, the exception is reported and
     * commentId is kept but the title is not.
     */
    public void setReplyTarget(String id, Object comment) {
        try {
            this.commentId = id;
            // The title is built from the comment type. For a reply it is comment_reply +
            // address_space + name; a null name becomes "", which leaves just the prefix and the
            // space. Any other object, null included, gets the plain comment heading.
            if (comment instanceof DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean) {
                DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean hfsBean = (DiscoverCommentModel.TransferBean.
                        PlxxesBean.PlhfsBean) comment;
                title = this.activity.getString(R.string.comment_reply) + this.activity.getString(R.string.address_space) +
                        MyUtil.nullToEmpty(hfsBean.getHfrmc());
            } else if (comment instanceof DiscoverCommentModel.TransferBean.PlxxesBean) {
                DiscoverCommentModel.TransferBean.PlxxesBean plxxesBean = (DiscoverCommentModel.TransferBean.PlxxesBean) comment;
                title = this.activity.getString(R.string.comment_reply) + this.activity.getString(R.string.address_space) +
                        MyUtil.nullToEmpty(plxxesBean.getPlrmc());
            } else {
                title = this.activity.getString(R.string.discover_detail_comment);
            }

            // When the view is not bound yet, the title stays in the field and setupViews shows it
            // later.
            if (comment_write_title_tv == null) {
                return;
            }
            comment_write_title_tv.setText(title);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
