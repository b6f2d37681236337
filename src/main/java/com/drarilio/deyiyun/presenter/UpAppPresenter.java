/*
 * Asks the home service for version information and passes the outcome to the view. The result of
 * checkVersion goes to the inherited loadData with two actions: a loaded UpAppModel goes to
 * onUpAppLoaded and an HttpException goes to onLoadError.
 */
package com.drarilio.deyiyun.presenter;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.common.base.AbsLoadDataPresenter;
import com.drarilio.deyiyun.http.HttpException;
import com.drarilio.deyiyun.model.UpAppModel;
import com.drarilio.deyiyun.service.HomeService;
import com.drarilio.deyiyun.view.UpAppView;

import rx.functions.Action1;

public class UpAppPresenter extends AbsLoadDataPresenter<UpAppView> {

    private HomeService homeService = new HomeService();

    public UpAppPresenter(UpAppView view) {
        super(view);
    }

    public void checkUpdate() {
        try {
            this.loadData(this.homeService.checkVersion(), new Action1<UpAppModel>() {
                public void call(UpAppModel upAppModel) {
                    showUpdate(upAppModel);
                }

                public void showUpdate(UpAppModel upAppModel) {
                    view.onUpAppLoaded(upAppModel);
                }
            }, new Action1<HttpException>() {
                public void call(HttpException throwable) {
                    showError(throwable);
                }

                public void showError(HttpException throwable) {
                    view.onLoadError(throwable);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown directly by checkVersion or loadData reach here, and they are
            // reported instead of shown; errors delivered through the error action go to the view.
            MyApplication.reportError(e);
        }

    }
}
