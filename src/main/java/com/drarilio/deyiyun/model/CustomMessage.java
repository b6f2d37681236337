/*
 * Wraps an IM message as one more Message kind that renders as nothing: showMessage hides both
 * sides and getSummary is empty. save does nothing.
 */
package com.drarilio.deyiyun.model;

import android.content.Context;
import android.view.View;

import com.drarilio.deyiyun.adapter.ChatAdapter;
import com.tencent.TIMMessage;

/**
 * 自定义消息. The app sends none and shows none: the screens skip TYPING (a peer's typing notice)
 * and INVALID (any other custom data). Telling a typing notice apart needs the element's data,
 * which the IM elements here do not carry, so every custom message counts as INVALID.
 */
public class CustomMessage extends Message {

    public enum Type {
        TYPING,
        INVALID
    }

    public CustomMessage(TIMMessage message) {
        this.message = message;
    }

    public Type getType() {
        return Type.INVALID;
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public void save() {
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position) {
        // Clears first so a reused holder keeps none of the previous row's content before both
        // panels go GONE and take no layout space.
        clearView(viewHolder);
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
    }
}
