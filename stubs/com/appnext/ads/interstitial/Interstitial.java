// Stand-in for the AppNext SDK's Interstitial (not served): a load has no fill (the error callback
// hears NO_ADS) and showAd shows nothing.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId, InterstitialConfig config) {}

    /**
     * Dropped here, unlike the SDK, which keeps these callbacks and later calls them.
     */
    public void setOnAdClickedCallback(OnAdClicked callback) {}
    public void setOnAdClosedCallback(OnAdClosed callback) {}
    public void setOnAdLoadedCallback(OnAdLoaded callback) {}
    public void setOnAdOpenedCallback(OnAdOpened callback) {}
    public void setOnAdErrorCallback(OnAdError callback) { onAdError = callback; }

    /** Answers on the main thread, as the SDK does, that there is no ad. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onAdError != null) onAdError.adError(AppnextError.NO_ADS);
        });
    }

    /**
     * Shows nothing, unlike the SDK.
     */
    public void showAd() {}
}
