// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android, not served): events and ad revenue are dropped.
package com.adjust.sdk;

public final class Adjust {
    private Adjust() {}
    /**
     * Drops events, unlike Adjust, which sends them.
     */
    public static void trackEvent(AdjustEvent event) {}
    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {}
}
