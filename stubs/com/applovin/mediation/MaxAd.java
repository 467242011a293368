// Stand-in for the AppLovin MAX SDK's MaxAd (com.applovin:applovin-sdk, not served).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
    String getNetworkName();
    String getPlacement();
    String getNetworkPlacement();
    double getRevenue();
}
