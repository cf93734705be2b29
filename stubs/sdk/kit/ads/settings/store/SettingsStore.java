// Stand-in for the mediation kit's SettingsStore: the one store of the kit's settings.
package sdk.kit.ads.settings.store;

import android.util.Log;

public class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();

    public static SettingsStore getInstance() {
        Log.d("KitStandIn", "SettingsStore.getInstance");
        return INSTANCE;
    }
}
