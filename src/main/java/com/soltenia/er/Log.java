package com.soltenia.er;

import java.nio.charset.StandardCharsets;

/** Logs through android.util.Log and keeps the lines, which reports attach as "log".
 */
public class Log {
    private static final StringBuilder lines = new StringBuilder();

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
        synchronized (lines) {
            lines.append(tag).append(": ").append(msg).append('\n');
        }
    }

    /** The kept lines, empty when there are none. */
    public static byte[] getLog() {
        synchronized (lines) {
            return lines.toString().getBytes(StandardCharsets.UTF_8);
        }
    }
}
