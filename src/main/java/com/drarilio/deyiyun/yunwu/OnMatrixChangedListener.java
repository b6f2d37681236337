/*
 * Listener interface with a single method that takes a RectF.
 */
package com.drarilio.deyiyun.yunwu;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    /**
     * 当Matrix有改变时回调
     */
    void onMatrixChanged(RectF rect);
}
