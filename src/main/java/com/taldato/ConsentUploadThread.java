package com.taldato;

import com.taldato.capoeirafighting.Runable;

import java.io.IOException;
import java.util.Locale;

/**
 * Sends one consent change. On success it marks the stored consent as delivered, if it is still
 * this one.
 */
class ConsentUploadThread extends Thread {
    // Holds the last thread that started an upload.
    static ConsentUploadThread lastInstance = null;
    final String consentTypeId;
    final long timestamp;
    final boolean state;
    final ConsentAgreement owner;

    ConsentUploadThread(ConsentAgreement owner, String consentTypeId, long timestamp, boolean state) {
        this.owner = owner;
        this.consentTypeId = consentTypeId;
        this.timestamp = timestamp;
        this.state = state;
    }

    @Override
    public void run() {
        // The URL is read when the thread runs, not when it is created. A null URL is formatted as
        // text.
        final String updateUrl = String.format(Locale.US,
                StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{97, 49, 83, 72, 82, 48, 99, 68, 111, 118, 76, 121, 86, 122, 76, 50, 78, 118, 98, 110, 78, 108, 98, 110, 81, 118, 99, 51, 82, 104, 100, 72, 86, 122, 76, 50, 78, 111, 89, 87, 53, 110, 90, 84, 57, 49, 99, 50, 86, 121, 83, 87, 81, 57, 74, 88, 77, 109, 89, 88, 66, 119, 83, 87, 81, 57, 74, 88, 77, 109, 89, 50, 57, 117, 99, 50, 86, 117, 100, 69, 108, 107, 80, 83, 86, 122, 74, 110, 82, 112, 98, 87, 86, 122, 100, 71, 70, 116, 99, 68, 48, 108, 90, 67, 90, 109, 98, 71, 70, 110, 80, 83, 86, 105})})),
                owner.getAgreementUrl(), DeviceInfo.getDeviceId(owner.context), AppInfo.getAppId(), consentTypeId, timestamp, state);

        try {
            lastInstance = this;
            HttpClient.fetch(updateUrl);
            // Reached only if fetch returns without throwing. On failure the flag stays false, and
            // a later constructor call retries. Only the upload of the choice still stored marks it
            // delivered, so a newer unsent choice stays unsent.
            PreferenceStore store = PreferenceStore.getInstance(owner.context);
            synchronized (store) {
                if (store.getLong("IoGWFncmVlbWVudF90aW1lc3RhbXA", timestamp + 1) == timestamp
                        && store.getBoolean("IoGWFncmVlbWVudF9zdGF0ZQ", !state) == state
                        && consentTypeId.equals(store.getString("IoGWFncmVlbWVudF90eXBl", null))) {
                    store.putBoolean("IoGWFncmVlbWVudF9zZXJ2ZXJfc3RhdGU", true);
                }
            }
        } catch (IOException e) {
            Runable.pull("run");
            Logger.log(
                    StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{81, 118, 71, 50, 70, 117, 74, 51, 81, 103, 90, 88, 104, 108, 89, 51, 86, 48, 90, 83, 66, 121, 90, 88, 70, 49, 90, 88, 78, 48, 73, 72, 82, 118, 73, 72, 78, 108, 99, 110, 90, 108, 99, 103, 61, 61})}))
            );
        }
    }
}
