/*
 * A Retrofit call-adapter factory that makes service methods returning Observable run their call
 * on subscription and emit the decoded body. get declines other return types, and createAdapter
 * reads the body type from the Observable's type parameter. SimpleCallAdapter wraps each call in
 * an Observable built from CallOnSubscribe and lifted through OperatorMapResponseToBodyOrError.
 * Each subscription clones the call and hands it to a RequestArbiter. The arbiter runs the call
 * synchronously on the first positive request and turns a non-200 HttpResp code, or any thrown
 * failure, into an HttpException. Unsubscribing cancels the call.
 */
package com.drarilio.deyiyun.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;

public class RespCallAdapterFactory extends CallAdapter.Factory {

    private RespCallAdapterFactory() {
    }

    public static RespCallAdapterFactory create() {
        return new RespCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);

        if (rawType != Observable.class) {
            // Returning null tells Retrofit this factory does not handle the type, so Retrofit
            // tries its other adapter factories.
            return null;
        }

        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized"
                    + " as Observable<Foo> or Observable<? extends Foo>");
        }
        return createAdapter(returnType);
    }

    private CallAdapter<?, Observable<?>> createAdapter(Type returnType) {
        // For Observable<HttpResp<User>> and for Observable<? extends HttpResp<User>>, this gives
        // HttpResp<User>.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawResponseType = getRawType(responseType);
        if (rawResponseType != HttpResp.class && !(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "Observable return type must be parameterized as Observable<HttpResp<Foo>>"
                            + " or Observable<? extends HttpResp<Foo>>");
        }

        // Retrofit asks the Gson converter to decode the body into the type this adapter reports.
        return new SimpleCallAdapter(responseType);
    }

    static final class SimpleCallAdapter implements CallAdapter<Object, Observable<?>> {
        private final Type responseType;

        SimpleCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Observable<?> adapt(Call<Object> call) {
            return toObservable(call);
        }

        public <R> Observable<R> toObservable(Call<R> call) {
            // The Observable is cold: each subscription runs its own cloned call.
            return Observable.create(new CallOnSubscribe<>(call))
                    .lift(OperatorMapResponseToBodyOrError.<R>getInstance());
        }
    }

    private static final class CallOnSubscribe<T> implements Observable.OnSubscribe<Response<T>> {
        private final Call<T> call;

        CallOnSubscribe(Call<T> call) {
            this.call = call;
        }

        public void call(Subscriber<? super Response<T>> subscriber) {
            subscribeArbiter(subscriber);
        }

        public void subscribeArbiter(Subscriber<? super Response<T>> subscriber) {
            // Since Call is a one-shot type, clone it for each new subscriber.
            Call<T> call = this.call.clone();

            RequestArbiter<T> arbiter = new RequestArbiter<>(call, subscriber);
            // Adding the arbiter before setProducer ties unsubscription to cancelling the call
            // before the request can start.
            subscriber.add(arbiter);
            subscriber.setProducer(arbiter);
        }
    }


    /**
     * The boolean flag records that the call has started, so the call runs at most once per
     * subscription.
     */
    private static final class RequestArbiter<T> extends AtomicBoolean implements Producer, Subscription {
        private final Call<T> call;
        private final Subscriber<? super Response<T>> subscriber;

        RequestArbiter(Call<T> call, Subscriber<? super Response<T>> subscriber) {
            this.call = call;
            this.subscriber = subscriber;
        }

        @Override
        public void request(long n) {
            if (n < 0) throw new IllegalArgumentException("n < 0: " + n);
            if (n == 0) return; // Nothing to do when requesting 0.
            // For example, a first request(1) flips the flag from false to true and runs the call,
            // while a later request(5) finds it already true and returns.
            if (!compareAndSet(false, true)) return; // Request was already triggered.

            try {
                // execute blocks the thread that issued the request, because no scheduler is
                // applied here.
                Response<T> response = call.execute();
                if (response.body() instanceof HttpResp) {
                    HttpResp httpResp = (HttpResp) response.body();
                    // An HTTP success whose HttpResp code is, say, 401 ends with
                    // HttpException(401, message) and no onNext or onCompleted. Bodies that are
                    // not HttpResp, including null, pass straight through.
                    if (httpResp.code != 200) {
                        HttpException ex = new HttpException(httpResp.code, httpResp.message);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(ex);
                        }
                        return;
                    }
                }

                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(response);
                }
            } catch (Throwable t) {
                if (!subscriber.isUnsubscribed()) {
                    // Any throwable, including an IO failure or one thrown from a downstream
                    // onNext, becomes an HttpException with code -1 and the throwable's message.
                    HttpException ex = new HttpException(-1, t.getMessage());
                    subscriber.onError(ex);
                }
                return;
            }

            // Reached only on the path that emitted the response.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        }

        @Override public void unsubscribe() {
            call.cancel();
        }

        @Override public boolean isUnsubscribed() {
            // Unsubscribed state is the cloned call's cancelled state, so it turns true once
            // unsubscribe has cancelled the call.
            return call.isCanceled();
        }
    }
}
