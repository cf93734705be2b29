// Stand-in for Firebase's app options (outside code).
package com.google.firebase;

import android.util.Log;

public final class FirebaseOptions {
    private final String projectId;

    FirebaseOptions(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectId() {
        Log.i("FirebaseOptions", "getProjectId " + projectId);
        return projectId;
    }
}
