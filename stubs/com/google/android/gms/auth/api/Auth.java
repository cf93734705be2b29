// Stand-in for Google Play services' Auth entry (outside code): reads the sign-in activity's result.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

public class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            Log.i("GoogleSignIn", "getSignInResultFromIntent " + data.getExtras());
            // Reads this extra as an email string, where Google's API keeps a parcelable account.
            String email = data.getStringExtra("googleSignInAccount");
            return new GoogleSignInResult(email == null ? null : new GoogleSignInAccount(email),
                    new Status(data.getIntExtra("googleSignInStatus", 8), null));
        }
    }
}
