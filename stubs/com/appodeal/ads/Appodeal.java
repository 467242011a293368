// Stand-in for the Appodeal SDK's Appodeal facade (not served): nothing ever loads; every cache
// request ends in "failed to load" and nothing can be shown.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appodeal.ads.initializing.ApdInitializationCallback;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;

    private static BannerCallbacks bannerCallbacks;
    private static InterstitialCallbacks interstitialCallbacks;

    public static void initialize(Context context, String appKey, int adTypes, ApdInitializationCallback callback) {
        if (callback != null) post(() -> callback.onInitializationFinished(null));
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {}
    public static void setTesting(boolean testing) {}
    public static void muteVideosIfCallsMuted(boolean mute) {}
    public static void setBannerCallbacks(BannerCallbacks callbacks) { bannerCallbacks = callbacks; }
    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) { interstitialCallbacks = callbacks; }

    /**
     * Loads nothing. On the main thread it reports banner and interstitial failure to the stored
     * callbacks, where Appodeal would fetch ads.
     */
    public static void cache(Activity activity, int adTypes) {
        post(() -> {
            if ((adTypes & (BANNER | BANNER_VIEW)) != 0 && bannerCallbacks != null) bannerCallbacks.onBannerFailedToLoad();
            if ((adTypes & INTERSTITIAL) == INTERSTITIAL && interstitialCallbacks != null) interstitialCallbacks.onInterstitialFailedToLoad();
        });
    }

    /**
     * These are always false, so show never displays an ad.
     */
    public static boolean isLoaded(int adTypes) { return false; }
    public static boolean canShow(int adTypes) { return false; }
    public static boolean canShow(int adTypes, String placement) { return false; }
    public static boolean show(Activity activity, int adTypes) { return false; }
    public static boolean show(Activity activity, int adTypes, String placement) { return false; }
    public static BannerView getBannerView(Context context) { return new BannerView(context); }
    public static void destroy(int adTypes) {}

    private static void post(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }
}
