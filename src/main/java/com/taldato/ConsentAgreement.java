/*
 * Implements the SDK agreement interface with one consent type, keeps the user's consent choice in
 * the preference store, and sends it on a background thread when an agreement URL is set. The
 * constructor builds the consent type, which first resolves the agreement file URL, and then
 * resends any stored choice not yet marked delivered. fetchRemoteStatus queries a URL built from
 * the agreement URL, reports the result as 0, 1 or 2 to the callback, and then downloads the
 * agreement document into the store. The next construction writes that cached copy to a local
 * file. Most methods record the running instance in the static lastInstance.
 */
package com.taldato;

import android.content.Context;

import com.airpush.gdpr.AgreementConsentType;
import com.airpush.gdpr.internal.IAgreementConsentType;
import com.airpush.gdpr.internal.IOnRemoteStatusListener;
import com.airpush.gdpr.internal.ISdkAgreement;
import com.taldato.capoeirafighting.Runable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class ConsentAgreement implements ISdkAgreement {
    // Holds the last instance that ran one of the methods below.
    static ConsentAgreement lastInstance = null;
    /**
     * Used to reach the preference store, the assets, the files directory and the device id.
     */
    final Context context;
    /**
     * Holds exactly one element, built in the constructor. getConsentTypes hands out this same
     * array, and cacheAgreement reads its first element.
     */
    private final IAgreementConsentType[] consentTypes;

    public ConsentAgreement(Context context) {
        this.context = context;
        // getAgreementFileUrl runs during construction, so its RuntimeException for a missing
        // asset escapes the constructor. The URL passed here is null if writing the cached copy
        // failed.
        this.consentTypes = new IAgreementConsentType[]{
                new AgreementConsentType(StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{89, 53, 78, 84, 77, 52, 79, 87, 82, 105, 77, 68, 89, 50, 77, 68, 89, 49, 90, 68, 82, 107, 78, 71, 90, 107, 89, 87, 73, 49, 78, 106, 85, 50, 78, 109, 69, 48, 78, 106, 73, 48, 77, 109, 77, 61})})),
                        getAgreementFileUrl())
        };
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        // A resend happens only when an agreement URL exists and the delivered flag is false. The
        // flag defaults to true, so a store where no consent was ever saved sends nothing. The
        // missing type, timestamp and state fall back to a fixed id, the current time and false.
        if (getAgreementUrl() != null && !preferenceStore.getBoolean("IoGWFncmVlbWVudF9zZXJ2ZXJfc3RhdGU", true)) {
            sendConsentAsync(preferenceStore.getString("IoGWFncmVlbWVudF90eXBl", StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{98, 49, 48, 109, 57, 48, 97, 71, 108, 117, 90, 119, 61, 61})}))),
                    preferenceStore.getLong("IoGWFncmVlbWVudF90aW1lc3RhbXA", System.currentTimeMillis()),
                    preferenceStore.getBoolean("IoGWFncmVlbWVudF9zdGF0ZQ", false));
        }
    }

    /**
     * Callers treat null as "skip all network work", and null is returned whenever the store
     * reports no agreement URL.
     */
    final String getAgreementUrl() {
        return PreferenceStore.getInstance(context).hasAgreementUrl() ? PreferenceStore.getInstance(context).getAgreementUrl() : null;
    }

    /**
     * Each call starts a new thread with no de-duplication, so two quick changes start two
     * uploads. Only the upload whose values still match the store marks the choice delivered.
     */
    private void sendConsentAsync(String consentTypeId, long timestamp, boolean state) {
        new ConsentUploadThread(this, consentTypeId, timestamp, state).start();
    }

    /**
     * There are two sources. With no cached bytes, the method checks that the asset exists and
     * returns a fixed prefix plus the file name. With cached bytes, it writes them to a file in
     * the app's files directory and returns that file's URI, or null on any error.
     */
    private String getAgreementFileUrl() {
        lastInstance = this;
        final String agreementFileName = StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{100, 120, 71, 71, 70, 119, 89, 50, 57, 121, 90, 83, 49, 110, 90, 72, 66, 121, 76, 88, 66, 118, 98, 71, 108, 106, 101, 83, 53, 111, 100, 71, 49, 115})}));
        final byte[] agreement = PreferenceStore.getInstance(context).getBytes("I1iWh0bWxfYWdyZWVtZW50");
        String agreementUrl = null;
        if (agreement == null) {
            try {
                // If listing the assets throws an IOException, it is swallowed and the URL is
                // still built as though the asset were present.
                String[] assets = context.getResources().getAssets().list(StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{61, 90, 120, 61, 61, 61})})));
                if (!Arrays.asList(assets).contains(agreementFileName)) {
                    throw new RuntimeException(StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{74, 105, 83, 51, 82, 104, 99, 71, 78, 118, 99, 109, 85, 116, 90, 50, 82, 119, 99, 105, 49, 119, 98, 50, 120, 112, 89, 51, 107, 117, 97, 72, 82, 116, 98, 67, 99, 103, 100, 50, 70, 122, 73, 71, 53, 118, 100, 67, 66, 104, 90, 71, 82, 108, 90, 67, 66, 48, 98, 121, 66, 104, 99, 51, 78, 108, 100, 65, 61, 61})}))
                    );
                }
            } catch (IOException e) {}

            Runable.pull("b");
            agreementUrl = StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{90, 116, 109, 109, 108, 115, 90, 84, 111, 118, 76, 121, 57, 104, 98, 109, 82, 121, 98, 50, 108, 107, 88, 50, 70, 122, 99, 50, 86, 48, 76, 119, 61, 61})}))
                    + agreementFileName;
        }
        else {
            try {
                File agreementFile = new File(context.getFilesDir(), agreementFileName);
                if (agreementFile.exists()) {
                    // The file is rewritten each time an instance is built while cached bytes
                    // exist.
                    agreementFile.delete();
                }
                // try-with-resources closes the stream even if the write fails. Any failure lands
                // in the Throwable catch and yields a null URL.
                try (FileOutputStream fos = new FileOutputStream(agreementFile)) {
                    fos.write(agreement);
                }
                agreementUrl = agreementFile.toURI().toURL().toString();
            } catch (Throwable e) {
                agreementUrl = null;
            }
        }

        return agreementUrl;
    }

    /**
     * Fetches the agreement document from a URL formatted with the agreement URL, the app id and
     * the first consent type's id. The result replaces the cached bytes. On an IOException the old
     * cached bytes stay.
     */
    private void cacheAgreement() {
        Runable.pull("c");
        lastInstance = this;
        final String agreementUrl = String.format(Locale.US,
                StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{97, 49, 83, 72, 82, 48, 99, 68, 111, 118, 76, 121, 86, 122, 76, 50, 78, 118, 98, 110, 78, 108, 98, 110, 81, 118, 89, 87, 100, 121, 90, 87, 86, 116, 90, 87, 53, 48, 80, 50, 70, 119, 99, 69, 108, 107, 80, 83, 86, 122, 74, 109, 78, 118, 98, 110, 78, 108, 98, 110, 82, 74, 90, 68, 48, 108, 99, 119, 61, 61})})),
                getAgreementUrl(), AppInfo.getAppId(), consentTypes[0].getConsentTypeId());
        try {
            final byte[] bytes = HttpClient.fetch(agreementUrl);
            PreferenceStore.getInstance(context).putBytes("I1iWh0bWxfYWdyZWVtZW50", bytes);
        } catch (IOException e) {}
    }

    @Override
    public void fetchRemoteStatus(IAgreementConsentType agreementConsentType, IOnRemoteStatusListener callback) {
        // Without an agreement URL the callback is never invoked.
        final String agreementUrl = getAgreementUrl();
        if (agreementUrl != null) {
            lastInstance = this;
            // There are four format arguments, in order: agreement URL, device id, app id and
            // consent type id.
            String remoteStatusUrl = String.format(Locale.US,
                    StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{97, 49, 83, 72, 82, 48, 99, 68, 111, 118, 76, 121, 86, 122, 76, 50, 78, 118, 98, 110, 78, 108, 98, 110, 81, 118, 99, 51, 82, 104, 100, 72, 86, 122, 76, 50, 78, 111, 90, 87, 78, 114, 80, 51, 86, 122, 90, 88, 74, 74, 90, 68, 48, 108, 99, 121, 90, 104, 99, 72, 66, 74, 90, 68, 48, 108, 99, 121, 90, 106, 98, 50, 53, 122, 90, 87, 53, 48, 83, 87, 81, 57, 74, 88, 77, 61})})),
                    agreementUrl,
                    DeviceInfo.getDeviceId(context),
                    AppInfo.getAppId(),
                    agreementConsentType.getConsentTypeId());
            try {
                final byte[] bytes = HttpClient.fetch(remoteStatusUrl);
                // The body is decoded with the platform default charset.
                final JSONObject responseJson = new JSONObject(new String(bytes));
                final String status = responseJson.optString(
                        StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{89, 122, 101, 87, 100, 121, 90, 87, 85, 61})}))
                );
                // The status is compared case-insensitively with two fixed strings. The first
                // match gives 1 and the second gives 2. Anything else gives 0, including a missing
                // key, since optString then returns an empty string.
                final int state = StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{100, 50, 75, 72, 74, 49, 90, 81, 61, 61})})).equalsIgnoreCase(status) ? 1 :
                        StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{90, 116, 71, 109, 70, 115, 99, 50, 85, 61})}))
                        .equalsIgnoreCase(status) ? 2 : 0;
                callback.onStatusUpdated(state);

                // Caching runs only after the response parsed and the callback returned, so each
                // successful status check refreshes the cached agreement.
                cacheAgreement();
            } catch (IOException e) {
                // On a network or parse failure the callback is not called; the failure is only
                // logged.
                Logger.log(StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{81, 118, 71, 50, 70, 117, 74, 51, 81, 103, 90, 88, 104, 108, 89, 51, 86, 48, 90, 83, 66, 121, 90, 88, 70, 49, 90, 88, 78, 48, 73, 72, 82, 118, 73, 72, 78, 108, 99, 110, 90, 108, 99, 103, 61, 61})}))
                );
            } catch (JSONException e) {
                Runable.pull("fetchRemoteStatus");
                Logger.log(StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{81, 118, 71, 50, 70, 117, 74, 51, 81, 103, 99, 71, 70, 121, 99, 50, 85, 103, 97, 110, 78, 118, 98, 103, 61, 61})}))
                );
            }
        }
    }

    @Override
    public IAgreementConsentType[] getConsentTypes() {
        // Returns the internal array itself, so changes by a caller are seen here.
        return consentTypes;
    }

    @Override
    public String getSdkIdentifier() {
        lastInstance = this;
        Runable.pull("getSdkIdentifier");
        return StringDecoder.decode(1, StringDecoder.wrap(new Object[]{StringDecoder.fromCodes(new int[]{79, 50, 70, 68, 69, 49, 79, 71, 77, 52, 90, 71, 85, 122, 89, 50, 69, 119, 78, 50, 85, 49, 78, 122, 73, 53, 89, 87, 89, 122, 78, 84, 77, 50, 77, 68, 89, 52, 79, 84, 90, 107, 79, 68, 73, 61})}))
                ;
    }

    @Override
    public void setUserConsent(IAgreementConsentType agreementConsentType, long timestamp, boolean newConsentState) {
        // Locking on the store makes these four writes one unit against the upload thread's
        // check-and-mark, which locks the same store.
        PreferenceStore store = PreferenceStore.getInstance(context);
        synchronized (store) {
            store.putString("IoGWFncmVlbWVudF90eXBl", agreementConsentType.getConsentTypeId());
            store.putBoolean("IoGWFncmVlbWVudF9zdGF0ZQ", newConsentState);
            store.putLong("IoGWFncmVlbWVudF90aW1lc3RhbXA", timestamp);
            // The delivered flag is cleared before sending, so if the upload fails, the next
            // constructor call with a URL set resends this choice.
            store.putBoolean("IoGWFncmVlbWVudF9zZXJ2ZXJfc3RhdGU", false);
        }
        lastInstance = this;

        // With no agreement URL the choice stays stored and undelivered until a later construction
        // finds a URL.
        if (getAgreementUrl() != null) {
            Runable.pull("setUserConsent");
            sendConsentAsync(
                    agreementConsentType.getConsentTypeId(),
                    timestamp,
                    newConsentState
            );
        }
    }
}
