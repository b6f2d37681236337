/*
 * Runs an Rx request for a LoadDataView presenter: the source works on the io scheduler, while the
 * loading indicator and every result or error callback run on the Android main thread. Both entry
 * points turn any failure into an HttpException before handing it on, and they skip null
 * callbacks. loadData also clears old errors and registers the subscription so unsubscribeAll can
 * cancel it; loadDataSilently does neither.
 */
package com.drarilio.deyiyun.common.base;

import com.drarilio.deyiyun.http.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 加载数据的presenter基类
 *
 */

public class AbsLoadDataPresenter<T extends LoadDataView> extends AbsPresenter<T> {

    public AbsLoadDataPresenter(T view) {
        super(view);
    }

    protected <R> void loadData(Observable<R> observable, final Action1<R> onNext, final Action1<HttpException> onError) {

        // In RxJava 1 the first subscribeOn (io) decides where the source runs, while
        // doOnSubscribe executes on the scheduler of the subscribeOn below it, so showLoading and
        // clearErrors reach the view on the main thread before any work starts.
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        AbsLoadDataPresenter.this.view.showLoading();
                        AbsLoadDataPresenter.this.view.clearErrors();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<R>() {
                    @Override
                    public void onCompleted() {
                        // The loading state is hidden only on completion or error; onNext alone
                        // leaves it shown.
                        AbsLoadDataPresenter.this.view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AbsLoadDataPresenter.this.view.hideLoading();
                        AbsLoadDataPresenter.this.view.showErrors();

                        // The loading state is hidden and showErrors is called with no arguments
                        // even when onError is null; a non-HttpException such as a timeout becomes
                        // HttpException(-1, its message).
                        if (onError != null) {
                            if (e instanceof HttpException) {
                                onError.call(((HttpException) e));
                            } else {
                                onError.call(new HttpException(-1, e.getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onNext(R r) {
                        if (onNext != null) {
                            onNext.call(r);
                        }
                    }
                });

        // Registered so that unsubscribeAll on this presenter can cancel the request.
        if (subscription != null && subscription instanceof Subscription) {
            addSubscription(subscription);
        }

    }

    /**
     * Same pipeline as loadData, except that old errors are not cleared on subscribe and the
     * subscription is not stored, so unsubscribeAll cannot cancel it.
     */
    protected <R> void loadDataSilently(Observable<R> observable, final Action1<R> onNext, final Action1<HttpException> onError) {

        observable
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        AbsLoadDataPresenter.this.view.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<R>() {
                    @Override
                    public void onCompleted() {
                        AbsLoadDataPresenter.this.view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AbsLoadDataPresenter.this.view.hideLoading();
                        AbsLoadDataPresenter.this.view.showErrors();

                        if (onError != null) {
                            if (e instanceof HttpException) {
                                onError.call(((HttpException) e));
                            } else {
                                onError.call(new HttpException(-1, e.getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onNext(R r) {
                        if (onNext != null) {
                            onNext.call(r);
                        }
                    }
                });
    }
}
