// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.video.models.ad;

public interface MediaFile {
    String getId();
    String getUri();
    String getMimeType();
    double getWidth();
    double getHeight();
    double getBitrate();
}
