/*
 * Runnable that, when run, sets the busy flag of the preference store it was given back to false.
 */
package com.taldato;

class ClearBusyRunnable implements Runnable {
    final PreferenceStore store;

    ClearBusyRunnable(PreferenceStore preferenceStore) {
        this.store = preferenceStore;
    }

    @Override
    public void run() {
        store.busy = false;
    }
}
