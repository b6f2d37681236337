/*
 * Shows one meeting's details: a toolbar, a strip with an amount and a head count fetched from the
 * live API, and an embedded web page served under MyConfig.webAppUrl. onCreate reads the meeting
 * id (hyid) and state (hyzt) from the intent, binds the views, builds the two-decimal formatter
 * and then calls onDestroy2, which does the screen setup. For state "04" the strip is hidden, and
 * neither the request nor the page is made. In every other state, loadMeetingDetail fills the
 * strip asynchronously while AgentWeb loads a zh or en page, and webClient hands the token to the
 * page after each load finishes.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.MeetingDetailModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;

public class MineMeetingDetailActivity extends BaseActivity {


    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.meetingDetail_ll)
    LinearLayout meetingDetail_ll;
    @BindView(R.id.title)
    RelativeLayout title;


    private Context activityContext;
    private boolean autoLoad = true;
    private String searchKey = "";
    private String zeroCount = "0";
    private ArrayList<MeetingListModel> meetingList =  new ArrayList<MeetingListModel>();
    private boolean loading = false;
    private RecyclerView.Adapter adapter;
    private LiveService liveService;
    @BindView(R.id.money_tv)
    TextView money_tv;
    @BindView(R.id.people_tv)
    TextView people_tv;
    /**
     * The formatter is built in onCreate before onDestroy2 runs, and the response callback uses
     * it, so it must exist before loadMeetingDetail is called.
     */
    private DecimalFormat decimalFormat;
    private String meetingId = "";
    private String meetingState;
    @BindView(R.id.center_ll)
    LinearLayout center_ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_meeting_detail);
            ButterKnife.bind(this);
            activityContext = this;
            // The pattern "######0.00" keeps at least one integer digit and exactly two decimals.
            // For example, 12.5 becomes 12.50 and 0.456 becomes 0.46.
            decimalFormat = new DecimalFormat("######0.00");
            Intent intent = getIntent();
            // Either extra may be absent. A null state takes the non-"04" branch, because
            // "04".equals(null) is false.
            meetingId = intent.getStringExtra("hyid");
            meetingState = intent.getStringExtra("hyzt");

            // onDestroy2 dereferences the bound views, so it must come after ButterKnife.bind. Any
            // exception it throws is caught and reported by this try.
            onDestroy2();
        } catch (Exception error) {
            MyApplication.reportError(error);
        }
    }


    @Override
    public void onDestroy2() {
        super.onDestroy2();
        liveService = HttpManager.create(LiveService.class);
        mToolbarTitle.setText(getString(R.string.detail));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setImageResource(R.drawable.icon_back2);
        mBackImg.setVisibility(View.VISIBLE);
        title.setBackgroundColor(getResources().getColor(R.color.white));
        String url;
        // For state "04", agentWeb stays null, and the early return below skips the WebView
        // settings.
        if("04".equals(meetingState)){
            center_ll.setVisibility(View.GONE);
        }else {
            loadMeetingDetail();
            // Only a locale equal to SIMPLIFIED_CHINESE gets the zh path, and every other locale
            // gets en. For example, meetingId 123 gives webAppUrl + "zh/hyfx/123".
            if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
                //获取zh,简体文件html
                url =  MyConfig.webAppUrl + "zh/hyfx/"+meetingId;
            }else{
                //获取en,英文文件html
                url =  MyConfig.webAppUrl + "en/hyfx/"+meetingId;
            }
            // The page fills meetingDetail_ll (-1 is MATCH_PARENT for both width and height) and
            // uses webClient, so onPageFinished sees every load.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent( meetingDetail_ll, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 。
                    .useDefaultIndicator()// 使用默认进度条
                    .setWebViewClient(webClient)
                    .createAgentWeb()
                    .ready()
                    .go(url);
        }
        // 状态为04时未创建网页
        if (agentWeb == null) {
            return;
        }
        // Cache and history are cleared after go(url) has been issued. JavaScript has to be on for
        // quickCallJs in onPageFinished to reach the page's function.
        WebView webView = agentWeb.getWebCreator().getWebView();
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);//是否支持网页的放大和缩小的控制
        webSettings.setBuiltInZoomControls(true);//内建缩放装置

        webSettings.setDisplayZoomControls(false);//让是否显示放大和缩小的浮动按钮不显示
    }
    private AgentWeb agentWeb;
    /**
     * Both shouldOverrideUrlLoading overloads end at the String version, which returns false, so
     * the WebView loads every link itself. onReceivedError only defers to the default handling.
     */
    protected WebViewClient webClient = new WebViewClient() {
        @Override
        public void onReceivedError(    WebView view, WebResourceRequest request, WebResourceError error){
            super.onReceivedError(view, request, error);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request overload converts the Uri to a String by concatenating it with "", then
            // delegates to the String overload.
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Hands the current token to the page's apptoken function after every finished
                // load of a page under webAppUrl. Errors are only reported.
                if (url != null && url.startsWith(MyConfig.webAppUrl)) {
                    agentWeb.getJsAccessEntrace().quickCallJs("apptoken", MyConfig.token);
                }
            }catch (Exception error){
                MyApplication.reportError(error);
            }
        }
    };
    /**
     * The back tap only finishes the activity and sets no result.
     */
    @OnClick({R.id.back_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
            }
        }catch (Exception error){
            MyApplication.reportError(error);
        }
    }
    private class webViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);// 使用当前WebView打开网页
            return true; // 返回true，由本方法自行加载URL
        }
    }
    /**
     * Posts to live/yjshyMxForApp/ followed by meetingId, with the token in the Authorization
     * header. The callback fills money_tv and people_tv when the response arrives.
     */
    private void loadMeetingDetail() {
        try {
            OkHttpUtils
                    .post()
                    .url(MyConfig.apiBaseUrl + "live/yjshyMxForApp/" + meetingId)
                    .addHeader("Authorization", MyConfig.token)
                    .build()
                    .execute(new StringCallback() {
                        public void onResponse(String response, int id) {
                            parseMeetingDetail(response, id);
                        }

                        private void parseMeetingDetail(String response, int id) {
                            try {
                                Gson gson = new Gson();
                                // A null model or unparseable JSON throws inside this try, so it
                                // is only reported and the texts stay as they were.
                                MeetingDetailModel model = gson.fromJson(response, MeetingDetailModel.class);
                                // Only a SUCCESS status updates the strip. A missing transfer or
                                // detail object returns quietly, leaving the layout's own text.
                                if ("SUCCESS".equals(model.getStatus())) {
                                    MeetingDetailModel.TransferBean transferBean = model.getTransfer();
                                    if(transferBean == null){
                                        return;
                                    }
                                    MeetingDetailModel.TransferBean.YjshyMxxxDtoBean yjshyMxxxDtoBean = transferBean.getYjshyMxxxDto();
                                    if(yjshyMxxxDtoBean == null){
                                        return;
                                    }
                                    // The amount is formatted and suffixed with 元, and the count
                                    // is suffixed with 人. For example, dsje 1234.5 and conut 8
                                    // give "1234.50元" and "8人". If parsing throws, neither text is
                                    // set.
                                    int conut = yjshyMxxxDtoBean.getConut();
                                    double dsje = Double.valueOf(yjshyMxxxDtoBean.getDsje());
                                    money_tv.setText(decimalFormat.format(dsje) + "元");
                                    people_tv.setText(conut + "人");

                                }
                            } catch (Exception error) {
                                MyApplication.reportError(error);
                            }
                        }

                        // A network failure shows a generic connection toast, and the request is
                        // not retried.
                        public void onError(Call call, Exception e, int id) {
                            MyApplication.showToast(getString(R.string.connect_error));
                        }
                    });
        }catch (Exception error){
            MyApplication.reportError(error);
        }
    };

}
