/*
 * Reuses the question dialog with its cancel button removed, so only confirm remains; the two
 * setters just forward to setTitle and setMessage.
 */
package com.drarilio.deyiyun.ui;

import android.content.Context;
import android.view.View;

/**
 * A system notice: its title, its text and one confirm button.
 */
public class MyDialogSystem extends MyDialogHit {

    public MyDialogSystem(Context context, int themeResId) {
        super(context, themeResId);
        cancelButton.setVisibility(View.GONE);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContentText(String content) {
        setMessage(content);
    }
}
