// Stand-in for Google Play Games' score submission result (outside code).
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {
    private final String leaderboardId;
    private final long score;

    public ScoreSubmissionData(String leaderboardId, long score) {
        this.leaderboardId = leaderboardId;
        this.score = score;
    }

    @Override
    public String toString() {
        return "ScoreSubmissionData{" + leaderboardId + ", " + score + "}";
    }
}
