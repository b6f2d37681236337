package com.drarilio.deyiyun.model;

import android.content.Context;
import android.view.View;

import com.drarilio.deyiyun.adapter.ChatAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import java.nio.charset.Charset;

/**
 * 自定义消息. The only custom message the app knows is the typing notice, whose data is "TYPING";
 * any other custom data is INVALID. Neither kind is shown in a conversation.
 */
public class CustomMessage extends Message {

    public enum Type {
        TYPING,
        INVALID
    }

    private Type type = Type.INVALID;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        TIMElem elem = message.getElement(0);
        if (elem instanceof TIMCustomElem && ((TIMCustomElem) elem).getData() != null
                && "TYPING".equals(new String(((TIMCustomElem) elem).getData(), Charset.forName("UTF-8")))) {
            type = Type.TYPING;
        }
    }

    public Type getType() {
        return type;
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
        clearView(viewHolder);
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
    }
}
