// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.video.models.ad;

import java.util.List;

public interface VideoAd {
    List<Creative> getCreatives();
}
