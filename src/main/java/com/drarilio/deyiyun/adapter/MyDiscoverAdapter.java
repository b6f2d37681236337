/*
 * Feeds a RecyclerView with one header row followed by one row per TjdtlbBean, choosing a video,
 * link or picture/live layout from the first entry of each item's getQzdtnrmxlb list. The header's
 * scroll listener fades the title bar in as the list scrolls, using scrollOffset, which
 * reduceScrollOffset can also lower from outside. Every row layout gets the same click wiring from
 * setCommentClick and the same shared fields filled by bindCommonItem, and all user actions are
 * passed to the onClickListener together with the item index, which is the adapter position minus
 * one. A long press on a row's text opens a popup that copies the text.
 */
package com.drarilio.deyiyun.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.ADDetailActivity;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.ui.MessagePicturesLayout;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PopupList;
import com.drarilio.deyiyun.utils.StatusBarUtil;
import com.drarilio.deyiyun.view.MyRecyclerView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己到话题的adapter
 */
public class MyDiscoverAdapter extends RecyclerView.Adapter {

    /**
     * Backing list owned by the adapter; item i of this list is shown at adapter position i + 1
     * because position 0 is always the header.
     */
    private List<TjdtlbBean> items = new ArrayList<>();
    /**
     * Stays null until setOnClickListener is called; most click handlers check for null before
     * calling it, so clicks before registration are ignored.
     */
    private onClickListener listener = null;
    /**
     * Handed to each picture row's MessagePicturesLayout on every bind, together with that row's
     * item index.
     */
    private MessagePicturesLayout.Callback pictureClickCallback;
    /**
     * Set through setHeaderInfo and joined with infoSecond, three spaces apart, in the header's
     * second text line; null values show as empty text.
     */
    private String infoFirst;
    private String infoSecond;
    private String hospital;
    private MyRecyclerView recyclerView;//加头部的
    private TextView titleView;//标题，随着滑动慢慢出现
    private RelativeLayout titleBar;
    private String headImageUrl;
    private String userName;
    private boolean hideApply;
    private LinearLayoutManager layoutManager;
    private Context context;
    private List<String> popupItems = new ArrayList<>();
    private float touchRawX ;//记录触摸的点
    private float touchRawY;//记录触摸的点
    /**
     * Rows whose getQzid equals this id hide both the from layout and the apply box in
     * bindCommonItem.
     */
    private String ownCircleId = "SQZ201966656321490211896";
    private int scrollOffset = 0;//头部滑动全过程的偏移量

    /**
     * Width in pixels shared by all video players and live cover images; 0 means not yet computed,
     * so the first holder built fills it in once and later holders reuse it.
     */
    private int videoWidth =0;


    /**
     * The items argument is not read here; rows come only from setItems. The title bar, title view
     * and layout manager passed in are driven by the header's scroll listener.
     */
    public MyDiscoverAdapter(Context context, List<TjdtlbBean> items, MyRecyclerView recyclerView, LinearLayoutManager layoutManager,
                             RelativeLayout titleBar, TextView titleView, String userName, String headImageUrl,boolean hideApply){

        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.titleBar = titleBar;
        this.headImageUrl = headImageUrl;
        this.userName = userName;
        this.hideApply = hideApply;
        this.layoutManager = layoutManager;
        this.context = context;
        this.layoutManager = layoutManager;
        // The popup list shown on a long press has exactly this one copy entry, so any popup click
        // copies text.
        popupItems.add(context.getString(R.string.discover_copy));
    }

    /**
     * Replaces any earlier listener; the click handlers read this field at click time, so a new
     * listener applies to rows already on screen.
     */
    public void setOnClickListener(onClickListener listener){
        this.listener = listener;
    }

    /**
     * Only stores the values; they reach the screen the next time the header is bound.
     */
    public void setHeaderInfo(String infoFirst,String infoSecond,String hospital){
        this.infoFirst = infoFirst;
        this.infoSecond = infoSecond;
        this.hospital = hospital;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public MyDiscoverAdapter setPictureClickCallback(MessagePicturesLayout.Callback callback) {
        pictureClickCallback = callback;
        return this;
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list are
     * not seen; null leaves the adapter with only the header. The method itself does not notify
     * the RecyclerView of the change.
     */
    public void setItems(List<TjdtlbBean> items) {
        this.items.clear();
        if (items != null){
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, 1 a video row, 2 a link row and 3 the picture/live row; an item
        // with a null or empty entry list falls to type 3.
        if (position == 0){
            return 0;
        }
        // Subtracting one turns the adapter position into an index into items, since the header
        // takes position 0.
        List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = items.get(position - 1).getQzdtnrmxlb();
        if (qzdtnrmxlb == null || qzdtnrmxlb.size() == 0){
            return 3;
        }
        TjdtlbBean.QzdtnrmxlbBean bean = qzdtnrmxlb.get(0);
        if ("SP".equals(bean.getDtlx())){
            return 1;//视频下标为1
        }
        if ("LJ".equals(bean.getDtlx())){
            return 2;//链接下标为2
        }
        return 3;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type maps to one holder class, and onBindViewHolder casts back by the same
        // type numbers, so the two methods must be changed together.
        if (viewType == 0){
            return new TopHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.discovermy_top_item,parent,false));
        }
        if (viewType == 1){
            VideoViewHolder holder = new VideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.discover_item_video, parent, false));
            // The controller is attached right after the holder is built because playVideo, called
            // from bindItem, uses it.
            holder.setPlayerController(new TxVideoPlayerController(context));
            return holder;
        }
        if (viewType == 2){
            return new LinkViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.discover_item_link, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discover_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The view type is worked out again from the position, so the cast below matches the
        // holder that onCreateViewHolder made for that position.
        if (position == 0){
            ((TopHolder) holder).bindData();
        }else if (getItemViewType(position) == 1){
            ((VideoViewHolder) holder).bindItem(position - 1);
        }else if (getItemViewType(position) == 2){
            ((LinkViewHolder) holder).bindItem(position - 1);
        }else {
            ((ViewHolder)holder).bindItem(position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty list still shows one row.
        return items.size() + 1;
    }

    /**
     * Header row showing the user's picture, name, hospital and extra info; it also owns the
     * scroll listener that fades the title bar.
     */
    class TopHolder extends RecyclerView.ViewHolder{
        private ImageView topImage;
        private ImageView headImage;
        private TextView nameView;
        private TextView hospitalView;
        private TextView otherMsgView;
        private int halfHeight;//那个完全过渡的距离

        public TopHolder(@NonNull View itemView) {
            super(itemView);
            try {
                topImage = itemView.findViewById(R.id.top_img);
                headImage = itemView.findViewById(R.id.head_img);
                nameView = itemView.findViewById(R.id.name_tv);
                hospitalView = itemView.findViewById(R.id.hospital_tv);
                otherMsgView = itemView.findViewById(R.id.otherMsg_tv);
                recyclerView.bindCard(topImage, layoutManager);

                // Integer math multiplies before dividing, giving a quarter of the dimension: for
                // 800 px, 800 * 2 / 8 = 200 px of scrolling fades the bar from clear to fully
                // white.
                halfHeight = context.getResources().getDimensionPixelOffset(R.dimen.intraduce_card_top_height) * 2/8;
                // The listener is added to the recycler view each time a header holder is created,
                // and it changes the adapter-wide scrollOffset rather than holder state.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        try {
                            super.onScrolled(recyclerView, dx, dy);
                            // Adds each scroll delta, so scrollOffset tracks the distance scrolled
                            // since the last reset to the top.
                            scrollOffset += dy;
                            // If no view is found for the first visible position, getTop throws
                            // and the catch below reports it, leaving the bar unchanged for that
                            // event.
                            View viewByPosition = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                            int top = viewByPosition.getTop();
                            if (top == 0){//回到顶部，标题栏完全透明
                                scrollOffset = 0;
                                titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                                titleView.setTextColor(Color.argb(0, 0, 0, 0));
                            }else if (scrollOffset >= halfHeight){//应该完全为白色背景的时候
                                StatusBarUtil.setDarkStatusBar((Activity) context);
                                titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                                titleView.setTextColor(context.getResources().getColor(R.color.mine_msg_text));
                            }else{//拖动中的状态
                                // Alpha scales linearly with the offset: with halfHeight 200 and
                                // scrollOffset 50, 50 / 200 = 0.25 and 0.25 * 255 = 63.75, cast to
                                // 63, for both the bar background and the black title text.
                                float offset = ((float) scrollOffset) / halfHeight;
                                float v = offset * 255;
                                titleBar.setBackgroundColor(Color.argb((int) v, 255, 255, 255));
                                titleView.setTextColor(Color.argb((int) v, 0, 0, 0));
                                StatusBarUtil.setLightStatusBar((Activity) context);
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

        /**
         * Called for position 0 on every bind, so it redraws from the current headImageUrl,
         * userName, hospital and header info fields; null text fields are shown as empty.
         */
        public void bindData() {
            try {
                Glide.with(context).load(headImageUrl).into(headImage);
                nameView.setText(userName);
                hospitalView.setText(MyUtil.nullToEmpty(hospital));
                otherMsgView.setText(MyUtil.nullToEmpty(infoFirst)+"   "+MyUtil.nullToEmpty(infoSecond));
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * Row for items whose first entry has type "SP": common fields plus a NiceVideoPlayer sized
     * 16:9 to the shared videoWidth.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView headImage;
        TextView nameView;
        TextView deleteView;
        TextView timeView;
        TextView contentView;

        TextView commentView;
        TextView originalView;
        TextView likeView;

        LinearLayout likeLayout;
        CheckBox likeBox;
        LinearLayout fromLayout;
        CheckBox applyBox;

        public NiceVideoPlayer videoPlayer;
        public TxVideoPlayerController playerController;

        TjdtlbBean bean;
        RelativeLayout containerLayout;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.head_img);
            nameView = itemView.findViewById(R.id.name_tv);
            deleteView = itemView.findViewById(R.id.delete_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            contentView = itemView.findViewById(R.id.content_tv);
            commentView = itemView.findViewById(R.id.comment_tv);
            originalView = itemView.findViewById(R.id.original_tv);
            likeView = itemView.findViewById(R.id.like_tv);
            likeLayout = itemView.findViewById(R.id.like_ll);
            fromLayout = itemView.findViewById(R.id.from_ll);
            likeBox = itemView.findViewById(R.id.like_cb);
            videoPlayer = itemView.findViewById(R.id.nice_video_player);
            applyBox = itemView.findViewById(R.id.apply_cb);
            // The player is sized here so the layout is right before the first bind; bindItem
            // applies the same size again.
            ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
            if (videoWidth == 0){
                // Screen width minus twice the dm021 margin, for example 1080 - 2 * 30 = 1020 px,
                // giving a height of 1020 * 9 / 16 = 573.75, cast to 573 px.
                videoWidth = itemView.getResources().getDisplayMetrics().widthPixels - itemView.getResources().getDimensionPixelOffset(R.dimen.dm021) * 2;
            }
            layoutParams.width = videoWidth;
            layoutParams.height = (int) (layoutParams.width * 9f/16);
            videoPlayer.setLayoutParams(layoutParams);

            // Click handlers are set once per holder and find the item through getAdapterPosition
            // at click time, so they stay correct when the holder is reused for another row.
            setCommentClick(headImage, fromLayout, applyBox, likeLayout, likeBox, itemView, this, deleteView, contentView);
        }

        /**
         * position is an index into items, already shifted past the header by onBindViewHolder;
         * any exception, such as a non-numeric count in bindCommonItem, is reported and the rest
         * of the bind is skipped.
         */
        void bindItem(int position) {
            try {
                bean = items.get(position);
                bindCommonItem(position, itemView, applyBox, likeBox, likeLayout, nameView, timeView, commentView, likeView, originalView, contentView, headImage, likeView, commentView, fromLayout, bean, deleteView);

                ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
                if (videoWidth == 0){
                    videoWidth = itemView.getResources().getDisplayMetrics().widthPixels - itemView.getResources().getDimensionPixelOffset(R.dimen.dm021) * 2;
                }
                layoutParams.width = videoWidth;
                layoutParams.height = (int) (layoutParams.width * 9f/16);
                videoPlayer.setLayoutParams(layoutParams);
                String sljdz = bean.getQzdtnrmxlb().get(0).getSpljdz();//视频链接地址
                // Sets up the player with the first entry's video address each time the holder is
                // bound, replacing whatever the reused holder played before.
                playVideo(sljdz);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        /**
         * The center start control is hidden and the controller is attached to this holder's
         * player; onCreateViewHolder calls this once per holder.
         */
        public void setPlayerController(TxVideoPlayerController playerController){
            this.playerController = playerController;
            playerController.setCenterStartVisible(false);
            videoPlayer.setController(playerController);
        }

        /**
         * Clears the title, shows the bg_video drawable in the controller's image view and passes
         * the URL to the player's setUp.
         */
        public void playVideo(String videoUrl) {
            playerController.setTitle("");
            Glide.with(itemView.getContext()).load(R.drawable.bg_video).into(playerController.imageView());
            videoPlayer.setUp(videoUrl, null);
        }
    }

    /**
     * Row for every item that is neither video nor link: it shows either a picture grid or a live
     * cover image, depending on the first entry's type.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView headImage;
        ImageView moreImage;
        ImageView meetingImage;
        ImageView meetingIcon;
        TextView nameView;
        TextView deleteView;
        TextView timeView;
        TextView contentView;

        TextView commentView;
        TextView likeView;
        TextView originalView;
        LinearLayout likeLayout;
        CheckBox likeBox;
        LinearLayout fromLayout;
        MessagePicturesLayout picturesLayout;

        CheckBox applyBox;

        TjdtlbBean bean;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.head_img);
            moreImage = itemView.findViewById(R.id.more_img);
            meetingImage = itemView.findViewById(R.id.meeting_img);
            meetingIcon = itemView.findViewById(R.id.meeting_icon);
            nameView = itemView.findViewById(R.id.name_tv);
            deleteView = itemView.findViewById(R.id.delete_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            contentView = itemView.findViewById(R.id.content_tv);
            commentView = itemView.findViewById(R.id.comment_tv);
            likeView = itemView.findViewById(R.id.like_tv);
            originalView = itemView.findViewById(R.id.original_tv);
            likeLayout = itemView.findViewById(R.id.like_ll);
            likeBox = itemView.findViewById(R.id.like_cb);
            picturesLayout = itemView.findViewById(R.id.l_pictures);
            applyBox = itemView.findViewById(R.id.apply_cb);
            fromLayout = itemView.findViewById(R.id.from_ll);
            // The live cover image uses the same shared width and 16:9 height as the video player.
            ViewGroup.LayoutParams layoutParams = meetingImage.getLayoutParams();
            if (videoWidth == 0){
                videoWidth = itemView.getResources().getDisplayMetrics().widthPixels - itemView.getResources().getDimensionPixelOffset(R.dimen.dm021) * 2;
            }
            layoutParams.width = videoWidth;
            layoutParams.height = (int) (layoutParams.width * 9f/16);
            meetingImage.setLayoutParams(layoutParams);

            setCommentClick(headImage, fromLayout, applyBox, likeLayout, likeBox, itemView, this, deleteView, contentView);

            // Reads bean at click time, which is the item last bound to this holder.
            meetingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = bean.getQzdtnrmxlb();
                    // Only entries whose first type is not "TW" are reported; the cover is hidden
                    // for "TW" and "XT" rows, so in practice the click comes from live rows.
                    if (qzdtnrmxlb != null && qzdtnrmxlb.size() != 0 && !"TW".equals(qzdtnrmxlb.get(0).getDtlx())){
                        listener.onLiveClickListener(qzdtnrmxlb.get(0));
                    }
                }
            });
        }

        /**
         * Visibility is reset to visible first because a reused holder may have hidden the picture
         * grid for an earlier row.
         */
        void bindItem(int position) {
            try {
                picturesLayout.setVisibility(View.VISIBLE);
                picturesLayout.setCallback(pictureClickCallback, position);

                bean = items.get(position);
                bindCommonItem(position, itemView, applyBox, likeBox, likeLayout, nameView, timeView, commentView, likeView, originalView, contentView, headImage, likeView, commentView, fromLayout, bean, deleteView);
                List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = bean.getQzdtnrmxlb();
                // A missing or empty list, or a first entry of type "TW" or "XT", takes the
                // picture branch; any other type takes the cover branch below.
                if (qzdtnrmxlb == null || qzdtnrmxlb.size() == 0 || "TW".equals(qzdtnrmxlb.get(0).getDtlx()) || "XT".equals(qzdtnrmxlb.get(0).getDtlx())){//图文消息或者系统消息
                    meetingImage.setVisibility(View.GONE);
                    meetingIcon.setVisibility(View.GONE);
                    ArrayList<Uri> bigUris = new ArrayList<>();
                    ArrayList<Uri> smallUris = new ArrayList<>();
                    if (qzdtnrmxlb != null && qzdtnrmxlb.size() != 0){
                        for (int i = 0; i < qzdtnrmxlb.size(); i++) {
                            TjdtlbBean.QzdtnrmxlbBean qzdtnrmxlbBean = qzdtnrmxlb.get(i);
                            // Null addresses become empty strings before parsing, so every entry
                            // adds one URI to each list and the two lists stay index-aligned.
                            bigUris.add(Uri.parse(MyUtil.nullToEmpty(qzdtnrmxlbBean.getYtpdz())));
                            smallUris.add(Uri.parse(MyUtil.nullToEmpty(qzdtnrmxlbBean.getYtpsltdz())));
                        }
                        // Small thumbnail URIs are passed first and full-size URIs second.
                        picturesLayout.setPictures(smallUris,bigUris);
                        // For "XT" rows the app logo and the circle_aide string replace the head
                        // image and name that bindCommonItem just set.
                        if ("XT".equals(qzdtnrmxlb.get(0).getDtlx())){
                            Glide.with(context).load(R.drawable.logo).into(headImage);
                            nameView.setText(context.getString(R.string.circle_aide));
                        }
                    }else{
                        picturesLayout.setVisibility(View.GONE);
                    }
                }else{
                    // The cover loads the first entry's getZbfmdz, with R.drawable.bg shown while
                    // loading and on error.
                    picturesLayout.setVisibility(View.GONE);
                    Glide.with(itemView.getContext()).load(qzdtnrmxlb.get(0).getZbfmdz()).apply(MyUtil.createGlideOptions(R.drawable.bg,R.drawable.bg)).into(meetingImage);
                    meetingImage.setVisibility(View.VISIBLE);
                    meetingIcon.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                MyApplication.reportError(e);
            }

        }
    }

    /**
     * Row for items whose first entry has type "LJ": shows the link title and address, and opens
     * the address in ADDetailActivity when either the left image or the right block is tapped.
     */
    class LinkViewHolder extends RecyclerView.ViewHolder{
        ImageView headImage;
        ImageView leftImage;
        TextView nameView;
        TextView deleteView;
        TextView timeView;
        TextView contentView;

        TextView commentView;
        TextView originalView;
        TextView likeView;
        TextView linkTitleView;
        TextView linkContentView;

        LinearLayout likeLayout;
        CheckBox likeBox;
        LinearLayout fromLayout;
        RelativeLayout linkRightLayout;

        CheckBox applyBox;

        TjdtlbBean bean;

        /**
         * Both tap targets use the same handler logic, taking the first entry's getWzdz; a null or
         * empty entry list makes the tap do nothing.
         */
        LinkViewHolder(@NonNull View itemView){
            super(itemView);
            headImage = itemView.findViewById(R.id.head_img);
            leftImage = itemView.findViewById(R.id.left_img);
            nameView = itemView.findViewById(R.id.name_tv);
            deleteView = itemView.findViewById(R.id.delete_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            contentView = itemView.findViewById(R.id.content_tv);
            originalView = itemView.findViewById(R.id.original_tv);
            commentView = itemView.findViewById(R.id.comment_tv);
            likeView = itemView.findViewById(R.id.like_tv);
            linkTitleView = itemView.findViewById(R.id.linkTitle_tv);
            linkContentView = itemView.findViewById(R.id.linkContent_tv);
            likeLayout = itemView.findViewById(R.id.like_ll);
            fromLayout = itemView.findViewById(R.id.from_ll);
            linkRightLayout = itemView.findViewById(R.id.linkRight_rl);
            likeBox = itemView.findViewById(R.id.like_cb);
            applyBox = itemView.findViewById(R.id.apply_cb);

            setCommentClick(headImage, fromLayout, applyBox, likeLayout, likeBox, itemView, this, deleteView, contentView);
            leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = bean.getQzdtnrmxlb();
                        if (qzdtnrmxlb == null || qzdtnrmxlb.size() == 0){
                            return;
                        }
                        TjdtlbBean.QzdtnrmxlbBean qzdtnrmxlbBean = qzdtnrmxlb.get(0);
                        openUrl(qzdtnrmxlbBean.getWzdz());
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
            linkRightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = bean.getQzdtnrmxlb();
                        if (qzdtnrmxlb == null || qzdtnrmxlb.size() == 0){
                            return;
                        }
                        TjdtlbBean.QzdtnrmxlbBean qzdtnrmxlbBean = qzdtnrmxlb.get(0);
                        openUrl(qzdtnrmxlbBean.getWzdz());
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        }

        /**
         * The common fields are bound before the entry list is checked, so a row with no entries
         * still shows name, counts and text, but keeps whatever link title and address the reused
         * holder showed before.
         */
        void bindItem(int position){
            try {
                bean = items.get(position);

                bindCommonItem(position, itemView, applyBox, likeBox, likeLayout, nameView, timeView, commentView, likeView, originalView, contentView, headImage, likeView, commentView, fromLayout, bean, deleteView);
                List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = bean.getQzdtnrmxlb();
                if (qzdtnrmxlb == null || qzdtnrmxlb.size() == 0){
                    return;
                }
                TjdtlbBean.QzdtnrmxlbBean qzdtnrmxlbBean = qzdtnrmxlb.get(0);
                String titleStr = MyUtil.nullToEmpty(qzdtnrmxlbBean.getWzbt());
                // A null title becomes an empty string through nullToEmpty, and either case hides
                // the title view.
                if ("".equals(titleStr)){
                    linkTitleView.setVisibility(View.GONE);
                }else {
                    linkTitleView.setVisibility(View.VISIBLE);
                    linkTitleView.setText(titleStr);
                }
                linkContentView.setText(MyUtil.nullToEmpty(qzdtnrmxlbBean.getWzdz()));
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * Wires the click, touch and long-press handlers shared by all three row types. Each handler
     * recomputes the item index from holder.getAdapterPosition() minus one at event time instead
     * of capturing the bound position, so rows shifted by later changes still report the right
     * item.
     */
    private void setCommentClick(ImageView headImage, LinearLayout fromLayout, CheckBox applyBox, LinearLayout likeLayout,
                                 CheckBox likeBox, View itemView,RecyclerView.ViewHolder holder,TextView deleteView,TextView tv){
        //点击事件
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    // Passes the whole bean and its index, unlike the from and delete handlers,
                    // which pass only ids.
                    int pos = holder.getAdapterPosition() - 1;
                    listener.onHeadImgClickListener(items.get(pos),pos);
                }
            }
        });
        fromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    int pos = holder.getAdapterPosition() - 1;
                    listener.onFromClickListener(items.get(pos).getQzid());
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    int pos = holder.getAdapterPosition() - 1;
                    listener.onDeleteClickListener(items.get(pos).getDtid(),pos,itemView);
                }
            }
        });
        // A CheckBox toggles itself before its click listener runs, so the handler flips it back
        // to see the state it had before the tap.
        applyBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyBox.setChecked(!applyBox.isChecked());//这里让他恢复原样，方便区分是哪种状态
                if (applyBox.isChecked()){//恢复原样之后仍是选中状态则不处理
                    return;
                }
                // Reached only when the box was unchecked before the tap; it stays unchecked, and
                // the listener gets the box to update after the join request.
                if (listener != null){
                    int pos = holder.getAdapterPosition() - 1;
                    listener.onAddClickListener(items.get(pos).getDtid(),pos,applyBox);
                }
            }
        });
        // The box changes on screen at once, before the listener runs: a checked box becomes
        // unchecked and sends "cancel", an unchecked one becomes checked and sends "sure".
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先切换点赞状态，再通知监听器
                boolean isChecked = likeBox.isChecked();
                int pos = holder.getAdapterPosition() - 1;
                if (isChecked){//取消点赞
                    likeBox.setChecked(false);
                    if (listener != null){
                        listener.onLikeClickListener(items.get(pos).getDtid(),"cancel",pos);
                    }
                }else {//点赞中
                    likeBox.setChecked(true);
                    if (listener != null){
                        listener.onLikeClickListener(items.get(pos).getDtid(),"sure",pos);
                    }
                }
            }
        });
        // A tap anywhere else on the row opens the item, and the content text view below forwards
        // its own taps to the same callback.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    int pos = holder.getAdapterPosition() - 1;
                    listener.onItemClickListener(items.get(pos),pos);
                }
            }
        });
        // touchRawX and touchRawY are shared by all rows, so they always hold the last touch on
        // any row's text, which is the press that a following long press belongs to.
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //记录触摸位置，供长按弹出列表定位
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                // Returning false lets the normal click and long-click handling still run after
                // the position is recorded.
                return false;
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    int pos = holder.getAdapterPosition() - 1;
                    listener.onItemClickListener(items.get(pos), pos);
                }
            }
        });
        // The text is grayed while the popup is shown, and the popup's hide callback sets it back
        // to white.
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                tv.setBackgroundColor(context.getResources().getColor(R.color.gray_thin));
                int pos = holder.getAdapterPosition() - 1;
                PopupList popupList = new PopupList(view.getContext());
                popupList.setOnHideOprateListener(new PopupList.onHideOprateListener() {
                    @Override
                    public void onHide() {
                        tv.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                });
                // The popup is placed at the recorded raw touch point; because popupItems holds
                // only the copy entry, every item click copies the full text of this view.
                popupList.showPopupListWindow(view, pos, touchRawX, touchRawY, popupItems, new PopupList.PopupListListener() {

                    @Override
                    public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                        return true;
                    }

                    @Override
                    public void onPopupListClick(View contextView, int contextPosition, int position) {
                        //复制文字内容
                        ClipboardManager mClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        mClipboard.setText(tv.getText());
                        MyApplication.showToast(context.getString(R.string.discover_copyed));
                    }

                });
                // Returning true consumes the long press, so the plain click handler does not also
                // open the item.
                return true;
            }
        });
    }

    /**
     * Fills the fields shared by all row types from bean; the caller's try block catches its
     * exceptions, for example NumberFormatException when getDzsl or getPlsl holds a non-numeric
     * string.
     */
    private void bindCommonItem(int position, View root, CheckBox applyBox, CheckBox likeBox, LinearLayout likeLayout,
                                TextView nameView, TextView timeView, TextView commentView, TextView likeView, TextView originalView, TextView contentView,
                                ImageView headImage, TextView linkTitleView, TextView linkContentView, LinearLayout fromLayout,
                                TjdtlbBean bean, TextView deleteView){
        Glide.with(context).load(MyUtil.nullToEmpty(bean.getYhtxdz())).into(headImage);
        nameView.setText(MyUtil.nullToEmpty(bean.getYhmc()));
        timeView.setText(MyUtil.formatRelativeTime(bean.getCjsj()));
        // A null count is treated as "0", so formatCount always gets a number; an empty string is
        // not replaced and makes Integer.valueOf throw.
        String dzsl = bean.getDzsl() == null ? "0" : bean.getDzsl();
        String plsl = bean.getPlsl() == null ? "0" : bean.getPlsl();
        likeView.setText(MyUtil.formatCount(Integer.valueOf(dzsl)));
        commentView.setText(MyUtil.formatCount(Integer.valueOf(plsl)));
        originalView.setText(MyUtil.nullToEmpty(bean.getQzmc()));
        String contentStr = bean.getWznr();
        if (contentStr == null || "".equals(contentStr)){
            contentView.setVisibility(View.GONE);
        }else{
            contentView.setText(contentStr);
            contentView.setVisibility(View.VISIBLE);
        }
        // The like box is checked only when getDzzt is exactly "DZ"; any other value, null
        // included, unchecks it.
        if ("DZ".equals(bean.getDzzt())){
            likeBox.setChecked(true);
        }else {
            likeBox.setChecked(false);
        }
        // The apply box is shown only when the item is not in ownCircleId, hideApply is false and
        // getRqsh is not "BKJR"; the getCyzt switch below can still hide it for "YTG".
        if (ownCircleId.equals(bean.getQzid())){
            fromLayout.setVisibility(View.GONE);
            applyBox.setVisibility(View.GONE);
        }else{
            fromLayout.setVisibility(View.VISIBLE);
            if (hideApply || "BKJR".equals(bean.getRqsh())){
                applyBox.setVisibility(View.GONE);
            }else{
                applyBox.setVisibility(View.VISIBLE);
            }
        }

        String deG = bean.getDzsl() == null ? "0" : bean.getDzsl();
        String com = bean.getPlsl() == null ? "0" : bean.getPlsl();
        likeView.setText(MyUtil.formatCount(Integer.valueOf(deG)));
        commentView.setText(MyUtil.formatCount(Integer.valueOf(com)));
        // The delete entry is shown only when getYhdm, with null treated as empty, equals
        // MyConfig.userCode.
        if (MyUtil.nullToEmpty(bean.getYhdm()).equals(MyConfig.userCode)){//是本人
            deleteView.setVisibility(View.VISIBLE);
        }else{
            deleteView.setVisibility(View.GONE);
        }
        // A pending request ("YSQ") shows a checked, disabled box; "YJJ" and any other value give
        // an unchecked, enabled box with different labels, so only unchecked boxes can send a join
        // request.
        if ("YSQ".equals(bean.getCyzt())){//加入中
            applyBox.setChecked(true);
            applyBox.setText(context.getString(R.string.organize_applyed));
            applyBox.setEnabled(false);
        }else if ("YJJ".equals(bean.getCyzt())){//已拒绝
            applyBox.setChecked(false);
            applyBox.setText(context.getString(R.string.organize_applyagain));
            applyBox.setEnabled(true);
        }else if ("YTG".equals(bean.getCyzt())){//已加入
            applyBox.setVisibility(View.GONE);
        }else{//申请加入
            applyBox.setChecked(false);
            applyBox.setText(context.getString(R.string.circle_join));
            applyBox.setEnabled(true);
        }
    }

    /**
     * Opens ADDetailActivity with the address under the "url" extra, started from the adapter's
     * context.
     */
    private void openUrl(String url){
        Intent i = new Intent(context, ADDetailActivity.class);
        i.putExtra("url", url);
        context.startActivity(i);
    }

    //减少头部滑动的偏移量
    public void reduceScrollOffset(int dy){
        // Lowers scrollOffset by dy only when it is larger than dy: 100 with dy 30 becomes 70,
        // while 20 with dy 30 stays 20, so the offset never goes below zero here.
        if (scrollOffset > dy){
            scrollOffset = scrollOffset - dy;
        }
    }

    /**
     * Receives every row action; each pos argument is the item index, one less than the adapter
     * position, and the ids come from the item's getDtid or getQzid.
     */
    public interface onClickListener{
        void onAddClickListener(String itemId,int pos,CheckBox checkBox);

        void onDeleteClickListener(String dtid,int pos,View itemView);

        void onFromClickListener(String qzid);

        void onHeadImgClickListener(TjdtlbBean bean,int pos);

        void onItemClickListener(TjdtlbBean bean,int pos);

        void onLikeClickListener(String itemId,String reaction,int pos);

        void onMoreClickListener(String itemId,int pos);

        void onLiveClickListener(TjdtlbBean.QzdtnrmxlbBean qzdtnrmxlbBean);
    }
}
