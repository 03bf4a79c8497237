package com.taldato;

import android.content.Context;
import android.os.SystemClock;

/**
 * Reads the boot time as the wall clock puts it; it moves only when the wall clock is set.
 */
class ClockReader {
    static long readTime(Context context) {
        // Example: wall clock 10,000 ms and 3,000 ms since boot give a boot time of 7,000.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
