// Stand-in for the mediation kit's BannerSize: the size the kit asks a banner in.
package sdk.kit.ads.mediation;

public enum BannerSize {
    BANNER
}
