// Stand-in for Google IMA SDK (com.google.ads.interactivemedia.v3), not served by Maven Central: only the members the tree calls. Ads never load: requestAds reports an empty VAST response (no fill).
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsRenderingSettings {
    void setMimeTypes(List<String> mimeTypes);

    void setBitrateKbps(int bitrate);

    void setEnablePreloading(boolean enablePreloading);

    /**
     * Fixed here; the SDK returns the value set.
     */
    default boolean getEnablePreloading() { return false; }

    void setLoadVideoTimeout(int loadVideoTimeout);

    default int getLoadVideoTimeout() { return -1; }

    void setFocusSkipButtonWhenAvailable(boolean focus);

    void setPlayAdsAfterTime(double time);

    void setEnableCustomTabs(boolean enableCustomTabs);
}
