// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.instream.player.content;

public interface VideoPlayer {
    void prepareVideo();

    void pauseVideo();

    void resumeVideo();

    void setVideoPlayerListener(VideoPlayerListener listener);

    long getVideoDuration();

    long getVideoPosition();

    float getVolume();
}
