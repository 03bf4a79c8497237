package com.taldato;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the ad SDK's service, which is not rebuilt here.
 */
public class BaseService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered: a null binder tells the system there is no interface.
        return null;
    }
}
