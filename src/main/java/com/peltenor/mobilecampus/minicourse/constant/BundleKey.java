/*
 * Shared string keys, so the code that stores a value and the code that reads it use the same
 * name.
 */
package com.peltenor.mobilecampus.minicourse.constant;

public class BundleKey {
    public static final String KEY_TITLE = "course_title";
    public static final String KEY_COURSE_ID = "courseid";
    public static final String KEY_MARK_COURSEAUDIT = "COURSEAUDIT";
    public static final String KEY_VIDEOURL_ARRAY = "Urls";
}
