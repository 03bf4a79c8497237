package com.taldato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a refresh of the store unless one is under way. The Intent is not read and may be null.
 */
public class BaseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        // Busy is checked and set under the store's lock, so two broadcasts cannot both start a
        // refresh.
        synchronized (store) {
            if (store.busy) {
                return;
            }
            store.busy = true;
        }
        // The same ClearBusyRunnable is passed as both action and fallback, so both time paths end
        // in it.
        ClearBusyRunnable clear = new ClearBusyRunnable(store);
        new SafeStoreThread(store, new TimeCheckRunnable(store, clear, context, clear), clear).start();
    }
}
