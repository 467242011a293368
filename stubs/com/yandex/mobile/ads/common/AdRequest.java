// Stand-in for the Yandex Mobile Ads SDK's AdRequest (not served).
package com.yandex.mobile.ads.common;

public class AdRequest {
    private final String adUnitId;
    private AdRequest(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }

    public static class Builder {
        private final String adUnitId;
        public Builder(String adUnitId) { this.adUnitId = adUnitId; }
        /** Older SDK versions took the ad unit id from the view, not the request. */
        public Builder() { this(null); }
        public AdRequest build() { return new AdRequest(adUnitId); }
    }
}
