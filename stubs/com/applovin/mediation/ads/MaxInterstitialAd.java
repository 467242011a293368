// Stand-in for the AppLovin MAX SDK's MaxInterstitialAd (not served): a load always ends in "no fill".
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) { this.adUnitId = adUnitId; }
    public boolean isReady() { return false; }
    public void setListener(MaxAdListener listener) { this.listener = listener; }
    /**
     * Fails at once on the caller's thread; the real SDK reports a load later.
     */
    public void loadAd() { if (listener != null) listener.onAdLoadFailed(adUnitId, NoFill.INSTANCE); }
    public void showAd(Activity activity) {}
    public void destroy() { listener = null; }
}
