package com.support.google.social;

/**
 * The Google games calls' results.
 */
public class GoogleGamesHelper {
    /**
     * SocialManager accepts null for this and calls onFails when no games service is loaded.
     */
    public interface Callback {
        void onSuccess();
        void onFails();
    }
}
