// Stand-in for Google Sign-In's account (outside code).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    /**
     * Public here; Google's constructor is not.
     */
    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + email + "}";
    }
}
