/*
 * A dialog pinned to the bottom of the screen that offers camera, gallery and cancel buttons from
 * layout_select_photo. The constructor makes the window full width with wrapped height and routes
 * all three buttons to onClick. onClick forwards each tap to the matching OnButtonClickListener
 * method. A listener must be set before any button is tapped, because onClick calls it without a
 * null check.
 */
package com.drarilio.deyiyun.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.drarilio.deyiyun.R;

public class MyDialog extends Dialog implements View.OnClickListener {

    private OnButtonClickListener listener;

    public MyDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.layout_select_photo);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // Cancelling by touching outside closes the dialog without calling onCancelClick, since
        // only the button clicks reach the listener.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // None of the branches dismisses the dialog, so closing it after a choice is left to the
        // listener.
        switch (v.getId()) {
            case R.id.btn_cancel:
                listener.onCancelClick();
                break;
            case R.id.btn_camera:
                listener.onCameraClick();
                break;
            case R.id.btn_gallery:
                listener.onGalleryClick();
                break;
        }
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return listener;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onGalleryClick();

        void onCancelClick();

        void onCameraClick();
    }

}
