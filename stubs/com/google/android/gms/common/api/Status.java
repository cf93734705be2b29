// Stand-in for Google Play services' call status (outside code); no resolution is offered here.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.util.Log;

public class Status {
    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getStatusCode() {
        return code;
    }

    public String getStatusMessage() {
        return message;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        Log.i("GoogleApi", "startResolutionForResult " + code + " (no resolution in the stand-in)");
    }
}
