package com.taldato;

/**
 * The id the server knows the app by.
 */
class AppInfo {
    static String getAppId() {
        // Changing this string changes the id the server knows the app by.
        return "com.taldato.capoeirafighting";
    }
}
