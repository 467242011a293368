// Stand-in for the AppNext SDK's BannerView (not served): an empty view; a load has no fill (the
// listener hears NO_ADS).
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.appnext.core.AppnextError;

public class BannerView extends FrameLayout {
    private BannerListener bannerListener;

    public BannerView(Context context) { super(context); }

    public void setBannerListener(BannerListener bannerListener) { this.bannerListener = bannerListener; }
    /**
     * Ignored here, unlike the SDK, which requests ads for this placement.
     */
    public void setPlacementId(String placementId) {}
    public void setBannerSize(BannerSize bannerSize) {}

    /** Answers on the main thread, as the SDK does, that there is no ad. */
    public void loadAd(BannerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bannerListener != null) bannerListener.onError(new AppnextError(AppnextError.NO_ADS));
        });
    }
}
