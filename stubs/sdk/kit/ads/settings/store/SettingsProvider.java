// Stand-in for the mediation kit's SettingsProvider: hands the kit its settings store.
package sdk.kit.ads.settings.store;

public class SettingsProvider {
    public final SettingsStore store;

    public SettingsProvider(SettingsStore store) {
        this.store = store;
    }
}
