// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.instream;

public interface InstreamAdLoadListener {
    void onInstreamAdLoaded(InstreamAd instreamAd);
    /** The older SDK form, with the reason as text. */
    default void onInstreamAdFailedToLoad(String reason) {}
    /** The current SDK form; by default it hands the reason to the older form. */
    default void onInstreamAdFailedToLoad(InstreamAdRequestError error) {
        onInstreamAdFailedToLoad(error.getDescription());
    }
}
