// Stand-in for the AppMetrica SDK (io.appmetrica.analytics:analytics, not served): reported events are dropped.
package io.appmetrica.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import io.appmetrica.analytics.profile.UserProfile;

import java.util.Map;

/**
 * Each method here does nothing; real AppMetrica activates, tracks sessions and sends these
 * reports.
 */
public final class AppMetrica {
    private AppMetrica() {}
    public static void reportEvent(String eventName) {}

    public static void reportEvent(String eventName, Map<String, Object> attributes) {}
    public static void reportAdRevenue(AdRevenue adRevenue) {}
    public static void activate(Context context, AppMetricaConfig config) {}
    public static void enableActivityAutoTracking(Application application) {}
    public static void setUserProfileID(String userProfileID) {}
    public static void reportUserProfile(UserProfile profile) {}
    public static void setLocationTracking(boolean enabled) {}
    public static void resumeSession(Activity activity) {}
    public static void pauseSession(Activity activity) {}
}
