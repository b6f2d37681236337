package me.jessyan.progressmanager.body;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.List;

import me.jessyan.progressmanager.ProgressListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Part of the ProgressManager stand-in (me.jessyan:progressmanager, not served by a registry):
 * wraps a request body and tells the listeners, on the main thread, how many of its bytes have
 * been written to the connection.
 */
public class ProgressRequestBody extends RequestBody {

    /** Reports are spaced at least this far apart, except the last one. */
    private static final long REFRESH_MS = 150;

    private final RequestBody delegate;
    private final ProgressListener[] listeners;
    /**
     * Progress reports go to a main-looper handler made here and are spaced by the fixed
     * REFRESH_MS. In the ProgressManager library, the handler and refresh interval come from
     * ProgressManager, and the refresh time can be changed there with setRefreshTime.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProgressInfo info = new ProgressInfo(SystemClock.elapsedRealtime());

    public ProgressRequestBody(RequestBody delegate, List<ProgressListener> listeners) {
        this.delegate = delegate;
        this.listeners = listeners.toArray(new ProgressListener[0]);
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long length = contentLength();
        BufferedSink counting = Okio.buffer(new CountingSink(sink, length));
        try {
            delegate.writeTo(counting);
            counting.flush();
        } catch (final IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ProgressListener l : listeners) l.onError(info.getId(), e);
                }
            });
            throw e;
        }
    }

    private final class CountingSink extends ForwardingSink {
        private final long length;
        private long written;
        private long lastWritten;
        private long lastTime = SystemClock.elapsedRealtime();

        CountingSink(Sink delegate, long length) {
            super(delegate);
            this.length = length;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            written += byteCount;
            long now = SystemClock.elapsedRealtime();
            boolean done = length > 0 && written >= length;
            if (done || now - lastTime >= REFRESH_MS) {
                final long current = written;
                final long each = written - lastWritten;
                final long interval = Math.max(1, now - lastTime);
                lastWritten = written;
                lastTime = now;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        info.update(current, length, each, interval);
                        for (ProgressListener l : listeners) l.onProgress(info);
                    }
                });
            }
        }
    }
}
