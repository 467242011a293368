// Stand-in for the Zmaticoo (Maticoo) ads SDK (not served): only the members the tree calls.
package com.maticoo.sdk.ad.nativead;

public class NativeAdOptions {
    final NativeAdListener loadListener;

    private NativeAdOptions(NativeAdListener loadListener) { this.loadListener = loadListener; }

    public static class Builder {
        private NativeAdListener loadListener;

        public Builder setLoadListener(NativeAdListener value) { loadListener = value; return this; }

        public NativeAdOptions build() { return new NativeAdOptions(loadListener); }
    }
}
