package com.tools;

import android.util.Log;

/**
 * Debug log of the shell, written to android.util.Log.
 */
public class Debugs {

    /**
     * Filter the log by this tag to see only the shell's messages.
     */
    public static final String TAG = "kwx";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
