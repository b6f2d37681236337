package me.jessyan.progressmanager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.body.ProgressRequestBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the ProgressManager library (me.jessyan:progressmanager, not served by a
 * registry), written from the app's callers. Listeners are kept per request URL; a client built
 * from a builder passed through with() sends each request body to such a URL through a
 * ProgressRequestBody, which reports the bytes actually written.
 */
public final class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    private final Map<String, List<ProgressListener>> requestListeners = new HashMap<>();

    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            List<ProgressListener> listeners = requestListenersFor(request.url().toString());
            // Only request bodies are wrapped here, and responses pass through unreported, unlike
            // the library, which also reports download progress to listeners added with
            // addResponseListener.
            if (request.body() != null && !listeners.isEmpty()) {
                request = request.newBuilder()
                        .method(request.method(), new ProgressRequestBody(request.body(), listeners))
                        .build();
            }
            return chain.proceed(request);
        }
    };

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /** Adds the progress interceptor to the builder (last, so it sees the body that is sent). */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(interceptor);
    }

    public void addRequestListener(String url, ProgressListener listener) {
        synchronized (requestListeners) {
            List<ProgressListener> list = requestListeners.get(url);
            if (list == null) {
                list = new ArrayList<>();
                requestListeners.put(url, list);
            }
            list.add(listener);
        }
    }

    private List<ProgressListener> requestListenersFor(String url) {
        synchronized (requestListeners) {
            List<ProgressListener> list = requestListeners.get(url);
            return list == null ? new ArrayList<ProgressListener>() : new ArrayList<>(list);
        }
    }
}
