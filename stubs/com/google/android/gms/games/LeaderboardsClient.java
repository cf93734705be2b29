// Stand-in for Google Play Games' leaderboards (outside code): scores are accepted as submitted.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    public Task<Void> loadLeaderboardMetadata(boolean forceReload) {
        Log.i("Games", "loadLeaderboardMetadata " + forceReload);
        return Games.done(null);
    }

    /**
     * No score is stored or compared here; each submission succeeds at once, where Google's
     * service can fail.
     */
    public Task<ScoreSubmissionData> submitScoreImmediate(String id, long score) {
        Log.i("Games", "submitScoreImmediate " + id + " " + score);
        return Games.done(new ScoreSubmissionData(id, score));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        Log.i("Games", "getAllLeaderboardsIntent");
        return Games.done(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    public Task<Intent> getLeaderboardIntent(String id) {
        Log.i("Games", "getLeaderboardIntent " + id);
        return Games.done(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", id));
    }
}
