/*
 * Builds the input bar in code and forwards its events to the ChatView given by setChatView:
 * button clicks and each text change. Subclasses add buttons through addButton, which places them
 * after the text field in call order and sends their clicks to the shared onClick, where the
 * button id picks the ChatView method. Until setChatView is called every event is ignored.
 * setInputMode shows or hides the keyboard for the text field.
 */
package com.drarilio.deyiyun.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;

/**
 * The chat input bar, built in code: a text field and the send button (R.id.btn_send). The send
 * button calls the ChatView's sendText, and typing calls its sending. ChatInputGroup and
 * ChatInputCase add the camera and gallery buttons.
 */
public class ChatInput extends LinearLayout implements View.OnClickListener, TextWatcher {

    public enum InputMode {
        /**
         * The text field has the focus and the keyboard is up.
         */
        TEXT,
        /**
         * Nothing is open.
         */
        NONE
    }

    protected ChatView chatView;
    /**
     * The only text field; getText, setText and setInputMode all act on it.
     */
    private EditText editText;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setHint(R.string.chat_inputhint);
        editText.addTextChangedListener(this);
        // Width 0 with weight 1 lets the field take all the space the buttons leave.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addButton(R.id.btn_send, context.getString(R.string.send));
    }

    /**
     * Adds a button at the end of the bar; its clicks come to onClick.
     */
    protected void addButton(int id, String text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(this);
        // Buttons take their natural width, so each added button narrows the text field.
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the chat view is reported through MyApplication and swallowed, so a
        // failing action does not end the app from this click.
        try {
            if (chatView == null) {
                return;
            }
            // The id picks the action: a button with any id other than these three does nothing
            // when clicked.
            switch (v.getId()) {
                case R.id.btn_send:
                    chatView.sendText();
                    break;
                case R.id.btn_camera:
                    chatView.sendPhoto();
                    break;
                case R.id.btn_gallery:
                    chatView.sendImage();
                    break;
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    public void setInputMode(InputMode mode) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            editText.clearFocus();
            // Every mode other than TEXT takes the focus away and hides the keyboard through the
            // field's window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public Editable getText() {
        // Returns the field's own Editable, so changes made to it show in the field.
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change that leaves text in the field, so sending is called once per
        // keystroke. Emptying the field calls nothing.
        if (chatView != null && s.length() > 0) {
            chatView.sending();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
