// Stand-in for the Zmaticoo (Maticoo) ads SDK (not served): only the members the tree calls.
package com.maticoo.sdk.ad.banner;

public class BannerAdOptions {
    private final String placementId;

    private BannerAdOptions(String placementId) { this.placementId = placementId; }

    public String getPlacementId() { return placementId; }

    public static class Builder {
        private final String placementId;

        public Builder(String placementId) { this.placementId = placementId; }

        public Builder setCanCloseAd(boolean value) { return this; }

        public Builder setAutoRefresh(boolean value) { return this; }

        public BannerAdOptions build() { return new BannerAdOptions(placementId); }
    }
}
