// Stand-in for the mediation kit's AdNetwork: the networks it mediates.
package sdk.kit.ads.mediation;

public enum AdNetwork {
    YANDEX("YANDEX");

    public final String networkName;

    AdNetwork(String networkName) {
        this.networkName = networkName;
    }
}
