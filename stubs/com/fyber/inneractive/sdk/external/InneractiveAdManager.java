// Stand-in for the Digital Turbine (Fyber) Marketplace SDK (not served): only the members the tree calls.
// The SDK starts, but no ad is ever filled.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public final class InneractiveAdManager {
    private InneractiveAdManager() {}

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        listener.onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY);
    }

    public static void setGdprConsent(boolean consent) {}

    public static void currentAudienceIsAChild() {}
}
