// Stand-in for the Zmaticoo (Maticoo) ads SDK (not served): only the members the tree calls.
// A load answers "no fill".
package com.maticoo.sdk.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.ad.video.VideoOptions;

public class AdLoader {
    private final NativeAdOptions options;

    private AdLoader(NativeAdOptions options) { this.options = options; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (options != null && options.loadListener != null) options.loadListener.onAdFailed(Error.noFill());
        });
    }

    public static class Builder {
        private NativeAdOptions options;

        public Builder(Context context, String placementId) {}

        public Builder setVideoOptions(VideoOptions value) { return this; }

        public Builder setNativeAdOptions(NativeAdOptions value) { options = value; return this; }

        public AdLoader build() { return new AdLoader(options); }
    }
}
