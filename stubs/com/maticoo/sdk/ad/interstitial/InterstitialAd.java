// Stand-in for the Zmaticoo (Maticoo) ads SDK (not served): only the members the tree calls.
// Every load answers "no fill"; nothing is ever ready.
package com.maticoo.sdk.ad.interstitial;

import android.os.Handler;
import android.os.Looper;
import com.maticoo.sdk.ad.utils.error.Error;
import java.util.HashMap;
import java.util.Map;

public final class InterstitialAd {
    private static final Map<String, InterstitialAdListener> listeners = new HashMap<>();

    private InterstitialAd() {}

    public static void setAdListener(String placementId, InterstitialAdListener listener) { listeners.put(placementId, listener); }

    public static void loadAd(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener listener = listeners.get(placementId);
            if (listener != null) listener.onAdLoadFailed(placementId, Error.noFill());
        });
    }

    public static void loadAd(String placementId, String bidResponse) { loadAd(placementId); }

    public static boolean isReady(String placementId) { return false; }

    public static void showAd(String placementId) {}
}
