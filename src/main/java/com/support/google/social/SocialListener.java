package com.support.google.social;

/**
 * Results of the social network's calls; each does nothing until overridden.
 */
public class SocialListener {
    /**
     * SocialManager uses a plain instance until given a listener, so results with none set are
     * dropped.
     */
    public void onReceiveLoginResult(boolean isSuccess) { }
    public void onReceiveFriends(String json) { }
    public void onReceiveInviteResult(boolean isSuccess) { }
    public void onReceiveChallengeResult(int count) { }
    public void onReceiveLikeResult(boolean isSuccess) { }
}
