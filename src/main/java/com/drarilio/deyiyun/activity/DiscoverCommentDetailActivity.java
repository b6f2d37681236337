/*
 * Shows one discovery comment passed in through the launching Intent, with its replies in a paged
 * RecyclerView and a slide-up panel that hosts DiscoverWriteCommentFragment for writing a reply.
 * Setup runs from onCreate through onDestroy2, which reads the comment, fills the header, starts
 * the first reply request and builds the adapter and scroll listener. loadReplies fetches one page
 * per call, guarded by isRequesting, while pageIndex moves forward on scroll and steps back when a
 * page fails or comes back empty. toggleReplyPanel opens or closes the panel and, when closing
 * with a reply bean, puts that reply at the top of the list.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.drarilio.deyiyun.fragment.DiscoverWriteCommentFragment;
import com.drarilio.deyiyun.model.DiscoverCommentModel;
import com.drarilio.deyiyun.model.DiscoverReplyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Relies on BaseActivity for onDestroy2, getColorById and the context field that Glide loads into;
 * none of them is declared here.
 */
public class DiscoverCommentDetailActivity extends BaseActivity {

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
    private DiscoverWriteCommentFragment writeCommentFragment;//弹出添加评论的fragment
    private FragmentManager fragmentManager;

    private LiveService liveService;
    private Context activityContext;
    /**
     * Header comment read from the Intent; its plid becomes commentId, and its own plhfs list is
     * used only for the count in the toolbar title.
     */
    private DiscoverCommentModel.TransferBean.PlxxesBean comment;
    private boolean isFirstLoad = true;
    private String text = "";
    private String startId = "0";
    private boolean isRefreshing = false;
    private RecyclerView.Adapter adapter;//自定义adapter
    private LinearLayoutManager layoutManager;//列表的布局管理器
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    /* Pull to load more */
    private long pageSize = 10L;//每页的数据
    private long defaultPageSize = 10L;
    /**
     * Zero-based page sent to getReplyList. The scroll listener increments it before each extra
     * load, and every failed or empty load decrements it again, never below 0, so the next trigger
     * asks for the same page.
     */
    private long pageIndex = 0;
    private long offset = 0L;//偏移量
    /**
     * Backing list for the adapter, filled by loadReplies and by toggleReplyPanel; each change is
     * followed by notifyDataSetChanged.
     */
    private List<DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean> replies =
            new ArrayList<>();//内容集合
    private boolean isRequesting = false;//是否正在请求数据，true时不再发起新的请求
    private String commentId;
    /**
     * Handed to setTarget each time the panel opens: a row tap sets it to that reply's hfid, and a
     * header tap clears it.
     */
    private String selectedReplyId = "";//评论或者回复Id
    private int selectedPosition = -1;
    /**
     * onGalleryClick reads this to decide whether a header tap opens or closes the panel.
     */
    private boolean isReplyPanelShown = false;//是否显示回复的fragment


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including a missing or wrongly typed "comment" extra, goes
        // to MyApplication.reportError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_comment_detail);
            // Binding has to come before onDestroy2, which writes to the bound views straight
            // away.
            ButterKnife.bind(this);
            activityContext = this;
            // Carries out the rest of the setup, once, after the views are bound.
            onDestroy2();
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
    }


    /**
     * Order matters here: liveService and commentId must exist before loadReplies builds its
     * request, and the adapter is assigned later in the same call.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();

        // The caller must put a DiscoverCommentModel.TransferBean.PlxxesBean under the key
        // "comment"; a null extras bundle or another type throws here.
        comment = (DiscoverCommentModel.TransferBean.PlxxesBean) getIntent()
                .getExtras()
                .get("comment");
        liveService = HttpManager.create(LiveService.class);//liveservice的实例
        title.setBackgroundColor(getColorById(R.color.white));
        fragmentManager = getSupportFragmentManager();//主要用来对app(Fragment)在运行时进行管理
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        commentId=comment.getPlid();

        // The request is enqueued, and Retrofit on Android delivers its callback on the main
        // thread after this method returns, so the adapter set below already exists when
        // onResponse calls notifyDataSetChanged.
        loadReplies();
        name_tv.setText(MyUtil.nullToEmpty(comment.getPlrmc()));
        content_tv.setText(MyUtil.nullToEmpty(comment.getPlnr()));
        String date = MyUtil.formatRelativeTime(MyUtil.normalizeTimestamp(comment.getPlsj()));
        time_tv.setText(date);
        Glide.with(context)
                .load(MyUtil.nullToEmpty(comment.getPlrtx()))
                .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                .into(head_img);
        List<DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean> plhfs = comment.getPlhfs();
        // The count comes from the reply list inside the passed comment, not from the paged
        // replies. It is set once and does not change when pages load or a reply is inserted.
        mToolbarTitle.setText(getString(R.string.all) + plhfs.size() + getString(R.string.reply));

        //防止点击framelayout，使recyclerview滑动
        framelayout.setOnTouchListener(new View.OnTouchListener() {      //防止点击framelayout，所在布局上面的有点击事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return true;
                } else {
                    return true;
                }
            }
        });

        //自定义的adapter
        layoutManager = new LinearLayoutManager(activityContext);
        mMeetingRv.setLayoutManager(layoutManager);
        // Rows bind straight from replies by position, and each bind looks up its child views
        // again instead of caching them in the holder.
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_detail_item, parent, false);
                // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed; the
                // toString override only delegates.
                return new RecyclerView.ViewHolder(view) {
                    @NonNull
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                try {
                    View view = holder.itemView;
                    TextView name_tv = view.findViewById(R.id.name_tv);
                    TextView content_tv = view.findViewById(R.id.content_tv);
                    TextView time_tv = view.findViewById(R.id.time_tv);
                    ImageView head_img = view.findViewById(R.id.head_img);
                    DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean  reply = replies.get(position);
                    String hfrmc = reply.getHfrmc();
                    String bhfrmc = reply.getBhfrmc();
                    bhfrmc = MyUtil.nullToEmpty(bhfrmc);
                    // When bhfrmc is non-empty, the label is hfrmc followed by " 回复 " and bhfrmc.
                    // Otherwise it is hfrmc alone, and a null hfrmc shows as empty text.
                    name_tv.setText(MyUtil.nullToEmpty(hfrmc) + ("".equals(bhfrmc) ? "" : " 回复 "+bhfrmc));
                    content_tv.setText(MyUtil.nullToEmpty(reply.getHfnr()));
                    String date = MyUtil.formatRelativeTime(MyUtil.normalizeTimestamp(reply.getHfsj()));
                    time_tv.setText(date);
                    Glide.with(context)
                            .load(MyUtil.nullToEmpty(reply.getHfrtx()))
                            .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                            .into(head_img);

                    //回复
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // selectedReplyId must be set before toggleReplyPanel, because
                                // setTarget reads it to decide which reply is being answered.
                                selectedReplyId = reply.getHfid();
                                selectedPosition = -1;
                                // The tapped reply bean goes in as item, so setReplyTarget
                                // receives that reply rather than the header comment.
                                DiscoverCommentDetailActivity.this.toggleReplyPanel(View.VISIBLE, "replay"
                                        ,reply);
                            } catch (Exception ex) {
                                MyApplication.reportError(ex);
                            }
                        }
                    });
                } catch (Exception ex) {
                    MyApplication.reportError(ex);
                }
            }

            @Override
            public int getItemCount() {
                return replies.size();
            }
        };
        mMeetingRv.setAdapter(adapter);

        mMeetingRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Loads the next page once the last visible row reaches the second-to-last
                    // row. With 10 rows loaded, that is position 8.
                    if (layoutManager.findLastVisibleItemPosition() >= replies.size() - 2) {
                        // If a request is in flight, pageIndex is not incremented, so it cannot
                        // move past the page being loaded. With an empty list the threshold is -2,
                        // so the -1 that findLastVisibleItemPosition returns also passes.
                        if (isRequesting) return;
                        pageIndex++;
                        loadReplies();
                    }
                } catch (Exception ex) {
                    MyApplication.reportError(ex);
                }
            }
        });

    }


    /**
     * 设置"暂无信息"
     */
    private void setNothingVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    //点击事件
    @OnClick({R.id.back_img, R.id.top_rl})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    goBack();
                    break;
                case R.id.top_rl:
                    // Clears the id that a row tap may have left, so setTarget does not get a
                    // stale reply's id when the header is tapped.
                    selectedReplyId="";
                    selectedPosition = -1;
                    onGalleryClick();
                    break;
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    //返回界面
    private void goBack() {
        finish();
    }

    //点击back实体键，退出activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, by finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();

        }
        return false;
    }

    /**
     * 控制回复
     */
    public void toggleReplyPanel(int visibility, String caption, Object item) {
        try {
            // VISIBLE opens the panel and re-targets the fragment. Any other value closes it.
            if (visibility == View.VISIBLE) {
                // The fragment is created and added to framelayout only on the first opening.
                // Later openings only make its content visible again.
                if (writeCommentFragment == null) {
                    writeCommentFragment = new DiscoverWriteCommentFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();//开始事务
                    transaction.add(R.id.framelayout, writeCommentFragment);
                    transaction.commit();

                } else {
                    writeCommentFragment.setContentVisibility(View.VISIBLE);//显示的回复fragment
                }
                // Every opening passes the current caption, selectedReplyId and commentId, so
                // callers must set selectedReplyId before calling this.
                writeCommentFragment.setTarget(this, caption, selectedReplyId,commentId);

                if (showAnimation == null) {
                    // Y moves from 1f to 0f of the panel's own height, so it slides up from just
                    // below its resting place. It is built once and reused.
                    showAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                    showAnimation.setFillAfter(true);//动画结束后保持最终状态
                    showAnimation.setDuration(300);//设置动画时长
                }
                isReplyPanelShown = true;//显示回复输入框
                framelayout.startAnimation(showAnimation);//开始执行动画
                framelayout.setVisibility(View.VISIBLE);
                writeCommentFragment.setReplyTarget(commentId, item);//评论名字和对象
            } else {
                // Only an item that is a PlhfsBean is inserted, at index 0 with a scroll to the
                // top. Any other item only closes the panel.
                if (item instanceof DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean) {
                    DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean bean = (DiscoverCommentModel.TransferBean
                            .PlxxesBean.PlhfsBean) item;
                    replies.add(0,bean);//发布成功后，添加到集合中0的位置
                    adapter.notifyDataSetChanged();
                    mMeetingRv.scrollToPosition(0);//滑动到0的位置
                }
                if (hideAnimation == null) {
                    // The reverse of showAnimation: Y moves from 0f to 1f of its own height, so
                    // the panel slides down out of view.
                    hideAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                    hideAnimation.setFillAfter(true);
                    hideAnimation.setDuration(300);
                }
                isReplyPanelShown = false;//隐藏回复输入框
                framelayout.startAnimation(hideAnimation);
                framelayout.setVisibility(View.GONE);
                // Precondition: an earlier VISIBLE call created writeCommentFragment. Otherwise
                // this throws, and the catch below reports it.
                writeCommentFragment.setContentVisibility(View.GONE);
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    /**
     * 获取回复列表
     */
    private void loadReplies() {
        // Only one request runs at a time: a call made while one is pending is dropped. Both
        // callbacks clear the flag before anything else, so every exit path unlocks it.
        if (isRequesting) return;
        //获取回复
        isRequesting = true;

        // pageIndex is 0 for the request made in onDestroy2 and 1 for the first request triggered
        // by scrolling. pageSize stays 10.
        Call<DiscoverReplyModel> call =liveService.getReplyList(MyConfig.token, commentId, pageIndex, pageSize);

        call.enqueue(new retrofit2.Callback<DiscoverReplyModel>() {
            @Override
            public void onResponse(Call<DiscoverReplyModel> call, Response<DiscoverReplyModel> response) {
                try {
                    isRequesting = false;
                    DiscoverReplyModel replyModel = response.body();
                    if (replyModel == null) {
                        // Each error path rolls pageIndex back. For example, a failed page 3
                        // leaves it at 2, and the next scroll trigger moves it back to 3. Page 0
                        // is never decremented.
                        if (pageIndex > 0) pageIndex--;
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    DiscoverReplyModel.TransferBean transfer = replyModel.getTransfer();
                    if (transfer == null) {
                        if (pageIndex > 0) pageIndex--;
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    // A FAILED status shows the first message's value, if there is one, instead of
                    // the generic connection error.
                    if ("FAILED".equals(replyModel.getStatus())) {
                        if (pageIndex > 0) pageIndex--;
                        List<MessageListBean> messageList = replyModel.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            String value = messageList.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        }
                        return;
                    }

                    if ("SUCCESS".equals(replyModel.getStatus())) {
                        List<MessageListBean> messageList = replyModel.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            MessageListBean firstMessage = messageList.get(0);
                            // Rows are used only when the status is SUCCESS and the first message
                            // code is XTXX_CZCG. Any other response leaves the list and pageIndex
                            // as they are.
                            if ("XTXX_CZCG".equals(firstMessage.getCode())) {//获取成功
                                List<DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean> plhfs = transfer.getPlhfs();
                                // A missing or empty page keeps the existing rows and rolls
                                // pageIndex back, so later scrolls keep asking for that same page.
                                if (plhfs == null || plhfs.size() == 0) {
                                    if (pageIndex > 0) {
                                        pageIndex--;
                                    }
                                    return;
                                }
                                // A page-0 result replaces the whole list, and later pages append
                                // to it.
                                if (pageIndex == 0) {
                                    replies.clear();//清除集合，供刷新时使用
                                }
                                replies.addAll(plhfs);//添加获取到的数据
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<DiscoverReplyModel> call, Throwable throwable) {
                try {
                    isRequesting = false;
                    // Same rollback and toast as the error paths in onResponse, for network or
                    // conversion failures.
                    if (pageIndex > 0) pageIndex--;
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * 显示回复输入框,点击空白处
     * 显示评论输入框
     */
    public void onGalleryClick() {
        // Both directions pass the header comment as item with the caption "reply"; the choice
        // between them rests on isReplyPanelShown alone.
        if (isReplyPanelShown) {
            toggleReplyPanel(View.GONE, "reply", comment);
        } else {
            toggleReplyPanel(View.VISIBLE, "reply", comment);
        }
    }


}
