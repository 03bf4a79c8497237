/*
 * Keeps a static name-match flag and calls the empty receiver subclass directly with the caller's
 * context.
 */
package com.taldato.capoeirafighting;

import android.content.Context;

public class Runable {
    private static boolean nameMatched = false;

    public static void pull(String name) {
        // Set true only when the name equals this class's fully qualified name, and false for
        // null.
        nameMatched = Runable.class.getName().equals(name);
    }

    public static void run(Context context) {
        BuildSizeEmptyReceiver_ broadcastReceiver = new BuildSizeEmptyReceiver_();
        // Passes null as the intent, so no action or extras reach onReceive.
        broadcastReceiver.onReceive(context, null);
    }
}
