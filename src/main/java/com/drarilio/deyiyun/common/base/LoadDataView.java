/*
 * Adds the loading and error hooks that AbsLoadDataPresenter calls around each request; it calls
 * showErrors with no messages.
 */
package com.drarilio.deyiyun.common.base;

import com.drarilio.deyiyun.http.HttpException;

/**
 * 具有加载数据功能的view的基类
 */

public interface LoadDataView extends BaseView {
    void showErrors(String... errorMsg);
    void onLoadError(HttpException e);
    void clearErrors();
    void hideLoading();
    void showLoading();
}
