/*
 * Callbacks for the social calls: the login result, friends as JSON, invites, challenges as a
 * count, and likes.
 */
package com.android.client;

/**
 * Results of the social calls.
 */
public interface UserCenterListener {
    void onReceiveLoginResult(boolean isSuccess);

    void onReceiveFriends(String json);

    void onReceiveInviteResult(boolean isSuccess);

    void onReceiveChallengeResult(int count);

    void onReceiveLikeResult(boolean isSuccess);
}
