/*
 * Sends every adapter message to Android's error log under one fixed tag, whatever its severity.
 */
package cn.evvitra.ad.max.adapter;

import android.util.Log;

/**
 * The adapter's log helper: every message goes to android.util.Log under one tag.
 */
public class LogEvvitraDemo {
    private static final String TAG = "EvvitraMaxAdapter";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
