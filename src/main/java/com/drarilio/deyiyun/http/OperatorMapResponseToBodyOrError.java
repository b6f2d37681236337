/*
 * An RxJava operator that turns Retrofit Response values into their bodies, or into an
 * HttpException error when a response is not successful. One shared instance serves every body
 * type, because the operator keeps no typed state and the unchecked cast in getInstance is
 * therefore harmless. Completion and errors from upstream pass through unchanged.
 */
package com.drarilio.deyiyun.http;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

final class OperatorMapResponseToBodyOrError<T>
        implements Observable.Operator<T, Response<T>> {

    private static final OperatorMapResponseToBodyOrError<Object> INSTANCE
            = new OperatorMapResponseToBodyOrError<>();

    @SuppressWarnings("unchecked")
    static <R> OperatorMapResponseToBodyOrError<R> getInstance() {
        return (OperatorMapResponseToBodyOrError<R>) INSTANCE;
    }

    @Override
    public Subscriber<? super Response<T>> call(final Subscriber<? super T> subscriber) {
        // Passing the downstream subscriber to the constructor makes both share one subscription
        // list and backpressure chain.
        return new Subscriber<Response<T>>(subscriber) {

            @Override
            public void onNext(Response<T> response) {
                emitBodyOrError(response);
            }

            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            // When response.isSuccessful() is true, response.body() goes downstream; otherwise the stream ends
            // with an HttpException built from the response.
            public void emitBodyOrError(Response<T> response) {
                if (response.isSuccessful()) {
                    subscriber.onNext(response.body());
                } else {
                    subscriber.onError(new HttpException(response));
                }
            }
        };
    }
}
