// Stand-in for the Yandex Mobile Ads SDK's AdError (com.yandex.android:mobileads, not served).
package com.yandex.mobile.ads.common;

public class AdError {
    private final String description;
    public AdError(String description) { this.description = description; }
    public String getDescription() { return description; }
}
