/*
 * Runnable that runs action when the time source is trusted. Otherwise it derives an adjusted time
 * from the current time, a clock reading and the store's saved time, saves that with the flag
 * false, and runs fallback. Each run calls exactly one of the two.
 */
package com.taldato;

import android.content.Context;

import com.taldato.capoeirafighting.Runable;

class TimeCheckRunnable implements Runnable {
    // Holds the last instance that took the fallback path.
    static TimeCheckRunnable lastInstance = null;
    final PreferenceStore store;
    final Runnable action;
    final Context context;
    final Runnable fallback;

    TimeCheckRunnable(PreferenceStore preferenceStore, Runnable action, Context context, Runnable fallback) {
        store = preferenceStore;
        this.action = action;
        this.context = context;
        this.fallback = fallback;
    }

    @Override
    public void run() {
        if (TimeSource.isTrusted()) {
            action.run();
        } else {
            // The clock reading is taken before the current time; both are plain longs, subtracted
            // without range checks.
            final long bootTime = ClockReader.readTime(context);
            lastInstance = this;
            final long now = TimeSource.currentTime();
            Runable.pull("run");
            // Example: now 1000, bootTime 700, saved 200 gives 1000 − (700 − 200) = 500.
            final long adjustedTime = now - (bootTime - store.getSavedTime());
            store.saveTime(context, adjustedTime, false);

            // fallback runs only after the adjusted time has been saved.
            fallback.run();
        }
    }
}
