package com.android.client;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric (the host) as Android would: the manifest's providers, then
 * its launcher through its lifecycle, printing the log. Run: mvn -q -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** Creates the manifest's providers on the application; Robolectric does not. */
    static void startProviders() throws Exception {
        // Robolectric does not create the manifest's providers, so they are created here before
        // the activity, as on a device.
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            // Each provider needs a public no-argument constructor; attachInfo also runs its
            // onCreate.
            ContentProvider provider = (ContentProvider) Class.forName(info.name).newInstance();
            provider.attachInfo(app, info);
        }
    }

    /** Builds the launcher activity that the manifest names, with its launch intent. */
    static ActivityController<?> launcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest must name a launcher, or the intent is null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), launch);
    }

    @Test
    public void start() throws Exception {
        // Sends the log to standard output so the run shows it.
        ShadowLog.stream = System.out;
        startProviders();
        ActivityController<?> app = launcher().setup();
        // Runs what the start posted to the main thread before the activity is taken down.
        shadowOf(Looper.getMainLooper()).idle();
        app.pause().stop().destroy();
    }
}
