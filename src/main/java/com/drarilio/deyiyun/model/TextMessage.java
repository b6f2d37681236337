/*
 * Wraps an IM message whose first element is text and draws it in a chat row. The text picks one
 * of three looks in showMessage: an entry line across the row when it starts with ENTER_MARK, a
 * reward banner when it equals REWARD_MARK, and otherwise a bubble that gets a tint and a question
 * icon when it ends with QUESTION_MARK. getText feeds both the summary and the drawing, so a
 * message whose first element is not text shows and summarises as empty.
 */
package com.drarilio.deyiyun.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.ChatAdapter;
import com.drarilio.deyiyun.utils.MyUtil;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * 文本消息. The live room also sends markers as text: "*#input#*,name" tells that name came in,
 * "HongBao#8_^88Drarilio" is a reward, and a text ending in LiveActivity.questionSuffix is a
 * question.
 */
public class TextMessage extends Message {

    /**
     * Each marker is matched at one spot only: ENTER_MARK must start the text, REWARD_MARK must be
     * the whole text and QUESTION_MARK must end it. A marker anywhere else shows as plain words.
     */
    private static final String ENTER_MARK = "*#input#*,";
    private static final String REWARD_MARK = "HongBao#8_^88Drarilio";
    private static final String QUESTION_MARK = "Msg1Is3Question8Text9";

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds a new message holding one text element with s.
     */
    public TextMessage(CharSequence s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s.toString());
        message.addElement(elem);
    }

    /**
     * Reads only element 0 and ignores any further elements. A null text comes back empty, so the
     * startsWith and endsWith tests in showMessage never meet null.
     */
    private String getText() {
        TIMElem elem = message.getElement(0);
        if (elem instanceof TIMTextElem) {
            return MyUtil.nullToEmpty(((TIMTextElem) elem).getText());
        }
        return "";
    }

    @Override
    public String getSummary() {
        return getText();
    }

    /**
     * Text lives in the IM store only; there is nothing to write elsewhere.
     */
    @Override
    public void save() {
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position) {
        // The four GONE calls after clearView reset the optional views, so a recycled row keeps no
        // banner or icon from the message it showed before.
        clearView(viewHolder);
        RelativeLayout bubble = getBubbleView(viewHolder, position);
        // The side of the bubble tells who sent the message: the right bubble is taken as the
        // user's own.
        boolean self = bubble == viewHolder.rightMessage;
        viewHolder.loginMeetingText.setVisibility(View.GONE);
        viewHolder.redPacketLayout.setVisibility(View.GONE);
        viewHolder.rightQuestionImg.setVisibility(View.GONE);
        viewHolder.leftQuestionImg.setVisibility(View.GONE);
        String text = getText();
        if (text.startsWith(ENTER_MARK)) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.loginMeetingText.setVisibility(View.VISIBLE);
            // Everything after ENTER_MARK, commas included, is taken as the name and shown in
            // quotes before the hint_comein text. Both bubble panels stay hidden.
            viewHolder.loginMeetingText.setText("\"" + text.substring(ENTER_MARK.length()) + "\""
                    + context.getString(R.string.hint_comein));
            return;
        }
        if (REWARD_MARK.equals(text)) {
            // When the user sent the reward, the live_hint string stands in for their name. For
            // others it is the nickname or, failing that, the sender id.
            String senderName = self ? context.getString(R.string.live_hint) : getSenderName();
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.redPacketLayout.setVisibility(View.VISIBLE);
            viewHolder.redPacketText.setText(context.getString(R.string.live_hint_right) + senderName
                    + context.getString(R.string.live_hint_right) + context.getString(R.string.meeting_redpacket));
            return;
        }
        boolean question = text.endsWith(QUESTION_MARK);
        if (question) {
            // The marker is cut off before display: "Hi" followed by QUESTION_MARK shows just
            // "Hi".
            text = text.substring(0, text.length() - QUESTION_MARK.length());
            (self ? viewHolder.rightQuestionImg : viewHolder.leftQuestionImg).setVisibility(View.VISIBLE);
        }
        // The tint is set to null for ordinary text, so a recycled bubble loses the question
        // colour it may have had.
        ViewCompat.setBackgroundTintList(bubble, question
                ? context.getResources().getColorStateList(R.color.live_question_chatitme) : null);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // White text is used only on the user's own bubble when it is not a question. Question
        // bubbles and other people's bubbles use the dark colour.
        textView.setTextColor(context.getResources().getColor(self && !question ? R.color.white : R.color.black_chatquestion));
        textView.setText(text);
        bubble.addView(textView);
        showStatus(viewHolder);
    }

    /**
     * Prefers a non-empty nickname from the sender profile. Falls back to getSender when the
     * profile is missing or its nickname is null or empty.
     */
    private String getSenderName() {
        if (message.getSenderProfile() != null && !"".equals(MyUtil.nullToEmpty(message.getSenderProfile().getNickName()))) {
            return message.getSenderProfile().getNickName();
        }
        return getSender();
    }
}
