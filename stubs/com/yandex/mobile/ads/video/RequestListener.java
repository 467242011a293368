// Stand-in for the older Yandex Mobile Ads video SDK's RequestListener (not served).
package com.yandex.mobile.ads.video;

public interface RequestListener<T> {
    void onSuccess(T result);
    void onFailure(VideoAdError error);
}
