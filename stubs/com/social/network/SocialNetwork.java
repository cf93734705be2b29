// Stand-in for a social network's sign-in SDK (outside code; the first commit names none). A plain
// sign-in service: login answers through its callback on the main thread, as a user who accepts
// would; the signed-in user is kept in the app's preferences, as a real SDK keeps its token.
package com.social.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SocialNetwork {
    public interface Callback<T> {
        void onResult(T result);
    }

    private static final String TAG = "SocialNetwork";
    private static final String USER = "{\"id\":\"10001\",\"name\":\"Stand-in User\"}";
    private static final String FRIENDS = "[{\"id\":\"10002\",\"name\":\"Friend One\"},"
            + "{\"id\":\"10003\",\"name\":\"Friend Two\"}]";

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("social_network", Context.MODE_PRIVATE);
    }

    private static <T> void answer(Callback<T> callback, T result) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    public static void login(final Activity activity, final Callback<Boolean> callback) {
        Log.i(TAG, "login");
        new Handler(Looper.getMainLooper()).post(() -> {
            store(activity).edit().putString("user", USER).apply();
            callback.onResult(true);
        });
    }

    public static void logout(Context context) {
        Log.i(TAG, "logout");
        store(context).edit().remove("user").apply();
    }

    /** The signed-in user as JSON, or null. */
    public static String me(Context context) {
        Log.i(TAG, "me");
        return store(context).getString("user", null);
    }

    /** The signed-in user's friends as a JSON array, or null. */
    public static String friends(Context context) {
        Log.i(TAG, "friends");
        return me(context) == null ? null : FRIENDS;
    }

    public static void invite(Activity activity, Callback<Boolean> callback) {
        Log.i(TAG, "invite");
        answer(callback, me(activity) != null);
    }

    /** Answers how many friends got the challenge. */
    public static void challenge(Activity activity, String message, String code, Callback<Integer> callback) {
        Log.i(TAG, "challenge " + message + " " + code);
        answer(callback, me(activity) == null ? 0 : 2);
    }

    public static void like(Activity activity, Callback<Boolean> callback) {
        Log.i(TAG, "like");
        answer(callback, me(activity) != null);
    }
}
