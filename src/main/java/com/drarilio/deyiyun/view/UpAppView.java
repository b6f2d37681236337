/*
 * View callback that receives a loaded UpAppModel, extending LoadDataView.
 */
package com.drarilio.deyiyun.view;

import com.drarilio.deyiyun.common.base.LoadDataView;
import com.drarilio.deyiyun.model.UpAppModel;

public interface UpAppView extends LoadDataView {
    void onUpAppLoaded(UpAppModel model);
}
