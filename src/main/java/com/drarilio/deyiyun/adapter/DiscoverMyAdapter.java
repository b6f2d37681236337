/*
 * Feeds a RecyclerView with one header row followed by one row per TjdtlbBean post. Adapter
 * position 0 is the header (view type 1), and every later position p binds dataList entry p - 1
 * (view type 2). The header holder registers a scroll listener that adds each vertical scroll step
 * to scrollOffset and fades the external top bar and title from transparent to opaque;
 * adjustScrollOffset lets the owner pull that total back. Post rows report item taps, deletes and
 * like toggles to the listener given to setOnClickListener, and pass the picture callback from
 * setPictureClickCallback to their picture grid when they bind.
 */
package com.drarilio.deyiyun.adapter;

import android.content.ClipboardManager;
import android.content.Context;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.ui.MessagePicturesLayout;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PopupList;
import com.drarilio.deyiyun.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverMyAdapter extends RecyclerView.Adapter {
    private List<TjdtlbBean> dataList;
    private Context context;
    private LayoutInflater inflater;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private MyRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout topBar;
    /**
     * Loaded into the header's headImage by TopHolder.bind.
     */
    private String backgroundUrl;//头像url
    private String titleText;//名称

    private MessagePicturesLayout.Callback pictureCallback;
    private TextView titleView;
    private onClickListener itemListener = null;
    /**
     * Written by the header's scroll listener and by adjustScrollOffset; it is a running sum of
     * every dy seen, minus any amounts adjustScrollOffset took off.
     */
    private int scrollOffset = 0;//递增的滚动y位移
    /**
     * Single-entry menu for the long-press popup, filled in the constructor with the copy label.
     */
    private List<String> copyMenuItems = new ArrayList<>();
    /**
     * Raw screen coordinates of the latest touch on any post's text, written by the touch listener
     * and read when a long press places the copy popup; one pair is shared by all rows.
     */
    private float lastTouchX;
    private float lastTouchY;
    //内部item点击事件（条目，删除，点赞）
    public interface onClickListener {
        void onItemClickListener(TjdtlbBean item, int position);

        void onDeleteClickListener(String dtid, int position);

        void onLikeClickListener(String dtid, String shouldSure, int position);
    }

    /**
     * Keeps the caller's list reference; getItemCount and bind read it directly, so changes to it
     * need the usual RecyclerView notify calls. An exception here is reported and leaves the later
     * fields unset.
     */
    public DiscoverMyAdapter(Context ctx, List<TjdtlbBean> list, MyRecyclerView recyclerView, LinearLayoutManager layoutManager, RelativeLayout topBar, TextView titleView, String titleText, String backgroundUrl) {
        try {
            this.recycledViewPool = new RecyclerView.RecycledViewPool();
            this.recyclerView = recyclerView;
            this.titleView = titleView;
            this.topBar = topBar;
            this.backgroundUrl = backgroundUrl;
            this.titleText = titleText;
            this.layoutManager = layoutManager;
            this.context = ctx;
            this.dataList = list;
            this.inflater = LayoutInflater.from(context);
            copyMenuItems.add(context.getString(R.string.discover_copy));
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }


    public void setOnClickListener(onClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * 调整积累滚动位移
     */
    public void adjustScrollOffset(int dy){
        // Subtracts dy only while the total stays above it: with scrollOffset 300 and dy 100 it
        // becomes 200, but with 80 and dy 100 it stays 80, so this method never takes the total to
        // zero or below.
        if (scrollOffset > dy) {
            scrollOffset  = scrollOffset - dy;
        }
    }
    /**
     * 设置图片点击事件
     */
    public DiscoverMyAdapter setPictureClickCallback(MessagePicturesLayout.Callback callback) {
        this.pictureCallback = callback;
        return this;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 inflates the header layout and type 2 the post layout; getItemViewType only
        // returns these two values.
        if (viewType == 1) {
            return new TopHolder(inflater.inflate(R.layout.discovermy_top_item, null));
        }
        if (viewType == 2) {
            return new TitleHolder(inflater.inflate(R.layout.discover_my_item, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // The header binds with its raw position; post rows subtract 1, so adapter position 1
            // reads dataList index 0.
            if (getItemViewType(position) == 1) {
                ((TopHolder) viewHolder).bind(position);

            } else if (getItemViewType(position) == 2) {
                ((TitleHolder) viewHolder).bind(position - 1);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so an empty list still shows one row.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    class TopHolder extends RecyclerView.ViewHolder {
        private LinearLayout actionLayout;
        private RelativeLayout headerLayout;
        private ImageView topImage;
        private ImageView headImage;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private TextView likeView;
        private int scrollThreshold;//滚动超过此距离时顶栏完全不透明
        public TopHolder(View itemView) {
            super(itemView);
            try {
                topImage = itemView.findViewById(R.id.top_img);
                headImage = itemView.findViewById(R.id.head_img);
                nameView = itemView.findViewById(R.id.name_tv);
                recyclerView.bindCard(topImage, layoutManager);

                // A quarter of the card-top height: with a 400 px dimension the threshold is
                // 400*2/8 = 100 px. Multiplying before the integer divide keeps the result from
                // rounding down early.
                scrollThreshold = context.getResources().getDimensionPixelOffset(R.dimen.intraduce_card_top_height)*2/8;

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        try {
                            super.onScrolled(recyclerView, dx, dy);

                            // dy is positive when scrolling down and negative when scrolling up,
                            // so the sum follows how far the list has moved since counting began.
                            scrollOffset = scrollOffset + dy;

                            if (scrollOffset >= scrollThreshold) {
                                topBar.setBackgroundColor(Color.WHITE);
                                titleView.setTextColor(context.getResources().getColor(R.color.mine_msg_text));
                            } else {
                                // Maps the offset linearly onto 0..255: with threshold 100 and
                                // offset 50, alpha is 50/100*255 = 127.5, cast to 127, giving a
                                // half-transparent white bar and a half-faded black title.
                                float alpha = ((float)scrollOffset) / scrollThreshold * 0xFF;
                                topBar.setBackgroundColor(Color.argb((int)alpha, 255, 255, 255));
                                titleView.setTextColor(Color.argb((int)alpha, 0, 0, 0));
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
         * Ignores position; the header always shows the backgroundUrl image and titleText given to
         * the constructor.
         */
        public void bind(int position) {
            try {
                Glide.with(context).load(backgroundUrl).into(headImage);
                nameView.setText(titleText);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

    }

    class TitleHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameView;
        TextView deleteView;//删除
        TextView timeView;//时间
        TextView contentView;//文字
        TextView commentView;//评论
        TextView likeCountView;//点赞数
        CheckBox likeCheckBox;//点赞状态
        LinearLayout likeLayout;
        MessagePicturesLayout picturesLayout;
        View bottomDivider;//底部分割条
        View divider;//分割条
        TjdtlbBean item;//item内容

        public TitleHolder(View itemView) {
            super(itemView);
            try {
                headImage = itemView.findViewById(R.id.head_img);
                nameView = itemView.findViewById(R.id.name_tv);
                deleteView = itemView.findViewById(R.id.delete_tv);//是否显示删除
                timeView = itemView.findViewById(R.id.time_tv);

                contentView = itemView.findViewById(R.id.content_tv);
                commentView = itemView.findViewById(R.id.comment_tv);
                likeCountView = itemView.findViewById(R.id.like_tv);
                bottomDivider = itemView.findViewById(R.id.view4);
                divider = itemView.findViewById(R.id.view3);
                likeLayout = itemView.findViewById(R.id.like_ll);
                likeCheckBox = itemView.findViewById(R.id.like_cb);
                picturesLayout = itemView.findViewById(R.id.l_pictures);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        /**
         * Receives the dataList index, not the adapter position, so the last post is
         * dataList.size() - 1. The click, delete and like handlers capture this index and the
         * current item, and are attached again on each bind so a recycled row reports the post it
         * now shows.
         */
        public void bind(int position) {
            try {


                // The field is read at bind time and passed along with this row's dataList index.
                picturesLayout.setCallback(pictureCallback, position);
                divider.setVisibility(View.GONE);
                item = dataList.get(position);
                Glide.with(itemView.getContext())
                        .load(item.getYhtxdz())
                        .into(headImage);
                nameView.setText(MyUtil.nullToEmpty(item.getYhmc()));

                timeView.setText(MyUtil.formatRelativeTime(item.getCjsj()));

                String wznr = item.getWznr();// 获取文字内容
                // Null and empty text both hide the text view; otherwise it is shown and gets
                // touch, click and long-press handlers.
                if (wznr != null && !"".equals(wznr)) {
                    contentView.setText(wznr);
                    contentView.setVisibility(View.VISIBLE);

                    contentView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            // Records where the finger is for the long-press popup; returning
                            // false lets the normal click and long-click handling still run.
                            lastTouchX = event.getRawX();

                            lastTouchY = event.getRawY();

                            return false;

                        }

                    });

                    //监听点击事件，进入动态详情页
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onItemClickListener(item, position);

                            }
                        }
                    });
                    //监听长按事件，显示复制
                    contentView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Highlights the text while the popup is open; the hide listener below
                            // sets it back to white.
                            contentView.setBackgroundColor(context.getResources().getColor(R.color.gray_thin));
                            PopupList popup = new PopupList(v.getContext());


                            popup.setOnHideOprateListener(new PopupList.onHideOprateListener() {
                                @Override
                                public void onHide() {
                                    contentView.setBackgroundColor(context.getResources().getColor(R.color.white));

                                }
                            });
                            //在触摸位置显示
                            popup.showPopupListWindow(v, position,lastTouchX,lastTouchY, copyMenuItems, new PopupList.PopupListListener() {
                                @Override
                                public boolean showPopupList(View contextView, View item, int position) {
                                    return true;
                                }

                                @Override
                                public void onPopupListClick(View contextView, int contextPosition, int position) {
                                    //复制成功
                                    ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Copies the wznr captured when this row was bound, which is
                                    // the text the row showed when the long press began.
                                    clipboard.setText(wznr);
                                    MyApplication.showToast(context.getString(R.string.discover_copyed));
                                }

                            });
                            // Returning true consumes the long press, so the click listener does
                            // not also open the detail page.
                            return true;
                        }
                    });

                } else {
                    contentView.setVisibility(View.GONE);
                }

                // Only the exact string "DZ" marks the post as liked; null or any other value
                // shows it unliked.
                if ("DZ".equals(item.getDzzt())) {
                    likeCheckBox.setChecked(true);
                } else {
                    likeCheckBox.setChecked(false);
                }
                //底部分割条，最后一条不显示
                if (position == dataList.size() - 1) {
                    bottomDivider.setVisibility(View.GONE);
                } else {
                    bottomDivider.setVisibility(View.VISIBLE);
                }
                // A null or empty count is read as "0" before formatCount gets the parsed int. A
                // non-numeric count makes Integer.valueOf throw, which jumps to the catch and
                // leaves the rest of this row unchanged from its previous bind.
                likeCountView.setText(MyUtil.formatCount(Integer.valueOf(item.getDzsl() != null && !"".equals(item.getDzsl()) ? item.getDzsl() : "0")));
                commentView.setText(MyUtil.formatCount(Integer.valueOf(item.getPlsl() != null && !"".equals(item.getPlsl()) ? item.getPlsl() : "0")));
                // Delete is offered only when yhdm equals MyConfig.userCode. A null yhdm is
                // compared as an empty string.
                if (MyUtil.nullToEmpty(item.getYhdm()).equals(MyConfig.userCode)) {
                    deleteView.setVisibility(View.VISIBLE);
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onDeleteClickListener(item.getDtid(), position);

                            }

                        }
                    });
                } else {
                    deleteView.setVisibility(View.GONE);
                }
                List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = item.getQzdtnrmxlb();

                // Both lists grow in step, one entry per content item, so index i in each refers
                // to the same picture; big_image_urls receives the thumbnail URLs and image_urls
                // the full-size ones.
                ArrayList<Uri> image_urls = new ArrayList<>();//原图地址
                ArrayList<Uri> big_image_urls = new ArrayList<>();//缩略图地址
                // Set for a null list too, so a recycled row drops the pictures of its last post.
                if (qzdtnrmxlb != null) {
                    for (int i = 0; i < qzdtnrmxlb.size(); i++) {
                        TjdtlbBean.QzdtnrmxlbBean it = qzdtnrmxlb.get(i);
                        // nullToEmpty keeps Uri.parse from receiving null, so a missing URL still
                        // adds an entry and the two lists stay the same length.
                        Uri image_url = Uri.parse(MyUtil.nullToEmpty(it.getYtpdz()));//原图
                        Uri thumbnailUrl = Uri.parse(MyUtil.nullToEmpty(it.getYtpsltdz()));//缩略图
                        big_image_urls.add(thumbnailUrl);
                        image_urls.add(image_url);
                    }
                }
                picturesLayout.setPictures(big_image_urls, image_urls);
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Flips the checkbox locally first, then reports "cancel" when it was
                            // liked and "sure" when it was not; the count text is left as it is
                            // here.
                            if (likeCheckBox.isChecked()) {
                                likeCheckBox.setChecked(false);
                                if (itemListener != null) {
                                    itemListener.onLikeClickListener(item.getDtid(), "cancel", position);

                                }
                            } else {
                                likeCheckBox.setChecked(true);
                                if (itemListener != null) {
                                    itemListener.onLikeClickListener(item.getDtid(), "sure", position);

                                }
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });
                // A tap anywhere on the row sends the same item callback as a tap on the text.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onItemClickListener(item, position);
                        }
                    }
                });
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

    }
}
