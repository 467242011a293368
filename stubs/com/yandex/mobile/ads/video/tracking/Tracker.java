// Stand-in for the older Yandex Mobile Ads video SDK's Tracker (not served): tracking events go
// nowhere.
package com.yandex.mobile.ads.video.tracking;

import android.content.Context;

import com.yandex.mobile.ads.video.models.ad.Creative;
import com.yandex.mobile.ads.video.models.ad.VideoAd;

public class Tracker {
    public Tracker(Context context) {}
    public void trackCreativeEvent(Creative creative, String event) {}
    public void trackAdEvent(VideoAd videoAd, String event) {}
}
