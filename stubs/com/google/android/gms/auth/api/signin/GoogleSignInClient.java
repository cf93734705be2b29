// Stand-in for Google Sign-In's client (outside code): silent sign-in succeeds only for a kept
// account; the sign-in intent is answered by GoogleSignIn.signInResultIntent; sign-out forgets it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        Log.i("GoogleSignIn", "silentSignIn -> " + account);
        Task<GoogleSignInAccount> task = new Task<>();
        if (account != null) {
            task.setResult(account);
        } else {
            // This is a plain Exception; the real task fails with an ApiException of status code
            // 4.
            task.setException(new Exception("4: SIGN_IN_REQUIRED"));
        }
        return task;
    }

    public Intent getSignInIntent() {
        Log.i("GoogleSignIn", "getSignInIntent");
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        Log.i("GoogleSignIn", "signOut");
        GoogleSignIn.store(context).edit().remove("email").apply();
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }
}
