// Stand-in for the Yandex Mobile Ads SDK's BannerAdEventListener (not served).
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface BannerAdEventListener {
    void onAdLoaded();
    void onAdFailedToLoad(AdRequestError error);
    void onAdClicked();
    /** Older SDK versions did not report impressions to banner listeners. */
    default void onImpression(ImpressionData impressionData) {}
    /** Older SDK versions also reported leaving and returning to the app. */
    default void onLeftApplication() {}
    default void onReturnedToApplication() {}
}
