// Stand-in for the AppNext SDK's Interstitial (not served): it loads nothing and showAd shows
// nothing.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {
    public Interstitial(Context context, String placementId, InterstitialConfig config) {}

    public void setOnAdClickedCallback(OnAdClicked callback) {}
    public void setOnAdClosedCallback(OnAdClosed callback) {}
    public void setOnAdLoadedCallback(OnAdLoaded callback) {}
    public void setOnAdOpenedCallback(OnAdOpened callback) {}
    public void setOnAdErrorCallback(OnAdError callback) {}

    public void showAd() {}
}
