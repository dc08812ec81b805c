/*
 * Converts dp to whole pixels by scaling with the display density and rounding half up.
 */
package com.sysaria.sdk.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp 转 px，四舍五入。
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
