// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.instream;

import java.util.Map;

public class InstreamAdRequestConfiguration {
    private final String pageId;

    private InstreamAdRequestConfiguration(String pageId) { this.pageId = pageId; }

    public String getPageId() { return pageId; }

    public static class Builder {
        private final String pageId;
        public Builder(String pageId) { this.pageId = pageId; }
        /**
         * Parameters and category are dropped here, unlike the SDK.
         */
        public Builder setParameters(Map<String, String> parameters) { return this; }
        public Builder setCategoryId(String categoryId) { return this; }
        public InstreamAdRequestConfiguration build() { return new InstreamAdRequestConfiguration(pageId); }
    }
}
