// Stand-in for the AppMetrica SDK (io.appmetrica.analytics:analytics, not served): reported events are dropped.
package io.appmetrica.analytics;

import java.util.Map;

public final class AppMetrica {
    private AppMetrica() {}
    public static void reportEvent(String eventName, Map<String, Object> attributes) {}
    public static void reportAdRevenue(AdRevenue adRevenue) {}
}
