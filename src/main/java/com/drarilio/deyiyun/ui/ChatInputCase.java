/*
 * Inherits everything from ChatInputGroup; the constructor only passes on the context and
 * attributes that the layout inflater supplies.
 */
package com.drarilio.deyiyun.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The consultation chat's input bar (PatientExchangeFragment): the same text field, send, camera
 * and gallery buttons as ChatInputGroup.
 */
public class ChatInputCase extends ChatInputGroup {

    public ChatInputCase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
