// Stand-in for the Yandex Mobile Ads SDK's BannerAdView (not served): an empty view whose every load ends in "no fill".
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private BannerAdEventListener listener;
    private BannerAdSize adSize;
    private String adUnitId;

    public BannerAdView(Context context) { super(context); }

    public void setAdSize(BannerAdSize adSize) { this.adSize = adSize; }
    public BannerAdSize getAdSize() { return adSize; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    /** Older SDK versions: the block id and size of the banner. */
    public void setBlockId(String blockId) { this.adUnitId = blockId; }
    /**
     * The size is ignored here, unlike the older SDK, which applied it to the banner.
     */
    public void setAdSize(AdSize adSize) {}
    public String getAdUnitId() { return adUnitId; }
    public void setBannerAdEventListener(BannerAdEventListener listener) { this.listener = listener; }
    public BannerAdEventListener getBannerAdEventListener() { return listener; }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "Ad request completed successfully, but there are no ads available."));
        });
    }

    public void destroy() { listener = null; }
}
