// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.instream;

import android.content.Context;

import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;
import com.yandex.mobile.ads.instream.player.content.VideoPlayer;
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener;

/** Binds an instream ad to the players; a stand-in ad has no breaks, so binding reports an error. */
public class InstreamAdBinder {
    private InstreamAdListener instreamAdListener;

    public InstreamAdBinder(Context context, InstreamAd instreamAd, InstreamAdPlayer adPlayer, VideoPlayer videoPlayer) {
    }

    public void setInstreamAdListener(InstreamAdListener listener) {
        this.instreamAdListener = listener;
    }

    /**
     * The listener is dropped, so no playback events ever arrive.
     */
    public void setVideoAdPlaybackListener(VideoAdPlaybackListener listener) {
    }

    public void bind(InstreamAdView instreamAdView) {
        if (instreamAdListener != null) instreamAdListener.onError("No ad breaks");
    }

    public void unbind() {
    }
}
