/*
 * Shows the question list of a live session inside ChatActivity, in one of two modes chosen by
 * updateFilter: a plain list for an ordinary user, or a list with a review checkbox on each row
 * for a manager. updateFilter stores the status text, session id and mode, and lets
 * showStatusMessage decide whether a load is needed. loadQuestions then picks the user or the
 * manager request through LiveService. Each response callback refills the shared questions list,
 * sets hasQuestions and calls updateVisibility before notifying the adapter. Toggling a checkbox
 * opens ChatActivity's hint dialog, and the box only changes after a confirmed, successful
 * updateQuestionStatus call.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.model.GeneralQuestionListModel;
import com.drarilio.deyiyun.model.ManagerQuestionModel;
import com.drarilio.deyiyun.model.UpDateQuestionModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionsFragment extends Fragment {

    private LiveService liveService;

    private Context context;
    private boolean isManager = false;//判断用户类型,false学生,true老师
    /**
     * Set only by the two load callbacks; updateVisibility reads it to choose between the list
     * layout and the two empty layouts.
     */
    private boolean hasQuestions = false;
    /**
     * Set by showStatusMessage from statusText and read once in updateFilter: only "" leaves it
     * true, so "0" and any message text skip the network load.
     */
    private boolean needsLoad = false;
    /**
     * Passed to both list requests and to fragment 1; only the empty string stops loadQuestions
     * from sending a request.
     */
    private String sessionId;
    private String statusText = "";//上个界面传过来的类型

    /**
     * Built once in setupRecyclerView; it reads questions and isManager directly on every bind, so
     * both must be updated before notifyDataSetChanged is called.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Shared by the adapter and all the response callbacks; it is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the same list object.
     */
    private ArrayList<GeneralQuestionListModel.TransferBean.ZxtwPtyhBean> questions
            = new ArrayList<GeneralQuestionListModel.TransferBean.ZxtwPtyhBean>();

    @BindView(R.id.recyclerview_bottom)
    RecyclerView recyclerview_bottom;
    @BindView(R.id.questionBottom_rl)
    RelativeLayout questionBottom_rl;


    @BindView(R.id.question_btn)
    Button question_btn;
    @BindView(R.id.noQuestion_tv)
    TextView noQuestion_tv;

    @BindView(R.id.floatingActionButton)
    ImageView floatingActionButton;

    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;


    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the annotated
     * view fields above are set only between those two calls.
     */
    Unbinder unbinder;
    /**
     * Supplied through setChatActivity and used for the review dialog, the fragment at index 1 and
     * the frame switch, so it must be set before any of those paths run.
     */
    private ChatActivity chatActivity;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_fragment, container, false);
        // The catch covers binding as well: if bind throws, the error is reported and the inflated
        // view is still returned, with the bound fields left unset.
        try {
            unbinder = ButterKnife.bind(this, view);
            // Taken from the inflated view; later used for the layout manager and the item text
            // colours.
            context = view.getContext();
            liveService = HttpManager.create(LiveService.class);
            setupViews();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return view;
    }

    private void setupViews() {
        // The floating button starts hidden and is shown only by updateVisibility once a load
        // returns questions.
        floatingActionButton.setVisibility(View.GONE);
        setupRecyclerView();
    }

    /**
     * Maps statusText onto needsLoad and, for message statuses, onto a disabled look: "" means
     * load, "0" means a normal state that still sends no request, and any other text is itself
     * shown as the notice.
     */
    private void showStatusMessage() {
        if ("".equals(statusText)) {
            needsLoad = true;
        } else if ("0".equals(statusText)) {
            needsLoad = false;

        } else {
            questionBottom_rl.setVisibility(View.GONE);
            noQuestion_tv.setText(MyUtil.nullToEmpty(statusText));
            floatingActionButton.setVisibility(View.GONE);
            question_btn.setVisibility(View.VISIBLE);
            noQuestion_tv.setVisibility(View.VISIBLE);
            question_btn.setBackground(getResources().getDrawable(R.drawable.gray_button_shape));
            needsLoad = false;
        }
    }

    /**
     * Switches between three layouts: questions present (list panel plus floating button), manager
     * with no questions (nothing_rl with the list hidden), and user with no questions (the notice
     * text plus a red question_btn).
     */
    private void updateVisibility() {
        if (hasQuestions) {
            // The manager load hides this button again right after calling this method, so it
            // stays visible only in user mode.
            floatingActionButton.setVisibility(View.VISIBLE);
            questionBottom_rl.setVisibility(View.VISIBLE);
            // An earlier empty load for a reviewer may have hidden the list for the empty panel.
            recyclerview_bottom.setVisibility(View.VISIBLE);
            nothing_rl.setVisibility(View.GONE);
            question_btn.setVisibility(View.GONE);
            noQuestion_tv.setVisibility(View.GONE);
        } else {
            // A manager gets the empty view and no ask button; a user instead gets the notice and
            // question_btn, which onClick sends to fragment 1.
            if (isManager) {
                questionBottom_rl.setVisibility(View.VISIBLE);
                recyclerview_bottom.setVisibility(View.GONE);
                floatingActionButton.setVisibility(View.GONE);
                noQuestion_tv.setVisibility(View.GONE);
                question_btn.setVisibility(View.GONE);
                nothing_rl.setVisibility(View.VISIBLE);
            } else {
                questionBottom_rl.setVisibility(View.GONE);
                floatingActionButton.setVisibility(View.GONE);
                nothing_rl.setVisibility(View.GONE);
                noQuestion_tv.setVisibility(View.VISIBLE);
                question_btn.setVisibility(View.VISIBLE);
                question_btn.setBackground(getResources().getDrawable(R.drawable.red_button_shape));
            }
        }
    }

    /**
     * The anonymous ViewHolder keeps no view references, so onBindViewHolder looks up each child
     * view by id every time a row is bound.
     */
    private void setupRecyclerView() {
        recyclerview_bottom.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item_layout, parent, false);

                return new RecyclerView.ViewHolder(v) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            // Each bind restyles the row for the current mode and sets its text. For a manager it
            // also formats the time, sets the checkbox from the review state and installs a fresh
            // click listener, replacing whatever a recycled row carried.
            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                try {
                    View view = holder.itemView;
                    View lineView = view.findViewById(R.id.view2);
                    CheckBox checkBox = view.findViewById(R.id.checkStatus_cb);
                    TextView time_tv = view.findViewById(R.id.time_tv);
                    TextView name_tv = view.findViewById(R.id.name_tv);
                    TextView content_tv = view.findViewById(R.id.content_tv);
                    ImageView bg_img = view.findViewById(R.id.bg_img);
                    RelativeLayout bottom_rl = view.findViewById(R.id.bottom_rl);
                    // Manager rows show the bottom bar and place the content right of bg_img; the
                    // first row has a dm000 top margin and later rows dm030, so only the gap
                    // between rows differs.
                    if (isManager) {//老师
                        bg_img.setVisibility(View.VISIBLE);
                        bottom_rl.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        params.addRule(RelativeLayout.RIGHT_OF, R.id.bg_img);
                        if (position == 0) {
                            params.setMargins(
                                    getResources().getDimensionPixelOffset(R.dimen.dm014),
                                    getResources().getDimensionPixelOffset(R.dimen.dm000),
                                    getResources().getDimensionPixelOffset(R.dimen.dm021),
                                    getResources().getDimensionPixelOffset(R.dimen.dm000)
                            );
                        } else {
                            params.setMargins(
                                    getResources().getDimensionPixelOffset(R.dimen.dm014),
                                    getResources().getDimensionPixelOffset(R.dimen.dm030),
                                    getResources().getDimensionPixelOffset(R.dimen.dm021),
                                    getResources().getDimensionPixelOffset(R.dimen.dm000)
                            );
                        }
                        content_tv.setLayoutParams(params);
                        content_tv.setTextColor(context.getResources().getColor(R.color.question_gray));
                    } else {//学生
                        bg_img.setVisibility(View.VISIBLE);
                        bottom_rl.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        // User rows hide the bottom bar and use the same margins at every
                        // position, including a dm060 bottom margin.
                        if (position == 0) {
                            params.setMargins(
                                    getResources().getDimensionPixelOffset(R.dimen.dm021),
                                    getResources().getDimensionPixelOffset(R.dimen.dm000),
                                    getResources().getDimensionPixelOffset(R.dimen.dm021),
                                    getResources().getDimensionPixelOffset(R.dimen.dm060)
                            );
                        } else {
                            params.setMargins(
                                    getResources().getDimensionPixelOffset(R.dimen.dm021),
                                    getResources().getDimensionPixelOffset(R.dimen.dm000),
                                    getResources().getDimensionPixelOffset(R.dimen.dm021),
                                    getResources().getDimensionPixelOffset(R.dimen.dm060)
                            );
                        }
                        params.addRule(RelativeLayout.RIGHT_OF, R.id.bg_img);
                        content_tv.setLayoutParams(params);
                        content_tv.setTextColor(context.getResources().getColor(R.color.question_gray2));
                    }
                    // The position is below getItemCount, which is questions.size(), as long as
                    // the list only changes before notifyDataSetChanged.
                    GeneralQuestionListModel.TransferBean.ZxtwPtyhBean dataBean = questions.get(position);
                    content_tv.setText(MyUtil.nullToEmpty(dataBean.getTwnr()));
                    if (isManager) {
                        name_tv.setText(MyUtil.nullToEmpty(dataBean.getTwrmc()));
                        String questionsTime = MyUtil.nullToEmpty(dataBean.getTwsj());
                        // Only a 14-character value is read as yyyyMMddHHmmss; it is cut into
                        // fields and shown as "yyyy-MM-dd  HH:mm", with two spaces and no seconds.
                        // Any other length, including the empty string that nullToEmpty gives for
                        // null, takes the error branch.
                        if (questionsTime.length() == 14) {
                            String year = questionsTime.substring(0, 4);
                            String month = questionsTime.substring(4, 6);
                            String day = questionsTime.substring(6, 8);
                            String hour = questionsTime.substring(8, 10);
                            String min = questionsTime.substring(10, 12);
                            String secend = questionsTime.substring(12);
                            time_tv.setText(year + "-" + month + "-" + day + "  " + hour + ":" + min);
                        } else {
                            // The row is still bound below, so a recycled row no longer keeps the
                            // time and the review listener of the question it showed before.
                            MyApplication.showToast(getString(R.string.data_error));
                            time_tv.setText("");
                        }
                        // Captured in a final local so the listeners created below send the id of
                        // the question bound now; a later rebind installs new listeners with its
                        // own id.
                        final String id = dataBean.getTwid();
                        String Shzt = dataBean.getShzt();//审核状态

                        // A value other than "N" or "Y" does not call setChecked, so the box keeps
                        // whatever state the row already had.
                        if ("N".equals(Shzt)) {
                            checkBox.setChecked(false);
                        } else if ("Y".equals(Shzt)) {
                            checkBox.setChecked(true);
                        }

                        // A CheckBox has already toggled itself when onClick runs, so isChecked
                        // here is the requested new state. The listener puts the box back, asks
                        // for confirmation and leaves the real change to updateQuestionStatus.
                        checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Checked now means the user asked to approve: the box is
                                    // reset and confirming sends "Y".
                                    if (checkBox.isChecked()) {
                                        checkBox.setChecked(false);//调用点击选中才是选中的，需要重新赋值为false

                                        // Every show sets a new listener on the dialog's confirm
                                        // button, so confirming acts on this row's id and
                                        // checkbox.
                                        final MyDialogHit hit = chatActivity.getDialogHit();
                                        hit.show();
                                        hit.setTitle(getString(R.string.hint));
                                        hit.setMessage(getString(R.string.hint_questionopen));
                                        hit.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                hit.dismiss();
                                                // The dialog is dismissed before the request goes
                                                // out; the box changes only when the server reply
                                                // arrives.
                                                updateQuestionStatus(id, "Y", checkBox);
                                            }
                                        });
                                    } else {
                                        checkBox.setChecked(true);
                                        final MyDialogHit hit = chatActivity.getDialogHit();
                                        hit.show();
                                        hit.setTitle(getString(R.string.hint));
                                        hit.setMessage(getString(R.string.hint_questionclose));
                                        hit.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                hit.dismiss();
                                                updateQuestionStatus(id, "N", checkBox);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    MyApplication.reportError(e);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                return questions.size();
            }

        };
        recyclerview_bottom.setAdapter(adapter);
    }

    /**
     * Both the floating button and question_btn lead to fragment 1 of ChatActivity with this
     * session id; question_btn only does so while statusText is "" or "0", so a message status
     * leaves it inert.
     */
    @OnClick({R.id.floatingActionButton, R.id.question_btn})
    public void onClick(View v) {
        try {
            // The cast runs before the switch, so if index 1 is not a QuestionsNoManageFragment, a
            // click on either button ends in the catch.
            final QuestionsNoManageFragment fragment = (QuestionsNoManageFragment) chatActivity.fragments.get(1);
            switch (v.getId()) {
                case R.id.question_btn:
                    if ("".equals(statusText) || "0".equals(statusText)) {//初始或者0为正常状态
                        // The frame is placed below surfaceView_rl and fragment 1 shown before it
                        // receives the session id.
                        chatActivity.setFrameBelow(R.id.surfaceView_rl);
                        chatActivity.showFragment(1);
                        fragment.setHyId(sessionId);
                    }
                    break;
                case R.id.floatingActionButton:
                    chatActivity.setFrameBelow(R.id.surfaceView_rl);
                    chatActivity.showFragment(1);
                    fragment.setHyId(sessionId);
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, which clears the view fields and removes
        // both click listeners.
        unbinder.unbind();
    }

    public void setChatActivity(ChatActivity chatActivity) {
        try {
            this.chatActivity = chatActivity;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Called by the hosting activity. filterMode "T" selects manager mode; "F" and any other
     * value, including null, select user mode. The status is applied before any load, so a message
     * status shows its text and sends no request.
     */
    public void updateFilter(String status, String filterMode, String sessionId) {
        try {
            statusText = status;
            this.sessionId = sessionId;
            if ("F".equals(filterMode)) {
                isManager = false;
            } else if ("T".equals(filterMode)) {
                isManager = true;
            } else {
                isManager = false;
            }
            showStatusMessage();
            // Example: updateFilter("0", "T", id) sets isManager to true, showStatusMessage leaves
            // needsLoad false, and the method returns here with no request.
            if (!needsLoad) {
                return;
            }
            loadQuestions();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Uses the sessionId and isManager stored by updateFilter; an empty session id sends nothing.
     */
    public void loadQuestions() {
        if ("".equals(sessionId)) {
            return;
        }
        if (isManager) {
            loadManagerQuestions();
        } else {
            loadGeneralQuestions();
        }
    }


    /**
     * Sends the new review state shzt ("Y" or "N") for question id. The row's checkbox is set only
     * when the server returns a non-null zxtw, so any other outcome leaves the box as the click
     * listener reset it.
     */
    private void updateQuestionStatus(String id, final String shzt, final CheckBox checkBox) {
        try {
            liveService.updateLiveQuestionStatus(
                    MyConfig.token, id, shzt).enqueue(new Callback<UpDateQuestionModel>() {
                @Override
                public void onResponse(Call<UpDateQuestionModel> call, Response<UpDateQuestionModel> response) {
                    try {
                        // A missing body or transfer ends the callback with no message and no
                        // change.
                        UpDateQuestionModel body = response.body();
                        if (body == null) {
                            return;
                        }
                        UpDateQuestionModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        String status = body.getStatus();
                        // A FAILED status shows the first server message, if there is one, and
                        // sets nothing_rl by whether the local list is empty; the checkbox is left
                        // alone.
                        if ("FAILED".equals(status)) {
                            List<UpDateQuestionModel.MessageListBean> messageList = body.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                UpDateQuestionModel.MessageListBean message = messageList.get(0);
                                String error = message.getValue();
                                if (error != null) {
                                    MyApplication.showToast(error);
                                }
                            }
                            if (questions == null || questions.size() == 0) {
                                setNothingVisibility(View.VISIBLE);
                            } else {
                                setNothingVisibility(View.GONE);
                            }
                            return;
                        }
                        // A non-failed reply without zxtw is reported with oprate_error and leaves
                        // the box unchanged.
                        if (transfer.getZxtw() == null) {
                            MyApplication.showToast(getString(R.string.oprate_error));
                        } else {
                            if (shzt.equals("Y")) {
                                checkBox.setChecked(true);
                            } else {
                                checkBox.setChecked(false);
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                // Network or conversion failures only show connect_error; the box keeps its
                // earlier state.
                @Override
                public void onFailure(Call<UpDateQuestionModel> call, Throwable throwable) {
                    try {
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    //用于接收普通用户提问列表
    private void loadGeneralQuestions() {
        // Requests the ordinary-user list for sessionId. Retrofit delivers the callback on the
        // Android main thread, so the views can be touched directly.
        try {
            liveService.getQuestionListForUser(
                    MyConfig.token, sessionId).enqueue(new Callback<GeneralQuestionListModel>() {
                @Override
                public void onResponse(Call<GeneralQuestionListModel> call, Response<GeneralQuestionListModel> response) {
                    try {
                        GeneralQuestionListModel body = response.body();
                        if (body == null) {
                            return;
                        }
                        GeneralQuestionListModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        String status = body.getStatus();
                        // As in the other callbacks, a FAILED reply shows the first server message
                        // and toggles only the empty view, keeping the current list.
                        if ("FAILED".equals(status)) {
                            List<GeneralQuestionListModel.MessageListBean> messageList = body.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                GeneralQuestionListModel.MessageListBean message = messageList.get(0);
                                String error = message.getValue();
                                if (error != null) {
                                    MyApplication.showToast(error);
                                }
                            }
                            if (questions == null || questions.size() == 0) {
                                setNothingVisibility(View.VISIBLE);
                            } else {
                                setNothingVisibility(View.GONE);
                            }
                            return;
                        }
                        List<GeneralQuestionListModel.TransferBean.ZxtwPtyhBean> questionList = transfer.getZxtwPtyh();
                        // An empty or missing list sets hasQuestions to false and switches to the
                        // empty layout; the adapter is not notified on this path.
                        if (questionList == null || questionList.size() == 0) {
                            hasQuestions = false;
                            updateVisibility();
                            return;
                        }
                        hasQuestions = true;
                        updateVisibility();
                        // The list is cleared and refilled in place so the adapter keeps its
                        // reference, and notifyDataSetChanged then rebinds every row.
                        questions.clear();
                        questions.addAll(questionList);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<GeneralQuestionListModel> call, Throwable throwable) {
                    try {
                        // A failed request only shows connect_error and leaves the list and layout
                        // as they were.
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    //用于接受老师提问列表
    private void loadManagerQuestions() {
        // Same flow as loadGeneralQuestions, but for the manager list; the manager model returns
        // rows of the ordinary-user bean type, so the same list and adapter serve both modes.
        try {
            liveService.getQuestionListForManager(
                    MyConfig.token, sessionId).enqueue(new Callback<ManagerQuestionModel>() {
                @Override
                public void onResponse(Call<ManagerQuestionModel> call, Response<ManagerQuestionModel> response) {
                    try {
                        ManagerQuestionModel body = response.body();
                        if (body == null) {
                            return;
                        }
                        ManagerQuestionModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        String status = body.getStatus();
                        if ("FAILED".equals(status)) {
                            List<ManagerQuestionModel.MessageListBean> messageList = body.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                ManagerQuestionModel.MessageListBean message = messageList.get(0);
                                String error = message.getValue();
                                if (error != null) {
                                    MyApplication.showToast(error);
                                }
                            }
                            if (questions == null || questions.size() == 0) {
                                setNothingVisibility(View.VISIBLE);
                            } else {
                                setNothingVisibility(View.GONE);
                            }
                            return;
                        }
                        List<GeneralQuestionListModel.TransferBean.ZxtwPtyhBean> questionList = transfer.getZxtwGlyyh();
                        if (questionList == null || questionList.size() == 0) {
                            hasQuestions = false;
                            updateVisibility();
                            return;
                        }
                        hasQuestions = true;
                        updateVisibility();
                        // updateVisibility shows the floating button whenever there are questions,
                        // so it is hidden again here and never appears in manager mode.
                        floatingActionButton.setVisibility(View.GONE);
                        questions.clear();
                        questions.addAll(questionList);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<ManagerQuestionModel> call, Throwable throwable) {
                    try {
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Used by the FAILED branches to show or hide only the empty view, leaving the rest of the
     * layout unchanged.
     */
    private void setNothingVisibility(int visibility) {
        nothing_rl.setVisibility(visibility);
    }
}
