package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

public class ApplySomeActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields through ApplySomeActivity_ViewBinding; they
     * are null before binding and again after unbind.
     */
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    //-------------------活动详情-----------------------
    @BindView(R.id.money_tv)
    TextView money_tv;
    @BindView(R.id.people_tv)
    TextView people_tv;
    private LiveService liveService;    // 网络接口
    private Context activityContext;
    /**
     * The pattern always gives two decimals, e.g. 5 formats as "5.00" and 1234.5 as "1234.50".
     */
    private DecimalFormat priceFormat;
    private boolean firstLoad = true;
    /**
     * Set by initWebView from AgentWeb's WebCreator and cleared in onDestroy; it stays null if
     * setup in onCreate throws.
     */
    private WebView webView;
    /**
     * One-shot flag shared by onPageStarted and the String overload of shouldOverrideUrlLoading:
     * whichever runs first sets it and reloads that URL once; after that neither reloads.
     */
    private boolean urlLoaded = false;
    private AgentWeb agentWeb;
    @BindView(R.id.meetingDetail_ll) LinearLayout meetingDetail_ll;
    @BindView(R.id.center_ll) LinearLayout center_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is sent to MyApplication.reportError instead of crashing, so
        // later code may meet unset fields.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_speak_detail);
            // Binding must come before onDestroy2, which uses mToolbarTitle, mBackImg, title and
            // meetingDetail_ll.
            ButterKnife.bind(this);
            activityContext = this;
            priceFormat = new DecimalFormat("######0.00");
            getIntent();
            // onDestroy2 builds the service, toolbar and web container, so it runs only once the
            // views are bound.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        liveService = HttpManager.create(LiveService.class);
        mToolbarTitle.setText("");
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setImageResource(R.drawable.icon_back2);
        mBackImg.setVisibility(View.VISIBLE);
        title.setBackgroundColor(getResources().getColor(R.color.white));

        String webUrl;
        // Only an exact SIMPLIFIED_CHINESE match selects the zh page. Any other locale, including
        // traditional Chinese or a null locale, gets the en page.
        if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
            webUrl = MyConfig.webAppUrl + "zh/applybusiness/hyid";
        } else {
            webUrl = MyConfig.webAppUrl + "en/applybusiness/hyid";
        }
        // AgentWeb creates the WebView inside meetingDetail_ll, filling it, with a default
        // progress indicator and pageClient as its client, and starts loading webUrl right away.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(meetingDetail_ll, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)).useDefaultIndicator()
                .setWebViewClient(pageClient).createAgentWeb().ready().go(webUrl);
        WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setSupportZoom(true);
        // JavaScript is needed for the quickCallJs calls to apptoken and imgUrlFn.
        webSettings.setJavaScriptEnabled(true);
        initWebView();
    }

    private void initWebView() {
        webView = agentWeb.getWebCreator().getWebView();
    }

    private void openImagePicker() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        startActivityForResult(intent, 10);
    }

    protected WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError e) {
            super.onReceivedError(view, request, e);
        }

        // For the album URL the picker is opened and true is returned, so the WebView does not try
        // to load the custom scheme. Other URLs are loaded explicitly and then false is returned.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                if (url != null && url.equals("ios://openMyAlbum")) {
                    openImagePicker();
                    return true;
                } else {
                    view.loadUrl(url);
                }
            } else {
                view.loadUrl(request.toString());
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only the first page start reloads its URL; urlLoaded then blocks further reloads
            // here and in the String overload below.
            if (!urlLoaded) {
                urlLoaded = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
        }

        // URLs containing "manageHomePage" return null, which makes the WebView fetch them itself;
        // all other requests go to the default handling.
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            String str = request.getUrl().toString();
            if (str.contains("manageHomePage")) {
                return null;
            }
            return super.shouldInterceptRequest(view, request);
        }

        // Older WebView versions call this String overload. It applies the same album interception
        // and shares the urlLoaded one-shot reload.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!urlLoaded) {
                urlLoaded = true;
                view.loadUrl(url);
            }
            if (url != null && url.equals("ios://openMyAlbum")) {
                openImagePicker();
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            try {
                // nullToEmpty makes a page without a title clear the toolbar text instead of
                // failing.
                mToolbarTitle.setText(MyUtil.nullToEmpty(view.getTitle()));
                // The token is pushed only to pages whose origin matches webAppUrl, so pages from
                // other hosts never receive it.
                if (isWebAppPage(url)) {
                    agentWeb.getJsAccessEntrace().quickCallJs("apptoken", MyConfig.token);
                }
                super.onPageFinished(view, url);

            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    };

    /**
     * Compares scheme and host case-insensitively and port exactly. A page with an explicit ":443"
     * against a base with no port gives 443 versus -1, so it does not match. A null url, or a base
     * without scheme or host, returns false.
     */
    private static boolean isWebAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(MyConfig.webAppUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * The meeting id is the last "/" segment of the current page URL. For example, ".../cover/123"
     * gives "123", and ".../123/" also gives "123" because split drops trailing empty strings. A
     * URL made only of slashes splits to an empty array, and the whole URL is used instead.
     */
    private void uploadImage(Uri url) {
        try {
            String path = MyFileUtil.getPathFromUri(activityContext, url);
            final String pageUrl = this.webView.getUrl();
            String[] seg = pageUrl.split("/");
            final String id = seg.length == 0 ? pageUrl : seg[seg.length - 1];

            this.clearErrors();
            File file = new File(path);
            // Multipart POST with the file in the "multipartFile" field and the raw token in the
            // Authorization header.
            OkHttpUtils.post()
                    .url(MyConfig.apiBaseUrl + "live/uploadMeetingCoverForSaas/" + id)
                    .addHeader("Authorization", MyConfig.token)
                    .addFile("multipartFile", file.getName(), file).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("", "onError: " + e);
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseUploadResult(response, id);
                        }

                        // hideLoading runs before any check, so the indicator clears whatever the
                        // response holds. FAILED toasts the first message value if there is one,
                        // SUCCESS passes transfer.imgPath to the page's imgUrlFn, and any other
                        // status does nothing.
                        public void parseUploadResult(String response, int id) {
                            try {
                                SassUpImageModel sassBackModel =
                                        new Gson().fromJson(response, SassUpImageModel.class);

                                hideLoading();

                                if (sassBackModel == null) {
                                    return;
                                }

                                String status = sassBackModel.getStatus();

                                if ("FAILED".equals(sassBackModel.getStatus())) {
                                    List<MessageListBean> list = sassBackModel.getMessageList();
                                    if (list != null && list.size() >= 1) {
                                        MessageListBean messageListBean = list.get(0);
                                        String value = messageListBean.getValue();
                                        if (value != null) {
                                            MyApplication.showToast(value);
                                        }
                                    }
                                } else if ("SUCCESS".equals(status)) {
                                    SassUpImageModel.TransferBean transfer =
                                            sassBackModel.getTransfer();
                                    if (transfer == null) {
                                        return;
                                    }
                                    String imgUrl = transfer.getImgPath();
                                    agentWeb.getJsAccessEntrace()
                                            .quickCallJs("imgUrlFn", imgUrl);
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }
                    });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Loads every URL in the same view and reports it as handled.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @SuppressWarnings("unused")
    private void setWebImageClick(WebView webView) {
        String JS = "javascript:(function(){var imgs=document.getElementsByTagName(\"img\");var  imgsUrls=\"|\";for(var i=0;i<imgs.length;i++) {imgsUrls+=imgs[i].src+\",\";}"
                + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.jsCallJavaObj.showBigImg(this.src,imgsUrls);}}})()";
        this.webView.loadUrl(JS);
    }

    /**
     * Method shape that the injected JS calls on window.jsCallJavaObj.
     */
    private interface JsCallJavaObj {
        void showBigImg(String url, String urls);
    }

    /**
     * The toolbar back icon follows the same path as the hardware back key.
     */
    @OnClick({R.id.back_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    goBackOrFinish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackOrFinish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the previous history entry's URL before going back. If it contains
     * "applyBusinessHistory", the activity stays; otherwise, if it contains "manageHomePage", it
     * finishes after going back. That check runs first, so a URL containing both keeps the
     * activity open.
     */
    private void goBackOrFinish() {
        if (!webView.canGoBack()) {
            finish();
        } else {
            WebBackForwardList history = webView.copyBackForwardList();
            String url = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
            webView.goBack();
            if (url != null && url.contains("applyBusinessHistory")) {
                return;
            }
            if (url != null && url.contains("manageHomePage")) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10) {
            try {
                Uri data = null;
                if (intent != null && resultCode == RESULT_OK) {
                    data = intent.getData();
                }
                Log.e("", "onActivityResult: " + data);
                Log.e("", "onActivityResult: " + intent.getData());
                this.uploadImage(data);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * The WebView is resumed and paused with the activity. The null check covers a failed setup
     * and the time after onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                webView.onResume();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
