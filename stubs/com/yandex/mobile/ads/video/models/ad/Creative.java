// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.video.models.ad;

import java.util.List;
import java.util.Map;

public interface Creative {
    Map<String, List<String>> getTrackingEvents();
    int getDurationMillis();
    List<MediaFile> getMediaFiles();
    String getClickThroughUrl();
}
