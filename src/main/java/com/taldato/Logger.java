package com.taldato;

import android.util.Log;

/**
 * Writes the project's messages to the Android log.
 */
class Logger {
    /**
     * The tests read logs by this tag, so renaming it changes what they find.
     */
    static final String TAG = "taldato";

    static void log(String message) {
        Log.i(TAG, message);
    }

    static void logError(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
