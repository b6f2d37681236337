/*
 * OkHttp interceptor that reads text responses without consuming them and looks at the first entry
 * of the EmptyModel message list. Four login error codes produce a toast and, 650 ms later, the
 * login screen in a new task. Other messages on a 401 reply produce only a toast, unless the URL
 * matches one of the listed endpoints. The UI work is posted as Message objects to a static
 * WeakHandler whose callback shows the toast or starts the activity, and the response is passed on
 * as received.
 */
package com.drarilio.deyiyun.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.activity.LoginActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public class ErrorHandlerInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * what 1 shows msg.obj as a toast; what 2 starts LoginActivity with FLAG_ACTIVITY_NEW_TASK,
     * which is required because it is launched from the application context. Failures are
     * reported, and false is returned in each case.
     */
    private static WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        String message = (String) msg.obj;
                        MyApplication.showToast(message);
                        break;
                    case 2:
                        MyApplication.getAppContext().startActivity(new Intent(MyApplication.getAppContext(), LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        okhttp3.Response response;

        response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // OkHttp returns -1 when the length is unknown, so only an explicit zero length skips the
        // parsing below.
        long contentLength = responseBody.contentLength();
        // Skips responses with no body and those whose Content-Encoding is anything but identity,
        // since encoded bytes cannot be read as text.
        if (HttpHeaders.hasBody(response)
                && !hasContentEncoding(response.headers())) {
            BufferedSource source = responseBody.source();
            // The whole body is buffered and only a clone is read, so the original bytes stay in
            // the source for the caller to read.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // A charset named in Content-Type replaces UTF-8; an unsupported charset
                    // returns the response untouched.
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    return response;
                }
            }

            // Bodies that look binary are passed through without parsing.
            if (!isPlainText(buffer)) {
                return response;
            }

            if (contentLength != 0) {
                String responseString = buffer.clone().readString(charset);
                String httpUrl = request.url().toString();
                EmptyModel emptyModel;
                try {
                    // Text that is not valid JSON throws JsonSyntaxException, and the response is
                    // passed on unparsed.
                    emptyModel = new Gson().fromJson(responseString, EmptyModel.class);
                } catch (JsonSyntaxException e) {
                    return response;
                }
                if (emptyModel == null) {
                    return response == null ? response.newBuilder().build() : response;
                }
                List<MessageListBean> messageListBeans = emptyModel.getMessageList();
                // Only the first entry of the message list is examined, and its value is the text
                // that gets shown.
                if (messageListBeans != null && messageListBeans.size() > 0) {
                    String message = messageListBeans.get(0).getValue();
                    Message data = Message.obtain();
                    // These four codes act whatever the HTTP status: the toast is posted now, and
                    // the login screen is opened 650 ms later so the toast appears first.
                    if ("LOGIN_USER_NO_TOKEN".equals(messageListBeans.get(0).getCode()) ||
                            "LOGIN_TOKEN_QTSBDL".equals(messageListBeans.get(0).getCode()) ||
                            "LOGIN_TOKEN_RZLPJXCW".equals(messageListBeans.get(0).getCode()) ||
                            "LOGIN_TOKEN_RZXXSX".equals(messageListBeans.get(0).getCode())) {
                        data.obj = message;
                        data.what = 1;
                        messageHandler.sendMessage(data);
                        Message data1 = Message.obtain();
                        data1.obj = message;
                        data1.what = 2;
                        messageHandler.sendMessageDelayed(data1, 650);
                    } else {
                        // For other codes, only a 401 with a non-null message shows a toast, and
                        // URLs containing any of the six listed fragments stay silent; for
                        // example, a 401 from a URL containing keepOnline shows nothing.
                        if (response.code() == 401) {//未登录
                            if (message != null && !httpUrl.contains("keepOnline") &&
                                    !httpUrl.contains("jsxx") && !httpUrl.contains("gkrstj") && !httpUrl.contains("huaweiAndXiaomiUpdateRegid") &&
                                    !httpUrl.contains("getTlsSignature") && !httpUrl.contains("watchingLiveForApp")) {
                                data.obj = message;
                                data.what = 1;
                                messageHandler.sendMessage(data);
                            }
                        }
                    }
                }
            }
        }
        return response;
    }

    /**
     * Copies at most the first 64 bytes and checks up to 16 code points; any ISO control character
     * that is not whitespace marks the body as binary. An empty buffer counts as plain text, and a
     * UTF-8 sequence cut off by the 64-byte limit throws EOFException, which returns false.
     */
    static boolean isPlainText(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * A missing header, or "identity" in any letter case, counts as no encoding; gzip or any other
     * value returns true.
     */
    private boolean hasContentEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
