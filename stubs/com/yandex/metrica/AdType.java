// Stand-in for the legacy AppMetrica SDK's AdType (com.yandex.android:mobmetricalib, not served).
package com.yandex.metrica;

public enum AdType {
    NATIVE, BANNER, REWARDED, INTERSTITIAL, MREC, OTHER
}
