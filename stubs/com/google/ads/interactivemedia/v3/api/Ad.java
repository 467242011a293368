// Stand-in for Google IMA SDK (com.google.ads.interactivemedia.v3), not served by Maven Central: only the members the tree calls. Ads never load: requestAds reports an empty VAST response (no fill).
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    String getAdId();
    String getCreativeId();
    String getContentType();
    double getDuration();
    String getTitle();
    boolean isSkippable();
    double getSkipTimeOffset();
    AdPodInfo getAdPodInfo();
    int getVastMediaWidth();
    int getVastMediaHeight();
}
