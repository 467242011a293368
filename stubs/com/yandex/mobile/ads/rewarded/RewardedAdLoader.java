// Stand-in for the Yandex Mobile Ads SDK's RewardedAdLoader (not served): every load ends in "no fill".
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAdLoader {
    public RewardedAdLoader(Context context) {}
    public void loadAd(AdRequest request, RewardedAdLoadListener listener) {
        // No fill, before loadAd returns; the SDK answers later.
        listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "Ad request completed successfully, but there are no ads available."));
    }
}
