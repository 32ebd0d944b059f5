/*
 * Converts a dp value to whole pixels using the context's display metrics, truncating any
 * fractional part.
 */
package com.zenvario.sdk.utils;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtils {
    public static int dpToPx(final Context context, final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
