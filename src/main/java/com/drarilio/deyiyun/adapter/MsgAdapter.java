package com.drarilio.deyiyun.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.GroupChatActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.OrganizeRequestActivity;
import com.drarilio.deyiyun.fragment.MsgFragment;
import com.drarilio.deyiyun.model.GuideListModel;
import com.drarilio.deyiyun.model.MessageModel;
import com.drarilio.deyiyun.model.OrganizeStructureModel;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.BitmapUtils;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.view.SlidingButtonView;

import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 消息列表适配器
 */
public class MsgAdapter extends RecyclerView.Adapter implements SlidingButtonView.IonSlidingButtonListener {
    /**
     * Host activity; it supplies strings, resources and the shared confirm dialog, and it starts
     * every screen opened from a row.
     */
    private MainActivity activity;
    private MsgFragment fragment;
    private LayoutInflater inflater;
    private int bgColor;
    private String previewText;
    private HomeOnItemClick itemClickListener;
    /**
     * The one row whose slide menu is open, or null. At most one row is open at a time.
     */
    private SlidingButtonView openMenu = null;
    private IonSlidingViewClickListener slidingListener;
    /**
     * Number of guide rows between the header and the messages. After setGuideCount it can differ
     * from guides.size(), but it must never exceed it, because guide rows read guides.get(position
     * - 1).
     */
    private int guideCount = 0;
    private List<GuideListModel.TransferBean.CyrylbsBean> guides;
    private List<OrganizeStructureModel.TransferBean.ZzmklbBean> organizeUnits;
    private List<OrganizeStructureModel.TransferBean.ZzrylbBean> staffList;
    /**
     * Fetched from the activity on first use and then shared by every row.
     */
    private MyDialogHit dialog;

    public MsgAdapter(MsgFragment fragment, MainActivity activity, List<GuideListModel.TransferBean.CyrylbsBean> guides,String previewText) {
        this.fragment = fragment;
        this.previewText = previewText;
        this.activity = activity;
        this.slidingListener =  fragment;
        // guides must be non-null here. Its size sets the first guideCount.
        this.guideCount = guides.size();
        this.guides = guides;
        inflater = LayoutInflater.from(this.activity);
    }

    public interface HomeOnItemClick {
        void OnItemClick(View view, int position, OrganizeStructureModel.TransferBean.ZzmklbBean units);
    }

    public void setHomeOnItemClick(HomeOnItemClick itemClick) {
        this.itemClickListener = itemClick;
    }

    /**
     * 点击删除按钮响应事件
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDelete(int position);
    }

    public void setPreviewText(String previewText){
        this.previewText = previewText;
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Records the row that opened its menu. The view must be a SlidingButtonView or the cast
        // throws.
        openMenu = (SlidingButtonView) view;
    }

    @Override
    public void onSlideStart(SlidingButtonView view) {
        // When a different row starts sliding, the menu already open is closed. A row sliding
        // again does not close its own menu.
        if (isMenuOpen()) {
            if (openMenu != view) {
                closeMenu();//关闭已经打开的SlidingButtonView
            }
        }
    }

    /**
     * Does nothing when no menu is open. Otherwise it closes the menu and clears the record, so
     * isMenuOpen is false afterwards.
     */
    public void closeMenu() {
        if (openMenu == null) {
            return;
        } else {
            openMenu.closeMenu();
            openMenu = null;
        }
    }

    /**
     * Must be called together with any change to guides, or guide and message indexes drift.
     */
    public void setGuideCount(int guideCount){
        this.guideCount = guideCount;
    }

    public Boolean isMenuOpen() {
        if (openMenu != null) {
            Log.i("asd", "mMenu不为null");
            return true;
        } else {
            Log.i("asd", "mMenu为null");
            return false;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the header row. Every other type gets the sliding msg_item1 row, whose root
        // must be a SlidingButtonView.
        if (viewType==1){
            View v = inflater.from(activity).inflate(R.layout.msg_item, parent, false);
            return new OneViewHolder(v);
        }else if(viewType ==2){
            View v = inflater.from(activity).inflate(R.layout.msg_item1, parent, false);
            return new TwoViewHolder(v);
        }else{
            View v = inflater.from(activity).inflate(R.layout.msg_item1, parent, false);
            return new TwoViewHolder(v);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Types other than 1 and 2 are left unbound.
        if (getItemViewType(position)==1){
            OneViewHolder headerHolder = (OneViewHolder) holder;
            headerHolder.bind(position);
        }else if(getItemViewType(position)==2){
            TwoViewHolder itemHolder = (TwoViewHolder) holder;
            itemHolder.bind(position);
        }
    }


    @Override
    public int getItemCount() {
        // One header row, then the guides, then the messages. For example, 2 guides and 3 messages
        // give 6 rows.
        return MyConfig.messageList.size()+guideCount+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Guide and message rows share type 2 and are told apart in
        // bind.
        if (position == 0){
            return 1;
        }else{
            return 2;
        }
    }

    /**
     * Header row at position 0. Tapping anywhere on it opens OrganizeRequestActivity.
     */
    class OneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // 头像
        private ImageView icon;
        // 提示小红点
        private ImageView redDot;
        // 名字
        private TextView nameText;
        // 内容
        private TextView contentText;
        // 时间
        private TextView timeText;
        // 分割线
        private View divider;

        public OneViewHolder(View itemView) {
            super(itemView);
            // 用于点击
            itemView.setOnClickListener(this);

            icon = (ImageView) itemView
                    .findViewById(R.id.iv_user_item_icon);
            redDot = (ImageView) itemView.findViewById(R.id.circleRed_img);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            divider = itemView.findViewById(R.id.view2);
        }

        public void bind(int position) {
            timeText.setVisibility(View.GONE);
            // The red dot is hidden only when the preview is exactly "暂无".
            if("暂无".equals(previewText)){
                redDot.setVisibility(View.GONE);
            }else{
                redDot.setVisibility(View.VISIBLE);
            }
            Glide.with(activity).load(R.drawable.icon_organizenews).into(icon);
            nameText.setText(activity.getString(R.string.organize_msg));
            contentText.setText(previewText);
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            Intent intent = new Intent(activity,OrganizeRequestActivity.class);
            activity.startActivity(intent);
        }
    }

    class TwoViewHolder extends RecyclerView.ViewHolder {
        TextView tvDelete;
        public ViewGroup contentLayout;
        ImageView icon;
        ImageView redDot;
        Button clickButton;
        TextView nameText;
        TextView contentText;
        TextView timeText;
        View divider;
        Badge badge;
        /**
         * Registers this adapter as the slide listener, so the menu tracking above covers every
         * row.
         */
        public TwoViewHolder(View itemView) {
            super(itemView);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
            icon = (ImageView) itemView.findViewById(R.id.iv_user_item_icon);
            redDot = (ImageView) itemView.findViewById(R.id.circleRed_img);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            divider = itemView.findViewById(R.id.view2);
            clickButton = (Button) itemView.findViewById(R.id.click_btn);
            badge = new QBadgeView(activity).bindTarget(itemView.findViewById(R.id.newMsgBadge_tv));
            badge.setBadgeTextSize(26f,false);
            badge.setBadgeBackground(activity.getResources().getDrawable(R.drawable.newmsg_red_shape));
            badge.setBadgeTextColor(Color.WHITE);
            badge.setExactMode(true);
            badge.setBadgeGravity(Gravity.CENTER);
            ((SlidingButtonView) itemView).setSlidingButtonListener(MsgAdapter.this);
        }
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bind(int position) {
            // Positions 1 to guideCount are guide rows. With guideCount 2, positions 1 and 2 are
            // guides and position 3 onward are messages.
            if (guideCount>0&&guideCount>=position){//判断是不是指导
                // Holders are reused across guide and message rows, so both branches set the
                // delete label and the red dot.
                tvDelete.setText(activity.getString(R.string.over));
                timeText.setVisibility(View.GONE);
                badge.setBadgeNumber(0);
                redDot.setVisibility(View.VISIBLE);
                // Minus 1 for the header row.
                GuideListModel.TransferBean.CyrylbsBean data = guides.get(position - 1);
                // A null guide returns before the width and the click handlers below are set.
                if (data == null) return;
                Bitmap bitmap;
                // Only the exact code "YCZD" gets the guide_content label. Any other value, null
                // included, gets teach_content.
                if ("YCZD".equals(data.getFwlxdm())){ //判断是远程指导还是示教
                    bitmap = BitmapUtils.createTextBitmap(activity.getResources().getDimensionPixelOffset(R.dimen.dm090), activity.getString(R.string.guide_content), activity.getResources().getColor(R.color.baseColor), 0.3f);
                }else{
                    bitmap = BitmapUtils.createTextBitmap(activity.getResources().getDimensionPixelOffset(R.dimen.dm090), activity.getString(R.string.teach_content), activity.getResources().getColor(R.color.baseColor), 0.3f);
                }
                icon.setImageBitmap(bitmap);
                nameText.setText(MyUtil.nullToEmpty(data.getYcfwmc()));
                contentText.setText(MyUtil.nullToEmpty(data.getRymdStr()));
            }else{
                tvDelete.setText(activity.getString(R.string.delete));
                redDot.setVisibility(View.GONE);
                // Minus the guide rows and the header. With guideCount 2, position 3 reads message
                // index 0.
                MessageModel messageModel = MyConfig.messageList.get(position - guideCount - 1);
                if (messageModel.isRead()){
                    badge.setBadgeNumber(0);
                }else{
                    badge.setBadgeText("new");
                }

                // 小组和个人头像
                if(!"".equals(messageModel.getGroupId())){
                    // Reached for any groupId other than "", null included. The colour follows the
                    // row position, not the group: position 4 gives 4 % 3 = 1, which is image2_bg.
                    int i = position%3;
                    if (i == 0)
                        bgColor = activity.getResources().getColor(R.color.image1_bg);
                    else if(i == 1)
                        bgColor = activity.getResources().getColor(R.color.image2_bg);
                    else
                        bgColor = activity.getResources().getColor(R.color.image3_bg);
                    Bitmap bitmap = BitmapUtils.createTextBitmap(activity.getResources().getDimensionPixelOffset(R.dimen.dm090), activity.getString(R.string.group),bgColor, 0.3f);
                    icon.setImageBitmap(bitmap);
                    nameText.setText(messageModel.getGroupName());
                    String nickname = messageModel.getNickName();
                    // The sender prefix is added only when the nickname is non-null and non-empty.
                    if (nickname!=null&&!"".equals(nickname)){
                        contentText.setText(messageModel.getNickName()+":"+messageModel.getContent());
                    }else{
                        contentText.setText(messageModel.getContent());
                    }
                }else{
                    Glide.with(activity).load(messageModel.getFaceUrl()).apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor)).into(icon);
                    nameText.setText(messageModel.getNickName());
                    contentText.setText(messageModel.getContent());
                }
                timeText.setText(MyUtil.formatRelativeTime(messageModel.getTime()));
            }
            // Content fills the screen width, so the delete button stays outside the visible width
            // until the row is slid.
            contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth();
            // Handlers capture the bind-time position. They stay correct only while the list is
            // rebound after each change.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果有按钮被打开，则关闭，并且本次操作不触发其他事件
                    if (isMenuOpen()) {
                        closeMenu();
                    }else{
                        // Any failure while opening a guide or chat is reported instead of thrown.
                        try{
                            if (guideCount>0&&guideCount>=position){//判断是不是指导
                                GuideListModel.TransferBean.CyrylbsBean guide = guides.get(position - 1);
                                fragment.enterMeeting(guide);
                            }else{
                                int i = position - guideCount - 1;
                                MessageModel messageModel = MyConfig.messageList.get(i);
                                messageModel.setRead(true);
                                // Removing and re-adding at i keeps the message at the same index,
                                // so the list order and size are unchanged.
                                MyConfig.messageList.remove(i);
                                MyConfig.messageList.add(i,messageModel);
                                MainActivity.onCancelClick();
                                // 小组和个人跳转
                                if("".equals(messageModel.getGroupId())){
                                    // Same test as in bind: only an empty groupId is a one-to-one
                                    // chat, and null goes to the group branch.
                                    Intent chatIntent = new Intent(activity, GroupChatActivity.class);
                                    chatIntent.putExtra("qlid", MyUtil.nullToEmpty(messageModel.getYhdh()));
                                    chatIntent.putExtra("name", MyUtil.nullToEmpty(messageModel.getNickName()));
                                    chatIntent.putExtra("chatStatus","C2C");
                                    chatIntent.putExtra("tpdz",MyUtil.nullToEmpty(messageModel.getFaceUrl()));
                                    chatIntent.putExtra("yhdm","");
                                    activity.startActivity(chatIntent);
                                }else{
                                    Intent chatIntent = new Intent(activity, GroupChatActivity.class);
                                    chatIntent.putExtra("qlid", messageModel.getGroupId());
                                    chatIntent.putExtra("name", messageModel.getGroupName());
                                    chatIntent.putExtra("chatStatus","Group");
                                    activity.startActivity(chatIntent);
                                }
                            }
                        }catch (Exception ex){
                            MyApplication.reportError(ex);
                        }
                    }
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Layout position read at click time, for onDelete. The guide check below
                    // still uses the bind-time position.
                    final int n = getLayoutPosition();
                    if (guideCount>0&&guideCount>=position){//判断是不是指导
                        String glydm = MyUtil.nullToEmpty(guides.get(position - 1).getGlydm());
                        // Only when glydm equals MyConfig.userCode may the guide be ended. A
                        // null glydm is compared as "".
                        if (!glydm.equals(MyConfig.userCode)){//判断是不是管理员
                            closeMenu();
                            MyApplication.showToast(activity.getString(R.string.msg_guidenopermission));
                        }else{
                            if (dialog==null){
                                dialog = activity.getDialogHit();
                            }
                            dialog.show();
                            dialog.setMessage(activity.getString(R.string.msg_guidehint));
                            // The confirm listener is replaced on each click, so it always holds
                            // the latest n.
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    slidingListener.onDelete(n);
                                }
                            });
                        }
                    }else{
                        //如果有按钮被打开，则关闭，并且本次操作不触发其他事件
                        closeMenu();
                        // Message rows are removed here without confirmation. notifyDataSetChanged
                        // then rebinds every row, refreshing the captured positions.
                        MyConfig.messageList.remove(position - guideCount - 1);
                        notifyDataSetChanged();
                        MainActivity.onCancelClick();
                    }
                }
            });
            // Marks the message read the same way as a row click, but does not open the chat.
            badge.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                @Override
                public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                    if (dragState==STATE_SUCCEED){//拖动Badge消失
                        int i = position - guideCount - 1;
                        MessageModel messageModel = MyConfig.messageList.get(i);
                        messageModel.setRead(true);
                        MyConfig.messageList.remove(i);
                        MyConfig.messageList.add(i,messageModel);
                        MainActivity.onCancelClick();
                    }
                }
            });
        }
    }
}
