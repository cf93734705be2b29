/*
 * Connects the game to Google Play Games through the GameService interface. It signs the player
 * in, keeps achievement and leaderboard clients for the signed-in account, and opens the Play
 * Games screens. init and onResume store the current Activity in a weak reference, and the methods
 * that use it check it first. Sign-in tries a cached account, then a silent sign-in, then the
 * interactive sign-in screen, whose result returns through onActivityResult. Each successful path
 * ends in onLoginSuccess, which sets the loggedIn flag and builds the clients; caller-supplied
 * names are mapped to Play Games ids through the AdManager game config.
 */
package com.support.ga;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.support.google.AdManager;
import com.support.google.game.GameService;

import java.lang.ref.WeakReference;

public class UCenter implements GameService {


    /**
     * Request codes passed to startActivityForResult when opening the Play Games screens;
     * onActivityResult does not act on either of them.
     */
    public static final int RC_LEADER_BOARD = 329;
    public static final int RC_ACHIEVEMENTS = 328;
    /**
     * Request code for the interactive sign-in screen, and the only code onActivityResult handles.
     */
    private static final int SIGN_IN = 327;
    /**
     * Request code used when the user resolves a failed sign-in from the error dialog;
     * onActivityResult matches only SIGN_IN, so a result with this code gets no handling.
     */
    private static final int RC_SIGN_IN = 12345;

    /**
     * Set by onLoginSuccess and cleared only when a logout task completes; reportAchievement,
     * submitScore and the show methods all check it first.
     */
    private boolean loggedIn;

    /**
     * Weak, so the Activity can be collected after it is destroyed. init and onResume replace it
     * with the current Activity, and each method that reads it checks get() for null.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Built for the signed-in account in onLoginSuccess; null before that, and still null if the
     * Activity was gone at that moment.
     */
    private AchievementsClient achievementsClient;
    private LeaderboardsClient leaderboardsClient;

    /**
     * Callback from the latest login call. The interactive sign-in result arrives in
     * onActivityResult after login has returned, so it is reported through this field.
     */
    private Callback loginCallback;

    /**
     * Stores the Activity. If the last signed-in account already holds the games scopes, login
     * completes at once with no callback, so a returning player is signed in without a prompt.
     * GoogleSignIn.hasPermissions returns false for a null account, so a first launch leaves
     * loggedIn false.
     */
    @Override
    public void init(Activity activity) {

        Log.d("Google", "Google Game Center created");

        activityRef = new WeakReference<>(activity);

        {
            GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
            GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(activity);

            if (GoogleSignIn.hasPermissions(
                    signedInAccount,
                    gso.getScopeArray())) {
                onLoginSuccess(null, signedInAccount);
            }
        }
    }

    /**
     * Refreshes the weak reference and points Play Games pop-ups at the new window's decor view so
     * they draw over the visible screen. Any exception from these calls is printed and does not
     * escape onResume.
     */
    @Override
    public void onResume(Activity activity) {
        activityRef = new WeakReference<>(activity);

        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null) {
                Games.getGamesClient(activity, account).setViewForPopups(activity.getWindow().getDecorView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Handles only the interactive sign-in started by signInSilently. A null Intent counts as a
     * failure. On success the account goes to onLoginSuccess together with the stored login
     * callback. On failure a dialog shows the status message; its OK button starts the Play
     * services resolution flow, and the callback is told of the failure without waiting for that
     * flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SIGN_IN) {
            Log.d("Google", "Google Sign in result callback from Google SDK");
            if (data == null) {
                if (loginCallback != null) {
                    Log.d("Google", "Google, BAD, login Failed");

                    loginCallback.onFails();
                }
            } else {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    Log.d("Google", "Google, Great, login success");

                    onLoginSuccess(loginCallback, account);
                } else {
                    String message = result.getStatus().getStatusMessage();
                    // A null or empty status message falls back to the library's string for the
                    // status code, so the dialog has text to show.
                    if (message == null || message.isEmpty()) {
                        message = GoogleSignInStatusCodes.getStatusCodeString(result.getStatus().getStatusCode());
                    }

                    Activity activity = activityRef.get();
                    if (activity != null) {


                        new AlertDialog.Builder(activity)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Any exception from starting the resolution is printed
                                        // and dropped.
                                        try {
                                            result.getStatus().startResolutionForResult(activity, RC_SIGN_IN);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).show();
                    }

                    // Failure is reported while the dialog is still open, before any resolution
                    // can run.
                    if (loginCallback != null) {
                        loginCallback.onFails();
                    }
                }
            }
        }
    }

    /**
     * Common end of every sign-in path. It marks the player logged in, builds both clients for the
     * account, and routes pop-ups to the current window. loggedIn is set before the Activity
     * check, so if the Activity has been collected the flag is true while both clients stay null.
     * In that case reportAchievement and submitScore report failure, because they test the clients
     * as well.
     */
    private void onLoginSuccess(@Nullable Callback callback, GoogleSignInAccount account) {
        Log.d("Google", "Google onLoginSuccess");


        loggedIn = true;
        Activity activity = activityRef.get();
        if (activity != null) {
            achievementsClient = Games.getAchievementsClient(activity, account);
            leaderboardsClient = Games.getLeaderboardsClient(activity, account);
            {
                // Requests leaderboard metadata with forceReload true. The returned task is not
                // observed, so its outcome does not affect login.
                leaderboardsClient.loadLeaderboardMetadata(true);
            }

            Games.getGamesClient(activity, account).setViewForPopups(activity.getWindow().getDecorView());
        }

        // Runs after the clients are assigned, so when the Activity was present the callback can
        // submit scores or achievements straight away.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Runs up to three stages and stops at the first that succeeds. A cached account that already
     * holds the games scopes is used directly. Otherwise a silent sign-in is tried. If that fails,
     * the callback is told of the failure and the interactive sign-in screen is launched with
     * SIGN_IN. With no Activity, the callback fails at once.
     */
    @Override
    public void signInSilently(final Callback callback) {
        final Activity activity = activityRef.get();
        if (activity != null) {


            GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

            GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(activity);

            if (!GoogleSignIn.hasPermissions(
                    signedInAccount,
                    gso.getScopeArray())) {
                GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, gso);
                // The listener is bound to the Activity, so the Task API removes it if the
                // Activity stops before the task completes.
                signInClient.silentSignIn().addOnCompleteListener(activity, task -> {
                    if (task.isSuccessful()) {
                        Log.d("Google", "Slient Login success");

                        final GoogleSignInAccount result = task.getResult();
                        onLoginSuccess(callback, result);
                    } else {
                        // The caller hears of failure here even though the interactive sign-in
                        // that follows may still succeed. When the call came through login, a
                        // later success reaches the same callback through onActivityResult, so one
                        // callback can receive onFails and then onSuccess.
                        if (callback != null) {
                            callback.onFails();
                        }

                        Log.d("Google", "Slient Login failed, show the sign-in explicitly");


                        GoogleSignInClient explicitSignInClient = GoogleSignIn.getClient(activity,
                                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
                        Intent intent = explicitSignInClient.getSignInIntent();
                        activity.startActivityForResult(intent, SIGN_IN);
                    }
                });
            } else {
                onLoginSuccess(callback, signedInAccount);
            }

        } else {
            callback.onFails();
        }
    }

    /**
     * Stores the callback before starting, so that the interactive sign-in result can reach it.
     * That result arrives in onActivityResult after this method returns. Otherwise runs the same
     * flow as signInSilently.
     */
    @Override
    public void login(final Callback callback) {
        loginCallback = callback;

        signInSilently(callback);

    }

    /**
     * Reads only the local flag; no request is made to Play Games.
     */
    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Reports whether Google Play services is present and usable on this device, and false once
     * the Activity is gone. It says nothing about sign-in state.
     */
    @Override
    public boolean isAvailable() {
        Activity activity = activityRef.get();

        if (activity != null) {
            final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            return apiAvailability.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
        }

        return false;
    }

    /**
     * Signs out through a client built with the same games options used for sign-in. loggedIn is
     * cleared after either outcome, so a failed sign-out still leaves this object logged out
     * locally.
     */
    @Override
    public void logout(final Callback callback) {
        Activity activity = activityRef.get();
        if (activity != null) {


            GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

            GoogleSignInClient signInClient = GoogleSignIn.getClient(activity,
                    gso);
            signInClient.signOut().addOnCompleteListener(activity,
                    task -> {
                        if (task.isSuccessful()) {
                            callback.onSuccess();
                        } else {
                            callback.onFails();
                        }

                        loggedIn = false;
                    });
        } else {
            callback.onFails();
        }
    }

    /**
     * Maps the caller's achievement name to a Play Games id through the game config. A step
     * achievement is incremented by dice steps; any other achievement is unlocked, and dice is
     * ignored. For example, dice 3 on a step achievement adds three steps. The Immediate variants
     * wait for the server before calling back. Not being logged in, a missing client or an unknown
     * name all fall through to the single onFails at the end.
     */
    @Override
    public void reportAchievement(String name, int dice, final Callback callback) {
        if (isLoggedIn()) {

            if (achievementsClient != null) {
                final AdManager.GameConfig.AchievementConfig config = AdManager.getInstance().gameConfig.achievements.get(name);
                if (config != null) {
                    if (config.isStep) {
                        achievementsClient
                                .incrementImmediate(config.id, dice)
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        e.printStackTrace();
                                        SdkLog.log("Step Achievement:" + e.getMessage());
                                    }
                                })
                                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Boolean> task) {
                                        if (task.isSuccessful()) {
                                            callback.onSuccess();
                                        } else {
                                            callback.onFails();
                                        }
                                    }
                                });
                    } else {
                        achievementsClient
                                .unlockImmediate(config.id)
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        e.printStackTrace();
                                        SdkLog.log("Common Achievement:" + e.getMessage());
                                    }
                                })
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            callback.onSuccess();
                                        } else {
                                            callback.onFails();
                                        }
                                    }
                                });

                    }

                    // Skips the shared failure call below; the task listener calls back instead.
                    return;
                }

            }

            SdkLog.log("Achievement fails " + achievementsClient + " id " + name);

        } else {
            SdkLog.log("not login");
        }

        callback.onFails();
    }

    /**
     * Opens the achievements screen only when logged in with a live Activity and client. In any
     * other case, or if fetching the intent fails, nothing happens and nobody is notified.
     */
    @Override
    public void showAchievements() {
        if (isLoggedIn()) {

            final Activity activity = activityRef.get();
            if (activity != null) {
                if (achievementsClient != null) {
                    achievementsClient.getAchievementsIntent()
                            .addOnSuccessListener(new OnSuccessListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    launch((Intent) o);
                                }

                                public void launch(Intent result) {
                                    activity.startActivityForResult(result, RC_ACHIEVEMENTS);
                                }
                            });

                }
            }
        }
    }

    /**
     * Looks up the leaderboard id by name and submits the score, waiting for the server's reply
     * before calling back. As in reportAchievement, any case that starts no request falls through
     * to onFails at the end.
     */
    @Override
    public void submitScore(String leaderboard, long score, final Callback callback) {
        if (isLoggedIn()) {

            if (leaderboardsClient != null) {
                final AdManager.GameConfig.LeaderboardConfig config = AdManager.getInstance().gameConfig.leaderboards.get(leaderboard);

                if (config != null) {

                    leaderboardsClient.submitScoreImmediate(config.id, score)
                            .addOnCompleteListener(new OnCompleteListener<ScoreSubmissionData>() {
                                @Override
                                public void onComplete(@NonNull Task<ScoreSubmissionData> task) {
                                    if (task.isSuccessful()) {
                                        callback.onSuccess();
                                    } else {
                                        // Printing is wrapped, so a null from getException cannot
                                        // stop onFails from running.
                                        try {
                                            task.getException().printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        callback.onFails();
                                    }
                                }
                            });
                    return;
                }
            }
        }
        callback.onFails();
    }

    /**
     * Only the first name is used. With no names, or a first name missing from the config, the
     * list of all leaderboards opens; otherwise that single board opens. For example,
     * showLeaderboard("a", "b") with "a" configured opens only board a.
     */
    @Override
    public void showLeaderboard(String... leaderboards) {
        if (isLoggedIn()) {

            final Activity activity = activityRef.get();
            if (activity != null) {
                if (leaderboardsClient != null) {
                    Task<Intent> task;
                    if (leaderboards.length == 0) {
                        task = leaderboardsClient.getAllLeaderboardsIntent();

                    } else {

                        final AdManager.GameConfig.LeaderboardConfig lb = AdManager.getInstance().gameConfig.leaderboards.get(leaderboards[0]);
                        if (lb != null) {
                            task = leaderboardsClient.getLeaderboardIntent(lb.id);
                        } else {
                            task = leaderboardsClient.getAllLeaderboardsIntent();
                        }


                    }

                    task.addOnSuccessListener(new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object o) {
                            launch((Intent) o);
                        }

                        public void launch(Intent result) {
                            // An exception from starting the screen is caught, and the user sees a
                            // toast instead.
                            try {
                                activity.startActivityForResult(result, RC_LEADER_BOARD);
                            } catch (Exception e) {
                                e.printStackTrace();
                                SdkEnv.toast("Show Leader Board fails, maybe you should upgrade your Play Game app");
                            }


                        }
                    });
                }
            }
        }
    }


}
