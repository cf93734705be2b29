// Stand-in for the mediation kit's LoadedAd: a loaded network ad with the time it expires.
package sdk.kit.ads.mediation;

public class LoadedAd {
    public final Object ad;
    public final long expiresAt;

    public LoadedAd(Object ad, long expiresAt) {
        this.ad = ad;
        this.expiresAt = expiresAt;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
