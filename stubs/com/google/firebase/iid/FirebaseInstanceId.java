// Stand-in for Firebase's instance id (outside code): the id task completes on the main thread
// with a token made once per process.
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    /**
     * A new token for each process here, unlike Firebase, which keeps the instance id across app
     * restarts.
     */
    private final String token = "token-" + UUID.randomUUID();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        Log.i("FirebaseInstanceId", "getInstanceId");
        final Task<InstanceIdResult> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.setResult(new InstanceIdResult(token));
            }
        });
        return task;
    }
}
