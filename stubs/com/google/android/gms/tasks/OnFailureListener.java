// Stand-in for Google Play services' Tasks API (outside code).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
