// Stand-in for the Yandex Mobile Ads SDK's InterstitialAdLoader (not served): every load ends in "no fill".
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {
    public InterstitialAdLoader(Context context) {}
    public void loadAd(AdRequest request, InterstitialAdLoadListener listener) {
        listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "Ad request completed successfully, but there are no ads available."));
    }
}
