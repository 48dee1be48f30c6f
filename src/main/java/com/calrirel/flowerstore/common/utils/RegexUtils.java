package com.calrirel.flowerstore.common.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");

    /**
     * 11-digit mainland mobile number starting with 1.
     */
    public static boolean isMobile(String text) {
        return MOBILE.matcher(text).matches();
    }

    /**
     * Digits only, at least one; so "" and "-1" are not numbers.
     */
    public static boolean isNumber(String text) {
        return NUMBER.matcher(text).matches();
    }
}
