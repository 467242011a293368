// Stand-in for the Yandex mobile ads mediation base (not served; shipped under com.quarilin): only the members the tree calls.
package com.quarilin.ads.mediation.base;

public interface MediatedBidderTokenLoadListener {
    void onBidderTokenLoaded(String bidderToken, MediatedAdapterInfo adapterInfo);

    void onBidderTokenFailedToLoad(String failureReason);
}
