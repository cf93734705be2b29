/*
 * Holds process-wide state in statics: an Env of app and device facts filled by init, a weak
 * reference to the current activity, and a main-thread Handler made on first use. init must run
 * before the helpers that read env.context, such as the SdkCache calls, isNetworkConnected and
 * toast; onResume calls it if nothing else has. sendEvent, post and toast move work to the main
 * thread. start launches each outgoing intent from the current activity when it can, otherwise
 * from the app context in a new task, and reports whether that worked.
 */
package com.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's environment: its context and device facts, the current activity, the main thread,
 * the event bus, and the system intents (browser, store page, sharing, feedback).
 */
public class SdkEnv {

    /**
     * init fills every field but appId.
     */
    public static class Env {
        public Context context;
        public String packageName;
        public int versionCode;
        public String versionName;
        public int screenWidth;
        public int screenHeight;
        public String language;
        public String country;
        public String appId;
    }

    /** Feedback address for {@link #support(String, String)}, set by the core from the settings. */
    public static String supportEmail;

    private static final Env env = new Env();
    /**
     * Weak, so a destroyed activity can be collected; get() may then return null.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static Handler handler;

    /**
     * A null context does nothing; a context that is an Activity becomes the current activity.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            activity = new WeakReference<>((Activity) context);
        }
        // The application context is stored, so env holds the activity itself only when there is
        // no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        env.context = app;
        env.packageName = app.getPackageName();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(env.packageName, 0);
            env.versionCode = info.versionCode;
            env.versionName = info.versionName;
        } catch (Exception e) {
            SdkLog.log("SdkEnv: no package info " + e);
        }
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        env.screenWidth = metrics.widthPixels;
        env.screenHeight = metrics.heightPixels;
        env.language = Locale.getDefault().getLanguage();
        env.country = Locale.getDefault().getCountry();
        // Called for its side effect of recording the first-open time on the first run;
        // env.context must already be set, since SdkCache reaches its prefs through it.
        firstOpenTime();
    }

    public static Context context() {
        return env.context;
    }

    public static Env env() {
        return env;
    }

    public static Activity getActivity() {
        return activity.get();
    }

    /**
     * init runs only while env.context is still null; every resume updates the current activity.
     */
    public static void onResume(Activity act) {
        if (env.context == null) {
            init(act);
        }
        activity = new WeakReference<>(act);
    }

    public static String getUUID() {
        // Generated once and stored as "_UUID_", so it stays the same across restarts until the
        // app's data is cleared.
        String uuid = SdkCache.cache().getString("_UUID_", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SdkCache.cache().saveObject("_UUID_", uuid);
        }
        return uuid;
    }

    public static String firstOpenTime() {
        long time = SdkCache.cache().getLong("_FIRST_OPEN_TIME_", 0);
        // 0 marks "not recorded yet": the first call stores the current epoch millis, and later
        // calls return the stored value as a string.
        if (time == 0) {
            time = System.currentTimeMillis();
            SdkCache.cache().saveObject("_FIRST_OPEN_TIME_", time);
        }
        return String.valueOf(time);
    }

    public static void registerEvent(EventBus.EventListener listener, int... whats) {
        EventBus.register(listener, whats);
    }

    public static void unregisterEvents(EventBus.EventListener listener) {
        EventBus.unregister(listener);
    }

    /** Delivered at once when sent on the main thread, else posted to it. */
    public static void sendEvent(final int what, final Object... args) {
        // Through sendEvent, listeners run on the main thread: directly when the caller is already
        // there, otherwise in a posted Runnable that runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.deliver(what, args);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    EventBus.deliver(what, args);
                }
            });
        }
    }

    private static synchronized Handler handler() {
        // Made on first use and bound to the main looper, so posted work runs on the main thread
        // whichever thread posts it.
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelay(Runnable runnable, long millis) {
        handler().postDelayed(runnable, millis);
    }

    /**
     * Because post, postDelay and remove share this handler, this cancels a runnable passed to
     * either of the others that has not run yet.
     */
    public static void remove(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }

    public static void toast(final String message) {
        // Posted because a Toast must be shown from a thread with a Looper.
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(env.context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void rateUs() {
        openPlayStore(env.packageName, null);
    }

    public static void openBrowser(String url) {
        if (url != null) {
            start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void openPlayStore(String pkg, String referral) {
        // For example, pkg "a.b" with referral "r" gives "details?id=a.b&referrer=r"; with no
        // referral the referrer part is left out.
        String query = "details?id=" + Uri.encode(pkg) + (referral != null ? "&referrer=" + Uri.encode(referral) : "");
        if (!start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)))) {
            start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + query)));
        }
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) env.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager or no active network gives false.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Shares text (isText) or the file at the path (through {@link SdkFileProvider}) or uri given
     * in text, through the system chooser.
     */
    public static void shareMessage(String text, boolean isText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (isText) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
        } else {
            Uri uri = Uri.parse(text);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri.getScheme() != null ? uri : SdkFileProvider.uriFor(new File(text)));
            // Lets the app picked in the chooser read the shared uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        start(Intent.createChooser(intent, null));
    }

    /**
     * Feedback mail to {@link #supportEmail} with the app's and device's facts; icon is not sent.
     */
    public static void support(String title, String icon) {
        // Without an address no mail is prepared; the call only logs.
        if (supportEmail == null) {
            SdkLog.log("SdkEnv: no support email");
            return;
        }
        // ACTION_SENDTO with a mailto: uri limits the choice to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + env.packageName + " " + env.versionName + " (" + env.versionCode
                + ")\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n" + getUUID());
        start(intent);
    }

    public static void setFireBaseToken(String token, String projectId) {
        // Stored through saveObject, so a null token or project id removes its key.
        SdkCache.cache().saveObject("_FIREBASE_TOKEN_", token);
        SdkCache.cache().saveObject("_FIREBASE_PROJECT_", projectId);
    }

    private static boolean start(Intent intent) {
        Activity act = activity.get();
        try {
            if (act != null && !act.isFinishing()) {
                act.startActivity(intent);
            } else {
                // A context that is not an activity can start an activity only in a new task, so
                // the flag is added here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                env.context.startActivity(intent);
            }
            SdkLog.log("SdkEnv: started " + intent);
            return true;
        } catch (RuntimeException e) { // nothing handles it, or a file uri not allowed out
            SdkLog.log("SdkEnv: cannot start " + intent + ": " + e);
            return false;
        }
    }
}
