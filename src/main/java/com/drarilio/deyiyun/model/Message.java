/*
 * Wraps a Tencent IM TIMMessage as an abstract base for chat rows, leaving the summary, saving and
 * content drawing to subclasses through three abstract methods. getBubbleView chooses the left or
 * right bubble container of a ChatAdapter.ViewHolder, sets the time label, description, panels,
 * name and avatar, and returns that container. setHasTime has to run before getBubbleView for the
 * c2c time label to reflect the gap to the neighbouring message. The layout also depends on shared
 * static state, namely MyConfig (chatType, userCode, avatars, groupMsgList) and
 * BaseActivity.activityStack, so the same message can render differently when that state changes.
 */
package com.drarilio.deyiyun.model;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.LiveActivity;
import com.drarilio.deyiyun.adapter.ChatAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.TimeUtil;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

public abstract class Message {

    protected final String TAG = "Message";

    /**
     * Package-private wrapped message. remove is the only method that checks it for null;
     * showStatus, isSelf, setHasTime, isSendFail, getSender and getBubbleView (past its -1
     * shortcut) dereference it directly.
     */
    TIMMessage message;
    /**
     * false until setHasTime runs; getBubbleView reads it only in c2c mode.
     */
    private boolean hasTime;
    private String desc;
    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder, int position) {
        // Position -1 returns the right container at once and skips the time label, description,
        // panel visibility and avatar setup, so those views keep whatever state the holder already
        // had.
        if (position == -1) {
            return viewHolder.rightMessage;
        } else {
            // MyConfig.chatType is compared against "c2c" and "group". Any other value leaves
            // the time label's visibility as it was, while its text is still updated.
            if ("c2c".equals(MyConfig.chatType)) {
                viewHolder.systemMessageText.setVisibility(hasTime ? View.VISIBLE : View.GONE);
            } else if ("group".equals(MyConfig.chatType)) {
                viewHolder.systemMessageText.setVisibility(View.GONE);
            }
            viewHolder.systemMessageText.setText(TimeUtil.formatDateTime(message.timestamp()));
        }

        // Every path past the -1 shortcut updates the description label, whether the bubble ends
        // up on the left or the right.
        showDesc(viewHolder);

        viewHolder.pushCaseText.setVisibility(View.GONE);

        String sender = message.getSender();

        // The live-room branch applies only when more than one activity is stacked and the topmost
        // is a LiveActivity; there, the sender identity comes from MyConfig.groupMsgList at this
        // position, not from the TIMMessage.
        if (BaseActivity.activityStack != null && BaseActivity.activityStack.size() > 1
                && BaseActivity.activityStack.get(BaseActivity.activityStack.size() - 1) instanceof LiveActivity) {

            // When groupMsgList is null or position is past its end, control falls through to the
            // TIMMessage-based logic below.
            if (MyConfig.groupMsgList != null && position <= MyConfig.groupMsgList.size() - 1) {
                LiveGroupMsgModel.TransferBean.ImGroupMsgListBean bean = MyConfig.groupMsgList.get(position);
                String yhdm = bean.getYhdm();
                //判断是否是自己发送的消息
                if (MyConfig.userCode.equals(yhdm)) {
                    viewHolder.leftPanel.setVisibility(View.GONE);
                    viewHolder.rightPanel.setVisibility(View.VISIBLE);
                    viewHolder.rightMessage.setVisibility(View.VISIBLE);
                    viewHolder.rightAvatar.setVisibility(View.VISIBLE);
                    viewHolder.sendingProgress.setVisibility(View.GONE);
                    // The own avatar comes from MyConfig.userAvatarUrl, with R.drawable.doctor
                    // passed to the Glide options.
                    Glide.with(MyApplication.getAppContext()).load(MyConfig.userAvatarUrl)
                            .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                            .into(viewHolder.rightAvatar);
                    return viewHolder.rightMessage;
                } else {
                    viewHolder.leftPanel.setVisibility(View.VISIBLE);
                    viewHolder.leftMessage.setVisibility(View.VISIBLE);
                    viewHolder.leftAvatar.setVisibility(View.VISIBLE);
                    viewHolder.rightPanel.setVisibility(View.GONE);
                    viewHolder.senderText.setVisibility(View.VISIBLE);
                    // Other users in the live room always get the R.drawable.doctor image, never a
                    // remote face URL, and their name is yhmc passed through MyUtil.nullToEmpty.
                    Glide.with(MyApplication.getAppContext()).load(R.drawable.doctor)
                            .into(viewHolder.leftAvatar);
                    String nickname = MyUtil.nullToEmpty(bean.getYhmc());
                    viewHolder.senderText.setText(nickname);
                    return viewHolder.leftMessage;
                }
            }

        }

        //用于显示消息
        if (message.isSelf() || MyConfig.userCode.equals(sender)) {
            // The message counts as the user's own when either the SDK flags it as self or its
            // sender id equals MyConfig.userCode; one match is enough to draw it on the right.
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            viewHolder.rightMessage.setVisibility(View.VISIBLE);
            viewHolder.rightMessage.setVisibility(View.VISIBLE);
            viewHolder.rightAvatar.setVisibility(View.VISIBLE);
            // The own name label is hidden only in c2c mode; other modes leave its visibility
            // unchanged.
            if ("c2c".equals(MyConfig.chatType)) {
                viewHolder.mynameText.setVisibility(View.GONE);
            }
            Glide.with(MyApplication.getAppContext()).load(MyConfig.userAvatarUrl)
                    .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                    .into(viewHolder.rightAvatar);
            return viewHolder.rightMessage;
        }

        //用于显示消息
        viewHolder.leftPanel.setVisibility(View.VISIBLE);
        viewHolder.leftMessage.setVisibility(View.VISIBLE);
        viewHolder.leftAvatar.setVisibility(View.VISIBLE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.senderText.setVisibility(View.VISIBLE);

        // The name falls back in two steps: first the sender profile nickname, then the raw sender
        // id when there is no profile or the nickname is empty.
        String nickname = "";
        if (nickname.equals("") && message.getSenderProfile() != null) {
            nickname = message.getSenderProfile().getNickName();
        }
        if (nickname.equals("")) {
            nickname = message.getSender();
        }

        String faceUrl = MyUtil.nullToEmpty(message.getSenderProfile() != null
                ? message.getSenderProfile().getFaceUrl() : null);
        // In "c2c" mode the sender name is hidden. The avatar comes from MyConfig.chatPeerAvatar
        // with R.drawable.patient.
        if ("c2c".equals(MyConfig.chatType)) {
            viewHolder.senderText.setVisibility(View.GONE);
            Glide.with(MyApplication.getAppContext()).load(MyConfig.chatPeerAvatar)
                    .apply(MyUtil.createGlideOptions(R.drawable.patient, R.drawable.patient))
                    .into(viewHolder.leftAvatar);
        }
        // In group mode the profile face URL sets the avatar; c2c uses the peer avatar loaded
        // above, and any other mode loads no avatar here.
        if (faceUrl != null && "group".equals(MyConfig.chatType)) {
            Glide.with(MyApplication.getAppContext()).load(faceUrl)
                    .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                    .into(viewHolder.leftAvatar);
        }

        viewHolder.senderText.setText(nickname);
        return viewHolder.leftMessage;
    }


    /**
     * 解析自定义消息，获取头像url
     */
    private void parse(byte[] bytes, ChatAdapter.ViewHolder viewHolder) {
        try {
            String data = new String(bytes, "UTF-8");
            Glide.with(viewHolder.context).load(data).into(viewHolder.leftAvatar);
        } catch (Exception e) {
            Log.e(TAG, "parse json error");
        }
    }

    /**
     * 显示消息状态
     */
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        // Sending changes nothing, so the progress and error views keep their earlier state; a
        // status outside the three listed cases is ignored as well.
        switch (message.status()) {
            case Sending:
                break;
            case SendSucc:
                viewHolder.sendErrorImg.setVisibility(View.GONE);
                viewHolder.sendingProgress.setVisibility(View.GONE);
                break;
            case SendFail:
                //发送失败
                viewHolder.sendErrorImg.setVisibility(View.VISIBLE);
                viewHolder.sendingProgress.setVisibility(View.GONE);
                viewHolder.leftPanel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 是否是自己发送
     * @return true：自己发送的消息 false：收到的消息
     */
    public boolean isSelf(){
        return message.isSelf();
    }

    /**
     * 删除当前消息
     */
    public void remove(){
        if(message != null){
            message.remove();
        }
    }

    /**
     * 获取当前消息是否需要在前面显示时间
     */
    public boolean getHasTime(){
        return hasTime;
    }

    /**
     * 设置当前消息在列表中是否显示发送时间
     * 如果距离上一条消息大于五分钟则显示
     */
    public void setHasTime(TIMMessage nextMsg){
        // With no neighbouring message to compare against, the time is always shown.
        if (nextMsg == null){
            hasTime = true;
            return;
        }
        long curSec = message.timestamp();
        long preSec = nextMsg.timestamp();
        // 5 * 60 gives a 300 threshold in the timestamps' unit. For example, 1400 against 1000
        // gives 400 > 300, so the time shows; a gap of exactly 300, or a negative one, hides it.
        hasTime = curSec - preSec > 5 * 60;
    }

    /**
     *  获取消息摘要
     */
    public abstract String getSummary();

    /**
     *  保存消息
     */
    public abstract void save();

    /**
     *  显示消息内容
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder,Context context,int position);

    public boolean isSendFail(){
        return message.status() == TIMMessageStatus.SendFail;
    }

    /**
     * 清除该消息下的所有显示view
     */
    protected void clearView(ChatAdapter.ViewHolder viewHolder){
        // Both containers are emptied so that content views from an earlier use of this holder do
        // not remain beside the new ones.
        viewHolder.leftMessage.removeAllViews();
        viewHolder.rightMessage.removeAllViews();
    }

    /**
     * 获取发送者
     */
    public String getSender(){
        // Never returns null: a missing sender becomes an empty string.
        if(message.getSender() == null) return "";
        return message.getSender();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 显示消息的说明
     */
    private void showDesc(ChatAdapter.ViewHolder viewHolder) {
        // Null and empty are treated alike and hide the label; any other text is shown as given.
        if (desc == null || desc.equals("")) {
            viewHolder.rightDescText.setVisibility(View.GONE);
        } else {
            viewHolder.rightDescText.setVisibility(View.VISIBLE);
            viewHolder.rightDescText.setText(desc);
        }
    }

}
