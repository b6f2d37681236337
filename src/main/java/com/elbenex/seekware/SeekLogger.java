/*
 * Passes camera messages to android.util.Log at verbose, debug, info and error levels, and
 * String.valueOf turns a null message into the text "null" before it is logged.
 */
package com.elbenex.seekware;

import android.util.Log;

/**
 * Log output of the camera classes, on the Android log under the caller's tag.
 */
class SeekLogger {

    static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
