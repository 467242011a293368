// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.video;

import android.content.Context;
import com.yandex.mobile.ads.video.models.ad.VideoAd;
import java.util.List;

public class VideoAdLoader {
    public VideoAdLoader(Context context) {}

    public void setOnVideoAdLoadedListener(OnVideoAdLoadedListener listener) {}

    public abstract static class OnVideoAdLoadedListener {
        public abstract void onVideoAdLoaded(List<VideoAd> videoAds);
        public void onRawVideoAdLoaded(String response) {}
        public abstract void onVideoAdFailedToLoad(VideoAdError error);
    }
}
