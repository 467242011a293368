// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.instream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InstreamAdLoader {
    private InstreamAdLoadListener listener;

    public InstreamAdLoader(Context context) {}

    public void setInstreamAdLoadListener(InstreamAdLoadListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread, as the SDK does, that there is no ad. */
    public void loadInstreamAd(Context context, InstreamAdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onInstreamAdFailedToLoad(InstreamAdRequestError.noFill());
        });
    }

    /** The current SDK form: the request and the listener in one call; answers "no ad" the same way. */
    public void loadAd(InstreamAdRequest request, InstreamAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstreamAdFailedToLoad(InstreamAdRequestError.noFill()));
    }
}
