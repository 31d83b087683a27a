/*
 * Null-safe length, equality and text helpers.
 */
package com.talnelin.meeting.util;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        // Compares by toString, so a String and a StringBuilder holding the same text count as
        // equal.
        return a != null && b != null && a.toString().equals(b.toString());
    }

    /** The text, or "" for null. */
    public static String getString(Object s) {
        return s == null ? "" : s.toString();
    }
}
