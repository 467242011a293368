// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.video.playback.model;

public interface VideoAd {
    MediaFile getMediaFile();
}
