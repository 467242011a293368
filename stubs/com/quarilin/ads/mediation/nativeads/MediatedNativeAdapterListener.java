// Stand-in for the Yandex mobile ads mediation base (not served; shipped under com.quarilin): only the members the tree calls.
package com.quarilin.ads.mediation.nativeads;

import com.quarilin.ads.mediation.base.MediatedAdRequestError;

public interface MediatedNativeAdapterListener {
    void onAdFailedToLoad(MediatedAdRequestError error);

    void onAdImpression();

    void onAdClicked();

    void onAdLeftApplication();
}
