// Stand-in for Google Sign-In (outside code). No account is signed in until the sign-in activity
// answers: signInResultIntent plays that activity's part for a run or a test (it keeps the account,
// as the real service does, and makes the result Intent handed to onActivityResult).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.Scope;

public class GoogleSignIn {
    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = store(context).getString("email", null);
        Log.i("GoogleSignIn", "getLastSignedInAccount " + email);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    /**
     * Scopes are ignored, so any non-null account passes. Google Sign-In checks that each scope
     * was granted.
     */
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        Log.i("GoogleSignIn", "hasPermissions " + account);
        return account != null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        Log.i("GoogleSignIn", "getClient");
        return new GoogleSignInClient(activity);
    }

    /** The sign-in activity's result: email null = the sign-in failed (status SIGN_IN_FAILED). */
    public static Intent signInResultIntent(Context context, String email) {
        Log.i("GoogleSignIn", "sign-in answered: " + email);
        if (email == null) {
            return new Intent().putExtra("googleSignInStatus", GoogleSignInStatusCodes.SIGN_IN_FAILED);
        }
        store(context).edit().putString("email", email).apply();
        return new Intent().putExtra("googleSignInStatus", 0).putExtra("googleSignInAccount", email);
    }
}
