// Stand-in for the Yandex Mobile Ads instream SDK's InstreamAdRequest (not served).
package com.yandex.mobile.ads.instream;

import java.util.Collections;
import java.util.Map;

public class InstreamAdRequest {
    private final String pageId;
    private final Map<String, String> parameters;

    private InstreamAdRequest(String pageId, Map<String, String> parameters) {
        this.pageId = pageId;
        this.parameters = parameters;
    }

    public String getPageId() { return pageId; }
    public Map<String, String> getParameters() { return parameters; }

    public static class Builder {
        private final String pageId;
        private Map<String, String> parameters = Collections.emptyMap();

        public Builder(String pageId) { this.pageId = pageId; }

        public Builder setParameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public InstreamAdRequest build() { return new InstreamAdRequest(pageId, parameters); }
    }
}
