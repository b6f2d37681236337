/*
 * Extends ChatInput with two buttons added after send, so the bar reads: field, send, camera,
 * gallery. Their ids are the ones ChatInput.onClick routes to sendPhoto and sendImage.
 */
package com.drarilio.deyiyun.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.drarilio.deyiyun.R;

/**
 * The group and one-to-one chat's input bar (GroupChatActivity): ChatInput with a camera button
 * (R.id.btn_camera, the ChatView's sendPhoto) and a gallery button (R.id.btn_gallery, its
 * sendImage).
 */
public class ChatInputGroup extends ChatInput {

    public ChatInputGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButton(R.id.btn_camera, context.getString(R.string.chat_camera));
        addButton(R.id.btn_gallery, context.getString(R.string.chat_gallery));
    }
}
