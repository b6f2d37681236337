/*
 * Converts dp to pixels by multiplying by the screen density factor, e.g. 16 dp at density 2.0
 * gives 32 px.
 */
package com.drarilio.deyiyun.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dp值转换成px的值--->自适应
     *
     * @param context
     * @param dp
     * @return
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

}
