/*
 * Display helpers that format epoch milliseconds with a date pattern and convert dp to pixels.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.display;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BottleUtils {

    public static String getFormatTime(String pattern, long millis) {
        // A new formatter is made on each call, using the default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static int dipToPixel(Context context, int dip) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
