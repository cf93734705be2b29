// Stand-in for the ads library's service that the ads service binds to keep its process's
// priority up; binding is all it is for.
package com.facebook.ads.internal.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class AdsProcessPriorityService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("AdsLib", "AdsProcessPriorityService bound");
        return new Binder();
    }
}
