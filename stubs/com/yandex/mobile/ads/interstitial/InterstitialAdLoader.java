// Stand-in for the Yandex Mobile Ads SDK's InterstitialAdLoader (not served): every load ends in "no fill".
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {
    public InterstitialAdLoader(Context context) {}
    private InterstitialAdLoadListener adLoadListener;

    /** The listener-then-configuration form of the SDK's loader. */
    public void setAdLoadListener(InterstitialAdLoadListener listener) { this.adLoadListener = listener; }

    public void loadAd(com.yandex.mobile.ads.common.AdRequestConfiguration configuration) {
        // No fill, before loadAd returns; the SDK answers later.
        if (adLoadListener != null) {
            adLoadListener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "Ad request completed successfully, but there are no ads available."));
        }
    }

    public void loadAd(AdRequest request, InterstitialAdLoadListener listener) {
        listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "Ad request completed successfully, but there are no ads available."));
    }
}
