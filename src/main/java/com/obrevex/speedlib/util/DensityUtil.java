package com.obrevex.speedlib.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp to pixels on this screen.
 */
public class DensityUtil {

    /**
     * Returns a float. For example, 10 dp at density 3.0 gives 30.0 px. Callers truncate it with a
     * cast.
     */
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
