package com.taldato;

import android.content.Context;

import com.taldato.capoeirafighting.Runable;

/**
 * Runs the action when the time source is trusted. Otherwise it first stores an adjusted time and
 * then runs the fallback.
 */
class DelayedRunnable implements Runnable {
    // Holds the last instance that took the fallback path.
    static DelayedRunnable lastInstance = null;
    final PreferenceStore store;
    final Runnable action;
    final Context context;
    final Runnable fallback;

    DelayedRunnable(PreferenceStore preferenceStore, Runnable action, Context context, Runnable fallback) {
        store = preferenceStore;
        this.action = action;
        this.context = context;
        this.fallback = fallback;
    }

    @Override
    public void run() {
        final boolean trustedTime = TimeSource.isTrusted();
        if (trustedTime) {
            action.run();
        } else {
            final long trustedOffset = ClockReader.readTime(context);
            lastInstance = this;
            final long now = TimeSource.currentTime();
            Runable.pull("run");
            // Example: now 1000, trustedOffset 700, saved 200 gives 1000 − (700 − 200) = 500.
            final long deviation = now - (trustedOffset - store.getSavedTime());
            store.saveTime(context, deviation, false);

            fallback.run();
        }
    }
}
