package com.just.agentweb;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for AgentWeb (com.just.agentweb), written from this app's callers: builds an
 * android.webkit.WebView inside the parent given, with a thin progress bar on top when the default
 * indicator is asked for, and loads the url; gives access to the WebView, its settings, and calls
 * into the page's JavaScript.
 */
public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public IAgentWebSettings getAgentWebSettings() {
        return new IAgentWebSettings(webView);
    }

    public WebCreator getWebCreator() {
        return new WebCreator(webView);
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace(webView);
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private WebViewClient webViewClient;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The parent the web view goes into, with layout params of that parent's kind. */
        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** Shows a thin progress bar over the page while it loads. */
        public AgentBuilder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** Kept for the callers; it guards JavaScript interfaces on old Android only. */
        public AgentBuilder setSecurityType(SecurityType securityType) {
            // The security type is only stored in this stub and nothing reads it, so neither value
            // changes the web view; in AgentWeb it is applied when the agent is set up.
            this.securityType = securityType;
            return this;
        }

        /** Creates the web view and adds it to the parent. */
        public PreAgentWeb createAgentWeb() {
            WebView webView = new WebView(activity);
            webView.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
            View content = webView;
            if (indicator) {
                FrameLayout frame = new FrameLayout(activity);
                frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
                final ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setMax(100);
                progressBar.setBackgroundColor(Color.TRANSPARENT);
                int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
                frame.addView(progressBar, new FrameLayout.LayoutParams(-1, height));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        progressBar.setProgress(newProgress);
                        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                    }
                });
                content = frame;
            }
            if (parent != null) {
                if (layoutParams != null) {
                    parent.addView(content, layoutParams);
                } else {
                    parent.addView(content);
                }
            }
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            // Does nothing in this stub, because createAgentWeb has already built the web view and
            // added it to the parent; in AgentWeb, ready() runs the agent's set-up once, and go()
            // runs it itself when ready() was not called.
            return this;
        }

        /** Loads url, when there is one, and hands back the AgentWeb. */
        public AgentWeb go(String url) {
            if (url != null && url.length() > 0) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }

    public static class IAgentWebSettings {
        private final WebView webView;

        IAgentWebSettings(WebView webView) {
            this.webView = webView;
        }

        public WebSettings getWebSettings() {
            return webView.getSettings();
        }
    }

    public static class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    public static class JsAccessEntrace {
        private final WebView webView;

        JsAccessEntrace(WebView webView) {
            this.webView = webView;
        }

        /** Calls the page's JavaScript function method with the params as string arguments. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    if (i > 0) {
                        js.append(',');
                    }
                    js.append(quote(params[i]));
                }
            }
            js.append(')');
            webView.evaluateJavascript(js.toString(), null);
        }

        private static String quote(String s) {
            if (s == null) {
                return "null";
            }
            StringBuilder out = new StringBuilder("'");
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '\'' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c == '\n') {
                    out.append("\\n");
                } else if (c == '\r') {
                    out.append("\\r");
                } else {
                    out.append(c);
                }
            }
            return out.append('\'').toString();
        }
    }
}
