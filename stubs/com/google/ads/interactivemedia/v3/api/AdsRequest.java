// Stand-in for Google IMA SDK (com.google.ads.interactivemedia.v3), not served by Maven Central: only the members the tree calls. Ads never load: requestAds reports an empty VAST response (no fill).
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public interface AdsRequest {
    void setAdTagUrl(String adTagUrl);

    String getAdTagUrl();

    void setAdsResponse(String adsResponse);

    String getAdsResponse();

    void setContentProgressProvider(ContentProgressProvider provider);
    /**
     * Fixed null here; the SDK returns the provider set.
     */
    default ContentProgressProvider getContentProgressProvider() { return null; }

    void setAdWillPlayMuted(boolean muted);

    void setAdWillAutoPlay(boolean autoPlay);

    void setVastLoadTimeout(float timeout);
    default float getVastLoadTimeout() { return 0f; }

    void setContentDuration(float duration);

    void setUserRequestContext(Object context);

    Object getUserRequestContext();
    /** Older SDK versions passed the display container with the request. */
    default void setAdDisplayContainer(AdDisplayContainer container) {}
}
