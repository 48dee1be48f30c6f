// Stand-in for the maker's utils library (com.belvabex.utils), which no registry serves:
// checks a mainland China mobile number (11 digits, 1 then 3-9).
package com.belvabex.utils.core;

public class RegexUtils {

    public static boolean isMobile(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }
}
