/*
 * Only changes the input type, so the keyboard offers digits, a decimal point and a minus sign.
 * The value still comes back from getInputText as a String.
 */
package com.drarilio.deyiyun.ui;

import android.content.Context;
import android.text.InputType;

/**
 * InputDialog for a temperature: the input takes a signed decimal number.
 */
public class InputTempDialog extends InputDialog {

    public InputTempDialog(Context context, int themeResId) {
        super(context, themeResId);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }
}
