/*
 * Keeps the app's settings in one private SharedPreferences file behind a singleton per
 * application context, with typed getters and setters whose writes go out through apply. Besides
 * plain keys it holds byte arrays as Base64 text, the agreement URL that refresh copies from the
 * manifest meta-data, and a saved time with its trusted flag and the boot-time reading taken when
 * it was saved. The busy flag is shared with the receiver, which tests and sets it while holding
 * this store's lock so that only one refresh runs at a time.
 */
package com.taldato;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

/**
 * The app's preferences, one store per application context.
 */
class PreferenceStore {
    static final String AGREEMENT_URL_KEY = "agreement_url";
    static final String TIME_KEY = "saved_time";
    static final String TIME_TRUSTED_KEY = "saved_time_trusted";
    static final String BOOT_TIME_KEY = "saved_boot_time";
    /**
     * Only one store is kept; a call with a different application context replaces it, and the new
     * store starts with busy false.
     */
    private static PreferenceStore instance;

    final Context context;
    private final SharedPreferences preferences;
    // Set while a refresh is under way.
    volatile boolean busy = false;

    private PreferenceStore(Context context) {
        this.context = context;
        // Every store reads and writes the same file, so a replaced store still sees the values
        // already saved.
        this.preferences = context.getSharedPreferences("taldato", Context.MODE_PRIVATE);
    }

    static synchronized PreferenceStore getInstance(Context context) {
        Context application = context.getApplicationContext();
        // The contexts are compared by identity, so callers that share an application context
        // share one store and its busy flag.
        if (instance == null || instance.context != application) {
            instance = new PreferenceStore(application);
        }
        return instance;
    }

    boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk later, so a get right after a
     * put already sees the new value.
     */
    void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    byte[] getBytes(String key) {
        String encoded = preferences.getString(key, null);
        // DEFAULT encoding puts line breaks into the stored text, and decoding with the same flag
        // accepts them.
        return encoded == null ? null : Base64.decode(encoded, Base64.DEFAULT);
    }

    void putBytes(String key, byte[] value) {
        putString(key, Base64.encodeToString(value, Base64.DEFAULT));
    }

    boolean hasAgreementUrl() {
        return preferences.contains(AGREEMENT_URL_KEY);
    }

    String getAgreementUrl() {
        return preferences.getString(AGREEMENT_URL_KEY, null);
    }

    /**
     * Copies the agreement URL from the app's settings, the manifest's meta-data; a missing value
     * removes it.
     */
    void refresh() throws Exception {
        // getApplicationInfo can throw when the package is not found, which is why refresh
        // declares Exception.
        Bundle settings = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // metaData is null when the manifest gives the application no meta-data, and then the URL
        // is removed as if missing.
        String agreementUrl = settings == null ? null : settings.getString(AGREEMENT_URL_KEY);
        if (agreementUrl == null) {
            preferences.edit().remove(AGREEMENT_URL_KEY).apply();
        } else {
            putString(AGREEMENT_URL_KEY, agreementUrl);
        }
    }

    /**
     * Returns the boot time that the last saveTime read, or the current reading when none is stored.
     */
    long getSavedTime() {
        // The default argument is computed on every call, so the clock is read even when a value
        // is stored.
        return preferences.getLong(BOOT_TIME_KEY, ClockReader.readTime(context));
    }

    /**
     * The context passed in, not the field, is the one given to the clock; the three values go in
     * one edit so they are written together.
     */
    void saveTime(Context context, long time, boolean trusted) {
        preferences.edit()
                .putLong(TIME_KEY, time)
                .putBoolean(TIME_TRUSTED_KEY, trusted)
                .putLong(BOOT_TIME_KEY, ClockReader.readTime(context))
                .apply();
    }
}
