package com.drarilio.deyiyun.http;

import com.drarilio.deyiyun.MyConfig;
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

/**
 * Builds one Retrofit instance when the class loads; create returns service proxies bound to it.
 */
public class HttpManager {

    private static Retrofit retrofit;
    /**
     * Passed, in seconds, to each of the three builder calls that follow the interceptor.
     */
    private static final int TIMEOUT_SECONDS = 30;

    static {
        OkHttpClient gOkHttpClient = new OkHttpClient.Builder()
                .a(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.a();
                        Request.Builder builder = originalRequest.f();
                        // The body is re-parsed as JSON and reformatted. If that fails, param
                        // stays null and an empty body is sent.
                        String s = Utils.readBody(originalRequest.d());
                        String param = null;
                        try {
                            JSONObject jdata = new JSONObject(s);
                            param = StringUtil.format(jdata);
                        } catch (Exception e) {
                        }
                        // Only the content type is taken from the gzip wrapper, so the new body
                        // declares form-urlencoded while its content is the plain param string.
                        MediaType contentType = gzipBody(originalRequest.d()).contentType();
                        try {
                            RequestBody body = RequestBody.create(contentType, param == null ? "" : param);
                            builder.method(originalRequest.b(), body);
                            return chain.proceed(builder.d());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }).a(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .b(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .c(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .c();

        retrofit = new Retrofit.Builder()
                .baseUrl(MyConfig.BASE_URL)
                .client(gOkHttpClient)
                .build();

    }

    private static RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                String s = "application/x-www-form-urlencoded";
                return MediaType.a(s);
            }
            @Override public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing the gzip sink writes the gzip trailer; without it the output is
                // truncated.
                gzipSink.close();
            }
            @Override
            public long contentLength() {
                // -1 marks the length as unknown, since compressed size is known only after
                // writing.
                return -1;
            }
        };
    }

    public static <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
