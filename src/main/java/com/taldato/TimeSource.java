package com.taldato;

import android.os.SystemClock;

import java.time.DateTimeException;

/**
 * The wall clock, and whether network time is known to check it against.
 */
class TimeSource {
    static boolean isTrusted() {
        try {
            // Throws DateTimeException when network time is unknown; only that exception is
            // caught.
            SystemClock.currentNetworkTimeClock().millis();
            return true;
        } catch (DateTimeException e) {
            return false;
        }
    }

    static long currentTime() {
        return System.currentTimeMillis();
    }
}
