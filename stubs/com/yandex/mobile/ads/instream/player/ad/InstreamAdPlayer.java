// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.instream.player.ad;

import com.yandex.mobile.ads.video.playback.model.VideoAd;

public interface InstreamAdPlayer {
    void prepareAd(VideoAd videoAd);

    void playAd(VideoAd videoAd);

    void pauseAd(VideoAd videoAd);

    void resumeAd(VideoAd videoAd);

    void stopAd(VideoAd videoAd);

    void skipAd(VideoAd videoAd);

    void setVolume(VideoAd videoAd, float volume);

    float getVolume(VideoAd videoAd);

    void releaseAd(VideoAd videoAd);

    void setInstreamAdPlayerListener(InstreamAdPlayerListener listener);

    long getAdDuration(VideoAd videoAd);

    long getAdPosition(VideoAd videoAd);

    boolean isPlayingAd(VideoAd videoAd);
}
