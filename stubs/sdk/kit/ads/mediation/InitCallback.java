// Stand-in for the mediation kit's InitCallback: told when an adapter's network is initialised.
package sdk.kit.ads.mediation;

public interface InitCallback {
    void onSuccess();
}
