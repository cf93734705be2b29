// Stand-in for Google Play Games' games client (outside code).
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.Task;

public class GamesClient {
    public Task<Void> setViewForPopups(View view) {
        Log.i("Games", "setViewForPopups " + view);
        return Games.done(null);
    }
}
