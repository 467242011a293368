// Stand-in for the legacy AppMetrica Push SDK (com.yandex.android:mobmetricapushlib, not served): no
// push token exists without a push service.
package com.yandex.metrica.push;

public final class YandexMetricaPush {
    private YandexMetricaPush() {}

    public static String getToken() { return null; }
}
