// Stand-in for myTracker SDK (com.my.tracker), not served: only the members the tree calls. Events are kept in memory, nothing is sent.
package com.my.tracker;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

public final class MyTracker {
    private static final MyTrackerParams PARAMS = new MyTrackerParams();
    private static final MyTrackerConfig CONFIG = new MyTrackerConfig();

    private MyTracker() {
    }

    public static MyTrackerParams getTrackerParams() {
        return PARAMS;
    }

    public static MyTrackerConfig getTrackerConfig() {
        return CONFIG;
    }

    /**
     * This is empty here, while myTracker starts its tracker with this key.
     */
    public static void initTracker(String sdkKey, Application application) {
    }

    public static void trackLaunchManually(Activity activity) {
    }

    public static void trackLoginEvent(String userId, String vkConnectId) {
    }

    public static void trackEvent(String name) {
    }

    public static void trackEvent(String name, Map<String, String> eventParams) {
    }
}
