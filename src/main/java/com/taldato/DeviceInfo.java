package com.taldato;

import android.content.Context;
import android.provider.Settings;

/**
 * The id the server knows the device by.
 */
class DeviceInfo {
    static String getDeviceId(Context context) {
        // This is ANDROID_ID, which can change after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
