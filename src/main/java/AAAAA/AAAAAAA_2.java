package AAAAA;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp to pixels on this screen.
 */
public class AAAAAAA_2 {

    public static float AA(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
