// Stand-in for Google Play Games' entry (outside code): the clients bound to a signed-in account.
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class Games {
    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        Log.i("Games", "getGamesClient " + account);
        return new GamesClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        Log.i("Games", "getAchievementsClient " + account);
        // Achievements here are kept per app, not per account; the account argument is only
        // logged.
        return new AchievementsClient(activity);
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        Log.i("Games", "getLeaderboardsClient " + account);
        return new LeaderboardsClient();
    }

    static <T> Task<T> done(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }
}
