package com.velsarix.cleanrubbish.util;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class Screenutils {

    /**
     * dp to px, rounded. At density 3.0, 48dp gives 144px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
