/*
 * Adapts a list of TjdtlbBean posts to a RecyclerView using three row layouts: a video row, a link
 * row, and a default row that shows either a cover image or a picture grid. getItemViewType picks
 * the layout from the first entry of each post's getQzdtnrmxlb list, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder calls that holder's bind, which fills the shared
 * fields through bindItem. Each holder's constructor calls setCommentClick once to wire touch,
 * click, long-press copy, like, join and source-circle handlers. Those handlers read the holder's
 * current item and adapter position when the event fires and forward to the listener given to
 * setOnClickListener. circleType and circleRole from the constructor decide what bindItem shows,
 * pictureWidth is computed by the first holder that needs it, and touchRawX/touchRawY pass the
 * touch point from the touch handler to the long-press popup.
 */
package com.drarilio.deyiyun.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.ADDetailActivity;
import com.drarilio.deyiyun.activity.CircleActivity;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.ui.MessagePicturesLayout;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PopupList;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子消息列表页面-列表适配器
 */
public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Host activity, used for Glide loads, string lookups, the clipboard service and starting
     * CircleActivity and ADDetailActivity.
     */
    private Activity activity;

    /**
     * Pixel width shared by the cover image and the video player; 0 means not computed yet, and
     * the first holder constructor that sees 0 stores screen width minus twice dm021 so later
     * holders reuse it without measuring again.
     */
    private int pictureWidth = 0; // 封面及视频宽度

    /**
     * Rows shown by the adapter; setItems swaps in the caller's list reference, so the caller and
     * the adapter share one list.
     */
    private List<TjdtlbBean> items = new ArrayList<>();

    /**
     * Receives row actions; it stays null until setOnClickListener is called, and the handlers
     * wired in setCommentClick check it for null before forwarding.
     */
    private onClickListener listener = null;
    /**
     * Handed to each picture layout in ViewHolder.bind together with the row position.
     */
    private MessagePicturesLayout.Callback pictureCallback; // 图片点击回调

    /**
     * 单击事件监听器
     */
    public interface onClickListener {
        void onItemClickListener(TjdtlbBean bean, int position);    // 点击动态
        void onHeadImgClickListener(TjdtlbBean bean, int position); // 点击头像
        /**
         * The type argument is "sure" or "cancel" as sent by the like handler, and the checkbox
         * has already been flipped to the new state when this is called.
         */
        void onLikeClickListener(String dtid, String type, int position);   // sure:点赞，cancel:取消点赞
        /**
         * Called only when the join box was unchecked before the click; the box is passed so the
         * receiver can change its state or text itself.
         */
        void onAddClickListener(String qzid, int position, CheckBox checkBox); // 加入圈子
        void onDeleteClickListener(String qzdtid, int position);                // 删除动态
        void onLiveClickListener(TjdtlbBean.QzdtnrmxlbBean bean); // 直播
        /**
         * The TextView passed here is the pinned label (circleTopTv) from bindItem, not a delete
         * view.
         */
        void onMoreClickListener(TjdtlbBean bean, int position, TextView deleteTv);       // 更多操作
    }

    /**
     * cirType is later compared with "circle" and "recommend", and cirRole with "PTCY", where a
     * null role is handled like "PTCY". menuItems gets exactly one entry, the copy text, so the
     * long-press popup shows a single choice.
     */
    public MessageAdapter(Activity act, LinearLayoutManager lm, String cirType, String cirRole) {
        activity = act;
        circleType = cirType;
        circleRole = cirRole;
        layoutManager = lm;
        menuItems.add(activity.getString(R.string.discover_copy));
        checkStates = new ArrayList<>();
        checkStates.add(true);
        checkStates.add(false);
        checkStates.add(true);
        checkStates.add(false);
        checkStates.add(false);
        checkStates.add(false);
    }

    /**
     * Replaces any previous listener; passing null turns off forwarding of row actions.
     */
    public void setOnClickListener(onClickListener l) {
        listener = l;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public MessageAdapter setPictureClickCallback(MessagePicturesLayout.Callback callback) {
        pictureCallback = callback;
        return this;
    }

    /**
     * A null list is ignored and the old list is kept; the method does not notify the
     * RecyclerView, so the caller must call a notify method for the new rows to appear.
     */
    public void setItems(List<TjdtlbBean> bs) {
        if (bs != null) {
            items = bs;
        }
    }

    /**
     * Only the first entry of the post's detail list matters: "SP" gives 1 (video holder), "LJ"
     * gives 2 (link holder), and any other value, a null list or an empty list gives 3 (default
     * holder). For example a post whose first entry is "TW" and second is "SP" still gets type 3.
     */
    @Override
    public int getItemViewType(int position) {
        List<TjdtlbBean.QzdtnrmxlbBean> list = items.get(position).getQzdtnrmxlb();
        if (list == null || list.size() == 0) {
            return 3;
        }
        TjdtlbBean.QzdtnrmxlbBean bean = list.get(0);
        if ("SP".equals(bean.getDtlx())) { // 视频
            return 1;
        } else if ("LJ".equals(bean.getDtlx())) { // 链接
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Each video holder gets its own TxVideoPlayerController built on the activity, and
     * setController runs here before any bind, since playVideo needs the controller.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            VideoViewHolder vvh = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_item_video, parent, false));
            TxVideoPlayerController controller = new TxVideoPlayerController(activity);
            vvh.setController(controller);
            return vvh;
        } else if (viewType == 2) {
            return new LinkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_item_link, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_item, parent, false));
        }
    }

    /**
     * The view type is recomputed here to choose the cast, so it must match what
     * onCreateViewHolder built for this position or the cast throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((VideoViewHolder) holder).bind(position);
        } else if(getItemViewType(position) == 2) {
            ((LinkViewHolder) holder).bind(position);
        } else {
            ((ViewHolder) holder).bind(position);
        }
    }

    /**
     * Counts the list last given to setItems, or the initial empty list if none was given.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fills the fields that all three layouts share, then sets the visibility of the source row,
     * join box, pinned label and more button from circleType, circleRole and the post. It runs
     * inside each holder's try block, so an exception here is reported by the caller and the rest
     * of the row stays as it was before this bind.
     */
    private void bindItem(final int position, final View view, CheckBox applyCb, CheckBox likeCb, LinearLayout likeLayout, TextView name, TextView time, TextView commentTv,
                          TextView likeTv, TextView originalTv, TextView content, ImageView headImg, TextView extraLikeTv, TextView extraCommentTv, final LinearLayout fromLayout,
                          final TjdtlbBean bean, ImageView moreImg, TextView circleTopTv) {
        // nullToEmpty turns a missing avatar address into an empty string before it reaches Glide.
        Glide.with(activity).load(MyUtil.nullToEmpty(bean.getYhtxdz())).into(headImg);
        name.setText(MyUtil.nullToEmpty(bean.getYhmc()));
        time.setText(MyUtil.formatRelativeTime(bean.getCjsj()));
        // A null or empty count shows formatCount(0); a non-numeric value makes Integer.valueOf
        // throw NumberFormatException, which ends this bind early.
        if (bean.getDzsl() != null && !"".equals(bean.getDzsl())) {
            likeTv.setText(MyUtil.formatCount(Integer.valueOf(bean.getDzsl())));
        } else {
            likeTv.setText(MyUtil.formatCount(0));
        }
        if (bean.getPlsl() != null && !"".equals(bean.getPlsl())) {
            commentTv.setText(MyUtil.formatCount(Integer.valueOf(bean.getPlsl())));
        } else {
            commentTv.setText(MyUtil.formatCount(0));
        }
        originalTv.setText(MyUtil.nullToEmpty(bean.getQzmc()));
        String wznr = bean.getWznr();
        // Hiding the view for missing or empty text keeps a recycled row from showing the previous
        // post's text.
        if (wznr == null || "".equals(wznr)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(wznr);
            content.setVisibility(View.VISIBLE);
        }
        // The box is checked only for "DZ"; every other value, null included, unchecks it, which
        // resets a recycled row.
        if ("DZ".equals(bean.getDzzt())) {
            likeCb.setChecked(true);
        } else {
            likeCb.setChecked(false);
        }

        // 控制加入圈子的按钮
        applyCb.setVisibility(View.GONE);
        // The constant is the receiver of equals, so a null circle id simply fails the match. The
        // join box starts hidden and becomes visible only in "recommend" mode, for a post outside
        // the default circle whose getRqsh is not "BKJR"; for example type "recommend", another
        // circle and any other getRqsh value leaves it visible.
        if (defaultCircleId.equals(bean.getQzid()) || "circle".equals(circleType)) {
            fromLayout.setVisibility(View.GONE); // 默认圈子或者本圈子不用显示来源
            if ("recommend".equals(circleType)) {
                applyCb.setVisibility(View.GONE);
            }
        } else {
            fromLayout.setVisibility(View.VISIBLE);
            if ("recommend".equals(circleType)) {
                applyCb.setVisibility(View.VISIBLE);
                if ("BKJR".equals(bean.getRqsh())) { // 不可加入
                    applyCb.setVisibility(View.GONE);
                }
            }
        }

        // 控制置顶显示
        if ("circle".equals(circleType) && "Y".equals(bean.getSfzd())) {
            // Shown only in "circle" mode when getSfzd is "Y"; every other case hides it so
            // recycled rows do not keep the label.
            circleTopTv.setVisibility(View.VISIBLE);
        } else {
            circleTopTv.setVisibility(View.GONE);
        }

        //显示菜单按钮，3个条件:圈主，管理员，和自己创建的话题
        if (!("PTCY".equals(circleRole) || circleRole == null) || MyUtil.nullToEmpty(bean.getYhdm()).equals(MyConfig.userCode)) {
            // Reached when the role is neither "PTCY" nor null, or when the post's getYhdm equals
            // MyConfig.userCode; for example role "PTCY" on the user's own post still qualifies.
            // The button then appears only in "circle" mode, and its click handler is replaced on
            // every bind so it carries this row's bean and position.
            if ("circle".equals(circleType)) { //在圈子页面显示菜单按钮
                moreImg.setVisibility(View.VISIBLE);
                moreImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onMoreClickListener(bean, position, circleTopTv);
                        }
                    }
                });
            } else {
                moreImg.setVisibility(View.GONE);
            }
        } else {
            moreImg.setVisibility(View.GONE);
        }

        // Runs after the visibility step above, so "YTG" hides the box even where that step made
        // it visible; "YSQ" shows it checked and disabled, "YJJ" and any other value show it
        // unchecked and enabled with different text.
        if ("YSQ".equals(bean.getCyzt())) {// YSQ已申请
            applyCb.setChecked(true);
            applyCb.setText(activity.getString(R.string.organize_applyed));
            applyCb.setEnabled(false);
        } else if ("YJJ".equals(bean.getCyzt())) { // YJJ已拒绝
            applyCb.setChecked(false);
            applyCb.setText(activity.getString(R.string.organize_applyagain));
            applyCb.setEnabled(true);
        } else if ("YTG".equals(bean.getCyzt())) { // YTG已通过
            applyCb.setVisibility(View.GONE);
        } else {
            applyCb.setChecked(false);
            applyCb.setText(activity.getString(R.string.circle_join));
            applyCb.setEnabled(true);
        }
    }

    /**
     * Called once from each holder constructor, not on bind; every handler reads holder.item and
     * getAdapterPosition when the event fires, so rebinding a recycled holder needs no new
     * registration. Each handler tests the three holder classes in turn because they share no
     * common type that exposes item.
     */
    private void setCommentClick(ImageView headImg, LinearLayout fromLayout, final CheckBox applyCb, LinearLayout likeLayout, final CheckBox likeCb,
                                 View view, final RecyclerView.ViewHolder holder, final TextView contentTv) {

        // Returning false leaves the event unconsumed, so click and long-click still fire; the
        // stored raw coordinates place the popup at the finger position.
        contentTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                return false;
            }
        });

        // 点击整条信息
        contentTv.setOnClickListener(new View.OnClickListener() {
            // Same action as tapping the whole row, because the text view's own click listener
            // would otherwise take the tap away from the row.
            @Override
            public void onClick(View view) {
                if(listener != null){
                    int position = holder.getAdapterPosition();
                    if(holder instanceof ViewHolder){
                        ViewHolder viewHolder = (ViewHolder) holder;
                        listener.onItemClickListener(viewHolder.item, position);
                    } else if(holder instanceof VideoViewHolder){
                        VideoViewHolder viewHolder = (VideoViewHolder) holder;
                        listener.onItemClickListener(viewHolder.item, position);
                    } else if(holder instanceof LinkViewHolder){
                        LinkViewHolder viewHolder = (LinkViewHolder) holder;
                        listener.onItemClickListener(viewHolder.item, position);
                    }
                }
            }
        });

        //长按复制文本，选择菜单
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            // Tints the text gray while the popup is open, and the hide callback sets it back to
            // white. Returning true consumes the long press so the ordinary click does not also
            // fire.
            @Override
            public boolean onLongClick(View v) {
                contentTv.setBackgroundColor(activity.getResources().getColor(R.color.gray_thin));
                int position = holder.getAdapterPosition();

                PopupList popupList = new PopupList(v.getContext());
                popupList.setOnHideOprateListener(new PopupList.onHideOprateListener() {
                    @Override
                    public void onHide() {
                        contentTv.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    }
                });
                popupList.showPopupListWindow(v, position, touchRawX, touchRawY, menuItems, new PopupList.PopupListListener() {
                    @Override
                    public boolean showPopupList(View anchorView, View contentView, int length) {
                        // Returning true lets the popup show for every anchor.
                        return true;
                    }

                    @Override
                    public void onPopupListClick(View contextView, int contextPosition, int position) {
                        // Any menu choice copies the whole content text; with one menu entry that
                        // is the copy action.
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(contentTv.getText());
                        MyApplication.showToast(activity.getString(R.string.discover_copyed));
                    }
                });
                return true;
            }
        });

        // 点击头像
        headImg.setOnClickListener(new View.OnClickListener() {
            // Forwards the holder's current item and position, so the receiver sees the post bound
            // at click time.
            @Override
            public void onClick(View view) {
                if(listener != null){
                    int position = holder.getAdapterPosition();
                    if(holder instanceof ViewHolder){
                        ViewHolder viewHolder = (ViewHolder) holder;
                        listener.onHeadImgClickListener(viewHolder.item, position);
                    } else if(holder instanceof VideoViewHolder){
                        VideoViewHolder viewHolder = (VideoViewHolder) holder;
                        listener.onHeadImgClickListener(viewHolder.item, position);
                    } else if(holder instanceof LinkViewHolder){
                        LinkViewHolder viewHolder = (LinkViewHolder) holder;
                        listener.onHeadImgClickListener(viewHolder.item, position);
                    }
                }
            }
        });

        // Opens CircleActivity directly with extra "qzid" from the holder's item, without going
        // through the listener, so it works even when no listener is set.
        fromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CircleActivity.class);
                if (holder instanceof ViewHolder) {
                    intent.putExtra("qzid", ((ViewHolder) holder).item.getQzid());
                } else if (holder instanceof VideoViewHolder) {
                    intent.putExtra("qzid", ((VideoViewHolder) holder).item.getQzid());
                } else if (holder instanceof LinkViewHolder) {
                    intent.putExtra("qzid", ((LinkViewHolder) holder).item.getQzid());
                }
                activity.startActivity(intent);
            }
        });

        // 点击申请
        applyCb.setOnClickListener(new View.OnClickListener() {
            // A CheckBox toggles itself before onClick runs, so flipping it back restores the
            // state from before the click. If it was checked before (already applied), nothing
            // happens; otherwise it stays unchecked and onAddClickListener gets the box to update.
            @Override
            public void onClick(View v) {
                applyCb.setChecked(!applyCb.isChecked());
                if (applyCb.isChecked()) {
                    return;
                }
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    if (holder instanceof ViewHolder) {
                        ViewHolder viewHolder = (ViewHolder) holder;
                        listener.onAddClickListener(viewHolder.item.getQzid(), position, applyCb);
                    } else if (holder instanceof VideoViewHolder) {
                        VideoViewHolder viewHolder = (VideoViewHolder) holder;
                        listener.onAddClickListener(viewHolder.item.getQzid(), position, applyCb);
                    } else if (holder instanceof LinkViewHolder) {
                        LinkViewHolder viewHolder = (LinkViewHolder) holder;
                        listener.onAddClickListener(viewHolder.item.getQzid(), position, applyCb);
                    }
                }
            }
        });

        //点赞
        likeLayout.setOnClickListener(new View.OnClickListener() {
            // The layout flips likeCb itself and reports "cancel" when it was checked before the
            // tap and "sure" when it was not; the like count text is not changed here.
            @Override
            public void onClick(View v) {
                if(likeCb.isChecked()){
                    likeCb.setChecked(false);
                    if(listener != null){
                        int position = holder.getAdapterPosition();
                        if(holder instanceof ViewHolder){
                            ViewHolder viewHolder = (ViewHolder) holder;
                            listener.onLikeClickListener(viewHolder.item.getDtid(), "cancel",position);
                        } else if(holder instanceof VideoViewHolder){
                            VideoViewHolder viewHolder = (VideoViewHolder) holder;
                            listener.onLikeClickListener(viewHolder.item.getDtid(), "cancel",position);
                        } else if(holder instanceof LinkViewHolder){
                            LinkViewHolder viewHolder = (LinkViewHolder) holder;
                            listener.onLikeClickListener(viewHolder.item.getDtid(), "cancel",position);
                        }
                    }
                } else {
                    likeCb.setChecked(true);
                    if(listener != null){
                        int position = holder.getAdapterPosition();
                        if(holder instanceof ViewHolder){
                            ViewHolder viewHolder = (ViewHolder) holder;
                            listener.onLikeClickListener(viewHolder.item.getDtid(),"sure",position);
                        } else if(holder instanceof VideoViewHolder){
                            VideoViewHolder viewHolder = (VideoViewHolder) holder;
                            listener.onLikeClickListener(viewHolder.item.getDtid(),"sure",position);
                        } else if(holder instanceof LinkViewHolder){
                            LinkViewHolder viewHolder = (LinkViewHolder) holder;
                            listener.onLikeClickListener(viewHolder.item.getDtid(),"sure",position);
                        }
                    }
                }
            }
        });

        //点击整个视图
        view.setOnClickListener(new View.OnClickListener() {
            // Taps on the row outside the child views with their own listeners land here and
            // report the same item click as the content text.
            @Override
            public void onClick(View view) {
                if(listener != null){
                    int position = holder.getAdapterPosition();
                    if(holder instanceof ViewHolder){
                        ViewHolder viewHolder = (ViewHolder) holder;
                        listener.onItemClickListener(viewHolder.item,position);
                    } else if(holder instanceof VideoViewHolder){
                        VideoViewHolder viewHolder = (VideoViewHolder) holder;
                        listener.onItemClickListener(viewHolder.item,position);
                    } else if(holder instanceof LinkViewHolder){
                        LinkViewHolder viewHolder = (LinkViewHolder) holder;
                        listener.onItemClickListener(viewHolder.item,position);
                    }
                }
            }
        });
    }

    /**
     * Default row: shows a cover image with an icon over it, or a picture grid from the post's
     * detail entries.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        MessagePicturesLayout picturesLayout;

        ImageView headImg;
        ImageView moreImg;
        ImageView meetingImg;
        ImageView meetingIcon;

        TextView name;
        TextView topTv;
        TextView content;
        TextView timeTv;
        TextView deleteTv;
        TextView commentTv;
        TextView likeTv;
        TextView originalTv;

        LinearLayout likeLayout;
        CheckBox likeCb;
        CheckBox applyCb;
        LinearLayout fromLayout;

        TjdtlbBean item;

        /**
         * Wires the shared handlers first, then the cover click, then sizes the cover to
         * pictureWidth with a 16:9 height.
         */
        ViewHolder(View view){
            super(view);

            headImg = view.findViewById(R.id.head_img);
            moreImg = view.findViewById(R.id.more_img);
            meetingImg = view.findViewById(R.id.meeting_img);
            meetingIcon = view.findViewById(R.id.meeting_icon);
            name = view.findViewById(R.id.name_tv);
            deleteTv = view.findViewById(R.id.delete_tv);
            timeTv = view.findViewById(R.id.time_tv);
            topTv = view.findViewById(R.id.top_tv);
            content = view.findViewById(R.id.content_tv);
            commentTv = view.findViewById(R.id.comment_tv);
            likeTv = view.findViewById(R.id.like_tv);
            originalTv = view.findViewById(R.id.original_tv);
            likeLayout = view.findViewById(R.id.like_ll);
            likeCb = view.findViewById(R.id.like_cb);
            picturesLayout = view.findViewById(R.id.l_pictures);
            applyCb = view.findViewById(R.id.apply_cb);
            fromLayout = view.findViewById(R.id.from_ll);
            setCommentClick(headImg, fromLayout, applyCb, likeLayout, likeCb, view,this, content);

            // Passes the first detail entry of the currently bound item to onLiveClickListener.
            meetingImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<TjdtlbBean.QzdtnrmxlbBean> list = item.getQzdtnrmxlb();
                    listener.onLiveClickListener(list.get(0));
                }
            });

            // 调整直播尺寸
            ViewGroup.LayoutParams layoutParams = meetingImg.getLayoutParams();
            // Example: a 1080 px wide screen with dm021 of 30 px gives 1080 − 60 = 1020 px, and
            // the height becomes (int)(1020 × 9 / 16) = (int) 573.75 = 573 px.
            if (pictureWidth == 0) {
                int width = view.getResources().getDisplayMetrics().widthPixels -
                        2 * view.getResources().getDimensionPixelOffset(R.dimen.dm021);
                pictureWidth = width;
            }
            layoutParams.width = pictureWidth;
            layoutParams.height = (int) (layoutParams.width * 9f / 16);
            meetingImg.setLayoutParams(layoutParams);
        }

        /**
         * Hiding the picture grid and resetting its callback first keeps a recycled row from
         * showing the previous post's pictures.
         */
        void bind(int position){
            try{
                picturesLayout.setVisibility(View.GONE);
                picturesLayout.setCallback(pictureCallback, position);

                item = items.get(position);
                bindItem(position, itemView, applyCb, likeCb, likeLayout, name, timeTv, commentTv, likeTv, originalTv, content, headImg, likeTv, commentTv, fromLayout, item, moreImg, topTv);

                List<TjdtlbBean.QzdtnrmxlbBean> wns = item.getQzdtnrmxlb();
                // The cover is used when the first entry's type is neither "TW" nor "XT"; its
                // address comes from getZbfmdz, with bg as placeholder and error image.
                if (wns != null && wns.size() != 0 && !"TW".equals(wns.get(0).getDtlx()) && !"XT".equals(wns.get(0).getDtlx())) { // 显示封面
                    Glide.with(itemView.getContext())
                            .load(wns.get(0).getZbfmdz())
                            .apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg))
                            .into(meetingImg);
                    meetingImg.setVisibility(View.VISIBLE);
                    meetingIcon.setVisibility(View.VISIBLE);
                } else {
                    meetingImg.setVisibility(View.GONE);
                    meetingIcon.setVisibility(View.GONE);
                    // Picture mode: each entry adds one original and one thumbnail Uri in the same
                    // order, so three entries give three of each; a null address becomes Uri.parse
                    // of an empty string.
                    ArrayList<Uri> tps = new ArrayList<>();
                    ArrayList<Uri> sltps = new ArrayList<>();
                    if (wns != null && wns.size() != 0) {
                        for (int i = 0; i < wns.size(); i++) {
                            TjdtlbBean.QzdtnrmxlbBean pictureBean = wns.get(i);
                            tps.add(Uri.parse(MyUtil.nullToEmpty(pictureBean.getYtpdz())));
                            sltps.add(Uri.parse(MyUtil.nullToEmpty(pictureBean.getYtpsltdz())));
                        }
                        picturesLayout.setPictures(sltps, tps);
                        picturesLayout.setVisibility(View.VISIBLE);
                        // 如果是小助手，显示logo
                        if ("XT".equals(wns.get(0).getDtlx())) {
                            // Overrides the avatar and name that bindItem just set, so this must
                            // run after bindItem.
                            Glide.with(activity).load(R.drawable.logo).into(headImg);
                            name.setText(activity.getString(R.string.circle_aide));
                        }
                    }
                }
            }catch(Exception e){
                // Any exception during binding is reported and the row keeps whatever was set
                // before the failure.
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * Video row: the player is sized like the cover image and set up with the first detail entry's
     * address on each bind.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TxVideoPlayerController controller;
        public NiceVideoPlayer videoPlayer;
        RelativeLayout videoContainer;
        ImageView headImg;
        ImageView moreImg;
        TextView nameTv;
        TextView deleteTv;
        TextView timeTv;
        TextView topTv;
        TextView contentTv;
        TextView commentTv;
        TextView originalTv;
        TextView likeTv;
        LinearLayout likeLayout;
        LinearLayout fromLayout;
        CheckBox likeCheck;
        CheckBox applyCheck;
        TjdtlbBean item;

        /**
         * Uses the same pictureWidth and 16:9 rule as the cover image, then wires the shared
         * handlers.
         */
        VideoViewHolder(View view) {
            super(view);

            headImg = view.findViewById(R.id.head_img);
            moreImg = view.findViewById(R.id.more_img);
            nameTv = view.findViewById(R.id.name_tv);
            deleteTv = view.findViewById(R.id.delete_tv);
            timeTv = view.findViewById(R.id.time_tv);
            topTv = view.findViewById(R.id.top_tv);
            contentTv = view.findViewById(R.id.content_tv);
            commentTv = view.findViewById(R.id.comment_tv);
            originalTv = view.findViewById(R.id.original_tv);
            likeTv = view.findViewById(R.id.like_tv);
            likeLayout = view.findViewById(R.id.like_ll);
            fromLayout = view.findViewById(R.id.from_ll);
            likeCheck = view.findViewById(R.id.like_cb);
            videoPlayer = view.findViewById(R.id.nice_video_player);
            applyCheck = view.findViewById(R.id.apply_cb);

            // 调整视频尺寸
            ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
            if (pictureWidth == 0) {
                int width = view.getResources().getDisplayMetrics().widthPixels -
                        2 * view.getResources().getDimensionPixelOffset(R.dimen.dm021);
                pictureWidth = width;
            }
            layoutParams.width = pictureWidth;
            layoutParams.height = (int) (layoutParams.width * 9f / 16);
            videoPlayer.setLayoutParams(layoutParams);

            setCommentClick(headImg, fromLayout, applyCheck, likeLayout, likeCheck, view, this, contentTv);
        }

        /**
         * get(0) is reached only for type 1 rows, where getItemViewType already found a first
         * entry of type "SP".
         */
        void bind(int position) {
            try {
                item = items.get(position);
                bindItem(position, itemView, applyCheck, likeCheck, likeLayout, nameTv, timeTv, commentTv, likeTv, originalTv, contentTv, headImg, likeTv, commentTv, fromLayout, item, moreImg, topTv);
                TjdtlbBean.QzdtnrmxlbBean bean = item.getQzdtnrmxlb().get(0);  // 第一个是视频播放链接
                playVideo(bean.getSpljdz());
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        //设置播放控制器
        public void setController(TxVideoPlayerController controller) {
            // Must run before bind, because playVideo uses the controller; hiding the centre start
            // button is part of this setup.
            this.controller = controller;
            this.controller.setCenterStartVisible(false);
            videoPlayer.setController(controller);
        }

        //视频播放
        public void playVideo(String url) {
            // Clears the title, shows bg_video in the controller's image view, then sets up the
            // player with the url and null as the second argument.
            controller.setTitle("");
            Glide.with(itemView.getContext())
                    .load(R.drawable.bg_video)
                    .apply(MyUtil.createGlideOptions(R.drawable.bg_video, R.drawable.bg_video))
                    .into(controller.imageView());
            videoPlayer.setUp(url, null);
        }
    }

    /**
     * Link row: shows the link title and address from the first detail entry and opens the address
     * in ADDetailActivity.
     */
    class LinkViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        ImageView leftImg;
        ImageView moreImg;
        TextView nameTv;
        TextView deleteTv;
        TextView timeTv;
        TextView topTv;
        TextView contentTv;
        TextView originalTv;
        TextView commentTv;
        TextView likeTv;
        TextView linkTitleTv;
        TextView linkContentTv;
        LinearLayout likeLayout;
        LinearLayout fromLayout;
        RelativeLayout linkRightLayout;
        CheckBox likeCheck;
        CheckBox applyCheck;
        TjdtlbBean item;

        /**
         * Both the left image and the right layout open the same address, the first detail entry's
         * getWzdz; an empty or missing list makes a tap do nothing.
         */
        LinkViewHolder(View view) {
            super(view);

            headImg = view.findViewById(R.id.head_img);
            leftImg = view.findViewById(R.id.left_img);
            moreImg = view.findViewById(R.id.more_img);
            nameTv = view.findViewById(R.id.name_tv);
            deleteTv = view.findViewById(R.id.delete_tv);
            timeTv = view.findViewById(R.id.time_tv);
            topTv = view.findViewById(R.id.top_tv);
            contentTv = view.findViewById(R.id.content_tv);
            originalTv = view.findViewById(R.id.original_tv);
            commentTv = view.findViewById(R.id.comment_tv);
            likeTv = view.findViewById(R.id.like_tv);
            linkTitleTv = view.findViewById(R.id.linkTitle_tv);
            linkContentTv = view.findViewById(R.id.linkContent_tv);
            likeLayout = view.findViewById(R.id.like_ll);
            fromLayout = view.findViewById(R.id.from_ll);
            linkRightLayout = view.findViewById(R.id.linkRight_rl);
            likeCheck = view.findViewById(R.id.like_cb);
            applyCheck = view.findViewById(R.id.apply_cb);

            setCommentClick(headImg, fromLayout,applyCheck, likeLayout, likeCheck, view, this, contentTv);

            //点击左边的图片
            leftImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = item.getQzdtnrmxlb();
                    if (qzdtnrmxlb != null && qzdtnrmxlb.size() != 0) {
                        TjdtlbBean.QzdtnrmxlbBean qzdtnrmxlbdData = qzdtnrmxlb.get(0);
                        openUrl(qzdtnrmxlbdData.getWzdz());
                    }
                }
            });

            linkRightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = item.getQzdtnrmxlb();
                    if (qzdtnrmxlb != null && qzdtnrmxlb.size() != 0) {
                        TjdtlbBean.QzdtnrmxlbBean qzdtnrmxlbdData = qzdtnrmxlb.get(0);
                        openUrl(qzdtnrmxlbdData.getWzdz());
                    }
                }
            });
        }

        /**
         * Returns right after the shared fields when the post has no detail entries. A title that
         * is blank after trimming hides the title view, otherwise the title is shown; the address
         * text is set from getWzdz.
         */
        void bind(int position) {
            try {
                item = items.get(position);
                bindItem(position, itemView, applyCheck, likeCheck, likeLayout, nameTv, timeTv, commentTv, likeTv, originalTv, contentTv, headImg, likeTv, commentTv, fromLayout, item, moreImg, topTv);
                List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = item.getQzdtnrmxlb();
                if (qzdtnrmxlb == null || qzdtnrmxlb.size() == 0) {
                    return;
                }
                TjdtlbBean.QzdtnrmxlbBean qzdtnrmxlbdData = qzdtnrmxlb.get(0);
                String title = MyUtil.nullToEmpty(qzdtnrmxlbdData.getWzbt());
                if ("".equals(title.trim())) {
                    linkTitleTv.setVisibility(View.GONE);
                } else {
                    linkTitleTv.setVisibility(View.VISIBLE);
                    linkTitleTv.setText(title);
                }
                String href = MyUtil.nullToEmpty(qzdtnrmxlbdData.getWzdz());
                linkContentTv.setText(href);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * Written by the content text touch listener on every touch and read by the long-press popup
     * for placement.
     */
    private float touchRawX; //手指按下屏幕的X位置
    /**
     * Read together with touchRawX so the popup appears at the finger position.
     */
    private float touchRawY; //手指按下屏幕的Y位置

    /**
     * Filled in the constructor with the single copy entry.
     */
    private List<String> menuItems = new ArrayList<>();    // 菜单选项
    /**
     * Posts whose getQzid equals this value never show the source row or the join box.
     */
    private String defaultCircleId = "SQZ201966656321490211896"; // 默认圈子
    /**
     * Public and read on every bindItem call, so a change takes effect the next time rows are
     * bound.
     */
    public String circleRole;  // 圈子角色

    /**
     * Compared with "circle" and "recommend" in bindItem to choose which controls appear.
     */
    private String circleType; // 圈子类型
    private LinearLayoutManager layoutManager;
    private int spareIndex = 0;
    private int spareCount = 0;
    private ArrayList<Boolean> checkStates;

    /**
     * Opens ADDetailActivity with the address in the "url" extra; the link holder's two click
     * handlers call it.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(activity, ADDetailActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
