/*
 * Shows the user's own questions for one hyId in a list and lets the user submit a new question.
 * setHyId stores the id and calls fetchQuestions, which asynchronously calls
 * LiveService.getMyQuestions and refills the shared questions list that the inline adapter reads,
 * toggling nothing_rl when there is nothing to show. The commit button, wired through
 * QuestionsNoManageFragment_ViewBinding, posts a JSON body built from hyId and the typed text via
 * submitLiveQuestion. On success it clears the input and tells the ChatActivity given through
 * setChatActivity to show fragment 0 and reload its QuestionsFragment. liveService is only created
 * in onCreateView, so setHyId depends on the view having been created first.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.drarilio.deyiyun.model.CommitQuestion;
import com.drarilio.deyiyun.model.MyQuestionModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionsNoManageFragment extends Fragment {

    /**
     * Taken from the inflated view in onCreateView; used for the RecyclerView's
     * LinearLayoutManager.
     */
    private Context context;
    private LiveService liveService;
    /**
     * Single list shared by the adapter and fetchQuestions; it is refilled in place rather than
     * replaced, and getItemCount and onBindViewHolder read it directly.
     */
    private List<MyQuestionModel.TransferBean.MyZxtwBean> questions = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private String hyId;
    /**
     * Set through setChatActivity and used only after a successful submit, to switch back to
     * fragment 0.
     */
    private ChatActivity chatActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.questionnomanage_fragment, container, false);

        try {
            // Binding has to happen before initViews, because initRecyclerView uses
            // recyclerview_bottom, which the binding assigns; the Unbinder is kept for
            // onDestroyView.
            unbinder = ButterKnife.bind(this, view);

            this.context = view.getContext();
            // The service is created here and not in a constructor, so fetchQuestions and
            // commitQuestion only work once this has run.
            this.liveService = HttpManager.create(LiveService.class);

            initViews();
        } catch (Exception e) {
            // A failure is reported, but the inflated view is still returned so the fragment shows
            // its layout.
            MyApplication.reportError(e);
        }

        return view;
    }

    private void initViews() {

        initRecyclerView();
    }

    private void initRecyclerView() {

        recyclerview_bottom.setLayoutManager(new LinearLayoutManager(context));
        // The anonymous adapter keeps no views in its holders, so each bind has to look up
        // content_tv again.
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.questionnomanage_item_layout, parent, false);

                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed;
                // the toString override only delegates.
                return new RecyclerView.ViewHolder(itemView) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                try {
                    TextView content_tv = holder.itemView.findViewById(R.id.content_tv);
                    // The number is 1-based and added before concatenation, so position 2 gives
                    // "3", not "21", followed by the escaped character and the question text from
                    // getTwnr passed through MyUtil.nullToEmpty.
                    content_tv.setText(position + 1 + "\u3001" + MyUtil.nullToEmpty(questions.get(position).getTwnr()));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }


            @Override
            public int getItemCount() {
                // The count follows questions, so any change to that list must be followed by a
                // notify call, as fetchQuestions does.
                return questions.size();
            }
        };

        recyclerview_bottom.setAdapter(adapter);
    }

    /**
     * Receives clicks from the debounced listener that QuestionsNoManageFragment_ViewBinding
     * attaches to commit_btn.
     */
    @OnClick({R.id.commit_btn})
    public void onClick(View view) {

        try {
            switch (view.getId()) {

                case R.id.commit_btn:
                    String content = questionInput_et.getText().toString();
                    // Only an exactly empty string is rejected with a toast; text made only of
                    // spaces is still submitted.
                    if ("".equals(content)) {
                        MyApplication.showToast(getString(R.string.hint_questionempty));
                        return;
                    }

                    commitQuestion(content);

                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field; a second unbind on the same binding throws
        // IllegalStateException.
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
     * Setting the id immediately starts a fetch, so liveService must already exist, which means
     * onCreateView must have run.
     */
    public void setHyId(String hyId) {
        try {
            this.hyId = hyId;
            fetchQuestions();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void fetchQuestions() {
        try {
            // The request uses the token from MyConfig and the current hyId; the result is handled
            // in the callback, not on return.
            liveService.getMyQuestions(MyConfig.token, hyId).enqueue(new Callback<MyQuestionModel>() {
                @Override
                public void onResponse(Call<MyQuestionModel> call, Response<MyQuestionModel> response) {
                    try {
                        MyQuestionModel myQuestionModel = response.body();
                        // A missing body or transfer ends the callback silently, leaving the list
                        // and the empty view as they were.
                        if (myQuestionModel == null) {
                            return;
                        }

                        MyQuestionModel.TransferBean transfer = myQuestionModel.getTransfer();
                        if (transfer == null) {
                            return;
                        }

                        // On a FAILED status the first message, if any, is toasted, and the empty
                        // view is toggled against the items already shown; the list itself is not
                        // changed.
                        if ("FAILED".equals(myQuestionModel.getStatus())) {

                            List<MyQuestionModel.MessageListBean> messageList = myQuestionModel.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                MyQuestionModel.MessageListBean messageListBean = messageList.get(0);
                                String message = messageListBean.getValue();
                                if (message != null) {
                                    MyApplication.showToast(message);
                                }
                            }

                            if (questions == null || questions.size() == 0) {
                                setNothingVisibility(View.VISIBLE);
                            } else {
                                setNothingVisibility(View.GONE);
                            }

                            return;
                        }


                        List<MyQuestionModel.TransferBean.MyZxtwBean> myZxtw = transfer.getMyZxtw();
                        // An empty or missing result shows nothing_rl and hides the list; the
                        // contents of questions are left untouched.
                        if (myZxtw == null || myZxtw.size() == 0) {
                            nothing_rl.setVisibility(View.VISIBLE);
                            recyclerview_bottom.setVisibility(View.GONE);
                            return;
                        }

                        nothing_rl.setVisibility(View.GONE);
                        recyclerview_bottom.setVisibility(View.VISIBLE);

                        // The list is refilled in place, and notifyDataSetChanged then redraws
                        // every row from the new contents.
                        questions.clear();
                        questions.addAll(myZxtw);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<MyQuestionModel> call, Throwable t) {
                    try {
                        // A network failure only shows a toast; the list and the empty view are
                        // not changed.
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
     * These fields are assigned by QuestionsNoManageFragment_ViewBinding and set back to null by
     * unbind, so they are valid only between onCreateView and onDestroyView.
     */
    @BindView(R.id.nothing_rl) RelativeLayout nothing_rl;
    @BindView(R.id.commit_btn) Button commit_btn;
    @BindView(R.id.questionInput_et) EditText questionInput_et;
    @BindView(R.id.recyclerview_bottom) RecyclerView recyclerview_bottom;
    @BindView(R.id.questionBottom_rl) RelativeLayout questionBottom_rl;
    @BindView(R.id.questionTop_rl) RelativeLayout questionTop_rl;
    Unbinder unbinder;

    private void commitQuestion(final String content) {
        try {
            // The body is one JSON object with the keys hyid and twnr; for example hyId "7" and
            // the text "abc" give hyid "7" and twnr "abc".
            HashMap<String, Object> map = new HashMap<>();
            map.put("hyid", hyId);
            map.put("twnr", content);

            Gson gson = new Gson();
            String obj_str = gson.toJson(map);
            // Sent as UTF-8 JSON through the okhttp3 RequestBody.create(MediaType, String) form.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj_str);

            liveService.submitLiveQuestion(MyConfig.token, requestBody).enqueue(new Callback<CommitQuestion>() {
                @Override
                public void onResponse(Call<CommitQuestion> call, Response<CommitQuestion> response) {
                    try {
                        CommitQuestion commitQuestion = response.body();
                        if (commitQuestion == null) {
                            return;
                        }

                        // A null transfer ends the callback silently, even when the status is not
                        // FAILED.
                        if (commitQuestion.getTransfer() == null) {
                            return;
                        }

                        // Failure is handled the same way as in fetchQuestions: the first message
                        // is toasted and nothing_rl is toggled against the current list.
                        if ("FAILED".equals(commitQuestion.getStatus())) {

                            List<CommitQuestion.MessageListBean> messageList = commitQuestion.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                CommitQuestion.MessageListBean messageListBean = messageList.get(0);
                                String message = messageListBean.getValue();
                                if (message != null) {
                                    MyApplication.showToast(message);
                                }
                            }

                            if (questions == null || questions.size() == 0) {
                                setNothingVisibility(View.VISIBLE);
                            } else {
                                setNothingVisibility(View.GONE);
                            }

                            return;
                        }

                        MyApplication.showToast(getString(R.string.hint_commitsuccess));

                        // The input is cleared only after the server accepts the question, so the
                        // text stays in place on any failure path.
                        questionInput_et.setText("");

                        // Calls ChatActivity.setFrameBelow and showFragment(0), then loads
                        // questions in fragments.get(0). If index 0 is not a QuestionsFragment,
                        // the cast throws, and the exception is caught and reported below.
                        chatActivity.setFrameBelow(R.id.centerTitle_ll);
                        chatActivity.showFragment(0);
                        QuestionsFragment questionsFragment = (QuestionsFragment)chatActivity.fragments.get(0);
                        questionsFragment.loadQuestions();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CommitQuestion> call, Throwable t) {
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
     * Only nothing_rl is changed here; recyclerview_bottom keeps its current visibility, unlike
     * the empty-result branch in fetchQuestions.
     */
    private void setNothingVisibility(int visibility) {
        nothing_rl.setVisibility(visibility);
    }
}
