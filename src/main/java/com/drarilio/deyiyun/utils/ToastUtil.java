/*
 * Shows Android toasts, either through static one-shot helpers that switch to the UI thread when
 * needed, or through an instance that wraps one Toast and is set up by chained setters before
 * show(). The instance starts from a custom view supplied by the caller. addView inserts more
 * views into that view's LinearLayout. Each text setter either rewrites the current toast in place
 * or replaces it with a plain Toast.makeText toast and forgets the layout. It replaces the toast
 * when in-place text is not possible or the layout holds extra views, and canSetText makes that
 * choice from the platform version.
 */
package com.drarilio.deyiyun.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
* @ClassName: ToastUtil
* @Description: 弹出消息工具类
*/
public class ToastUtil {
  /**
   * Set by addView to the toast's own view cast to LinearLayout. Its child count makes the text
   * setters rebuild rather than overwrite, and it is cleared whenever the toast is replaced.
   */
  private LinearLayout layout = null;
  /**
   * The current toast; the text setters may swap in a new instance, so getToast can return a
   * different object after each call.
   */
  private Toast toast = null;

  public static void showLong(final Context context, final String msg){
    // The calling thread is recognised only by the name main. Any other thread posts through
    // runOnUiThread, which needs the context to be an Activity because it is cast without a check.
    if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
      Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    } else {
      ((Activity) context).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
      });
    }
  }

  /**
   * duration goes straight to Toast.makeText; the thread rule is the same as in showLong.
   */
  public static void showWithDuration(final Context context, final String msg, final int duration){
    if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
      Toast.makeText(context, msg, duration).show();
    } else {
      ((Activity) context).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(context, msg, duration).show();
        }
      });
    }
  }

  public static void showCentered(final Context context, final String msg){
    if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
      Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
      // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
      toast.setGravity(Gravity.CENTER,0,0);
      toast.show();
    } else {
      ((Activity) context).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER,0,0);
          toast.show();
        }
      });
    }
  }


  /**
   * @param context
   * @param view
   * @param duration
   * @description 构造函数
   */
  public ToastUtil(Context context, View view, int duration){
    // The toast shows the given view instead of the standard text layout. On API 30 and above this
    // makes canSetText false, so the first text setter replaces it.
    toast = new Toast(context);
    toast.setView(view);
    toast.setDuration(duration);
  }

  /**
   * @param view
   * @param index
   * @return
   * @description 添加布局
   */
  public ToastUtil addView(View view, int index){
    // Throws ClassCastException if the current toast's view is not a LinearLayout; index follows
    // ViewGroup.addView, where -1 appends.
    layout = (LinearLayout) toast.getView();
    layout.addView(view,index);
    return this;
  }

  /**
   * @param textColor 前景色
   * @param backgroundColor  背景色
   * @return
   * @description 设置颜色
   */
  public ToastUtil setTextAndBackgroundColor(int textColor, int backgroundColor){
    // Styles the standard message TextView found by android.R.id.message; if the toast has no
    // view, nothing changes.
    View view = toast.getView();
    if (view != null){
      TextView msgTextView = (TextView) view.findViewById(android.R.id.message);
      msgTextView.setBackgroundColor(backgroundColor);
      msgTextView.setTextColor(textColor);
    }
    return this;
  }

  /**
   * @param textColor 前景色
   * @param backgroundRes 背景资源id
   * @return
   * @description 设置文字颜色和背景资源
   */
  public ToastUtil setTextColorAndBackgroundRes(int textColor,int backgroundRes){
    View view = toast.getView();
    if (view != null){
      TextView msgTextView = (TextView) view.findViewById(android.R.id.message);
      msgTextView.setBackgroundResource(backgroundRes);
      msgTextView.setTextColor(textColor);
    }
    return this;
  }

  /**
   * @param context
   * @param msg
   * @return ToastUtil
   * @description 设置文本，短时间显示
   */
  public ToastUtil setShortText(Context context, CharSequence msg) {
    // Reuse needs an existing toast, canSetText true and at most one child in layout. Otherwise a
    // new text toast replaces it and layout is reset to null, so views added by addView are
    // dropped.
    if (toast != null && canSetText() && (layout == null || layout.getChildCount() <= 1)){
      toast.setText(msg);
      toast.setDuration(Toast.LENGTH_SHORT);
    } else {
      toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
      layout = null;
    }
    return this;
  }

  /**
   * @param context
   * @param res
   * @return ToastUtil
   * @description 设置文本资源id，短时间显示
   */
  public ToastUtil setShortTextRes(Context context, int res) {
    // Same reuse rule as setShortText, with the text loaded from a string resource id.
    if (toast != null && canSetText() && (layout == null || layout.getChildCount() <= 1)){
      toast.setText(res);
      toast.setDuration(Toast.LENGTH_SHORT);
    } else {
      toast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
      layout = null;
    }
    return this;
  }

  /**
   * @param context
   * @param msg
   * @return ToastUtil
   * @description 设置文本，长时间显示
   */
  public ToastUtil setLongText(Context context, CharSequence msg) {
   // Same reuse rule, ending with LENGTH_LONG on either branch.
   if (toast != null && canSetText() && (layout == null || layout.getChildCount() <= 1)){
      toast.setText(msg);
      toast.setDuration(Toast.LENGTH_LONG);
    } else {
      toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
      layout = null;
    }
    return this;
  }

  /**
   * @param context
   * @param res
   * @return ToastUtil
   * @description 设置文本资源id，长时间显示
   */
  public ToastUtil setLongTextRes(Context context, int res) {
    if (toast != null && canSetText() && (layout == null || layout.getChildCount() <= 1)){
      toast.setText(res);
      toast.setDuration(Toast.LENGTH_LONG);
    } else {
      toast = Toast.makeText(context, res, Toast.LENGTH_LONG);
      layout = null;
    }
    return this;
  }

  /**
   * @param context
   * @param msg
   * @param duration
   * @return ToastUtil
   * @description 设置文本内容，并指定显示时间
   */
  public ToastUtil setTextWithDuration(Context context, CharSequence msg, int duration) {
    // The caller's duration is applied in both branches.
    if (toast != null && canSetText() && (layout == null || layout.getChildCount() <= 1)){
      toast.setText(msg);
      toast.setDuration(duration);
    } else {
      toast = Toast.makeText(context, msg, duration);
      layout = null;
    }
    return this;
  }

  /**
   * @param context
   * @param res
   * @param duration
   * @return ToastUtil
   * @description 设置文本资源id，并指定显示时间
   */
  public ToastUtil setTextResWithDuration(Context context, int res, int duration) {
    if (toast != null && canSetText() && (layout == null || layout.getChildCount() <= 1)){
      toast.setText(res);
      toast.setDuration(duration);
    } else {
      toast = Toast.makeText(context, res, duration);
      layout = null;
    }
    return this;
  }

  /**
   * @return ToastUtil
   * @description 显示消息提示
   */
  public ToastUtil show() {
    // Shows whichever toast the last setter left in place; if no setter was called, this is the
    // constructor's custom-view toast.
    toast.show();
    return this;
  }

  /**
   * @return Toast 实例
   * @description 获取Toast实例
   */
  public Toast getToast() {
    return toast;
  }

  /**
   * On API 30 and above, only a toast whose getView returns null counts, as Toast.makeText toasts
   * do on those versions. Below that, the view must contain the android.R.id.message TextView that
   * setText writes to.
   */
  private boolean canSetText() {
    View view = toast.getView();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      return view == null;
    }
    return view != null && view.findViewById(android.R.id.message) != null;
  }
}
