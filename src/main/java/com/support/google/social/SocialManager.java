package com.support.google.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * The social network, sharing and the games service.
 */
public class SocialManager {
    private static final SocialManager instance = new SocialManager();

    public static SocialManager getInstance() {
        return instance;
    }

    public void onCreate(Activity activity, SocialListener listener) { }
    public void onPause() { }
    public void onResume(Activity activity) { }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    public void login() { }
    public void logout() { }
    public boolean isLogin() { return false; }
    public void invite() { }
    public void challenge(String message, String code) { }
    public String me() { return "{}"; }
    public String friends() { return "[]"; }
    public void like() { }
    public boolean shareVideo(String path) { return false; }
    public boolean shareBitmap(Bitmap bitmap) { return false; }
    public void silentLoginGoogle(GoogleGamesHelper.Callback callback) { }
    public void loginGoogle(GoogleGamesHelper.Callback callback) { }
    public void logoutGoogle(GoogleGamesHelper.Callback callback) { }
    public boolean isGoogleLogin() { return false; }
    public void updateGoogleAchievement(String key, int percentage, GoogleGamesHelper.Callback callback) { }
    public void updateGoogleLeaderBoard(String key, long value, GoogleGamesHelper.Callback callback) { }
    public void showGoogleAchievements() { }
    public void showGoogleLeaderBoards(String... keys) { }
    public boolean isGoogleSupport() { return false; }
}
