// Stand-in for the Zmaticoo (Maticoo) ads SDK (not served): only the members the tree calls.
// The SDK starts, but no ad is ever filled and no bidding token is given.
package com.maticoo.sdk.core;

import android.app.Activity;
import com.maticoo.sdk.InitConfiguration;

public final class MaticooAds {
    private static boolean initialized;

    private MaticooAds() {}

    public static void init(Activity activity, InitConfiguration configuration, InitCallback callback) {
        initialized = true;
        callback.onSuccess();
    }

    public static boolean isInit() { return initialized; }

    public static void setGDPRConsent(boolean consent) {}

    public static String getBiddingToken(String placementId, long timestamp) { return ""; }
}
