/*
 * A modal wait dialog with an optional message line and an optional description line. show,
 * dismiss and cancel do nothing while the owner Activity is finishing. The constructor stores the
 * context and turns off cancel-on-outside-touch. onCreate inflates the layout and applies any
 * message that setWaitMessage stored earlier. Each method catches its exceptions and passes them
 * to MyApplication.reportError.
 */
package com.drarilio.deyiyun.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;

public class WaitDialog extends Dialog {

    private TextView waitView=null;
    private TextView describeView;
    private String message=null;
    private Context ctx;

    public WaitDialog(Context context, int themeResId) {
        super(context,themeResId);
        try {
            ctx=context;
            this.setCanceledOnTouchOutside(false);
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.wait_dialog);
            waitView =this.findViewById(R.id.wait_tv);
            describeView =this.findViewById(R.id.describe_tv);
            if(null!=this.message){
                setWaitMessage(this.message);
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }


    public void setWaitMessage(String msg){
        try {
            this.message=msg;
            // Before onCreate the view is null, so the text is only kept in message and is
            // applied in onCreate.
            if(null==this.waitView){
                return;
            }
            // A null or empty message hides the line instead of showing blank text.
            if(null==this.message||"".equals(this.message)){
                waitView.setVisibility(View.GONE);
            }else {
                waitView.setVisibility(View.VISIBLE);
                waitView.setText(msg);
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    public void showDescribe(String message, int state){
        try {
            // Before onCreate describeView is null and the call is dropped. Unlike setWaitMessage,
            // the text is not kept for later.
            if(null==this.describeView){
                return;
            }
            if(null==message||"".equals(message)){
                describeView.setVisibility(View.GONE);
            }else {
                describeView.setVisibility(View.VISIBLE);
                if(!"".equals(message)){
                    describeView.setText(message);
                }
            }
            // The final visibility comes from state, for example View.VISIBLE or View.GONE, and
            // overrides the choice made above. The text is still only set when message is
            // non-empty.
            describeView.setVisibility(state);
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    @Override
    public void show() {
        try {
            // A second show while the dialog is visible is only logged.
            if(isShowing()){
                Log.d("dialog","showing>>>>>");
            }else {
                // The context is cast to Activity. A non-Activity context throws
                // ClassCastException, which is caught and reported, so the dialog then never
                // shows.
                if(ctx==null||((Activity)ctx).isFinishing()){
                    return;
                }
                super.show();
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Same guard as show, so dismiss is skipped while the owner Activity is finishing.
            if(ctx==null||((Activity)ctx).isFinishing()){
                return;
            }
            super.dismiss();
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    @Override
    public void cancel() {
        try {
            // Same guard again, so cancel is also skipped while the Activity is finishing.
            if(ctx==null||((Activity)ctx).isFinishing()){
                return;
            }
            super.cancel();
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }
}
