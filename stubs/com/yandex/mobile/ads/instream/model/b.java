// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.instream.model;

import com.yandex.mobile.ads.instream.InstreamAdBreak;
import com.yandex.mobile.ads.video.models.ad.VideoAd;
import com.yandex.mobile.ads.video.models.vmap.AdBreak;

/** The SDK's implementation of an ad break, under its shipped name. */
public interface b extends InstreamAdBreak {
    Item a();
    AdBreak c();

    interface Item {
        VideoAd b();
        MediaFile c();
    }
}
