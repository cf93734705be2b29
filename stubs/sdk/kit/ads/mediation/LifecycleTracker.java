// Stand-in for the mediation kit's LifecycleTracker: follows the app's activities for AdsCore.
package sdk.kit.ads.mediation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final AdsCore core;

    public LifecycleTracker(AdsCore core) {
        this.core = core;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d("KitStandIn", "LifecycleTracker resumed " + activity);
        core.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (core.activity == activity) {
            core.activity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
