/*
 * Background thread that refreshes a preference store and then runs onSuccess. If the refresh or
 * onSuccess throws any Exception, it logs the error, records itself in lastInstance and runs
 * onFailure. Either callback may be null.
 */
package com.taldato;

import com.taldato.capoeirafighting.Runable;

class SafeStoreThread extends Thread {
    // Holds the last thread whose refresh failed.
    static SafeStoreThread lastInstance = null;
    final PreferenceStore store;
    final Runnable onSuccess;
    final Runnable onFailure;

    SafeStoreThread(PreferenceStore store, Runnable onSuccess, Runnable onFailure) {
        this.store = store;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        try {
            store.refresh();
            // onSuccess runs inside the try, so an exception it throws also triggers onFailure,
            // and both callbacks can end up running.
            if (onSuccess != null) onSuccess.run();
        } catch (Exception e) {
            Runable.pull("run");
            lastInstance = this;
            Logger.logError(
                    StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{81, 118, 71, 50, 70, 117, 74, 51, 81, 103, 99, 109, 86, 120, 100, 87, 86, 122, 100, 67, 66, 111, 98, 51, 78, 48, 76, 103, 61, 61})})), e
            );
            if (onFailure != null) onFailure.run();
        }
    }
}
