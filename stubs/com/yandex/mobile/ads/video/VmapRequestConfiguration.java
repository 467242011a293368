// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.video;

public class VmapRequestConfiguration {
    private VmapRequestConfiguration() {}

    public static class Builder {
        /**
         * The page ID is dropped here; the SDK requests by it.
         */
        public Builder(String pageId) {}
        public VmapRequestConfiguration build() { return new VmapRequestConfiguration(); }
    }
}
