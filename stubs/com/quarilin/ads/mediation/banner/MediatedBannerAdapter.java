// Stand-in for the Yandex mobile ads mediation base (not served; shipped under com.quarilin): only the members the tree calls.
package com.quarilin.ads.mediation.banner;

import com.quarilin.ads.mediation.base.MediatedAdRequestError;

public abstract class MediatedBannerAdapter {
    public interface MediatedBannerAdapterListener {
        void onAdClicked();

        void onAdLeftApplication();

        void onAdImpression();

        void onAdFailedToLoad(MediatedAdRequestError error);
    }
}
