// Stand-in for the mediation kit's AdUnitHolder: holds the network's ad object of one ad unit.
package sdk.kit.ads.mediation;

public class AdUnitHolder {
    public Object ad;
}
