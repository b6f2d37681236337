/*
 * Shows the booking page for the meeting held in MyConfig.currentMeeting. It fills the header,
 * counts down to the start time and embeds the meeting's introduction web page through AgentWeb. A
 * Timer thread posts a tick message each second to a shared WeakHandler. That handler also takes
 * the countdown-finished, image-click injection and document-panel setup messages. The booking
 * checkbox books through a direct POST, or cancels by first looking up the booking id and then
 * posting a cancel request; a successful reply updates the shared meeting's booking state and
 * count. A document panel hosts a DocumentFragment created on first open, and onDestroy stops the
 * timer and destroys the WebView.
 */
package com.drarilio.deyiyun.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.fragment.DocumentFragment;
import com.drarilio.deyiyun.model.CheckManageModel;
import com.drarilio.deyiyun.model.OrderMeetingModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.ImageListShowActivity;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StatusBarUtil;
import com.drarilio.deyiyun.utils.StringUtil;
import com.just.agentweb.AgentWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.click_img)
    ImageView mClickImg;
    @BindView(R.id.centerTitle_ll)
    LinearLayout mCenterTitleLl;
    @BindView(R.id.topbg_img)
    ImageView mTopbgImg;

    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.compereIntroduce_view)
    View mCompereIntroduceView;
    @BindView(R.id.meetingIntroduce_view)
    View mMeetingIntroduceView;

    @BindView(R.id.hour_tv)
    TextView mHourTv;
    @BindView(R.id.hourDescribe_tv)
    TextView mHourDescribeTv;
    @BindView(R.id.minute_tv)
    TextView mMinuteTv;
    @BindView(R.id.minuteDescribe_tv)
    TextView mMinuteDescribeTv;
    @BindView(R.id.second_tv)
    TextView mSecondTv;
    @BindView(R.id.secondDescribe_tv)
    TextView mSecondDescribeTv;
    @BindView(R.id.timeDescribe_tv)
    TextView mTimeDescribeTv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.order_cb)
    CheckBox order_cb;
    @BindView(R.id.content_tv)
    TextView mContentTv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.center_ll)
    LinearLayout mCenterLl;

    @BindView(R.id.meetingIntroduce_tv)
    TextView mMeetingIntroduceTv;
    @BindView(R.id.compereIntroduce_tv)
    TextView mCompereIntroduceTv;
    @BindView(R.id.copy_link)
    Button copy_link;
    @BindView(R.id.upImage_ll)
    LinearLayout upImage_ll;
    @BindView(R.id.titleContent_rl)
    RelativeLayout titleContent_rl;

    String startDate;

    String meetingName;
    String meetingCode;

    private Calendar calendar;
    private Date date;
    /**
     * Local belief of whether the user has booked this meeting; onClick compares it with the
     * checkbox state to decide which request to send.
     */
    private Boolean ordered;
    @BindView(R.id.meetingDetail_ll)
    LinearLayout meetingDetail_ll;
    @BindView(R.id.nodeDesc)
    TextView mNodeDesc;

    /**
     * Raw WebView taken from AgentWeb in setupJsInterface; set to null in onDestroy so later
     * delayed messages and lifecycle calls skip it.
     */
    private WebView webView;
    private AgentWeb agentWeb;

    private LiveService liveService;
    @BindView(R.id.document_fl)
    FrameLayout document_fl;
    /**
     * Whether the document panel document_fl is open; every toggle in onClick flips it together
     * with the panel's visibility.
     */
    private boolean documentShown = false;
    //课件
    private DocumentFragment documentFragment;
    /**
     * Stays null until the document panel is first opened, so onClick uses it as the flag for
     * whether documentFragment has been created yet.
     */
    private FragmentManager fragmentManager;

    /**
     * Built once in loadMeetingInfo from MyConfig.webAppUrl, a language folder and hyid, and only
     * when still null.
     */
    private String meetingUrl;

    /**
     * Meeting id copied from MyConfig.currentMeeting in onCreate; used in the page URL and in
     * every booking and permission request.
     */
    private String hyid;

    /**
     * Label shown on the checkbox once the countdown ends; loadMeetingInfo also compares against
     * it so it does not reset a box already in that state.
     */
    private String cancelText;
    String endTime;
    /**
     * Countdown parts set by loadMeetingInfo and decremented once per tick by
     * openWirelessSettings.
     */
    int secondLeft;

    int minuteLeft;

    int hourLeft;

    /**
     * Start day minus current day of month; only the value 1 matters, where it lets a negative
     * hour difference wrap past midnight.
     */
    int dayDiff;

    /**
     * Formatted start time shown in place of the countdown when the start is too far away, already
     * passed, or the countdown has ended.
     */
    private String startTimeText;
    /**
     * 定时器
     */
    Timer countdownTimer = new Timer();
    /**
     * Every message is handled here, and any exception is reported rather than thrown. Code 1 is
     * the once-a-second tick, 2 ends the countdown, 3 carries a finished WebView for image-click
     * injection, and 4 sets up the document fragment.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        openWirelessSettings();
                        break;
                    // Sent once by openWirelessSettings when all three parts reach zero; it swaps
                    // the clock for the start time and locks the checkbox so it can no longer be
                    // toggled.
                    case 2:
                        setCountdownVisibility(View.GONE);
                        mTimeDescribeTv.setText(startTimeText);
                        order_cb.setClickable(false);
                        order_cb.setFocusable(false);
                        order_cb.setText(cancelText);
                        order_cb.setBackgroundResource(R.color.gray_nomal);
                        break;
                    // Posted from onPageFinished with the WebView in obj, 500 ms after the page
                    // finished.
                    case 3:
                        WebView webView = (WebView) msg.obj;
                        setWebImageClick(webView);
                        break;
                    // Posted 300 ms after the fragment transaction is committed in onClick. "T" is
                    // the first argument here, while checkManagePermission passes "F" on its
                    // failure paths.
                    case 4:
                        documentFragment.setup("T", hyid, null, AppointmentActivity.this);
                        break;
                }
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
            // Returning false marks the message as not consumed by this callback.
            return false;
        }
    });

    /**
     * Despite its name, this method advances the countdown by one second. It runs on each tick
     * message posted by countdownTask. Seconds borrow from minutes and minutes borrow from hours.
     * For example, 01:00:00 becomes 00:59:59.
     */
    private void openWirelessSettings() {
        secondLeft--;
        if (secondLeft == -1) {
            secondLeft = 59;
            minuteLeft--;
        }

        if (minuteLeft == -1) {
            minuteLeft = 59;
            hourLeft--;
        }

        // The hour never goes below zero. At 00:00:00 one more tick would give seconds 59 and
        // minutes 59, so this clamp keeps hours at 0.
        if (hourLeft == -1) {
            hourLeft = 0;
        }

        // When exactly zero is reached, the timer is stopped so no more ticks arrive, and message
        // 2 switches the view to the start time.
        if (hourLeft == 0 && minuteLeft == 0 && secondLeft == 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            handler.sendEmptyMessage(2);


        }
        // Each part is zero-padded to two digits, and any negative value shows as "00"; 7 shows
        // "07", while 12 stays "12".
        mHourTv.setText(String.valueOf(hourLeft >= 0 ? (hourLeft < 10 ? "0" + hourLeft : hourLeft) : "00"));
        mMinuteTv.setText(String.valueOf(minuteLeft >= 0 ? (minuteLeft < 10 ? "0" + minuteLeft : minuteLeft) : "00"));
        mSecondTv.setText(String.valueOf(secondLeft >= 0 ? (secondLeft < 10 ? "0" + secondLeft : secondLeft) : "00"));


    }

    /**
     * 方法介绍：定时器任务
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            try {
                // Runs on the Timer's own thread, so it only posts message 1 and leaves all view
                // work to the handler.
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Client passed to AgentWeb for the meeting page. It lets the WebView load every URL itself,
     * and on each finished page it may pass the token and then wires up image clicks.
     */
    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            // Forwards the request form to the String overload below, which returns false, so no
            // URL is taken over by the app.
            return this.shouldOverrideUrlLoading(view, "" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // The login token is handed to the page's apptoken function only when the page
                // shares scheme, host and port with MyConfig.webAppUrl.
                if (isWebAppPage(url)) {
                    agentWeb.getJsAccessEntrace().quickCallJs("apptoken", MyConfig.token);
                }
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = view;
                // The click script is injected 500 ms after the page finishes, through message 3,
                // rather than at once.
                handler.sendMessageDelayed(msg, 500);
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    };

    /**
     * Binds the views, creates the LiveService client and loads the meeting. Any exception is
     * reported instead of crashing the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_appointment);

            ButterKnife.bind(this);
            liveService = HttpManager.create(LiveService.class);

            // With no current meeting the activity stays as inflated: no countdown, no web page
            // and no booking state.
            if (MyConfig.currentMeeting == null) {
                return;
            }
            // hyid must be set before loadMeetingInfo, which builds meetingUrl from it.
            hyid = MyConfig.currentMeeting.getHyid();
            loadMeetingInfo();
            onDestroy2();
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarUtil.setColorStatusBar(this);
    }

    /**
     * Decides whether a loaded URL belongs to the configured web app by matching scheme and host
     * case-insensitively and the port exactly. Both URLs without a port give -1, so they match.
     * For example, the same host with different ports returns false. Null on either side returns
     * false.
     */
    private boolean isWebAppPage(String url) {
        if (url == null || MyConfig.webAppUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(MyConfig.webAppUrl);
        // A base URL without a scheme or host never matches.
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * Fills the page from MyConfig.currentMeeting. It sets up the booking checkbox, decides
     * whether to show the countdown, sets the host and title, loads the cover image, then builds
     * the AgentWeb page and its JavaScript bridge. Nothing after the length check runs if either
     * timestamp is malformed.
     */
    private void loadMeetingInfo() {
        cancelText = getString(R.string.stopappointment);
        mClickImg.setVisibility(View.VISIBLE);
        ordered = false;

        // hykssj holds the normalized server time, which is the current time, while currentTime
        // holds the meeting's start time. Both are read as 14-digit strings: year, month, day,
        // hour, minute, second.
        String hykssj = MyUtil.normalizeTimestamp(MyConfig.serverTime);
        String currentTime = MyUtil.nullToEmpty(MyUtil.normalizeTimestamp(MyConfig.currentMeeting.getHykssj()));

        // Both strings must have exactly 14 characters; otherwise the method stops here, leaving
        // the checkbox in its default unbooked state and no web page loaded.
        if (hykssj.length() != 14 || currentTime.length() != 14) {
            return;
        }

        String yyzt = MyConfig.currentMeeting.getYyzt();

        // Booking state "02", empty or null means not booked. The text check keeps a box already
        // locked with cancelText from being reset.
        if ("02".equals(yyzt) || "".equals(yyzt) || yyzt == null) {
            if (!order_cb.getText().toString().equals(cancelText)) {
                order_cb.setChecked(false);
                ordered = false;
                order_cb.setText(getString(R.string.appointment));
                order_cb.setBackgroundResource(R.color.appointment_text);
            }
        } else if ("01".equals(yyzt)) {
            order_cb.setChecked(true);
            order_cb.setText(getString(R.string.cancelappointment));
            ordered = true;
            order_cb.setBackgroundResource(R.color.gray_nomal);
        }

        long longHykssj = Long.valueOf(hykssj);
        long longCurrentTime = Long.valueOf(currentTime);
        // The date and clock parts are cut from the meeting start time for the start-time label
        // and the countdown.
        String year = currentTime.substring(0, 4);
        String month = currentTime.substring(4, 6);
        String day = currentTime.substring(6, 8);
        String hour = currentTime.substring(8, 10);
        String minute = currentTime.substring(10, 12);
        String second = currentTime.substring(12);
        //初始时间
        String nowDay = hykssj.substring(6, 8);
        String nowHour = hykssj.substring(8, 10);
        String nowMinute = hykssj.substring(10, 12);
        String nowSecond = hykssj.substring(12);
        // The difference is taken between the two 14-digit numbers, not in seconds. One whole day
        // adds 1000000. So more than 1000000 means the start is over a day away, and a negative
        // value means it has passed.
        long miao = longCurrentTime - longHykssj;

        // Label such as "<prefix> YYYY<year>MM<month>DD<day>  HH:mm", built from the meeting start
        // time with localized unit strings.
        startTimeText = getString(R.string.livestarttime) + year + getString(R.string.time_year)
                + month + getString(R.string.time_month) + day + getString(R.string.time_day) + "  " + hour + ":" + minute;
        if (miao > 1000000) {
            setCountdownVisibility(View.GONE);
            mTimeDescribeTv.setText(startTimeText);
        } else if (miao < 0) {
            setCountdownVisibility(View.GONE);
            mTimeDescribeTv.setText(startTimeText);
        } else {
            mTimeDescribeTv.setText(getString(R.string.distance));
            setCountdownVisibility(View.VISIBLE);
            String secondStr = String.valueOf(miao);
            // Each part is the start field minus the current field, then fixed by borrowing below.
            // For example, now 10:59:50 and start 11:00:20 give seconds -30, minutes -59 and hours
            // 1, and these become 00:00:30.
            secondLeft = Integer.valueOf(second) - Integer.valueOf(nowSecond);
            minuteLeft = Integer.valueOf(minute) - Integer.valueOf(nowMinute);
            hourLeft = Integer.valueOf(hour) - Integer.valueOf(nowHour);
            dayDiff = Integer.valueOf(day) - Integer.valueOf(nowDay);

            // A negative second difference borrows a minute, and a negative minute difference
            // borrows an hour.
            if (secondLeft < 0) {
                secondLeft += 60;
                minuteLeft--;
            }

            if (minuteLeft < 0) {
                minuteLeft += 60;
                hourLeft--;
            }

            // Crossing midnight: now 23:30:00 and start 00:10:00 the next day give hours -24 after
            // the minute borrow, and adding 24 gives 00:40:00.
            if (dayDiff == 1 && hourLeft < 0) {
                hourLeft += 24;
            }

            // Same two-digit, negative-as-"00" formatting as each tick uses.
            String hourStr = String.valueOf(hourLeft >= 0 ? (hourLeft < 10 ? "0" + hourLeft : hourLeft) : "00");
            String minuteStr = String.valueOf(minuteLeft >= 0 ? (minuteLeft < 10 ? "0" + minuteLeft : minuteLeft) : "00");
            String secondstr = String.valueOf(secondLeft >= 0 ? (secondLeft < 10 ? "0" + secondLeft : secondLeft) : "00");
            mHourTv.setText(hourStr);
            mMinuteTv.setText(minuteStr);
            mSecondTv.setText(secondstr);
            // The first tick comes one second after the initial values are shown, then one every
            // second.
            countdownTimer.schedule(countdownTask, 1000, 1000);
        }
        mNameTv.setText(MyUtil.nullToEmpty(MyConfig.currentMeeting.getZcr()));
        mTitleTv.setText(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHymc()));

        String fmtplj = MyConfig.currentMeeting.getFmtplj();
        if (fmtplj != null && !"".equals(fmtplj)) {
            loadImageUrl(mTopbgImg, fmtplj);
        }
        // The introduction page path uses "zh" when the app locale is simplified Chinese and "en"
        // for any other locale.
        if (meetingUrl == null) {
            if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)){
                meetingUrl = MyConfig.webAppUrl + "zh/hyjj/" + hyid;
            }else {
                meetingUrl = MyConfig.webAppUrl + "en/hyjj/" + hyid;
            }
        }
        meetingDetail_ll.setVisibility(View.VISIBLE);
        // The page is hosted inside meetingDetail_ll at full width and height, with the client
        // above handling page events.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(meetingDetail_ll, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(meetingUrl);

        WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setSupportZoom(true);
        // JavaScript must be on for the injected image-click script and the apptoken call to work.
        webSettings.setJavaScriptEnabled(true);
        setupJsInterface();
        // Returning true consumes touches that reach the document panel itself, so taps on its
        // empty areas do not fall through to the views behind it.
        document_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    private interface JsCallJavaObj {
        void showBigImg(String currentUrl, String imageUrls);
    }

    /**
     * Registers the bridge under the name jsCallJavaObj, the name the script in setWebImageClick
     * calls. The bridge turns a tapped page image into a full-screen image list.
     */
    private void setupJsInterface() {
        webView = agentWeb.getWebCreator().getWebView();
        webView.addJavascriptInterface(new JsCallJavaObj() {
            @Override
            @JavascriptInterface
            public void showBigImg(String currentUrl, String imageUrls) {
                // imageUrls is the string built by the injected script: a "|" followed by each
                // image src and a trailing comma. An empty or unsplittable string opens nothing.
                String[] srcs = StringUtil.splitToArray(imageUrls);
                if (srcs == null || srcs.length == 0) {
                    return;
                }
                int currentItem = 0;
                ArrayList<String> list = new ArrayList();
                String src;
                for (int i = 0; i < srcs.length; i++) {
                    src = srcs[i];
                    // Removes the leading "|" that the script puts before the first src.
                    if (i == 0) {
                        src = src.substring(1, src.length());
                    }

                    // The opening position is the index of the tapped src in the split list.
                    if (src.equals(currentUrl)) {
                        currentItem = i;
                    }
                    list.add(src);
                }
                // Merging step: each later entry without "http" is appended to the one before it
                // with a comma. For example, "httpA", "x", "y" become the single entry
                // "httpA,x,y".
                for (int i = 0; i < list.size(); i++) {
                    //把被逗号拆开的base64图片地址与前一项重新拼接
                    src = list.get(i);
                    if (i > 0 && !src.contains("http")) {
                        String lastSrc = list.get(i - 1) + "," + src;
                        list.remove(i);
                        list.remove(i - 1);
                        list.add(i - 1, lastSrc);
                        // Stepping back makes the loop re-check the merged slot's successor, so a
                        // run of several pieces all joins the same earlier entry.
                        i--;
                    }
                }
                // Opens the image viewer at currentItem with the rebuilt list.
                Intent intent = new Intent(context, ImageListShowActivity.class);
                intent.putExtra("currentItem", currentItem);
                intent.putStringArrayListExtra("imageList", list);
                startActivity(intent);
            }
        }, "jsCallJavaObj");
    }

    /**
     * Runs the click-wiring script in the page. It works on the webView field rather than its
     * parameter, so after onDestroy sets the field to null a late message 3 does nothing.
     */
    private void setWebImageClick(WebView view) {
        if (webView == null) {
            return;
        }
        // The script collects every img src into one "|"-prefixed, comma-terminated string. It
        // then gives each image an onclick that passes its own src and that whole string to the
        // bridge.
        webView.loadUrl("javascript:(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "var  imgsUrls=\"|\";" +
                "for(var i=0;i<imgs.length;i++) {" +
                "imgsUrls+=imgs[i].src+\",\";" +
                "}" +
                "for(var i=0;i<imgs.length;i++)" +
                "{imgs[i].onclick=function(){" +
                "window.jsCallJavaObj.showBigImg(this.src,imgsUrls);}" +
                "}" +
                "})()");
    }

    /**
     * Shows or hides the three number views and their unit labels together. mTimeDescribeTv is
     * left alone, since it switches between the "distance" prompt and the start time.
     */
    private void setCountdownVisibility(int visible) {
        mHourTv.setVisibility(visible);
        mHourDescribeTv.setVisibility(visible);
        mMinuteTv.setVisibility(visible);
        mMinuteDescribeTv.setVisibility(visible);
        mSecondTv.setVisibility(visible);
        mSecondDescribeTv.setVisibility(visible);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
    }

    /**
     * Single click handler for the bound views, dispatched by view id. Any exception is reported
     * rather than thrown.
     */
    @OnClick({2131296845, 2131296529, 2131296510, 2131297351, 2131296440, 2131297323, 2131296355, 2131297394,
            2131296480, 2131296978})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.click_img:
                    startActivity(new Intent(context, ShareDialogActivity.class));
                    break;
                case R.id.order_cb:
                    // The checkbox has already toggled its checked state when this runs. Checked
                    // while not booked sends a booking, and unchecked while booked sends a cancel.
                    if (order_cb.isChecked() && !ordered) {
                        commitOrder("sure");
                    } else if (!order_cb.isChecked() && ordered) {
                        commitOrder("cancel");
                    }
                    // ordered flips on every click of the box, whether or not a request was sent,
                    // and before any server reply arrives.
                    ordered = !ordered;
                    break;
                // Tapping the content area, cover image or title bar closes the document panel if
                // it is open, and does nothing otherwise.
                case R.id.center_ll:
                    if (documentShown) {
                        document_fl.setVisibility(View.GONE);
                        documentShown = !documentShown;
                    }
                    break;
                case R.id.topbg_img:
                    if (documentShown) {
                        document_fl.setVisibility(View.GONE);
                        documentShown = !documentShown;
                    }
                    break;
                case R.id.titleContent_rl:
                    if (documentShown) {
                        document_fl.setVisibility(View.GONE);
                        documentShown = !documentShown;
                    }
                    break;
                case R.id.copy_link:
                    // The local hyid is re-read from the current meeting and shadows the field.
                    // The copied link is MyConfig.webLiveUrl followed by the meeting id.
                    String hyid = MyConfig.currentMeeting.getHyid();
                    String url_live = MyConfig.webLiveUrl + hyid;
                    ClipboardManager myClipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    myClipboard.setText(url_live);
                    MyApplication.showToast(getString(R.string.live_linkcopysuccess));
                    break;
                // Toggles the document panel. The first open creates and adds the fragment, then
                // sets it up 300 ms later through message 4; later opens only refresh the fragment
                // that already exists.
                case R.id.upImage_ll:
                    if (documentShown) {
                        document_fl.setVisibility(View.GONE);
                        documentShown = !documentShown;
                    } else {
                        documentShown = !documentShown;
                        document_fl.setVisibility(View.VISIBLE);
                        if (fragmentManager == null) {
                            fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            documentFragment = new DocumentFragment();
                            transaction.add(R.id.document_fl, documentFragment);
                            transaction.commit();
                            handler.sendEmptyMessageDelayed(4,300);
                        } else {
                            documentFragment.refresh();
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }

    }

    /**
     * Value of HYGLY from the last successful manager check; "T" shows the upload entry
     * upImage_ll.
     */
    private String hyglyRole;

    /**
     * Asks the server whether the current user manages this meeting. On success the upload entry
     * is shown for "T" and hidden for other non-null values. When tag is "DocumentFragment", a
     * failed check sets the fragment up with "F".
     */
    private void checkManagePermission(final String tag) {
        try {
            liveService.checkMeetingManager(MyConfig.token, hyid).enqueue(new Callback<CheckManageModel>() {
                @Override
                public void onResponse(Call<CheckManageModel> call, Response<CheckManageModel> response) {
                    try {
                        CheckManageModel model = response.body();
                        // A missing body or transfer ends the check silently, leaving upImage_ll
                        // as it is.
                        if (model == null) {
                            return;
                        }
                        CheckManageModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        String status = model.getStatus();
                        if ("FAILED".equals(status)) {
                            List<CheckManageModel.MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            CheckManageModel.MessageListBean messageListBean = messageList.get(0);
                            String field = messageListBean.getValue();
                            String code = messageListBean.getCode();
                            // Code HYGLY_WSZ skips the toast, while any other failure shows the
                            // server's message value when present.
                            if (code != null && code.equals("HYGLY_WSZ")) {
                                if ("DocumentFragment".equals(tag)) {
                                    documentFragment.setup("F", hyid, null, AppointmentActivity.this);
                                }
                                return;
                            }
                            if (field != null) {
                                MyApplication.showToast(field);
                            }
                            if ("DocumentFragment".equals(tag)) {
                                documentFragment.setup("F", hyid, null, AppointmentActivity.this);
                            }
                            return;
                        }
                        // A null HYGLY leaves the entry's visibility unchanged.
                        hyglyRole = transfer.getHYGLY();
                        if (hyglyRole != null) {
                            if ("T".equals(hyglyRole)) {
                                upImage_ll.setVisibility(View.VISIBLE);
                            } else {
                                upImage_ll.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<CheckManageModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }

    }


    /**
     * Opens the OnekeyShare dialog for this meeting. It uses the meeting name as title, the
     * organizer field as text, the cover image and MyConfig.shareUrl as both links.
     */
    public void onGalleryClick() {
        OnekeyShare oks = new OnekeyShare();
        // With this call, platform authorization skips the installed client apps and goes through
        // the web flow.
        oks.disableSSOWhenAuthorize();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        oks.setTitle(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHymc()));
        oks.setTitleUrl(MyConfig.shareUrl);

        oks.setText(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyssdwmc()));
        oks.setImageUrl(MyUtil.nullToEmpty(MyConfig.currentMeeting.getFmtplj()));
        oks.setUrl(MyConfig.shareUrl);
        oks.setComment("");
        oks.show(this);
    }

    /**
     * 提交订单
     */
    private void commitOrder(final String orderSation) {
        // Entry point for booking changes: "cancel" goes through queryOrderAndCancel, "sure" posts
        // a booking directly, and any other value does nothing. An empty meeting id stops both
        // with an error toast.
        try {
            if (hyid == null || "".equals(hyid)) {
                MyApplication.showToast(getString(R.string.errorcommit));
                return;
            }
            if ("cancel".equals(orderSation)) {
                queryOrderAndCancel(hyid);
            } else if ("sure".equals(orderSation)) {
                showLoading();
                // Books by POSTing to live/orderMyMeetingForApp/ plus the meeting id, with the raw
                // token as the Authorization header.
                OkHttpUtils.post().url(MyConfig.apiBaseUrl + "live/orderMyMeetingForApp/" + hyid).addHeader("Authorization", MyConfig.token).build().execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        hideLoading();
                        MyApplication.showToast(getString(R.string.connect_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            hideLoading();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A body that is not JSON leaves jsonObject null, so this read throws
                            // and the outer catch reports it. The UI is left unchanged in that
                            // case.
                            String status = jsonObject.getString("status");
                            // On success, reminderChanged is raised, the shared meeting is marked
                            // booked ("01") and its string count is raised by one, for example "5"
                            // to "6".
                            if ("SUCCESS".equals(status)) {
                                MyConfig.reminderChanged = true;
                                MyConfig.currentMeeting.setYyzt("01");
                                String yycs = MyConfig.currentMeeting.getYycs();
                                if (yycs != null) {
                                    Integer count = Integer.valueOf(yycs);
                                    MyConfig.currentMeeting.setYycs(count + 1 + "");
                                }
                                order_cb.setText(getString(R.string.cancelappointment));
                                order_cb.setBackgroundResource(R.color.gray_nomal);
                            }
                        } catch (Exception ex) {
                            MyApplication.reportError(ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }

    }

    /**
     * 查询订单信息
     */
    private void queryOrderAndCancel(final String hyid) {
        // Cancelling needs the booking id, which differs from the meeting id. So this fetches the
        // user's bookings and calls cancelMeeting for each entry whose meeting id equals hyid. The
        // parameter shadows the field of the same name.
        try {
            showLoading();
            liveService.orderMeeting(MyConfig.token).enqueue(new Callback<OrderMeetingModel>() {
                @Override
                public void onResponse(Call<OrderMeetingModel> call, Response<OrderMeetingModel> response) {
                    try {
                        hideLoading();
                        OrderMeetingModel model = response.body();
                        if (model == null) {
                            return;
                        }
                        OrderMeetingModel.TransferBean transfer = model.getTransfer();
                        // A reply without transfer shows the connection error. A missing body
                        // returns without any message.
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        String status = model.getStatus();
                        String hyyyid = null;
                        if ("SUCCESS".equals(status)) {
                            List<OrderMeetingModel.TransferBean.OrderHyjlBean> orderHyjls_All = transfer.getOrderHyjl();
                            // Every matching booking is cancelled, not just the first. With no
                            // match nothing is sent and no message is shown.
                            for (int i = 0; i < orderHyjls_All.size(); i++) {
                                OrderMeetingModel.TransferBean.OrderHyjlBean orderHyjlBean = orderHyjls_All.get(i);
                                if (hyid != null && hyid.equals(orderHyjlBean.getHyid())) {
                                    hyyyid = orderHyjlBean.getHyyyid();
                                    cancelMeeting(hyyyid);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<OrderMeetingModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }

    }


    /**
     * @param hyyyid Description: 取消订单
     */
    private void cancelMeeting(String hyyyid) {
        // Posts the cancel request for one booking id. An empty or null id shows the error toast
        // and sends nothing.
        try {
            if (hyyyid == null || "".equals(hyyyid)) {
                Toast.makeText(getApplication(), getString(R.string.errorcommit), Toast.LENGTH_SHORT).show();
                return;
            }
            // The path segment is written exactly as the server route expects, followed by the
            // booking id, with the token as the Authorization header.
            OkHttpUtils.post().url(MyConfig.apiBaseUrl + "live/cencelMyMeeting/" + hyyyid).addHeader("Authorization", MyConfig.token).build().execute(new StringCallback() {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // On success the meeting is marked unbooked ("02"), its count drops by
                        // one, for example "6" to "5", and the checkbox goes back to the booking
                        // label and color.
                        if ("SUCCESS".equals(status)) {
                            MyConfig.reminderChanged = true;
                            MyConfig.currentMeeting.setYyzt("02");
                            String yycs = MyConfig.currentMeeting.getYycs();
                            if (yycs != null) {
                                Integer count = Integer.valueOf(yycs);
                                MyConfig.currentMeeting.setYycs(count - 1 + "");
                            }
                            order_cb.setText(getString(R.string.appointment));
                            order_cb.setBackgroundResource(R.color.appointment_text);
                        }
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }
            });
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }


    }

    /**
     * Stops the countdown and frees the WebView.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Both the timer and its task are cancelled so no tick message is posted after the
            // activity is gone.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            if (countdownTask != null) {
                countdownTask.cancel();
            }

            // Nulling the timer makes the null check in openWirelessSettings skip the cancel if a
            // queued tick still arrives.
            countdownTimer = null;
            countdownTask = null;

            // The WebView is destroyed and the field cleared, so the null checks in
            // setWebImageClick, onResume and onPause skip it.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Resumes the WebView alongside the activity, once it exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                webView.onResume();
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Pauses the WebView whenever the activity is paused, until it is resumed or destroyed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }
}
