// Stand-in for Firebase's instance-id result (outside code).
package com.google.firebase.iid;

/**
 * Unlike Firebase's InstanceIdResult interface, this has no getId.
 */
public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "InstanceIdResult " + token;
    }
}
