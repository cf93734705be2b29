/*
 * Declares what a games back end offers: hooks for the host activity's lifecycle, silent and
 * interactive sign-in, sign-out, achievement and score reports answered through Callback, and
 * screens that show them. Callback tells only success or failure, with no detail.
 */
package com.support.google.game;

import android.app.Activity;
import android.content.Intent;

/**
 * A games service the settings name (com.support.ga.UCenter).
 */
public interface GameService {
    interface Callback {
        void onSuccess();
        void onFails();
    }

    void init(Activity activity);
    void onResume(Activity activity);
    void onPause();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void signInSilently(Callback callback);
    void login(Callback callback);
    boolean isLoggedIn();
    boolean isAvailable();
    void logout(Callback callback);
    void reportAchievement(String name, int dice, Callback callback);
    void showAchievements();
    void submitScore(String leaderboard, long score, Callback callback);
    void showLeaderboard(String... leaderboards);
}
