// Stand-in for the older Yandex Mobile Ads video SDK's YandexVideoAds (not served): every video
// request answers that there is no ad.
package com.yandex.mobile.ads.video;

import android.os.Handler;
import android.os.Looper;

public final class YandexVideoAds {
    private YandexVideoAds() {}

    public static void loadVideoAds(VideoAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() ->
                request.getRequestListener().onFailure(new VideoAdError("Ad request completed successfully, but there are no ads available.")));
    }
}
