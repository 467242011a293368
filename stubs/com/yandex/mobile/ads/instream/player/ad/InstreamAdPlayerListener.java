// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.instream.player.ad;

import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

public interface InstreamAdPlayerListener {
    void onAdPrepared(VideoAd videoAd);

    void onAdStarted(VideoAd videoAd);

    void onAdPaused(VideoAd videoAd);

    void onAdResumed(VideoAd videoAd);

    void onAdCompleted(VideoAd videoAd);

    void onAdSkipped(VideoAd videoAd);

    void onAdStopped(VideoAd videoAd);

    void onError(VideoAd videoAd, InstreamAdPlayerError error);
}
