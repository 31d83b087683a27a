package com.talnelin.netdisk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * String helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.toString().equals(b.toString());
    }

    /**
     * The string, or "" for null.
     */
    public static String getString(String s) {
        return s == null ? "" : s;
    }

    /**
     * Length counting each character outside ASCII (a Chinese character) as 2.
     */
    public static int getTextLength(String s) {
        int length = 0;
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                length += s.charAt(i) < 128 ? 1 : 2;
            }
        }
        return length;
    }

    /**
     * The text of a file under assets/, or "" when it can't be read.
     */
    public static String getAssetsFiles(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
