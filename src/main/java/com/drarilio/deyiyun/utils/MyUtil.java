/*
 * Static helpers shared across the app: reading Retrofit error bodies, rotating and saving
 * bitmaps, pausing Glide while a RecyclerView scrolls, hiding the keyboard on outside touches,
 * permission and intent shortcuts, and formatting timestamps, durations, counts and file names.
 * The methods are independent of each other with three exceptions. formatRelativeTime gets its
 * current time through formatTimestamp. hideKeyboardIfTouchedOutside relies on isTouchInView and
 * isTouchOutsideEditText. The only mutable state is the last click time and activity used by
 * isFastClick, held in static fields, so each isFastClick answer depends on the earlier calls in
 * the process.
 */
package com.drarilio.deyiyun.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class MyUtil {

    /**
     * Time in milliseconds of the previous isFastClick call that found an activity on the stack;
     * it is updated even when that call rejected the click.
     */
    private static long lastClickTime;

    /**
     * Local class name of the top activity at that previous call; the empty string marks that no
     * click has been recorded yet.
     */
    private static String lastClickActivity="";

    /**
     * 连接失败或其他异常时，弹出相应的 toast
     *
     * @param response 返回值
     */
    public static void handleResponseError(Response<?> response){

        // Every failure below, such as an unreadable body, invalid JSON or a missing messageList,
        // code or value, is caught and only printed, so the caller never sees an exception.
        try {
            // 401 时不做处理
            if(response.code()==401){
                return;
            }

            ResponseBody body = response.errorBody();
            if(body==null)
                return;

            // string() consumes the error body, so the caller cannot read it again after this
            // method has run.
            String rsp = body.string();

            JSONObject root = new JSONObject(rsp);
            // Only the first entry of messageList is examined; an empty array throws and lands in
            // the catch below.
            JSONObject resp = root.getJSONArray("messageList").getJSONObject(0);

            String  code    = resp.getString("code");
            String  msg     = resp.getString("value");


            //根据错误码展示相应错误信息
            if(code!=null && "LOGIN_TOKEN_QTSBDL".equals(code)){
                MyApplication.showToast(msg);
                return;
            }
            //其他异常，直接提示连接失败
            else if(code!=null && msg!=null){
                MyApplication.showToast(MyApplication.instance.getString(R.string.connect_error));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 排序后去掉最小的两个值和最大的三个值，求剩余值的平均值
     */
    public static Float averageTrimmed(float[] a) {
        // Sorts the caller's array in place, so its order is changed after the call. Example:
        // {9,1,5,3,7,2,8} sorts to {1,2,3,5,7,8,9}; only indices 2 and 3 (values 3 and 5) are
        // summed, giving 8 / 2 = 4.0.
        Arrays.sort(a);
        Float sum = 0f;
        for (int i = 2; i < a.length-3; i++) {
            sum += a[i];
        }
        // The divisor equals the number of summed elements, so a non-empty middle range needs at
        // least six values.
        return sum / (a.length-5);
    }

    /**
     * 将图片进行角度旋转
     * @param bitmap 需要旋转的图片
     * @param degrees 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (null == bitmap) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // createBitmap maps the rotated bounds back to start at (0,0), so a 90-degree turn of a
        // 100x50 bitmap yields a 50x100 one.
        matrix.setRotate(degrees);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        // createBitmap can return the source instance itself, for example for a zero rotation of
        // an immutable bitmap, and recycling it then would destroy the result. Otherwise the
        // source is recycled, so callers must not use the bitmap they passed in after a real
        // rotation.
        if (newBitmap.equals(bitmap)) {
            return newBitmap;
        } else {
            bitmap.recycle();
            return newBitmap;
        }
    }


    /**
     * 给RecyclerView添加滑动时Glide处理的监听器
     */
    public static void bindGlideScrollListener(RecyclerView recyclerView, final Context mContext) {
        // Without a context no listener is attached, and images keep loading during scrolls.
        if(mContext == null){
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Dragging and fling settling pause this context's Glide requests. They resume
                // only at idle, so images queued during a scroll start loading once it stops.
                switch (scrollState){
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(mContext).pauseRequests();
                        break;

                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(mContext).resumeRequests();
                        break;
                }
            }
        });
    }


    /**
     * 根据状态栏的高度，重新设置 View 的高度
     */

    public static void setHeightToStatusBar(boolean setPaddingTop, View headView) {
        if (setPaddingTop) {
            // Nothing changes when setPaddingTop is false. If getStatusBarHeight fails it returns
            // -1, which is also the value of ViewGroup.LayoutParams.MATCH_PARENT.
            int statusBarHeight = getStatusBarHeight(headView.getContext());
            headView.getLayoutParams().height = statusBarHeight;
        }
    }


    /**
     * 获取当前状态栏的高度，失败时返回 -1
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight1 = -1;
        //获取status_bar_height 资源的ID
        try {
            // Finds the resource id of the platform's internal status_bar_height dimension through
            // reflection, then resolves it to pixels for this context; any reflection or resource
            // failure leaves the -1 default.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight1 = context.getResources().getDimensionPixelSize(height);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight1;
    }

    /**
     * Parses a yyyyMMddHHmmss string and formats it back in the same pattern. The default
     * formatter is lenient, so out-of-range fields roll over instead of failing; for example a
     * minute of 60 comes back as minute 00 of the next hour. Unparseable input is reported through
     * MyApplication.reportError and yields an empty string.
     */
    public static String normalizeTimestamp(String timestamp){
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date reselt = formatter.parse(timestamp);
            formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            String s = formatter.format(reselt);
            return s;
        }
        catch (Exception e){
            MyApplication.reportError(e);
            return "";
        }
    }


    /**
     * 判断是否是手机号码
     */
    public static boolean isPhoneNumber(String number) {

        Pattern p = Pattern.compile("(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}");

        String check = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";

        // Pattern.matches needs the whole string to match, so only exactly 11 digits starting with
        // 1 pass; a country prefix, spaces or dashes make it fail.
        return Pattern.matches(check, number);
    }


    /**
     * 判断wifi是否已经启用
     */
    public static boolean isWifiEnabled2(Context mContext) {
        // 获取系统的连接服务
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 返回的结果即为当前wifi状态

        return wifiManager.isWifiEnabled();
    }

    /**
     * 判断是否是字母组合
     */
    public static boolean isLetters(String number) {
        // matches() must cover the whole string, so only ASCII letters pass. The * lets the empty
        // string return true, and a null argument throws NullPointerException.
        return number.matches("^[a-zA-Z]*");
    }


    /**
     * 创建一个默认Glide处理参数
     *
     * @param placeholderDrawableResId 加载中占位图
     * @param drawableResIdFormError   错误占位图
     */
    public static RequestOptions createGlideOptions(int placeholderDrawableResId, int drawableResIdFormError) {

        return new RequestOptions().placeholder(placeholderDrawableResId).error(drawableResIdFormError);
    }


    /**
     * 时间戳格式化，13位按毫秒处理，否则按秒处理
     */
    public static String formatTimestamp(String date_str, String type) {
        String date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        // Exactly 13 characters is read as epoch milliseconds. Any other length is read as seconds
        // with Integer.parseInt, so "60" becomes 60000 ms, while a non-numeric string or a value
        // beyond the int range throws NumberFormatException. Output uses the device's default time
        // zone.
        if (date_str.length() == 13) {
            Date dt = new Date(Long.parseLong(date_str));
            date = sdf.format(dt);
        } else {
            Timestamp ts = new Timestamp(Integer.parseInt(date_str) * 1000L);
            date = sdf.format(ts);
        }
        return date;
    }



    /**
     * 将给定字符串中的特殊字符移除
     *
     * @param strStr 输入字符串
     * @throws PatternSyntaxException
     */
    public static String stripSpecialChars(String strStr) throws PatternSyntaxException
    {
        String regEx = "[^[A-Za-z0-9\\u4e00-\\u9fa5]+$]";
        Pattern pat = Pattern.compile(regEx);
        // Every match is deleted, and trim() then removes any whitespace left at either end.
        return pat.matcher(strStr).replaceAll("").trim();
    }


    /**
     *隐藏键盘
     * @param activity 当前Activity
     */
    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null until the window's decor view exists; then there is no window
        // token and nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }



    /**
     * 请求位置权限请求码
     */
    private static final int permissionRequestCode = 100;


    /**
     *  位置权限请求，已有权限时返回 true
     */
    public static boolean checkLocationPermission(Activity activity){
        // Below Android 6.0 permissions are granted at install time, so this returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否有定位权限
            int checkPermission1 = activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int checkPermission2 = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            // A request is made only when both coarse and fine location are denied; holding either
            // one counts as granted. The answer arrives later in the activity's
            // onRequestPermissionsResult with request code 100, so false only means the dialog was
            // shown, not that the user refused.
            if (checkPermission1 != PackageManager.PERMISSION_GRANTED && checkPermission2 != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,}, permissionRequestCode);
                return false;
            }
        }
        return true;
    }


    /**
     * 返回到桌面
     */
    public static void returnToHome(Context context) {
        // Starting the home category intent moves the app to the background without finishing its
        // activities.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(i);
    }


    /**
     * 获取当前版本名
     *
     * @return 版本名
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packInfo.versionName;
    }


    /**
     * 毫秒转时分秒
     */
    public static String formatDuration(final int milliseconds) {

        // Integer division drops the sub-second part, so Math.floor changes nothing. Example:
        // 3725000 ms gives 3725 s, hours 1, minutes (3725 - 3600) / 60 = 2 and sec 5, printed as
        // 01:02:05. Hours are not capped, so 100 hours prints as 100.
        final int seconds = milliseconds / 1000;
        int hours = (int) Math.floor(seconds / 3600);
        int minutes = (int) Math.floor((seconds - hours * 3600) / 60);
        int sec = seconds - hours * 3600 - minutes * 60;
        StringBuilder sb = new StringBuilder();
        sb.append(hours < 10 ? "0" + hours : hours)
                .append(":")
                .append(minutes < 10 ? "0" + minutes : minutes)
                .append(":")
                .append(sec < 10 ? "0" + sec : sec);
        return sb.toString();

    }

    /**
     * 替换后缀为pdf
     */
    public static String replaceExtensionWithPdf(String fileName) {
        String fileType = "";
        // Only the text after the last dot is replaced, so "a.b.docx" becomes "a.b.pdf" and
        // ".docx" becomes ".pdf". A null name, or one without a dot, returns the empty string.
        if (fileName != null && fileName.contains(".")) {
            fileType = fileName.substring(0, fileName.lastIndexOf("."));
            fileType = fileType + ".pdf";
        }
        return fileType;
    }

    /**
     * 判断文件扩展名是否为常见图片格式
     */
    public static boolean isImageExtension(String extension) {
        // A full file name is reduced to the text after its last dot, so "photo.jpg" and "jpg" are
        // checked alike; a null argument throws NullPointerException.
        if (extension.contains(".")) {
            extension = extension.substring(extension.lastIndexOf(".") + 1);
        }

        boolean isImgExt = false;
        StringBuffer buffer = new StringBuffer();
        char[] c = extension.toCharArray();
        for (int i = 0; i < extension.length(); i++) {
            // Characters at or above 'a' are upper-cased one at a time and the rest are copied
            // unchanged, so "Jpeg" becomes "JPEG" before the comparison with the fixed list.
            if (c[i] >= 'a') {
                buffer.append(("" + c[i]).toUpperCase());
            } else {
                buffer.append(c[i] + "");
            }
        }

        if ("PNG".contentEquals(buffer)
                || "JPG".contentEquals(buffer)
                || "JPEG".contentEquals(buffer)
                || "GIF".contentEquals(buffer)
                || "BMP".contentEquals(buffer)
                || "WBMP".contentEquals(buffer))
        {
            isImgExt = true;
        }

        return isImgExt;
    }


    /**
     * 调用拨号界面
     *
     * @param phone 电话号码
     */
    public static void dialPhone(String phone, Context context) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 关闭键盘
     * 按下时若不在排除的view内，且点击在当前获得焦点的EditText外部，则隐藏输入法
     *
     * @param act   activity
     * @param event 触摸事件
     * @param views 需要排除键盘消息的view
     */
    public static final void hideKeyboardIfTouchedOutside(Activity act, MotionEvent event, List<View> views) {

        // Only the initial press is handled, so moves and the release of the same gesture never
        // hide the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            //点击落在排除的view内时不处理
            if (null != views && !views.isEmpty()) {
                for (int i = 0; i < views.size(); i++) {

                    if (isTouchInView(views.get(i), event)) {
                        return;

                    }
                }
            }

            //点击在获得焦点的EditText外部时隐藏键盘
            View v = act.getCurrentFocus();
            // The keyboard is hidden only when the focused view is an EditText and the press
            // landed outside it. With no focus, or a focused view that is not an EditText, nothing
            // happens, which also keeps v non-null on the next call.
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager mInputMethodManager = (InputMethodManager) act.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (null != mInputMethodManager)
                    mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * 判断点击事件是否发生在view的范围内
     * 需要与view的左上角和右下角的位置做比较
     *
     * 本方法中getRawX与getX，getRawY与getY方法的差别：
     * getX是触点相对于view而言的，比如点击点位于view上面，则getX返回触点距离该view的左上角的偏移（结果不含view左上角起始点的偏移）
     * getRawX是触点相对于设备而言的，比如点击点位于view上面，则getRawX返回触点距离屏幕左上角的偏移（结果含view左上角起始点的偏移）
     *
     * @param target 需要判断的view
     * @param evt    点击事件
     * @return 如果点击事件落在view范围内，返回true，否则返回false
     */
    public static final boolean isTouchInView(View target, MotionEvent evt) {

        if (null == target || null == evt)
            return false;

        // getLocationInWindow gives the view's top-left corner, which is compared with the event's
        // raw coordinates. The comparisons are strict, so a press exactly on an edge counts as
        // outside. Example: a 50x40 view at (100,200) contains a press at (120,220) but not one at
        // (100,220).
        int[] location = {0, 0};
        target.getLocationInWindow(location); //获取在当前窗口内的坐标
        int left = location[0], top = location[1];
        int bottom = top + target.getHeight(), right = left + target.getWidth();
        return evt.getRawX() > left
                && evt.getRawX() < right
                && evt.getRawY() > top
                && evt.getRawY() < bottom;
    }

    /**
     * 判断点击事件是否发生在EditText范围外
     *
     * @param v   view
     * @param evt 事件
     * @return 如果v是EditText且点击事件落在其范围外，返回true，否则返回false
     */
    public static final boolean isTouchOutsideEditText(View v, MotionEvent evt) {
        // Null views and views that are not EditText return false, so callers never treat them as
        // touched outside.
        if (v != null && v instanceof EditText)
            return !isTouchInView(v, evt);
        return false;
    }


    /**
     *   转换大数量 ---1. 不大于9999：正常显示，如5431和9999；
     *                 2. 大于9999：转化为以“万”为单位显示，并保留小数点后1位数字，如10000转化为“1.0万”，56789转化为“5.6万”。
     */
    public static String formatCount(int count) {
        if (count > 9999) {
            // FLOOR truncates instead of rounding, so 56789 gives 5.6789, shown as "5.6万", and
            // 99999 gives "9.9万", never "10.0万"; 9999 and below print as plain integers.
            DecimalFormat df = new DecimalFormat("######0.0");
            df.setRoundingMode(RoundingMode.FLOOR);
            return nullToEmpty(df.format(count / 10000.0)) + "万";
        } else {
            return nullToEmpty(count + "");
        }
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     *  时间戳转换为相对时间
     */

    public static String formatRelativeTime(String timestamp) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // The current time goes through formatTimestamp as a 13-digit millisecond string and is
        // parsed back, so both ends are whole seconds in the device's default zone.
        String end  = formatTimestamp(String.valueOf(new Date().getTime()), "yyyyMMddHHmmss");

        // Anything other than a 14-character string is shown as "--" without being parsed.
        if(timestamp == null || timestamp.length()!=14 )
            return "--";

        try {
            Date end_date = formatter.parse(end);
            Date date = formatter.parse(timestamp);

            long diffMillis = end_date.getTime() - date.getTime();
            // The difference is split into whole days, then the remaining hours, then minutes,
            // each by truncating division. Example: 1 day 3 hours gives days 1 and shows "1" plus
            // days_ago; 3 hours 20 minutes gives days 0 and hours 3 and shows hour_before.
            long days = diffMillis / (1000 * 60 * 60 * 24);
            diffMillis = diffMillis - days * (1000 * 60 * 60 * 24);
            long hours = (diffMillis) / (1000 * 60 * 60);
            diffMillis = diffMillis - hours * (1000 * 60 * 60);
            long minutes = (diffMillis) / (1000 * 60);

            // More than seven days shows the timestamp's own yyyy-MM-dd digits, while exactly
            // seven still uses days_ago. A future timestamp makes every part zero or negative and
            // ends at just_now.
            if(days>7)
                return timestamp.substring(0,4)+"-"+timestamp.substring(4,6)+"-"+timestamp.substring(6,8);
            else if(days>=1)
                return days + MyApplication.getAppContext().getString(R.string.days_ago);
            else if(hours>=1)
                return hours + MyApplication.getAppContext().getString(R.string.hour_before);
            else if(minutes>=1)
                return minutes + MyApplication.getAppContext().getString(R.string.minutes_ago);
            else
                return MyApplication.getAppContext().getString(R.string.just_now);
        }
        catch (Exception e){
            MyApplication.reportError(e);
            return "--";
        }
    }

    /**
     * 设置某个最大值
     * @param mContext 当前的上下文
     * @param editText 需要设置最大值的EditText
     * @param maxValue 该EditText的最大值
     * @param hintMsg 超出最大值的提示信息
     */
    public static void addMaxValueWatcher(final Context mContext,
                                          final EditText editText, final double maxValue, final String hintMsg) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = s.toString();
                // Empty text counts as 0, so clearing the field never toasts. Text that does not
                // parse as a number, such as a lone "." or "-", is left unchecked.
                if ("".equals(str)) {
                    str = "0";
                }
                double dou;
                try {
                    dou = Double.valueOf(str);
                } catch (NumberFormatException e) {
                    return;
                }
                // When the value exceeds the maximum, all text from the edit position on is
                // dropped. Example: with a maximum of 100 and text "100", typing 0 at the end
                // gives "1000" with start 3, which is cut back to "100". An insertion in the
                // middle also discards the characters after it. setText fires this watcher again
                // with the shorter text, and the caret moves to the end.
                if (maxValue < dou) {
                    Toast.makeText(mContext, hintMsg, Toast.LENGTH_SHORT).show();
                    str = str.substring(0, start);
                    editText.setText(str);
                    editText.setSelection(editText.getText().length());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * 将bitmap以JPEG格式压缩并保存到指定文件
     *
     */
    public static void saveBitmap(Bitmap mBitmap, File sendImageFile, int qu) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (mBitmap == null)
            return;
        // qu is the JPEG quality passed to compress, 0 to 100. The image is compressed into memory
        // first and then written in one call, overwriting any existing file; I/O failures are only
        // printed.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, qu, baos);
        try {
            FileOutputStream out = new FileOutputStream(sendImageFile);
            out.write(baos.toByteArray());
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns true when the click should be handled. That is the case for the first recorded
     * click, for a top activity different from the previous call's, or when at least
     * fastClickIntervalMillis have passed since the previous call on the same activity.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        try {
            // With an empty or null BaseActivity.activityStack the result is false and no state is
            // recorded; otherwise the last element is taken as the top activity.
            if(BaseActivity.activityStack!=null && BaseActivity.activityStack.size() > 0){
                String thisActivity = BaseActivity.activityStack.get(BaseActivity.activityStack.size() -1).getLocalClassName();
                long time = System.currentTimeMillis();

                if (!"".equals(lastClickActivity))
                {
                    if (!lastClickActivity.equals(thisActivity) )
                    {
                        flag = true;
                    }
                    else if (lastClickActivity.equals(thisActivity))
                    {
                        if(time - lastClickTime >= MyUtil.fastClickIntervalMillis)
                            flag = true;
                    }
                }else{
                    flag = true;
                }

                // Time and activity are recorded on every call with a non-empty stack, even
                // rejected ones. Taps every 300 ms on one activity therefore keep returning false
                // until a gap of 500 ms occurs.
                lastClickActivity = thisActivity;
                lastClickTime = time;
            }
        }
        catch (Exception e){
            MyApplication.reportError(e);
        }

        return flag;
    }
    /**
     * Minimum gap in milliseconds between two accepted clicks on the same activity.
     */
    private static final int fastClickIntervalMillis = 500;
    private static final int defaultRequestCode = 100;


}
