// Stand-in for Google IMA SDK (com.google.ads.interactivemedia.v3), not served by Maven Central: only the members the tree calls. Ads never load: requestAds reports an empty VAST response (no fill).
package com.google.ads.interactivemedia.v3.api;

public interface AdsLoader {
    void requestAds(AdsRequest adsRequest);

    void contentComplete();

    void release();

    ImaSdkSettings getSettings();

    void addAdsLoadedListener(AdsLoadedListener listener);

    void removeAdsLoadedListener(AdsLoadedListener listener);

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void removeAdErrorListener(AdErrorEvent.AdErrorListener listener);

    interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }
}
