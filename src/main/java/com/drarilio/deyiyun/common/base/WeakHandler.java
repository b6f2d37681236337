/*
 * Wraps an Android Handler so that the message queue holds posted Runnables and the message
 * callback only through weak references, while the WeakHandler itself keeps them alive. Each
 * posted Runnable gets a ChainedRef node linked behind head, and the queue receives that node's
 * WeakRunnable. The wrapper unlinks its node when it runs, and removeCallbacks unlinks a node by
 * identity before removing its wrapper from the queue. Messages skip the list and go straight to
 * ExecHandler.
 */
package com.drarilio.deyiyun.common.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 一个不会造成内存泄漏的handler
 *
 */
public class WeakHandler {

    /**
     * Shared by head and every node; it must be reentrant because removeFor holds it while calling
     * remove, which locks it again.
     */
    private Lock lock = new ReentrantLock();//重入锁

    @VisibleForTesting
    final ChainedRef head = new ChainedRef(lock, null);

    private final ExecHandler handler;
    /**
     * Kept as a strong field because ExecHandler holds the callback only weakly; without it the
     * callback could be collected while still in use.
     */
    private final Handler.Callback callback;

    public WeakHandler() {
        callback = null;
        // The no-argument Handler constructor binds to the calling thread's Looper; with no
        // callback, delivered messages reach no code.
        handler = new ExecHandler();
    }

    public WeakHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        handler = new ExecHandler(new WeakReference<>(callback));
    }

    public WeakHandler(@NonNull Looper looper) {
        callback = null;
        handler = new ExecHandler(looper);
    }

    public WeakHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.callback = callback;
        handler = new ExecHandler(looper, new WeakReference<>(callback));
    }

    public final boolean post(@NonNull Runnable r) {
        return handler.post(wrapRunnable(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), uptimeMillis);
    }

    public final boolean postAtTime(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return handler.postAtFrontOfQueue(wrapRunnable(r));
    }

    public final void removeCallbacks(Runnable r) {
        // Only the newest node posted with this exact instance is unlinked and only its wrapper is
        // dequeued; if r is not pending, nothing happens.
        final WeakRunnable runnable = head.removeFor(r);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public final void removeCallbacks(Runnable r, Object token) {
        final WeakRunnable runnable = head.removeFor(r);
        if (runnable != null) {
            handler.removeCallbacks(runnable, token);
        }
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessages(int what, Object object) {
        handler.removeMessages(what, object);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasMessages(int what, Object object) {
        return handler.hasMessages(what, object);
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    /**
     * The returned wrapper is what gets queued, while the node stays strongly held through head
     * until it runs or is removed.
     */
    private WeakRunnable wrapRunnable(@NonNull Runnable r) {
        //noinspection ConstantConditions
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        final ChainedRef hardRef = new ChainedRef(lock, r);
        head.add(hardRef);
        return hardRef.wrapper;
    }

    /**
     * Doubly linked node holding the strong reference to one posted Runnable, together with the
     * weak wrapper that is actually queued.
     */
    static class ChainedRef {
        @Nullable
        ChainedRef next;
        @Nullable
        ChainedRef previous;
        @NonNull
        final Runnable runnable;
        @NonNull
        final WeakRunnable wrapper;
        @NonNull Lock lock;

        public ChainedRef(@NonNull Lock lock,@NonNull Runnable r) {
            this.runnable = r;
            this.lock = lock;
            wrapper = new WeakRunnable(new WeakReference<>(r),
                    new WeakReference<>(this));
        }

        /**
         * Unlinks this node from its neighbours and clears its own links, so a second call does
         * nothing but still returns the wrapper.
         */
        public WeakRunnable remove() {
            lock.lock();
            try {
                if (next != null) {
                    next.previous = previous;
                }
                if (previous != null) {
                    previous.next = next;
                }
                next = null;
                previous = null;
            } finally {  //重入锁在finally中解锁
                lock.unlock();
            }
            return wrapper;
        }

        /**
         * Inserts ref just before this node. With head alone, adding A gives head.previous = A;
         * adding B then gives A.next = B, B.previous = A and head.previous = B, so walking
         * previous from head visits B, then A.
         */
        public void add(@NonNull ChainedRef ref) {
            lock.lock();
            try {
                if (previous != null) previous.next = ref;
                ref.previous = previous;
                previous = ref;
                ref.next = this;
            } finally {
                lock.unlock();
            }
        }

        @Nullable
        public WeakRunnable removeFor(Runnable obj) {
            lock.lock();
            try {
                ChainedRef curr = previous;
                while (curr != null) {
                    if (curr.runnable == obj) {
                        return curr.remove();
                    }
                    curr = curr.previous;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }
    }

    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;
        private final WeakReference<ChainedRef> reference;

        WeakRunnable(WeakReference<Runnable> delegate, WeakReference<ChainedRef> reference) {
            this.delegate = delegate;
            this.reference = reference;
        }

        @Override
        public void run() {
            // Both referents are read first; the node is unlinked before the delegate runs, so the
            // delegate can post or remove itself again without meeting this node, and a collected
            // delegate runs nothing.
            final Runnable delegate = this.delegate.get();
            final ChainedRef reference = this.reference.get();
            if (reference != null) {
                reference.remove();
            }
            if (delegate != null) {
                delegate.run();
            }
        }
    }

    /**
     * Static and private so it keeps no reference to the WeakHandler; handleMessage forwards only
     * while a callback was supplied and is still reachable, and drops the message otherwise.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Callback> callbackRef;

        ExecHandler() {
            callbackRef = null;
        }

        ExecHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        ExecHandler(Looper looper) {
            super(looper);
            callbackRef = null;
        }

        ExecHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef == null) {
                return;
            }
            //noinspection ConstantConditions
            final Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }
}
