/*
 * Blank checks for strings. trim strips only characters up to U+0020, so a string of full-width
 * spaces counts as non-blank.
 */
package com.lanrelor.reunion.utils;

public class CommonUtil {
    /**
     * null, empty or only white space
     */
    public static boolean isBlank(String content) {
        return content == null || content.trim().isEmpty();
    }

    public static boolean isNoneBlank(String content) {
        return !isBlank(content);
    }
}
