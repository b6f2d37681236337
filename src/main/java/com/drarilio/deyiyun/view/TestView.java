/*
 * View callback that receives a loaded TestModel, extending LoadDataView.
 */
package com.drarilio.deyiyun.view;

import com.drarilio.deyiyun.common.base.LoadDataView;
import com.drarilio.deyiyun.model.TestModel;

public interface TestView extends LoadDataView {
    void onTestLoaded(TestModel model);
}
