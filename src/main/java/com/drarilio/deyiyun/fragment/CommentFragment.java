/*
 * Loads a post's comments from the server page by page into an in-memory list and shows them in a
 * RecyclerView whose adapter is built inline. The host activity passes the post and itself through
 * setData, then initData builds the list once the view is visible and requests the current page.
 * Scrolling near the end bumps pageIndex and asks for the next page, with the loading flag keeping
 * one page request in flight. Row taps, reply taps, loading indicators and the delete dialog go to
 * the host, and only a DiscoverDetailActivity or DiscoverVideoDetailActivity host is acted on;
 * updateComment and deleteComment keep the list in step with edits.
 */
package com.drarilio.deyiyun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.DiscoverCommentDetailActivity;
import com.drarilio.deyiyun.activity.DiscoverDetailActivity;
import com.drarilio.deyiyun.activity.DiscoverMyActivity;
import com.drarilio.deyiyun.activity.DiscoverVideoDetailActivity;
import com.drarilio.deyiyun.adapter.DiscoverCommentAdapter;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.model.DiscoverCommentModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.MyUtil;
import com.scrollablelayout.ScrollableHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the paged comments of one post (dataBean) and hands its RecyclerView to ScrollableHelper
 * through getScrollableView().
 */
public class CommentFragment extends BaseRxLazyFragment implements ScrollableHelper.ScrollableContainer {
    /**
     * Set by the view binding from R.id.swipe_target and null until then, so list setup must run
     * after the view exists.
     */
    @BindView(R.id.swipe_target)
    RecyclerView comment_rv;
    /**
     * Empty-state image and text, shown or hidden together by setEmptyVisibility.
     */
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;

    /**
     * Host from setData; its runtime type decides which of the two detail activities receives
     * reply, loading and dialog calls.
     */
    private Activity activity;

    /**
     * The post being shown: getDtid selects its comments on the server and getYhdm gives the owner
     * code used for delete rights.
     */
    private TjdtlbBean dataBean;

    /**
     * Post owner's user code, empty until initData calls loadUserCode.
     */
    private String userCode = "";

    /**
     * Read only when a FAILED response decides whether to show the empty placeholder; the
     * displayed rows come from comments.
     */
    private ArrayList<DiscoverCommentModel.TransferBean.PlxxesBean> commentList = new ArrayList<>();
    /**
     * Built once in setListVisibility; null before that, which updateComment and the delete path
     * check before notifying.
     */
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page size and index sent with each request; a successful load restores them to the default
     * copies when pageSize is not 10.
     */
    private long pageSize = 10;
    private long defaultPageSize = 10;
    private long pageIndex = 0;
    private long defaultPageIndex = 0;
    /**
     * Taken from the host activity on the first delete tap and reused afterwards.
     */
    private MyDialogHit dialog;

    private List<Integer> replyCounts = new ArrayList<>();
    /**
     * Rows shown by the adapter, in server order: page 0 replaces them, later pages append, and
     * updateComment and deleteComment edit them by position.
     */
    private List<DiscoverCommentModel.TransferBean.PlxxesBean> comments = new ArrayList<>();

    /**
     * True while a comment page request is in flight; requestComments returns at once when set,
     * and both callbacks clear it.
     */
    private boolean loading = false;

    /**
     * Copied from the row's bound position when the user confirms, and read when the delete
     * response arrives.
     */
    private int deletePosition = 0;//要删除的position下标

    /**
     * Runs only when the view is created and the fragment is visible; clearing viewCreated
     * afterwards makes later calls return early until it is set again. setData must come first,
     * since the request and loadUserCode both read dataBean.
     */
    @Override
    public void initData() {
        try {
            if (!viewCreated || !userVisible) {
                return;
            }
            refresh();
            // userCode is filled right after the request is enqueued, while rows are bound only
            // once its response arrives later, so the delete check on each row already sees it.
            loadUserCode();
            viewCreated = false;
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }

    private void loadUserCode(){
        userCode = dataBean.getYhdm();

    }

    private void setEmptyVisibility(int visibility){
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    /**
     * Must be called before initData; the same activity reference is used for every host callback.
     */
    public void setData(TjdtlbBean dataBean, Activity activity) {
        this.dataBean = dataBean;
        this.activity = activity;
    }

    /**
     * Sets up the list on first use and requests the page at the current pageIndex, which is 0 on
     * first load, so that response replaces comments.
     */
    private void refresh(){
        setListVisibility(View.VISIBLE);
        requestComments("");
    }


    /**
     * Builds the layout manager, adapter and scroll listener only the first time it runs with
     * VISIBLE, keyed on layoutManager being null; later calls just toggle the RecyclerView. The
     * adapter's callbacks capture the visibility argument, which is always VISIBLE there because
     * setup happens only in that branch.
     */
    private void setListVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(hostContext);
                comment_rv.setLayoutManager(layoutManager);

                // Each bind looks up the row's child views by id and rebuilds every listener for
                // the row's current bean and position.
                adapter = new RecyclerView.Adapter() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // Inflated with a null parent, so the layout_ attributes on the item's
                        // root in XML are not applied.
                        return new RecyclerView.ViewHolder(View.inflate(parent.getContext(), R.layout.comment_item, null)) {
                            @Override
                            public String toString() {
                                return super.toString();
                            }
                        };
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        try {
                            View itemView = holder.itemView;
                            final TextView deleteTv = itemView.findViewById(R.id.delete_tv);
                            TextView nameTv = itemView.findViewById(R.id.name_tv);
                            TextView timeTv = itemView.findViewById(R.id.time_tv);
                            TextView contentTv = itemView.findViewById(R.id.content_tv);
                            final RecyclerView replayRv = itemView.findViewById(R.id.replay_rv);
                            final TextView moreReplayTv = itemView.findViewById(R.id.more_reply_tv);
                            ImageView headerImg = itemView.findViewById(R.id.head_img);
                            ImageView msgImg = itemView.findViewById(R.id.msg_img);
                            RelativeLayout replyRl = itemView.findViewById(R.id.reply_rl);
                            // position is the adapter position at bind time and the listeners
                            // below capture it; each list edit calls notifyDataSetChanged, which
                            // rebinds rows and so refreshes the captured values.
                            final DiscoverCommentModel.TransferBean.PlxxesBean bean = comments.get(position);

                            nameTv.setText(MyUtil.nullToEmpty(bean.getPlrmc()));
                            contentTv.setText(MyUtil.nullToEmpty(bean.getPlnr()));

                            // The raw comment time is normalized first, then formatted as a
                            // relative time string.
                            String timeString = MyUtil.formatRelativeTime(MyUtil.normalizeTimestamp(bean.getPlsj()));
                            timeTv.setText(timeString);
                            // Loads the commenter's avatar, passing the doctor drawable for both
                            // Glide options.
                            Glide.with(hostContext).load(MyUtil.nullToEmpty(bean.getPlrtx())).apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor)).into(headerImg);
                            // Opens the commenter's profile with their code, name and avatar,
                            // using request code 12.
                            headerImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent it = new Intent(hostContext, DiscoverMyActivity.class);
                                    it.putExtra("yhdm", bean.getPlrdm());
                                    it.putExtra("yhmc", bean.getPlrmc());
                                    it.putExtra("headimg", bean.getPlrtx());
                                    startActivityForResult(it, 12);
                                }
                            });

                            List<DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean> hfs = bean.getPlhfs();
                            // A row with replies shows the reply area; a null or empty reply list
                            // hides it together with the more-replies link.
                            if (hfs != null && hfs.size() != 0) {
                                replyRl.setVisibility(View.VISIBLE);
                                final int replayCount = hfs.size();
                                RelativeLayout.LayoutParams rvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                // More than five replies shows a link with the full count and
                                // gives the reply list only a top margin; five or fewer get top
                                // and bottom margins and no link. For 7 replies the text is the
                                // all string, then 7, then the reply and in strings.
                                if (replayCount > 5) {
                                    moreReplayTv.setVisibility(View.VISIBLE);
                                    moreReplayTv.setText(getString(R.string.all) + replayCount + getString(R.string.reply) + getString(R.string.in));
                                    rvParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dm010), 0, 0);
                                    replayRv.setLayoutParams(rvParams);
                                    // Opens the full reply thread with the comment bean as a
                                    // Serializable extra under comment, using request code 6.
                                    moreReplayTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Intent it = new Intent(hostContext, DiscoverCommentDetailActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("comment", bean);
                                                it.putExtras(bundle);
                                                startActivityForResult(it, 6);
                                            }catch (Exception e){
                                                MyApplication.reportError(e);
                                            }

                                        }
                                    });
                                } else {
                                    rvParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dm010), 0, getResources().getDimensionPixelOffset(R.dimen.dm012));
                                    replayRv.setLayoutParams(rvParams);
                                    moreReplayTv.setVisibility(View.GONE);
                                }
                                replyCounts.clear();
                                if (replayCount > 0) {
                                    // A new reply adapter and layout manager are set on every
                                    // bind, because the row view may be recycled from another
                                    // comment.
                                    DiscoverCommentAdapter adapter = new DiscoverCommentAdapter(hostContext, hfs);
                                    replayRv.setLayoutManager(new LinearLayoutManager(hostContext));
                                    replayRv.setAdapter(adapter);
                                    adapter.setOnClickListener(new DiscoverCommentAdapter.onClickListener() {

                                        // Tapping a reply sets the reply target to this comment,
                                        // its position and the reply's id, then opens the host's
                                        // input in replay mode for that reply.
                                        @Override
                                        public void onReplyPressed(DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean replyBean) {

                                            if (activity instanceof DiscoverDetailActivity) {
                                                DiscoverDetailActivity detailActivity = (DiscoverDetailActivity) activity;
                                                detailActivity.setReplyTarget(bean, position, replyBean.getHfid());
                                                detailActivity.switchCommentInput(visibility, "replay",replyBean);
                                            }else if (activity instanceof DiscoverVideoDetailActivity){
                                                DiscoverVideoDetailActivity videoActivity = (DiscoverVideoDetailActivity) activity;
                                                videoActivity.setReplyTarget(bean, position, replyBean.getHfid());
                                                videoActivity.toggleCommentPanel(visibility, "replay",replyBean);
                                            }

                                        }
                                    });
                                }
                            } else {
                                replyRl.setVisibility(View.GONE);
                                moreReplayTv.setVisibility(View.GONE);
                            }

                            // Tapping the row itself replies to the comment: the reply id is empty
                            // and the bean passed to the input is the comment.
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (activity instanceof DiscoverDetailActivity) {
                                            DiscoverDetailActivity detailActivity = (DiscoverDetailActivity) activity;
                                            detailActivity.setReplyTarget(bean, position, "");
                                            detailActivity.switchCommentInput(visibility, "replay",bean);
                                        }else if (activity instanceof DiscoverVideoDetailActivity){
                                            DiscoverVideoDetailActivity videoActivity = (DiscoverVideoDetailActivity) activity;
                                            videoActivity.setReplyTarget(bean, position, "");
                                            videoActivity.toggleCommentPanel(visibility, "replay",bean);
                                        }
                                    }catch (Exception e){
                                        MyApplication.reportError(e);
                                    }

                                }
                            });

                            // The delete button is shown when the current user is the post owner
                            // or the comment author.
                            if (MyConfig.userCode.equals(userCode) || MyConfig.userCode.equals(bean.getPlrdm())) {
                                deleteTv.setVisibility(View.VISIBLE);
                            }else {
                                deleteTv.setVisibility(View.GONE);
                            }

                            deleteTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The dialog is fetched from the host on the first tap and
                                        // reused, but its confirm listener is replaced on every
                                        // tap, so confirming deletes the row tapped most recently.
                                        if (dialog == null) {
                                            if (activity instanceof DiscoverDetailActivity) {
                                                DiscoverDetailActivity detailActivity = (DiscoverDetailActivity) activity;
                                                dialog = detailActivity.getDialogHit();
                                            }else if (activity instanceof DiscoverVideoDetailActivity){
                                                DiscoverVideoDetailActivity videoActivity = (DiscoverVideoDetailActivity) activity;
                                                dialog = videoActivity.getDialogHit();
                                            }

                                        }
                                        dialog.show();
                                        dialog.setTitle(getString(R.string.hint));
                                        dialog.setMessage(getString(R.string.dialog_commentdelete));
                                        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                // deletePosition changes only on confirm, so a
                                                // cancelled dialog leaves the previous value; the
                                                // response handler removes this index.
                                                deletePosition = position;
                                                deleteComment(bean.getPlid());
                                            }
                                        });
                                    }catch (Exception e){
                                        MyApplication.reportError(e);
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            MyApplication.reportError(ex);
                        }
                    }

                    @Override
                    public int getItemCount() {
                        // Row count follows comments, not commentList.
                        return comments.size();
                    }

                };
                comment_rv.setAdapter(adapter);

                comment_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // The next page loads once the last visible row reaches the second-to-last
                        // index: with 10 rows, index 8 or 9 triggers it. An empty list gives -1,
                        // which also passes the check.
                        int lastvisibleItem = layoutManager.findLastVisibleItemPosition();
                        //滑动到倒数第二项时加载下一页
                        if (lastvisibleItem >= comments.size() - 2) {
                            // The loading check comes before pageIndex++, so scroll events during
                            // a pending request do not skip pages.
                            if (loading) {
                                return;
                            }
                            pageIndex++;
                            requestComments("");
                        }

                    }
                });

            }

            // Shown on every VISIBLE call, including the first one after setup.
            comment_rv.setVisibility(View.VISIBLE);
        } else {
            comment_rv.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to delete comment plid while the host shows its loading indicator, which
     * both callbacks hide first. A SUCCESS response whose first message code is XTXX_CZCG removes
     * the row at deletePosition and updates the placeholder; FAILED shows the server's first
     * message, and a missing body or transfer shows a connection error.
     */
    private void deleteComment(final String plid){
        if (activity instanceof DiscoverDetailActivity){
            DiscoverDetailActivity detailActivity = (DiscoverDetailActivity) activity;
            detailActivity.showLoading();
        }else if (activity instanceof DiscoverVideoDetailActivity){
            DiscoverVideoDetailActivity videoActivity = (DiscoverVideoDetailActivity) activity;
            videoActivity.showLoading();
        }


        liveService.deleteDiscoverComment(MyConfig.token, plid).enqueue(new Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    if (activity instanceof DiscoverDetailActivity){
                        DiscoverDetailActivity detailActivity = (DiscoverDetailActivity) activity;
                        detailActivity.hideLoading();
                    }else if (activity instanceof DiscoverVideoDetailActivity){
                        DiscoverVideoDetailActivity videoActivity = (DiscoverVideoDetailActivity) activity;
                        videoActivity.hideLoading();
                    }



                    EmptyModel model = response.body();
                    if (model == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (model.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    if ("FAILED".equals(model.getStatus())) {
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            String msg = messageList.get(0).getValue();
                            if (msg != null) {
                                MyApplication.showToast(msg);
                            }
                        }
                        return;
                    }
                    if ("SUCCESS".equals(model.getStatus())) {
                        List<MessageListBean> messageList = model.getMessageList();

                        if (messageList != null && messageList.size() >= 1 && "XTXX_CZCG".equals(messageList.get(0).getCode())) {
                            // Removes by index, not by plid, so it relies on deletePosition still
                            // pointing at the row the user confirmed.
                            comments.remove(deletePosition);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                if (comments != null && comments.size() != 0) {
                                    setEmptyVisibility(View.GONE);
                                } else {
                                    setEmptyVisibility(View.VISIBLE);
                                }
                            }

                            MyApplication.showToast(getString(R.string.deletesuccess));
                            return;
                        }

                    }
                }catch (Exception e){
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<EmptyModel> call, Throwable t) {
                if (activity instanceof DiscoverDetailActivity){
                    DiscoverDetailActivity detailActivity = (DiscoverDetailActivity) activity;
                    detailActivity.hideLoading();
                }else if (activity instanceof DiscoverVideoDetailActivity){
                    DiscoverVideoDetailActivity videoActivity = (DiscoverVideoDetailActivity) activity;
                    videoActivity.hideLoading();
                }
                try {
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }


    /**
     * Requests page pageIndex of size pageSize for the post's dtid, and does nothing while another
     * page request is pending.
     */
    public void requestComments(String searchTxt) {
        try {
            if (loading) {
                return;
            }
            loading = true;
            liveService.getDiscoverComments(MyConfig.token, pageIndex, pageSize, dataBean.getDtid()).enqueue(new Callback<DiscoverCommentModel>() {
                @Override
                public void onResponse(Call<DiscoverCommentModel> call, Response<DiscoverCommentModel> response) {
                    try {
                        // Cleared before any parsing, so an early return or exception below still
                        // allows the next request.
                        loading = false;
                        DiscoverCommentModel model = response.body();
                        if (model == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        DiscoverCommentModel.TransferBean transferBean = model.getTransfer();
                        if (transferBean == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        // FAILED shows the server's first message text and sets the placeholder
                        // from commentList.
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String msg = messageList.get(0).getValue();
                                if (msg != null) {
                                    MyApplication.showToast(msg);
                                }
                            }

                            if (commentList != null && commentList.size() != 0) {
                                setEmptyVisibility(View.GONE);
                            } else {
                                setEmptyVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        if ("SUCCESS".equals(model.getStatus())) {
                            List<MessageListBean> messageList = model.getMessageList();
                            // Only a SUCCESS response whose first message code is XTXX_CZCG
                            // changes the list; any other status or code leaves it as it is.
                            if (messageList != null && messageList.size() >= 1 && "XTXX_CZCG".equals(messageList.get(0).getCode())) {

                                List<DiscoverCommentModel.TransferBean.PlxxesBean> list = transferBean.getPlxxes();

                                // The clear happens before the empty check, so an empty page 0
                                // leaves no rows and shows the placeholder.
                                if (pageIndex == 0) {
                                    comments.clear();
                                }
                                if (list == null || list.size() == 0) {


                                    // An empty later page steps pageIndex back, so the next scroll
                                    // asks for the same page again: index 3 with no rows goes back
                                    // to 2, and the next scroll requests 3.
                                    if (pageIndex > 0) {
                                        pageIndex--;
                                    }
                                    if (comments != null && comments.size() != 0) {
                                        setEmptyVisibility(View.GONE);
                                    } else {
                                        setEmptyVisibility(View.VISIBLE);
                                    }
                                    adapter.notifyDataSetChanged();

                                    return;
                                }


                                // Appends in server order after the earlier pages.
                                comments.addAll(list);

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                if (comments != null && comments.size() != 0) {
                                    setEmptyVisibility(View.GONE);
                                } else {
                                    setEmptyVisibility(View.VISIBLE);
                                }

                                // Restores the defaults when pageSize differs from 10; a pageSize
                                // of 20 would go back to 10 and pageIndex to 0, so the next
                                // request starts again at the first page.
                                if (pageSize != 10) {
                                    pageSize = defaultPageSize;
                                    pageIndex = defaultPageIndex;
                                }



                            }
                        }

                    }catch (Exception e){
                        MyApplication.reportError(e);
                    }

                }

                @Override
                public void onFailure(Call<DiscoverCommentModel> call, Throwable t) {
                    // A network failure shows nothing. It unblocks the next request and steps
                    // pageIndex back so the same page is asked for again.
                    loading = false;
                    if (pageIndex > 0) {
                        pageIndex--;
                    }

                }
            });

        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_fragment;
    }

    @Override
    public View getScrollableView() {
        return comment_rv;
    }

    /**
     * Applies a comment added or edited in the host: position -1 inserts it at the top and scrolls
     * there, and any other position replaces the row at that index, throwing if the index is out
     * of range. Null comments are ignored, and nothing changes before the adapter exists.
     */
    public void updateComment(DiscoverCommentModel.TransferBean.PlxxesBean comment, int position){
        if (comment == null){
            return;
        }
        if (adapter != null && comment_rv != null) {
            if (position == -1){
                comments.add(0,comment);
                adapter.notifyDataSetChanged();
                comment_rv.scrollToPosition(0);
            }else {
                comments.remove(position);
                comments.add(position,comment);
                adapter.notifyDataSetChanged();
            }


            if (comments != null && comments.size() != 0) {
                setEmptyVisibility(View.GONE);
            } else {
                setEmptyVisibility(View.VISIBLE);
            }
        }
    }

}
