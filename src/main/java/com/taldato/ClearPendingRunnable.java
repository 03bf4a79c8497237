/*
 * Runnable that, when run, sets the busy flag of the preference store it holds to false.
 */
package com.taldato;

class ClearPendingRunnable implements Runnable {
    final PreferenceStore store;

    ClearPendingRunnable(PreferenceStore preferenceStore) {
        this.store = preferenceStore;
    }

    @Override
    public void run() {
        store.busy = false;
    }
}
