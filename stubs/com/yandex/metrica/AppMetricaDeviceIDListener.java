// Stand-in for the legacy AppMetrica SDK's device id listener (not served).
package com.yandex.metrica;

public interface AppMetricaDeviceIDListener {
    void onLoaded(String deviceId);

    void onError(Reason reason);

    enum Reason { UNKNOWN, NETWORK, INVALID_RESPONSE }
}
