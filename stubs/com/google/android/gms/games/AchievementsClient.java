// Stand-in for Google Play Games' achievements (outside code): unlocks and steps (100 unlock a step
// achievement) are kept in the app's preferences; steps(context, id) reads them for a run or test.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    private final SharedPreferences store;

    AchievementsClient(Context context) {
        store = store(context);
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("games_achievements", Context.MODE_PRIVATE);
    }

    public static int steps(Context context, String id) {
        return store(context).getInt(id, 0);
    }

    public Task<Boolean> incrementImmediate(String id, int steps) {
        int total = store.getInt(id, 0) + steps;
        Log.i("Games", "incrementImmediate " + id + " by " + steps + " -> " + total);
        store.edit().putInt(id, total).apply();
        // A step achievement unlocks at a fixed 100 here. In Play Games, each achievement sets its
        // own step total.
        return Games.done(total >= 100 && total - steps < 100);
    }

    public Task<Void> unlockImmediate(String id) {
        Log.i("Games", "unlockImmediate " + id);
        store.edit().putInt(id, 100).apply();
        return Games.done(null);
    }

    public Task<Intent> getAchievementsIntent() {
        Log.i("Games", "getAchievementsIntent");
        return Games.done(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}
