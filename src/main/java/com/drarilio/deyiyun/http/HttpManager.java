/*
 * Builds the single Retrofit instance once, when the class loads, and create makes every API
 * service interface from it. Its OkHttp client first passes each request through an inline
 * interceptor that rewrites JSON bodies, then through ErrorHandlerInterceptor. Connect, read and
 * write timeouts are each 30 seconds. Retrofit decodes replies with Gson and hands methods that
 * return Observable to RespCallAdapterFactory. gzipBody wraps a body so that its bytes are
 * gzip-compressed and its type is reported as form-urlencoded.
 */
package com.drarilio.deyiyun.http;

import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.common.ErrorHandlerInterceptor;
import com.drarilio.deyiyun.utils.StringUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    /**
     * Assigned only in the static block, so create works from the first use of the class onward.
     */
    private static Retrofit retrofit;
    private static final int TIMEOUT_SECONDS = 30;

    static {
        // Interceptors run in the order they are added, so ErrorHandlerInterceptor sees the
        // rewritten request.
        OkHttpClient gOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Request.Builder builder = originalRequest.newBuilder();
                        // A JSON body is re-parsed and reformatted. Any other request (no body,
                        // a form or a multipart upload) goes out unchanged.
                        String s = Utils.readBody(originalRequest.body());
                        // Stays null when parsing or formatting throws, and that null selects the
                        // unchanged request below.
                        String param = null;
                        try {
                            JSONObject jdata = new JSONObject(s);
                            param = StringUtil.format(jdata);
                        } catch (Exception e) {
                        }
                        if (param == null) {
                            return chain.proceed(originalRequest);
                        }
                        // The replacement body takes the form-urlencoded media type that gzipBody
                        // reports, whatever type the original body had.
                        MediaType contentType = gzipBody(originalRequest.body()).contentType();
                        try {
                            RequestBody body = RequestBody.create(contentType, param);
                            // The original HTTP method, such as POST, is kept, so only the body is
                            // replaced.
                            builder.method(originalRequest.method(), body);
                            return chain.proceed(builder.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                })
                // Login-token errors of the server send the user back to the login screen.
                .addInterceptor(new ErrorHandlerInterceptor())
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(MyConfig.BASE_URL)
                .client(gOkHttpClient)
                // Replies reach the screens on the main thread, as Retrofit does on a device.
                .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RespCallAdapterFactory.create())
                .build();

    }

    private static RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                String s = "application/x-www-form-urlencoded";
                return MediaType.parse(s);
            }
            @Override public void writeTo(BufferedSink sink) throws IOException {
                // Closing the gzip sink writes the gzip trailer, and without that the receiver
                // would get a truncated stream.
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                gzipSink.close();
            }
            @Override
            public long contentLength() {
                // Minus one tells OkHttp the length is unknown, because the compressed size is
                // only known after writing.
                return -1;
            }
        };
    }

    public static <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
