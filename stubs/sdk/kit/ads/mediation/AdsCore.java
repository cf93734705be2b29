// Stand-in for the mediation kit's AdsCore: the application, settings, registered apps and the
// kit's caller-facing listener, in one instance.
package sdk.kit.ads.mediation;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.norvomex.adsdk.core.AdListener;

import java.util.HashSet;
import java.util.Set;

import sdk.kit.ads.settings.store.SettingsProvider;

public class AdsCore {
    public static class Holder {
        public static final AdsCore instance = new AdsCore();
    }

    public Application application;
    public final Set<Integer> registeredApps = new HashSet<>();
    public SettingsProvider settingsProvider;
    /** The activity in front, followed by LifecycleTracker. */
    public Activity activity;
    /** The kit's caller; BaseAdapter's events reach it. */
    public AdListener listener;

    public void setSettingsProvider(SettingsProvider settingsProvider) {
        Log.d("KitStandIn", "AdsCore.setSettingsProvider");
        this.settingsProvider = settingsProvider;
    }
}
