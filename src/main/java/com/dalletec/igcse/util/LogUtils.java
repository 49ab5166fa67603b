package com.dalletec.igcse.util;

import android.util.Log;

public class LogUtils {
    /** Characters per line; logcat cuts a line at about 4000 bytes and a CJK character takes 3. */
    private static final int CHUNK = 1000;

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Logs a long message in consecutive chunks, so no part of it is cut.
     */
    public static void logLarge(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        for (int i = 0; i < msg.length(); i += CHUNK) {
            Log.d(tag, msg.substring(i, Math.min(msg.length(), i + CHUNK)));
        }
    }
}
