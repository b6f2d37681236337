/*
 * Shows a share sheet for the meeting held in MyConfig.currentMeeting, with two WeChat targets, a
 * copy-link action and cancel, all handled by onClick. The share paths and the copy path build the
 * link through getLink, so they always carry the same address. Copying closes the dialog at once,
 * while the share paths leave it open after sending the request. Errors during setup or in a click
 * are passed to MyApplication.reportError rather than crashing the screen.
 */
package com.drarilio.deyiyun.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivityForDialog;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.utils.MyUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 分享弹窗：把 MyConfig.currentMeeting 的直播链接分享到微信好友、朋友圈，或复制链接。
 * 分享成功后 wxapi/WXEntryActivity 关闭本界面。
 */
public class ShareDialogActivity extends BaseActivityForDialog implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sharedialog);
            findViewById(R.id.wechat_ll).setOnClickListener(this);
            findViewById(R.id.wechatmoments_ll).setOnClickListener(this);
            findViewById(R.id.copy_ll).setOnClickListener(this);
            findViewById(R.id.cancel_tv).setOnClickListener(this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.wechat_ll:
                    // WXSceneSession sends to a single chat; the moments button below uses
                    // WXSceneTimeline.
                    shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                    break;
                case R.id.wechatmoments_ll:
                    shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                    break;
                case R.id.copy_ll:
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The link is put on the clipboard and a toast confirms it before the dialog
                    // closes.
                    cmb.setText(getLink());
                    MyApplication.showToast(getString(R.string.live_linkcopysuccess));
                    finish();
                    break;
                case R.id.cancel_tv:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private String getLink() {
        // With no current meeting the link is MyConfig.webLiveUrl alone. Otherwise hyid, passed
        // through MyUtil.nullToEmpty, is appended to it.
        MeetingListModel meeting = MyConfig.currentMeeting;
        return MyConfig.webLiveUrl + (meeting == null ? "" : MyUtil.nullToEmpty(meeting.getHyid()));
    }

    private void shareToWeChat(int scene) {
        MeetingListModel meeting = MyConfig.currentMeeting;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = getLink();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Title and description come from the meeting's hymc and hyssdwmc, or from the app's share
        // strings when there is no meeting.
        msg.title = meeting == null ? getString(R.string.shareapp_title) : MyUtil.nullToEmpty(meeting.getHymc());
        msg.description = meeting == null ? getString(R.string.shareapp_content) : MyUtil.nullToEmpty(meeting.getHyssdwmc());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time gives each share request a different transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // sendReq answers false when WeChat is not installed or refuses the request.
        if (!MyApplication.wxApi.sendReq(req)) {
            MyApplication.showToast(getString(R.string.hint_nowechat));
        }
    }
}
