/*
 * Fronts the social network and a games service for the app. Social calls need the activity held
 * weakly in activityRef and report to the current SocialListener, failing at once if the activity
 * is gone. onCreate builds the games service by reflection from the class name in the settings;
 * the lifecycle and Google methods forward to it only when it exists and fail their callbacks
 * otherwise. Sharing checks or writes a file and opens a chooser on its content URI.
 */
package com.support.google.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.android.common.SdkEnv;
import com.android.common.SdkFileProvider;
import com.social.network.SocialNetwork;
import com.support.google.AdManager;
import com.support.google.game.GameService;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * The social network, sharing and the games service. The games service is the class that the
 * settings name under "game"."service"; without one every Google call fails.
 */
public class SocialManager {
    private static final String TAG = "SocialManager";
    private static final SocialManager instance = new SocialManager();

    /**
     * Starts empty, so calls before onCreate see no activity and report failure; being weak, it
     * does not keep a finished activity reachable.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * A listener that does nothing stands in until onCreate supplies one, so results never meet a
     * null listener.
     */
    private SocialListener listener = new SocialListener();
    /**
     * Null when the settings name no service or building it failed; every Google method checks it.
     */
    private GameService gameService;

    public static SocialManager getInstance() {
        return instance;
    }

    /** A new host activity gets a new games service, which restores a kept sign-in in init. */
    public void onCreate(Activity activity, SocialListener listener) {
        activityRef = new WeakReference<>(activity);
        // A null listener keeps the previous one instead of replacing it.
        if (listener != null) {
            this.listener = listener;
        }
        // Cleared first so a missing or failed service on this onCreate does not leave the
        // previous activity's service in use.
        gameService = null;
        JSONObject game = AdManager.getInstance().settings.optJSONObject("game");
        // A missing "game" object or "service" key gives an empty name, since optString falls back
        // to "".
        String name = game == null ? "" : game.optString("service");
        if (name.isEmpty()) {
            Log.i(TAG, "no games service in the settings");
            return;
        }
        try {
            // The class must implement GameService and have an accessible no-argument constructor,
            // or an exception drops it here.
            gameService = Class.forName(name).asSubclass(GameService.class).newInstance();
            gameService.init(activity);
        } catch (Exception | LinkageError e) {
            gameService = null;
            Log.w(TAG, "games service " + name + " skipped: " + e);
        }
    }

    public void onPause() {
        if (gameService != null) {
            gameService.onPause();
        }
    }

    public void onResume(Activity activity) {
        // Resuming refreshes the weak activity, so later social calls use the activity now in
        // front.
        activityRef = new WeakReference<>(activity);
        if (gameService != null) {
            gameService.onResume(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (gameService != null) {
            gameService.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void login() {
        Activity activity = activityRef.get();
        if (activity == null) {
            listener.onReceiveLoginResult(false);
            return;
        }
        // The lambda reads the listener field when the result arrives, so a listener swapped by a
        // later onCreate gets it.
        SocialNetwork.login(activity, ok -> listener.onReceiveLoginResult(ok));
    }

    public void logout() {
        SocialNetwork.logout(SdkEnv.context());
    }

    public boolean isLogin() {
        // Signed in means the network returns a non-null user for the context.
        return SocialNetwork.me(SdkEnv.context()) != null;
    }

    public void invite() {
        Activity activity = activityRef.get();
        if (activity == null) {
            listener.onReceiveInviteResult(false);
            return;
        }
        SocialNetwork.invite(activity, ok -> listener.onReceiveInviteResult(ok));
    }

    public void challenge(String message, String code) {
        Activity activity = activityRef.get();
        if (activity == null) {
            listener.onReceiveChallengeResult(0);
            return;
        }
        SocialNetwork.challenge(activity, message, code, count -> listener.onReceiveChallengeResult(count));
    }

    /** The signed-in user as JSON ("{}" when nobody is signed in). */
    public String me() {
        String me = SocialNetwork.me(SdkEnv.context());
        return me == null ? "{}" : me;
    }

    /** The signed-in user's friends as JSON ("[]" when nobody is signed in), also handed to the listener. */
    public String friends() {
        String friends = SocialNetwork.friends(SdkEnv.context());
        if (friends == null) {
            friends = "[]";
        }
        listener.onReceiveFriends(friends);
        return friends;
    }

    public void like() {
        Activity activity = activityRef.get();
        if (activity == null) {
            listener.onReceiveLikeResult(false);
            return;
        }
        SocialNetwork.like(activity, ok -> listener.onReceiveLikeResult(ok));
    }

    public boolean shareVideo(String path) {
        // Only an existing regular file is shared; a null path, a directory or a missing file
        // returns false without starting anything.
        if (path == null || !new File(path).isFile()) {
            Log.w(TAG, "no video to share: " + path);
            return false;
        }
        return share("video/*", SdkFileProvider.uriFor(new File(path)));
    }

    /** Writes the bitmap as a PNG to the cache dir and shares that file. */
    public boolean shareBitmap(Bitmap bitmap) {
        try {
            // The fixed name means each share overwrites the previous image in the cache dir.
            File file = new File(SdkEnv.context().getCacheDir(), "share.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect; a failed compress
                // returns false after try-with-resources closes the stream.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return false;
                }
            }
            return share("image/png", SdkFileProvider.uriFor(file));
        } catch (Exception e) {
            Log.w(TAG, "shareBitmap fails: " + e);
            return false;
        }
    }

    private boolean share(String type, Uri uri) {
        Context context = SdkEnv.context();
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // NEW_TASK lets the chooser start from a context that may not be an activity; any
            // start error, such as no app to handle it, returns false.
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            Log.w(TAG, "share fails: " + e);
            return false;
        }
    }

    /**
     * Adapts the caller's callback to the service's type; a null callback turns into one whose
     * calls do nothing.
     */
    private static GameService.Callback callback(final GoogleGamesHelper.Callback callback) {
        return new GameService.Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFails() {
                if (callback != null) {
                    callback.onFails();
                }
            }
        };
    }

    /**
     * With no service it fails the callback at once and returns true, so each caller stops; with a
     * service it only returns false.
     */
    private boolean noService(GoogleGamesHelper.Callback callback) {
        if (gameService == null && callback != null) {
            callback.onFails();
        }
        return gameService == null;
    }

    public void silentLoginGoogle(GoogleGamesHelper.Callback callback) {
        if (!noService(callback)) {
            gameService.signInSilently(callback(callback));
        }
    }

    public void loginGoogle(GoogleGamesHelper.Callback callback) {
        if (!noService(callback)) {
            gameService.login(callback(callback));
        }
    }

    public void logoutGoogle(GoogleGamesHelper.Callback callback) {
        if (!noService(callback)) {
            gameService.logout(callback(callback));
        }
    }

    public boolean isGoogleLogin() {
        return gameService != null && gameService.isLoggedIn();
    }

    public void updateGoogleAchievement(String key, int percentage, GoogleGamesHelper.Callback callback) {
        if (!noService(callback)) {
            gameService.reportAchievement(key, percentage, callback(callback));
        }
    }

    public void updateGoogleLeaderBoard(String key, long value, GoogleGamesHelper.Callback callback) {
        if (!noService(callback)) {
            gameService.submitScore(key, value, callback(callback));
        }
    }

    /**
     * Without a service the show calls do nothing, as there is no callback to fail.
     */
    public void showGoogleAchievements() {
        if (gameService != null) {
            gameService.showAchievements();
        }
    }

    public void showGoogleLeaderBoards(String... keys) {
        if (gameService != null) {
            // A null varargs array, as from showGoogleLeaderBoards((String[]) null), becomes
            // empty, so the service never receives null.
            gameService.showLeaderboard(keys == null ? new String[0] : keys);
        }
    }

    public boolean isGoogleSupport() {
        return gameService != null && gameService.isAvailable();
    }
}
