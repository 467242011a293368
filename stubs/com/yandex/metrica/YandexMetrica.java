// Stand-in for the legacy AppMetrica SDK entry point (com.yandex.android:mobmetricalib, not served):
// reported events are dropped; no device id can be obtained without the AppMetrica service.
package com.yandex.metrica;

import android.app.Activity;

import java.util.Map;

public final class YandexMetrica {
    private YandexMetrica() {}

    public static void reportEvent(String eventName) {}

    public static void reportEvent(String eventName, Map<String, Object> attributes) {}

    public static void reportAdRevenue(AdRevenue adRevenue) {}

    public static void resumeSession(Activity activity) {}

    public static void pauseSession(Activity activity) {}

    public static void requestAppMetricaDeviceID(AppMetricaDeviceIDListener listener) {
        listener.onError(AppMetricaDeviceIDListener.Reason.UNKNOWN);
    }
}
