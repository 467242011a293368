// Stand-in for the Zmaticoo (Maticoo) ads SDK (not served): only the members the tree calls.
// A load answers "no fill".
package com.maticoo.sdk.ad.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.maticoo.sdk.ad.utils.error.Error;

public class BannerAd extends FrameLayout {
    private final BannerAdOptions options;
    private BannerAdListener listener;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        this.options = options;
    }

    public void setAdListener(BannerAdListener listener) { this.listener = listener; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onBannerLoadFailed(options.getPlacementId(), Error.noFill());
        });
    }

    public void destroy() { listener = null; }
}
