// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.video;

import com.yandex.mobile.ads.video.models.vmap.AdBreak;
import java.util.Map;

public class VastRequestConfiguration {
    private VastRequestConfiguration() {}

    public static class Builder {
        public Builder(AdBreak adBreak) {}
        /**
         * The parameters are dropped here; the SDK sends them with the request.
         */
        public Builder setParameters(Map<String, String> parameters) { return this; }
        public VastRequestConfiguration build() { return new VastRequestConfiguration(); }
    }
}
