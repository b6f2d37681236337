/*
 * Shows one comment and its replies. The comment passed in the "comment" intent extra fills the
 * header and the toolbar count at once. A Retrofit request for the same id then replaces the
 * header and fills the reply list when it answers. onCreate binds views through ButterKnife and
 * calls onDestroy2, which does all setup and sets the liveService and commentId that the request
 * needs. Tapping top_rl toggles a WriteCommentFragment panel inside framelayout with slide
 * animations, and closing it reloads the detail; back, by button or key, returns the latest
 * comment to the caller with result code 2.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.fragment.WriteCommentFragment;
import com.drarilio.deyiyun.model.CommentDetailModel;
import com.drarilio.deyiyun.model.GetCommentModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentDetailActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.top_rl)
    RelativeLayout top_rl;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.head_img)
    ImageView head_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.content_tv)
    TextView content_tv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    @BindView(R.id.framelayout)
    FrameLayout framelayout;
    /**
     * Built in onDestroy2 and reads replies by position, so loadCommentDetail only has to refill
     * replies and notify it.
     */
    private RecyclerView.Adapter adapter;
    private Context context;
    private boolean loading = true;
    private WriteCommentFragment writeCommentFragment;
    private FragmentManager fragmentManager;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private LiveService liveService;
    /**
     * Taken from the extra's getPlid; it is the request parameter in loadCommentDetail and is also
     * handed to the reply fragment through setTargetId.
     */
    private String commentId;
    /**
     * Null until a successful load with a non-null detail; finishWithResult falls back to the
     * intent extra while it is null.
     */
    private GetCommentModel.TransferBean.SpplsBean comment;
    private String defaultText = "";
    private String pageNo = "0";
    private boolean isLoading = false;
    /**
     * Flipped only inside setReplyPanelVisible; onGalleryClick reads it to decide whether the next
     * top_rl tap shows or hides the panel.
     */
    private boolean replyPanelShown = false;
    /**
     * The adapter's backing list; it is changed in place with clear and addAll and never replaced,
     * so the adapter keeps seeing the current data.
     */
    private List<GetCommentModel.TransferBean.SpplsBean.PlhfsBean> replies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs inside this try, so an exception during it, such as one from a missing
        // "comment" extra, goes to reportError instead of ending the app.
        try {
            super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        // Binding must come before onDestroy2, because every view field used there is filled here.
        ButterKnife.bind(this);
        context=this;
        onDestroy2();
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Read once here to fill the header before the network answers; the cast requires the
        // extra to be a SpplsBean.
        GetCommentModel.TransferBean.SpplsBean extraComment = (GetCommentModel.TransferBean.SpplsBean) getIntent().getExtras().get("comment");
        // The service and commentId must both be set before loadCommentDetail() runs, because the
        // request is built from them.
        liveService = HttpManager.create(LiveService.class);
        title.setBackgroundColor(getColorById(R.color.white));
        fragmentManager = getSupportFragmentManager();
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        commentId = extraComment.getPlid();
        // The call is asynchronous, so the header lines below show the extra's values first and
        // are overwritten later by a successful response.
        loadCommentDetail();
        name_tv.setText(MyUtil.nullToEmpty(extraComment.getPlrmc()));
        content_tv.setText(MyUtil.nullToEmpty(extraComment.getPlnr()));
        String time = MyUtil.normalizeTimestamp(extraComment.getPlsj());
        time_tv.setText(MyUtil.formatRelativeTime(time));
        String avatarUrl = MyUtil.nullToEmpty(extraComment.getPlrtx());
        Glide.with(context).load(avatarUrl).apply(MyUtil
                .createGlideOptions(R.drawable.doctor,R.drawable.doctor)).into(head_img);
        List<GetCommentModel.TransferBean.SpplsBean.PlhfsBean> plhfs = extraComment.getPlhfs();
        // The count comes from the extra's reply list and is not changed by a reload; for example,
        // 3 replies give the "all" string, then "3", then the "reply" string.
        mToolbarTitle.setText(getString(R.string.all)+plhfs.size()+getString(R.string.reply));
        // Swallow touches so they don't reach the views beneath the reply panel
        framelayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mMeetingRv.setLayoutManager(new LinearLayoutManager(context));
        // Has a single view type; each row's child views are looked up again with findViewById on
        // every bind.
        adapter = new RecyclerView.Adapter() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_detail_item, parent, false);
                // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed; the
                // toString override only delegates.
                RecyclerView.ViewHolder vh = new RecyclerView.ViewHolder(inflate) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
                return vh;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Errors are caught per row, so a bad item is reported and its row stays as
                // inflated or as last bound.
                try {
                    View view = holder.itemView;
                    // These locals shadow the activity fields of the same names and refer to views
                    // inside the row, not to the header.
                    TextView name_tv = view.findViewById(R.id.name_tv);
                    TextView content_tv = view.findViewById(R.id.content_tv);
                    TextView time_tv = view.findViewById(R.id.time_tv);
                    ImageView headImg = view.findViewById(R.id.head_img);
                    GetCommentModel.TransferBean.SpplsBean.PlhfsBean item = replies.get(position);
                    name_tv.setText(MyUtil.nullToEmpty(item.getHfrmc()));
                    content_tv.setText(MyUtil.nullToEmpty(item.getHfnr()));
                    String time = MyUtil.normalizeTimestamp(item.getHfsj());
                    time_tv.setText(MyUtil.formatRelativeTime(time));
                    String avatarUrl = MyUtil.nullToEmpty(item.getHfrtx());
                    Glide.with(context).load(avatarUrl).apply(MyUtil
                            .createGlideOptions(R.drawable.doctor,R.drawable.doctor)).into(headImg);
                }catch (Exception e){
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                // An empty replies list gives zero rows; nothing here toggles the empty-state
                // views.
                return replies.size();
            }
        };
        mMeetingRv.setAdapter(adapter);

    }
    /**
     * Keeps the two empty-state views in step by giving both the same visibility.
     */
    private void setEmptyVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }
    /**
     * Both ids reach this method through the debouncing listeners set in the ViewBinding class.
     */
    @OnClick({R.id.back_img, R.id.top_rl})
    public void onClick(View view) {
        try {
            int id = view.getId();
            switch (id) {
                case R.id.back_img:
                    finishWithResult();
                    break;
                case R.id.top_rl:
                    onGalleryClick();
                    break;
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }
    /**
     * Leaves with result code 2 and the reloaded comment as the "comment" extra. While comment is
     * still null (request pending, failed or returned no detail), the comment that the caller
     * handed in goes back instead.
     */
    private void finishWithResult() {
        if (comment == null) {
            comment = (GetCommentModel.TransferBean.SpplsBean) getIntent().getExtras().get("comment");
        }
        // If both the loaded comment and the extra are null, nothing is returned and the screen
        // stays open.
        if (comment != null) {
            Intent intent = new Intent();
            intent.putExtra("comment", comment);
            setResult(2, intent);
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the back image, so the caller gets the
        // result either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }
    /**
     * type is passed to the fragment on every show. Showing adds the fragment to framelayout the
     * first time and on later calls only reveals its content. Hiding first re-requests the detail,
     * so the list reflects the server once the panel closes.
     */
    public void setReplyPanelVisible(int visibility, String type) {
        if (visibility == View.VISIBLE) {
            if (writeCommentFragment == null) {
                writeCommentFragment = new WriteCommentFragment();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.framelayout, writeCommentFragment);
                fragmentTransaction.commit();
            } else {
                writeCommentFragment.setContentVisibility(View.VISIBLE);
            }
            writeCommentFragment.setActivityAndType(this, type);
            if (showAnimation == null) {
                // Created once and reused: it slides the panel up from one full height below its
                // place (Y from 1 to 0) over 300 ms, and fillAfter keeps it at the end position.
                showAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                showAnimation.setFillAfter(true);
                showAnimation.setDuration(300L);
            }
            // Set before the animation starts, so the next top_rl tap takes the hide branch.
            replyPanelShown = true;
            framelayout.startAnimation(showAnimation);
            framelayout.setVisibility(View.VISIBLE);
            writeCommentFragment.setTargetId(commentId);
        } else {
            loadCommentDetail();
            if (hideAnimation == null) {
                // The mirror of the show animation: Y goes from 0 to 1, sliding the panel down by
                // its own height over 300 ms.
                hideAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f);
                hideAnimation.setFillAfter(true);
                hideAnimation.setDuration(300L);
            }
            replyPanelShown = false;
            framelayout.startAnimation(hideAnimation);
            framelayout.setVisibility(View.GONE);
            writeCommentFragment.setContentVisibility(View.GONE);
        }
    }
    /**
     * Sends MyConfig.token and commentId. The callback updates the header, replies and comment
     * only when the status is SUCCESS and the first message code equals XTXX_CZCG; a FAILED status
     * only shows a toast.
     */
    private void loadCommentDetail() {
        Call<CommentDetailModel> commentListModelCall = liveService.
                getCommentDetail(MyConfig.token,commentId);
        commentListModelCall.enqueue(new Callback<CommentDetailModel>() {
            @Override
            public void onResponse(Call<CommentDetailModel> call, Response<CommentDetailModel> response) {
                // The answer can come after the screen was left, and Glide refuses a destroyed one.
                if (isDestroyed()) {
                    return;
                }
                // A missing body or transfer is treated like a connection error, and the toast is
                // the only effect.
                CommentDetailModel body = response.body();
                if (body == null) {
                    MyApplication.showToast(getString(R.string.connect_error));
                    return;
                }
                CommentDetailModel.TransferBean transfer = body.getTransfer();
                if (transfer == null) {
                    MyApplication.showToast(getString(R.string.connect_error));
                    return;
                }
                String status = body.getStatus();
                // Shows the first message's value when there is one; with no messages or a null
                // value, a FAILED answer changes nothing silently.
                if ("FAILED".equals(status)) {
                    List<MessageListBean> messageList = body.getMessageList();
                    if (messageList == null || messageList.size() < 1) {
                    } else {
                        String value = messageList.get(0).getValue();
                        if (value != null) {
                            MyApplication.showToast(value);
                        } else {
                        }
                    }
                } else if ("SUCCESS".equals(status)) {
                    List<MessageListBean> messageList = body.getMessageList();
                    if (messageList == null || messageList.size() < 1 || !"XTXX_CZCG".equals
                            (messageList.get(0).getCode())) {
                    } else {
                        // A null detail still overwrites comment, so back then hands back
                        // the comment that the caller gave.
                        comment = transfer.getPlxq();
                        if (comment==null){
                            return;
                        }
                        // Replaces the whole list instead of appending, so repeated reloads never
                        // duplicate replies.
                        replies.clear();
                        replies.addAll(comment.getPlhfs());
                        adapter.notifyDataSetChanged();
                        name_tv.setText(MyUtil.nullToEmpty(comment.getPlrmc()));
                        content_tv.setText(MyUtil.nullToEmpty(comment.getPlnr()));
                        String time = MyUtil.normalizeTimestamp(comment.getPlsj());
                        time_tv.setText(MyUtil.formatRelativeTime(time));
                        String avatarUrl = MyUtil.nullToEmpty(comment.getPlrtx());
                        Glide.with(context).load(avatarUrl).apply(MyUtil
                                .createGlideOptions(R.drawable.doctor,R.drawable.doctor)).into(head_img);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentDetailModel> call, Throwable t) {
                // A network failure leaves comment and the list as they were.
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
    }
    /**
     * Toggles the reply panel from replyPanelShown, always with type "reply".
     */
    public void onGalleryClick() {
        if (replyPanelShown) {
            setReplyPanelVisible(View.GONE,"reply");
        } else {
            setReplyPanelVisible(View.VISIBLE,"reply");
        }
    }
}
