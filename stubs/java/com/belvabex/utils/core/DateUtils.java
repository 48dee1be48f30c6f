// Stand-in for the maker's utils library (com.belvabex.utils), which no registry serves:
// formats epoch milliseconds.
package com.belvabex.utils.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDateTime(long millis) {
        return formatDateTime(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
