package com.eltavo.ohters.gtpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own Getui push service (given to PushManager.initialize): the process the push
 * connection runs in. It offers no binding of its own.
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
