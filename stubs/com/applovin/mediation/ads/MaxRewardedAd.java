// Stand-in for the AppLovin MAX SDK's MaxRewardedAd (not served): a load always ends in "no fill".
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    private final String adUnitId;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) { this.adUnitId = adUnitId; }
    /**
     * Builds a new object each call, unlike MAX, which shares one per ad unit.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) { return new MaxRewardedAd(adUnitId); }
    public String getAdUnitId() { return adUnitId; }
    public boolean isReady() { return false; }
    public void setListener(MaxRewardedAdListener listener) { this.listener = listener; }
    public void loadAd() { if (listener != null) listener.onAdLoadFailed(adUnitId, NoFill.INSTANCE); }
    public void showAd(Activity activity) {}
    public void destroy() { listener = null; }
}
