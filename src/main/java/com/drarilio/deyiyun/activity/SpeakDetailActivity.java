/*
 * Shows a web page for one speaker inside an AgentWeb view and lets the user tap any image on it
 * to open a full-screen gallery. onCreate binds the views and then runs onDestroy2, which styles
 * the toolbar, builds a locale-specific address from the yhdm extra, loads it and registers the
 * jsCallJavaObj bridge. When a page finishes loading, webClient passes MyConfig.token into pages
 * on the configured web app origin. Then, 500 ms later through the handler, it injects a script
 * that wires every img element to the bridge's showBigImg.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.ImageListShowActivity;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StringUtil;
import com.just.agentweb.AgentWeb;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SpeakDetailActivity extends BaseActivity {
    @BindView(R.id.center_ll)
    LinearLayout center_ll;
    private boolean firstLoad =  true;
    private String extraText;
    private RecyclerView.Adapter adapter;
    private String text = "";
    private String stateCode = "0";
    private LiveService liveService;
    private ArrayList<MeetingListModel> meetingList =  new ArrayList();
    private boolean finished = false;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.money_tv)
    TextView money_tv;
    @BindView(R.id.people_tv)
    TextView people_tv;
    private String userCode =  "";
    @BindView(R.id.meetingDetail_ll)
    LinearLayout meetingDetail_ll;
    private AgentWeb agentWeb;
    private Context mContext;
    private WebView webView;
    /**
     * 页面加载完成后设置图片点击
     */
    private WeakHandler handler =  new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what ==  3) {
                    WebView view =  (WebView) msg.obj;
                    setWebImageClick(view);
                }
            }catch (Exception e){
                MyApplication.reportError(e);
            }
            return false;
        }
    });
    protected WebViewClient webClient =  new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload forwards to the string overload so both paths share one
            // decision; returning false lets this WebView load every navigation itself.
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // The image script is not injected here but posted as message code 3 with a 500 ms
            // delay; any exception is reported instead of escaping the WebView callback.
            try{
                //更新Token
                if (isWebAppPage(url)) {
                    // Only pages whose scheme, host and port match MyConfig.webAppUrl receive the
                    // token through the page's apptoken JavaScript function.
                    agentWeb.getJsAccessEntrace().quickCallJs("apptoken", MyConfig.token);
                }
                super.onPageFinished(view, url);
                Message msg =  Message.obtain();
                msg.what = 3;
                msg.obj = view;
                handler.sendMessageDelayed(msg, 500);
            }catch (Exception e){
                MyApplication.reportError(e);
            }

        }
    };
    private DecimalFormat decimalFormat;

    /**
     * Compares scheme and host ignoring letter case, and port exactly; path and query are not
     * compared. Uri.getPort returns -1 when no port is written, so a page that spells out port 443
     * does not match a base address that omits it, while a host differing only in case does match.
     * A null url or base, or a base without host or scheme, gives false.
     */
    private static boolean isWebAppPage(String url) {
        if (url == null || MyConfig.webAppUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(MyConfig.webAppUrl);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getPort() == page.getPort();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_speak_detail);
            ButterKnife.bind(this);
            mContext = this;
            // The pattern always prints two decimals and at least one integer digit, e.g. 3.5
            // becomes "3.50", and 0.125 becomes "0.12" under DecimalFormat's default half-even
            // rounding.
            decimalFormat = new DecimalFormat("######0.00");
            //获取用户代码
            userCode = getIntent().getStringExtra("yhdm");
            // onDestroy2 performs the page setup during creation; it uses the fields bound by
            // ButterKnife.bind above, so it must stay after that call.
            onDestroy2();
        } catch (Exception e) {
            MyApplication. reportError(e);
        }

    }
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        liveService  =  HttpManager.create(LiveService.class);
        //标题设置
        mToolbarTitle.setText(getString(R.string.detail));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setImageResource(R.drawable.icon_back2);
        mBackImg.setVisibility(View.VISIBLE);
        title.setBackgroundColor(getResources().getColor(R.color.white));
        //设置网页地址
        String url =  "";
        // The address is webAppUrl + "zh/zjrzy/" + the yhdm value only when MyApplication.locale
        // equals Locale.SIMPLIFIED_CHINESE; every other locale, traditional Chinese included, gets
        // the "en/zjrzy/" path.
        if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)){
            url =  MyConfig.webAppUrl + "zh/zjrzy/" + userCode;
        }else{
            url =  MyConfig.webAppUrl + "en/zjrzy/" + userCode;
        }
        // The two -1 values are MATCH_PARENT for width and height, so the web view fills
        // meetingDetail_ll.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(meetingDetail_ll, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(webClient)
                .createAgentWeb()
                .ready()
                .go(url);
        WebSettings settings =  agentWeb.getAgentWebSettings().getWebSettings();
        settings.setSupportZoom(true);          //支持缩放
        // JavaScript must be on for the apptoken call and the injected image script to run in the
        // page.
        settings.setJavaScriptEnabled(true);    //启用js
        //点击图片预览，用于显示多张图片列表
        onGalleryClick();
    }
    /**
     * 点击图片预览，用于显示多张图片列表
     */
    private void onGalleryClick() {
        // The bridge object is registered under the name jsCallJavaObj, which the script from
        // setWebImageClick calls as window.jsCallJavaObj.showBigImg; @JavascriptInterface is what
        // exposes the method to page script.
        webView = agentWeb.getWebCreator().getWebView();
        webView.addJavascriptInterface(new JsCallJavaObj() {
            @Override
            @JavascriptInterface
            public void showBigImg(String img, final String urls) {
                // urls is the string built by the injected script: it starts with "|" and appends
                // each image src followed by a comma; an empty or null split result opens nothing.
                String[] imgs = StringUtil.splitToArray(urls);
                if (imgs == null || imgs.length == 0) {
                    return;
                }
                int focusImagePosition = 0;
                ArrayList<String> imageList = new ArrayList<>();
                // The first entry still carries the script's leading "|", so one character is cut
                // from it before comparing. The entry equal to the tapped src sets the starting
                // position: with several equal entries the last one wins, and with none the
                // gallery starts at 0.
                for (int i =  0; i < imgs.length; i++) {
                    String imgUrl =  imgs[i];
                    if(i ==  0){
                        imgUrl =  imgUrl.substring(1, imgUrl.length());
                    }
                    if (imgUrl.equals(img)) {
                        focusImagePosition = i;
                    }
                    imageList.add(imgUrl);
                }
                // The list and start position travel under the imageList and currentItem keys.
                Intent intent =  new Intent(context, ImageListShowActivity.class);
                intent.putExtra("currentItem",focusImagePosition);
                intent.putStringArrayListExtra("imageList",imageList);
                startActivity(intent);
            }
        }, "jsCallJavaObj");
    }

    /**
     * Runs a script in the webView field's current page that joins the src of every img into one
     * string and sets each image's onclick to call showBigImg with its own src and that string.
     */
    private void setWebImageClick(WebView view) {
        webView.loadUrl("javascript:(function(){"
                +
                "var imgs=document.getElementsByTagName(\"img\");"
                +
                "var  imgsUrls=\"|\";"
                +
                "for(var i=0;i<imgs.length;i++) {"
                +
                "imgsUrls+=imgs[i].src+\",\";"
                +
                "}"
                +
                "for(var i=0;i<imgs.length;i++){"
                +
                "imgs[i].onclick=function(){" +
                "window.jsCallJavaObj.showBigImg(this.src,imgsUrls);" +
                "}"
                +
                "}"
                +
                "})()");
    }

    /**
     * Contract of the bridge object: showBigImg receives the tapped image's src and the full
     * collected list.
     */
    private interface JsCallJavaObj {
        void showBigImg(String img, String urls);
    }

    /**
     * 自定义WebViewClient，在当前界面继续展示点击的内容
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    //点击事件设置---------------------------------------------------------------------------------------------------------
    /**
     * 对于单击事件的处理方法
     */
    @OnClick(R.id.back_img)
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // 退出
                case R.id.back_img:
                    finish();
                    break;

                default:
                    break;
            }

        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

}
