package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.SassUpImageModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyFileUtil;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 直播活动 管理页面
 */
public class LiveSettingActivity extends BaseActivity {
    @BindView(R.id.center_ll)
    LinearLayout center_ll;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.meetingDetail_ll)
    LinearLayout meetingDetail_ll;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.money_tv)
    TextView money_tv;
    @BindView(R.id.people_tv)
    TextView people_tv;
    @BindView(R.id.title)
    RelativeLayout title;
    private LiveService liveService;
    private Context context;
    /**
     * Two-decimal pattern with no grouping, for example 3.5 formats as "3.50".
     */
    private DecimalFormat decimalFormat;
    private boolean enabled = true;
    /**
     * Any exception thrown while handling a message is reported instead of propagated; returning
     * false leaves the message unconsumed, so the Handler's own handleMessage still runs.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                switch (message.what) {
                }
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
            return false;
        }
    });
    //标志着Url是否已经加载
    private boolean urlLoaded = false;
    /**
     * Built in onDestroy2; used to call JavaScript on the page ("apptoken" and "imgUrlFn") and to
     * reach the WebView.
     */
    private AgentWeb agentWeb;
    /**
     * Installed on the AgentWeb instance; urlLoaded is shared between onPageStarted and the String
     * overload of shouldOverrideUrlLoading.
     */
    protected WebViewClient webClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= 21) {
                String urlStr = request.getUrl().toString();
                // A navigation to this exact custom URL opens the image picker; returning true
                // cancels the navigation so the WebView never tries to load the custom scheme.
                if (urlStr != null && urlStr.equals("ios://openMyAlbum")) {
                    openWirelessSettings();//打开本地相册
                    return true;
                } else {
                    view.loadUrl(urlStr);
                }
            } else {
                String urlStr = request.toString();
                view.loadUrl(urlStr);
            }
            return false;//返回false 使webview通过url加载
        }

        //在Url开始加载时调用
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //不重复加载
            if (!urlLoaded) {
                // Setting the flag before loadUrl makes the extra load happen at most once per
                // activity instance, because the flag is never reset.
                urlLoaded = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Returning null lets the WebView fetch these pages itself with no substitute
            // response.
            if (request.getUrl().toString().contains("manageHomePage")) {

                return null;
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!urlLoaded) {
                urlLoaded = true;
                view.loadUrl(url);
            }
            // The custom album URL is handled the same way as in the request-based overload:
            // picker opened, navigation cancelled.
            if (url != null && url.equals("ios://openMyAlbum")) {
                openWirelessSettings();//打开本地相册
                return true;
            }
            return false;//返回false 就是通过url 加载
        }

        //在页面加载结束时调用。
        public void onPageFinished(WebView view, String url) {
            try {
                // The toolbar title follows the loaded page's title, and an empty string stands in
                // for a missing one.
                mToolbarTitle.setText(MyUtil.nullToEmpty(view.getTitle()));
                // The token is pushed into the page only when isAppPage accepts the URL, so pages
                // on other origins never receive it through "apptoken".
                if (isAppPage(url)) {
                    agentWeb.getJsAccessEntrace().

                            quickCallJs("apptoken", MyConfig.

                                    token);
                }

                super.onPageFinished(view, url);
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }

        }
    };
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // ButterKnife.bind must run after setContentView and before onDestroy2, which writes
            // to the bound toolbar, back button and title views.
            setContentView(R.layout.activity_speak_detail);
            ButterKnife.bind(this);
            context = this;
            decimalFormat = new DecimalFormat("######0.00");
            getIntent();

            // All WebView setup lives in onDestroy2, called here once the views are bound; any
            // exception from it is reported by the catch below.
            onDestroy2();

        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }


    @Override
    public void onDestroy2() {
        // The superclass onDestroy2 runs first, and the screen is then built in this order:
        // service, toolbar styling, AgentWeb, settings, then caching the WebView.
        super.onDestroy2();
        liveService = HttpManager.create(LiveService.class);
        mToolbarTitle.setText("");
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setImageResource(R.drawable.icon_back2);
        mBackImg.setVisibility(View.VISIBLE);
        title.setBackgroundColor(getResources().getColor(R.color.white));

        // Only a locale equal to SIMPLIFIED_CHINESE gets the "zh" page; every other locale,
        // including other Chinese variants, gets "en".
        String contractUrl = Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale) ? MyConfig.webAppUrl + "zh/manage/manage" : MyConfig.webAppUrl + "en/manage/manage";
        // The WebView fills meetingDetail_ll, uses webClient for navigation callbacks, and go
        // starts loading contractUrl.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(meetingDetail_ll, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(webClient)
                .createAgentWeb()
                .ready()
                .go(contractUrl);
        WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setSupportZoom(true); //支持缩放
        // JavaScript must be on for the quickCallJs calls that pass the token and the uploaded
        // image path to the page.
        webSettings.setJavaScriptEnabled(true); //支持js
        // Must follow createAgentWeb, since the WebView exists only after that; uploadCover and
        // onCancelClick read the cached field.
        onGalleryClick();

    }

    /**
     * 取得AgentWeb中的WebView
     */
    private void onGalleryClick() {
        webView = agentWeb.getWebCreator().getWebView();
    }

    /**
     * 判断页面是否属于应用自身的Web站点
     */
    private boolean isAppPage(String url) {
        // A null page URL or a null configured base gives false, so the token is withheld.
        if (url == null || MyConfig.webAppUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(MyConfig.webAppUrl);
        // Scheme and host are compared ignoring case, and the port must match exactly; Uri.getPort
        // returns -1 when no port is written, so a page URL giving an explicit port is rejected
        // against a base that omits it, even when it is the default port.
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    /**
     * 打开系统相册选择图片
     */
    private void openWirelessSettings() {
        Intent intent = new Intent();
        // Below API 19 a generic image GET_CONTENT chooser is used; from 19 on, the picker is
        // pointed at external-storage images.
        if (Build.VERSION.SDK_INT < 19) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }

        // Request code 10 is the value onActivityResult checks to route the result to uploadCover.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            try {
                Uri uri = null;
                // uri stays null unless the picker returned RESULT_OK with an Intent; uploadCover
                // is still called in every case, and any exception is reported by the catch.
                if (data != null && resultCode == RESULT_OK) {
                    uri = data.getData();
                }
                Log.e("", "onActivityResult: " + uri);
                Log.e("", "onActivityResult: " + data.getData());
                uploadCover(uri);
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and handled like back_img, so navigation steps through
        // WebView history instead of closing the activity right away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 监听到返回按钮点击事件
            onCancelClick();
            return true;// 返回true 拦截事件传递
        }
        return super.onKeyDown(keyCode, event);

    }

    //上传从相册选中的图片作为封面
    private void uploadCover(Uri uri) {
        try {
            String postFix = MyFileUtil.getPathFromUri(context, uri);
            String coverUrl = webView.getUrl();
            // The id for the upload endpoint is the last path segment of the current page URL; for
            // a URL ending in "/edit/42/", split drops trailing empty strings, so s is "42". If
            // every piece is empty, as for "/", the array is empty and the whole URL is used
            // instead.
            String[] strs = coverUrl.split("/");
            String s = strs.length != 0 ? strs[strs.length - 1] : coverUrl;
            // The loading indicator shown here is hidden both in onError and in handleUploadResult
            // after the response is parsed.
            showLoading();
            File file = new File(postFix);
            // Multipart POST carrying the token in the Authorization header and the image under
            // the part name "multipartFile".
            OkHttpUtils.post()
                    .url(MyConfig.apiBaseUrl + "live/uploadMeetingCoverForSaas/" + s)
                    .addHeader("Authorization", MyConfig.token)
                    .addFile("multipartFile", file.getName(), file)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleUploadResult(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("", "onError: " + e);
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                        }


                        public void handleUploadResult(String response, int id) {
                            try {
                                SassUpImageModel uploadImageModel = new Gson().fromJson(response, SassUpImageModel.class);
                                // The loader is hidden before the status checks, so it disappears
                                // on a parsed response whether it was FAILED, SUCCESS, another
                                // status or null.
                                hideLoading();
                                if (uploadImageModel == null) {
                                    return;
                                }
                                String status = uploadImageModel.getStatus();
                                if ("FAILED".equals(uploadImageModel.getStatus())) {
                                    List<MessageListBean> messageList = uploadImageModel.getMessageList();
                                    // Only the first message in the list is shown, and only when
                                    // the list has at least one entry with a non-null value.
                                    if (messageList != null && messageList.size() >= 1) {
                                        String message = messageList.get(0).getValue();
                                        if (message != null) {
                                            MyApplication.showToast(message);
                                        }
                                    }
                                    return;
                                }
                                if ("SUCCESS".equals(status)) {
                                    SassUpImageModel.TransferBean transref = uploadImageModel.getTransfer();
                                    if (transref == null) {
                                        return;
                                    }
                                    String imgPath = transref.getImgPath();

                                    // Returns the stored image path to the page by calling its
                                    // imgUrlFn function; a SUCCESS response with no transfer
                                    // object does nothing.
                                    agentWeb.getJsAccessEntrace().quickCallJs("imgUrlFn", imgPath);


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

    private void setWebImageClick(WebView view) {
        String attachBigImg = "javascript:(function(){"
                + "var imgs=document.getElementsByTagName(\"img\");"
                + "var  imgsUrls=\"|\";"
                + "for(var i=0;i<imgs.length;i++) {"
                + "imgsUrls+=imgs[i].src+\",\";}"
                + "for(var i=0;i<imgs.length;i++){"
                + "imgs[i].onclick=function(){"
                + "window.jsCallJavaObj.showBigImg(this.src,imgsUrls);"
                + "}"
                + "}"
                + "})()";
        webView.loadUrl(attachBigImg);
    }

    @OnClick({R.id.back_img})
    public void onClick(View v) {
        try {
            // Only back_img is wired by @OnClick, so this is the one id handled.
            if (v.getId() == R.id.back_img) {
                onCancelClick();
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    private interface JsCallJavaObj {
        void showBigImg(String imgUrl, String imgsUrls);
    }

    // 按页面返回键 回到直播
    private void onCancelClick() {
        // webview不能返回过就返回直播
        if (!webView.canGoBack()) {
            // With no WebView history left, the activity closes.
            finish();
            return;
        }
        // webview能返回就webview后退
        WebBackForwardList history = webView.copyBackForwardList();
        // The previous entry's URL is read before goBack changes the current index; canGoBack
        // being true means currentIndex is at least 1, so index minus 1 is valid.
        String url = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
        webView.goBack();// 使webview后退
        if (url != null) {
            // webview 后退到webview直播首页
            if (url.contains("manageHomePage")) {
                // Going back to a page containing "manageHomePage" also closes the activity, so
                // the user leaves rather than landing on that page.
                finish();
            }
        }
    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
