// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.yandex.mobile.ads.video.models.ad.VideoAd;
import java.util.List;

public class VideoAdLoader {
    public VideoAdLoader(Context context) {}

    private OnVideoAdLoadedListener listener;

    public void setOnVideoAdLoadedListener(OnVideoAdLoadedListener listener) { this.listener = listener; }

    /** Answers on the main thread that there is no ad. */
    public void loadVideoAds(Context context, VastRequestConfiguration configuration) {
        // The configuration is not read here; the SDK requests the ads it names.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onVideoAdFailedToLoad(new VideoAdError("No ads"));
        });
    }

    public abstract static class OnVideoAdLoadedListener {
        public abstract void onVideoAdLoaded(List<VideoAd> videoAds);
        public void onRawVideoAdLoaded(String response) {}
        public abstract void onVideoAdFailedToLoad(VideoAdError error);
    }
}
