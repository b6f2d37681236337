/*
 * Shows the message screen as one RecyclerView with three sections: a fixed organization-message
 * row at position 0, then guideCount guide entries from guideList, then chat messages from the
 * shared static MyConfig.messageList. Each row is a SlidingButtonView whose swipe menu reports
 * back to the adapter, and the adapter closes a previously opened menu when another row starts
 * sliding or any row is clicked. MyViewHolder.bindData picks the section from the position, fills
 * the views and sets click, delete and badge-drag listeners. These listeners either hand off to
 * the fragment or MainActivity or edit MyConfig.messageList directly. guideCount must be kept in
 * step with guideList through setGuideCount, because row counts and indexes use it rather than the
 * list size.
 */
package com.drarilio.deyiyun.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.GroupChatActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.fragment.MsgFragment;
import com.drarilio.deyiyun.model.GuideListModel;
import com.drarilio.deyiyun.model.MessageModel;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.BitmapUtils;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.view.SlidingButtonView;

import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Implements the sliding-button listener so every row can report menu opening and slide starts
 * back to this adapter.
 */
public class MsgAdapter extends RecyclerView.Adapter implements SlidingButtonView.IonSlidingButtonListener {

    private MainActivity activity;
    private MsgFragment fragment;
    private MyDialogHit hitDialog;

    /**
     * Reused across bindings to hold the avatar color picked for the current group row; only read
     * inside the group branch of bindData.
     */
    private int itemColor;

    private String organizeMsg;
    private List<GuideListModel.TransferBean.CyrylbsBean> guideList;
    /**
     * Number of guide rows after position 0; taken from guideList.size() at construction and
     * afterwards changed only by setGuideCount, so it can differ from the list's current size.
     */
    private int guideCount = 0;

    /**
     * The row whose swipe menu is currently open, or null; set by onMenuIsOpen and cleared by
     * closeMenu.
     */
    private SlidingButtonView openMenu = null;
    private IonSlidingViewClickListener clickListener;

    public MsgAdapter(MsgFragment fragment, MainActivity activity, List<GuideListModel.TransferBean.CyrylbsBean> guideList,
                      String organizeMsg) {
        this.fragment = fragment;
        this.organizeMsg = organizeMsg;
        this.activity = activity;
        // The fragment must implement IonSlidingViewClickListener, otherwise this cast throws
        // ClassCastException when the adapter is built.
        this.clickListener = (IonSlidingViewClickListener) fragment;
        this.guideCount = guideList.size();
        this.guideList = guideList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // One extra row for the organization message. Example: 2 guide entries and 3 messages give
        // 6 rows, with 0 as organization, 1 to 2 as guides and 3 to 5 as messages.
        return MyConfig.messageList.size() + guideCount + 1;
    }

    public void bindItem(MyViewHolder holder, int position) {
        holder.bindData(position);
    }

    public MyViewHolder createItemView(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is; its root must be a
        // SlidingButtonView because MyViewHolder casts itemView to that type.
        View view = LayoutInflater.from(activity).inflate(R.layout.msg_item1,
                parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Only updates the count; a notify call is still needed for the RecyclerView to redraw with
     * it.
     */
    public void setGuideCount(int guideSize) {
        this.guideCount = guideSize;
    }

    public void onItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Called by a row once its menu is open; remembering it lets the next click or slide on
        // another row close it first.
        openMenu = (SlidingButtonView) view;
    }

    @Override
    public void onSlideStart(SlidingButtonView view) {
        // A slide on the row that is already open leaves its menu as it is.
        if (hasOpenMenu()) {
            //判断是否已经打开菜单
            if (openMenu != view) {
                //打开的菜单不是当前菜单，关闭已经打开的菜单
                closeMenu();
            }
        }
    }

    /**
     * 监听接口
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        /**
         * Receives the adapter position read when the delete button was tapped, after the user
         * confirms; the adapter itself does not remove guide data.
         */
        void onDeleteItem(int position);
    }

    /**
     * 自定义ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;    //头像

        public ViewGroup contentLayout; //内容布局

        ImageView redDot;    //红点

        TextView nameView;    //名称

        TextView contentView;   //显示消息摘要

        TextView timeView;    //消息时间

        Button clickButton;   //点击区域
        View divider;

        TextView deleteText;

        Badge badge;

        public MyViewHolder(View itemView) {
            super(itemView);
            deleteText = itemView.findViewById(R.id.tv_delete);
            contentLayout = itemView.findViewById(R.id.layout_content);
            icon = itemView.findViewById(R.id.iv_user_item_icon);
            redDot = itemView.findViewById(R.id.circleRed_img);
            nameView = itemView.findViewById(R.id.name_tv);
            contentView = itemView.findViewById(R.id.content_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            divider = itemView.findViewById(R.id.view2);
            clickButton = itemView.findViewById(R.id.click_btn);

            // The badge is drawn over the newMsgBadge_tv view; exact mode shows the real number
            // instead of a capped one, and the drag listener set in bindData lets the user drag it
            // away.
            badge = new QBadgeView(activity).bindTarget(itemView.findViewById(R.id.newMsgBadge_tv));
            badge.setBadgeTextSize(26f, false);
            badge.setBadgeBackground(activity.getResources().getDrawable(R.drawable.newmsg_red_shape));
            badge.setBadgeTextColor(Color.WHITE);
            badge.setExactMode(true);
            badge.setBadgeGravity(Gravity.CENTER);
            ((SlidingButtonView) itemView).setSlidingButtonListener(MsgAdapter.this);
        }

        public void bindData(final int position) {
            // Position 0 has no time, badge or swipe actions; its listeners are cleared because a
            // recycled holder may still carry those of a message row, and it returns before the
            // width and listener setup at the end of bindData.
            if (position == 0) {
                //组织消息
                timeView.setVisibility(View.GONE);
                badge.setBadgeNumber(0);
                redDot.setVisibility(View.VISIBLE);

                Glide.with(activity).load(R.drawable.icon_organizenews).into(icon);
                nameView.setText(activity.getString(R.string.organize_msg));
                contentView.setText(organizeMsg);
                contentLayout.setOnClickListener(null);
                deleteText.setOnClickListener(null);
                badge.setOnDragStateChangedListener(null);
                return;
            } else {
                // Positions 1 to guideCount are guide entries read at position - 1, so position 1
                // maps to guideList index 0.
                if (guideCount > 0 && guideCount >= position) {
                    //导览通知
                    deleteText.setText(activity.getString(R.string.over));
                    timeView.setVisibility(View.GONE);
                    badge.setBadgeNumber(0);
                    redDot.setVisibility(View.VISIBLE);

                    GuideListModel.TransferBean.CyrylbsBean model = guideList.get(position - 1);
                    if (model == null) {
                        return;
                    }
                    Bitmap myBitmap;
                    // The icon is a generated text bitmap in baseColor: one label for entries
                    // whose getFwlxdm() is "YCZD", the other label for any other value.
                    if ("YCZD".equals(model.getFwlxdm())) {
                        myBitmap = BitmapUtils.createTextBitmap(activity.getResources().
                                        getDimensionPixelOffset(R.dimen.dm090),
                                activity.getString(R.string.guide_content),
                                activity.getResources().getColor(R.color.baseColor), 0.3f);
                    } else {
                        myBitmap = BitmapUtils.createTextBitmap(activity.getResources().
                                        getDimensionPixelOffset(R.dimen.dm090), activity.getString(R.string.teach_content),
                                activity.getResources().getColor(R.color.baseColor), 0.3f);
                    }
                    icon.setImageBitmap(myBitmap);
                    nameView.setText(MyUtil.nullToEmpty(model.getYcfwmc()));
                    contentView.setText(MyUtil.nullToEmpty(model.getRymdStr()));


                } else {

                    deleteText.setText(activity.getString(R.string.delete));
                    redDot.setVisibility(View.GONE);
                    // Message rows follow the guide rows. Example: with guideCount 2, position 3
                    // reads messageList index 3 - 2 - 1 = 0.
                    MessageModel model = MyConfig.messageList.get(position - guideCount - 1);
                    // Unread messages show the text "new" instead of a count; read ones clear the
                    // badge.
                    if (model.isRead()) {
                        badge.setBadgeNumber(0);
                    } else {
                        badge.setBadgeText("new");
                    }
                    // Only an empty group id is treated as a one-to-one chat; any other value,
                    // null included, takes the group branch.
                    if (!"".equals(model.getGroupId())) {
                        //群聊
                        if (position % 3 == 0) {
                            // The group avatar color cycles through three colors by position % 3;
                            // position 4 gives 1 and so image2_bg.
                            itemColor = activity.getResources().getColor(R.color.image1_bg);
                        } else if (position % 3 == 1) {
                            itemColor = activity.getResources().getColor(R.color.image2_bg);
                        } else {
                            itemColor = activity.getResources().getColor(R.color.image3_bg);
                        }
                        Bitmap myBitmap = BitmapUtils.createTextBitmap(activity.getResources().
                                        getDimensionPixelOffset(R.dimen.dm090), activity.getString(R.string.group),
                                itemColor, 0.3f);
                        icon.setImageBitmap(myBitmap);
                        nameView.setText(model.getGroupName());
                        // The sender's nickname prefixes the summary as "name:content" only when
                        // it is present.
                        if (model.getNickName() != null && !"".equals(model.getNickName())) {
                            contentView.setText(model.getNickName() + ":" +
                                    model.getContent());
                        } else {
                            contentView.setText(model.getContent());
                        }
                    } else {
                        // One-to-one chats load the avatar from its URL through Glide, with the
                        // doctor drawable passed as both options to createGlideOptions.
                        Glide.with(activity).load(model.getFaceUrl()).apply(MyUtil.createGlideOptions(R.drawable.doctor,
                                R.drawable.doctor)).into(icon);
                        nameView.setText(model.getNickName());
                        contentView.setText(model.getContent());
                    }
                    timeView.setText(MyUtil.formatRelativeTime(model.getTime()));
                }
            }

            //设置内容布局的宽为屏幕宽度
            contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth();
            //点击事件
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果有菜单打开不响应点击事件，先关闭打开的菜单
                    if (hasOpenMenu()) {
                        closeMenu();//关闭菜单
                    } else {
                        try {
                            // position is the value captured at bind time, so the section and
                            // index chosen here are those of the last bind.
                            if (guideCount > 0 && guideCount >= position) {
                                GuideListModel.TransferBean.CyrylbsBean model = guideList.get(position - 1);
                                // Guide rows are handed to the fragment's enterMeeting with the
                                // matching guide entry.
                                fragment.enterMeeting(model);
                            } else {
                                int index = position - guideCount - 1;
                                MessageModel model = MyConfig.messageList.get(index);
                                // Marks the message read, then puts the same object back at the
                                // same index, so list order and size do not change.
                                model.setRead(true);
                                MyConfig.messageList.remove(index);
                                MyConfig.messageList.add(index, model);
                                MainActivity.onCancelClick();
                                if (!"".equals(model.getGroupId())) {
                                    //跳转到Chat 聊天页(作为群聊)
                                    Intent intent = new Intent(activity, GroupChatActivity.class);
                                    // Group chats pass the group id as qlid with status "Group";
                                    // one-to-one chats below pass getYhdh() as qlid, "C2C" and the
                                    // avatar URL, with nulls turned into empty strings.
                                    intent.putExtra("qlid", model.getGroupId());
                                    intent.putExtra("name", model.getGroupName());
                                    intent.putExtra("chatStatus", "Group");
                                    activity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, GroupChatActivity.class);
                                    intent.putExtra("qlid", MyUtil.nullToEmpty(model.getYhdh()));
                                    intent.putExtra("name", MyUtil.nullToEmpty(model.getNickName()));
                                    intent.putExtra("chatStatus", "C2C");
                                    intent.putExtra("tpdz", MyUtil.nullToEmpty(model.getFaceUrl()));
                                    intent.putExtra("yhdm", "");
                                    activity.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while opening the row, such as an index outside
                            // messageList, is reported instead of escaping the click handler.
                            MyApplication.reportError(e);
                        }
                    }
                }
            });
            //设置删除布局
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // n is the holder's layout position at tap time and is what onDeleteItem
                    // receives, while position from bind time still picks the section and entry.
                    final int n = getLayoutPosition();
                    if (guideCount > 0 && guideCount >= position) {
                        GuideListModel.TransferBean.CyrylbsBean model = guideList.get(position - 1);
                        String fwydm = MyUtil.nullToEmpty(model.getGlydm());
                        // Only the user whose code equals the entry's getGlydm() may remove a
                        // guide entry; anyone else gets a toast and the menu closes.
                        if (fwydm.equals(MyConfig.userCode)) {
                            // The dialog is fetched from the activity once and reused for later
                            // deletes.
                            if (hitDialog == null) {
                                hitDialog = activity.getDialogHit();
                            }
                            hitDialog.show();
                            hitDialog.setTitle("");
                            hitDialog.setMessage(activity.getString(R.string.msg_guidehint));
                            // Only the confirm button is shown; confirming dismisses the dialog
                            // and passes n to the fragment.
                            hitDialog.getCancelButton().setVisibility(View.GONE);
                            hitDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hitDialog.dismiss();
                                    clickListener.onDeleteItem(n);//删除函数
                                }
                            });
                        } else {
                            closeMenu();
                            MyApplication.showToast(activity.getString(R.string.msg_guidenopermission));
                        }
                    } else {
                        //关闭菜单
                        closeMenu();
                        // The message is removed from the shared list at once, and the whole list
                        // is redrawn because every later position and index shifts by one.
                        MyConfig.messageList.remove(position - guideCount - 1);

                        MsgAdapter.this.notifyDataSetChanged();
                        MainActivity.onCancelClick();
                    }
                }
            });
            badge.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                @Override
                public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                    // A successful drag marks the message read, using the same index math and
                    // remove/re-add as a row click.
                    if (dragState == STATE_SUCCEED) {
                        int index = position - guideCount - 1;
                        MessageModel model = MyConfig.messageList.get(index);
                        model.setRead(true);
                        MyConfig.messageList.remove(index);
                        MyConfig.messageList.add(index, model);
                        MainActivity.onCancelClick();
                    }
                }
            });
        }

    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Does nothing when no menu is open; otherwise closes that row's menu and forgets it.
        if (openMenu == null) {
            return;
        }
        openMenu.closeMenu();
        openMenu = null;
    }

    /**
     * Returns whether any row's menu is recorded as open, logging the result on each check.
     */
    public Boolean hasOpenMenu() {
        if (openMenu != null) {
            Log.i("asd", "mMenu不为null");
            return true;
        } else {
            Log.i("asd", "mMenu为null");
            return false;
        }
    }
}
