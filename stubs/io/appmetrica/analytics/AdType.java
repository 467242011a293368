// Stand-in for the AppMetrica SDK's AdType (io.appmetrica.analytics:analytics, not served).
package io.appmetrica.analytics;

public enum AdType {
    NATIVE, BANNER, REWARDED, INTERSTITIAL, MREC, OTHER
}
