// Stand-in for Firebase's app object (outside code): one default app with stand-in options.
package com.google.firebase;

import android.util.Log;

public class FirebaseApp {
    private static final FirebaseApp instance = new FirebaseApp();
    private final FirebaseOptions options = new FirebaseOptions("local-project");

    public static FirebaseApp getInstance() {
        Log.i("FirebaseApp", "getInstance");
        // Always returns the app here, unlike Firebase, which throws IllegalStateException when
        // the default app was never initialized.
        return instance;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
