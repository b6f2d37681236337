/*
 * Dialog that shows a caller-supplied view pinned to the bottom of the screen, using the
 * R.style.ButtomDialog theme, full width and as tall as its content.
 */
package com.drarilio.deyiyun.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drarilio.deyiyun.R;

public class ButtomDialog extends Dialog {
    private Context context;
    /**
     * The constructor sets both flags to true, and onCreate only reads them to apply them to the
     * dialog.
     */
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private View contentView;

    //构造方法，context是上下文，后面通过构造方法传入一个View作为自定义的弹框。
    public ButtomDialog(Context context, View contentView) {
        super(context, R.style.ButtomDialog);
        this.context = context;
        this.contentView = contentView;
        cancelable = true;
        canceledOnTouchOutside = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //把这个View展示出来
        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        //获取window对象，然后指定Dialog显示在底部
        Window window = this.getWindow();//获得window对象
        window.setGravity(Gravity.BOTTOM);
        // The window attributes are read, edited and written back with setAttributes, after
        // setContentView, so the new width and height take effect.
        WindowManager.LayoutParams lp = window.getAttributes();
        //去除背景周围空白
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;    // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度
        window.setAttributes(lp);
    }
}
